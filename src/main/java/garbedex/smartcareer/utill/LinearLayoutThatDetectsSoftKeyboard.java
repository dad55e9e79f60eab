/*
 * Listens to every global layout pass while attached to a window. It measures the visible frame
 * against the root view and calls the listener only when the keyboard state flips.
 */
package garbedex.smartcareer.utill;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/**
 * Tells its listener when the soft keyboard opens or closes: the keyboard is taken to be up when it
 * hides more than 15% of the window's height.
 */
public class LinearLayoutThatDetectsSoftKeyboard extends LinearLayout {

    public interface Listener {
        void onSoftKeyboardShown(boolean isShowing);
    }

    private Listener listener;
    private boolean showing;
    private final Rect visible = new Rect();
    /**
     * Kept in a field so the same listener instance that was added on attach can be removed on
     * detach.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::check;

    public LinearLayoutThatDetectsSoftKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    private void check() {
        View root = getRootView();
        root.getWindowVisibleDisplayFrame(visible);
        // Example: root height 2000 px and visible bottom 1200 gives 800 hidden, which is more
        // than 300, so the keyboard counts as showing. A 100 px bar gives 100, which is not more
        // than 300, so it does not.
        boolean isShowing = root.getHeight() - visible.bottom > root.getHeight() * 0.15f;
        // `showing` starts false, so nothing is reported until the keyboard first appears.
        // Repeated layouts in the same state stay silent.
        if (isShowing != showing) {
            showing = isShowing;
            if (listener != null)
                listener.onSoftKeyboardShown(isShowing);
        }
    }
}
