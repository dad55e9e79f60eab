/*
 * Shrinks the activity's content view to the visible window height while the soft keyboard is
 * shown, and restores the full height when the keyboard hides. A global layout listener on the
 * content's first child runs possiblyResizeChildOfContent after each layout pass. That method
 * compares the visible display frame height with the last height it acted on and sets the child's
 * FrameLayout height.
 */
package garbedex.smartcareer.customView;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Android Bug Workaround: resizes the activity content when the soft keyboard
 * changes the visible display frame.
 */
public class AndroidBug5497Workaround {
  private View mChildOfContent;
  private int usableHeightPrevious;
  private android.widget.FrameLayout.LayoutParams frameLayoutParams;

  /**
   * The new object is referenced only by the listener the constructor registers. Call this after
   * setContentView, because getChildAt(0) must find the content's child.
   */
  public static void assistActivity(Activity activity) {
    new AndroidBug5497Workaround(activity);
  }

  private AndroidBug5497Workaround(Activity activity) {
    FrameLayout content = activity.findViewById(android.R.id.content);
    mChildOfContent = content.getChildAt(0);
    mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      public void onGlobalLayout() {
        possiblyResizeChildOfContent();
      }
    });
    frameLayoutParams = (android.widget.FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
  }

  private void possiblyResizeChildOfContent() {
    int usableHeightNow = computeUsableHeight();
    if (usableHeightNow != usableHeightPrevious) {
      int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
      int heightDifference = usableHeightSansKeyboard - usableHeightNow;
      // A drop of more than a quarter of the root height counts as a keyboard. For example, a root
      // of 2000 with 1200 visible gives a difference of 800, which is more than 500, so the height
      // becomes 1200.
      if (heightDifference > (usableHeightSansKeyboard / 4)) {
        // keyboard probably just became visible
        frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
      } else {
        // keyboard probably just became hidden
        frameLayoutParams.height = usableHeightSansKeyboard;
      }
      mChildOfContent.requestLayout();
      // Recording the handled height means the layout pass triggered by requestLayout sees an
      // unchanged height and does nothing, so the resize does not repeat.
      usableHeightPrevious = usableHeightNow;
    }
  }

  private int computeUsableHeight() {
    Rect r = new Rect();
    mChildOfContent.getWindowVisibleDisplayFrame(r);
    // This is the height of the window region left visible, excluding what the keyboard covers.
    return r.bottom - r.top;
  }
}
