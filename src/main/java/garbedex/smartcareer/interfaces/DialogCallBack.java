/*
 * Reports that a dialog completed, with an int type code.
 */
package garbedex.smartcareer.interfaces;

public interface DialogCallBack {
    void onComplete(int type);
}
