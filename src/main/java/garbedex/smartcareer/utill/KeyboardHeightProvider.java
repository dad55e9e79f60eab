/*
 * Holds only the callback interface for keyboard height and orientation changes.
 */
package garbedex.smartcareer.utill;

public class KeyboardHeightProvider {

    public interface KeyboardHeightObserver {
        void onKeyboardHeightChanged(int height, int orientation);
    }
}
