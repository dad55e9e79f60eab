// Replacement for chauthai's SwipeRevealLayout: first child = secondary view (actions) lying behind
// at the end edge (right; left in RTL), second child = main view on top. Dragging the main view
// sideways, or open()/close(), slides it away to show the secondary view or back to cover it.
package com.chauthai.swipereveallayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeRevealLayout extends ViewGroup {

    public interface SwipeListener {
        void onClosed(SwipeRevealLayout view);

        void onOpened(SwipeRevealLayout view);

        void onSlide(SwipeRevealLayout view, float slideOffset);
    }

    private SwipeListener listener;
    SwipeListener helperListener;
    private boolean opened, notifiedOpened, lockDrag, dragging, animating;
    private float downX, downY, startTranslation;
    private final int touchSlop;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    /**
     * The attributes are not read in this stub, so the library's drag edge and mode settings have
     * no effect. The actions always sit at the end edge, and the main view slides over them.
     */
    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeListener(SwipeListener listener) {
        this.listener = listener;
    }

    public void setLockDrag(boolean lock) {
        lockDrag = lock;
    }

    public boolean isOpened() {
        return opened;
    }

    public void open(boolean animation) {
        moveTo(true, animation);
    }

    public void close(boolean animation) {
        moveTo(false, animation);
    }

    private View main() {
        return getChildAt(1);
    }

    private float openX() {
        int w = getChildAt(0).getWidth();
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL ? w : -w;
    }

    private void moveTo(boolean open, boolean animation) {
        opened = open;
        float target = open ? openX() : 0;
        stopAnimation();
        if (animation) {
            animating = true;
            main().animate().translationX(target).setDuration(200).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    animating = false;
                    notifyState();
                }
            });
        } else {
            main().setTranslationX(target);
            notifyState();
        }
    }

    private void stopAnimation() {
        main().animate().setListener(null).cancel();
        animating = false;
    }

    private void notifyState() {
        if (opened == notifiedOpened) return;
        notifiedOpened = opened;
        for (SwipeListener l : new SwipeListener[]{helperListener, listener}) {
            if (l == null) continue;
            if (opened) l.onOpened(this);
            else l.onClosed(this);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        measureChildren(widthSpec, heightSpec);
        int w = resolveSize(main().getMeasuredWidth() + getPaddingLeft() + getPaddingRight(), widthSpec);
        int h = resolveSize(main().getMeasuredHeight() + getPaddingTop() + getPaddingBottom(), heightSpec);
        setMeasuredDimension(w, h);
        int innerH = MeasureSpec.makeMeasureSpec(h - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams().height == LayoutParams.MATCH_PARENT) {
                child.measure(getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), child.getLayoutParams().width), innerH);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View secondary = getChildAt(0);
        int top = getPaddingTop();
        int sw = secondary.getMeasuredWidth();
        int sl = getLayoutDirection() == LAYOUT_DIRECTION_RTL ? getPaddingLeft() : r - l - getPaddingRight() - sw;
        secondary.layout(sl, top, sl + sw, top + secondary.getMeasuredHeight());
        main().layout(getPaddingLeft(), top, getPaddingLeft() + main().getMeasuredWidth(), top + main().getMeasuredHeight());
        if (!dragging && !animating) main().setTranslationX(opened ? openX() : 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return handleTouch(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return handleTouch(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN && !lockDrag;
    }

    private boolean handleTouch(MotionEvent ev) {
        if (lockDrag) return false;
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    stopAnimation();
                    startTranslation = main().getTranslationX() - dx;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    float open = openX();
                    float x = Math.max(Math.min(0, open), Math.min(Math.max(0, open), startTranslation + dx));
                    main().setTranslationX(x);
                    // onSlide is reported only while a finger drags, and only to the outside
                    // listener. The library also reports it while the view settles after release.
                    if (listener != null && open != 0) listener.onSlide(this, x / open);
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) return false;
                dragging = false;
                moveTo(Math.abs(main().getTranslationX()) > Math.abs(openX()) / 2, true);
                return true;
        }
        return false;
    }
}
