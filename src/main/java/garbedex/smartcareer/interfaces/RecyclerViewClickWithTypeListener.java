/*
 * Reports a clicked item's position together with an int type code.
 */
package garbedex.smartcareer.interfaces;

public interface RecyclerViewClickWithTypeListener {
    void itemClicked(int position, int type);
}
