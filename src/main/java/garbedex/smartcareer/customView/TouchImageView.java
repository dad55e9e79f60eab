/*
 * The matrix is the only view state: fit sets it to fitScale, zoom and drags adjust it, and each
 * change ends in keepInView, which re-centres or clamps and applies it. fitScale is both the zoom
 * floor and the base for the 4x cap.
 */
package garbedex.smartcareer.customView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image shown whole and centred, which the user can pinch to zoom (up to 4x), drag, and
 * double-tap to zoom in or back out. Re-fits whenever a new drawable arrives.
 */
public class TouchImageView extends AppCompatImageView {

    /**
     * Cap is relative to the fitted size: fitScale times 4, not four image pixels per screen
     * pixel.
     */
    private static final float MAX_ZOOM = 4f;
    private static final float DOUBLE_TAP_ZOOM = 2.5f;

    private final Matrix matrix = new Matrix();
    /**
     * Scratch array reused by scale() to read the matrix without allocating.
     */
    private final float[] values = new float[9];
    private float fitScale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type is required for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Target is the current scale times this step's factor; zoom clamps it.
                zoom(scale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances are old position minus new, hence the negation.
                matrix.postTranslate(-distanceX, -distanceY);
                keepInView();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // More than 5% above fit counts as zoomed. Example: fitScale 0.5; at 0.5 a double
                // tap zooms to 1.25, at 1.0 it returns to 0.5.
                zoom(scale() > fitScale * 1.05f ? fitScale : fitScale * DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Drags are ignored while a pinch runs, so two fingers do not also pan.
        if (!scaleDetector.isInProgress())
            gestureDetector.onTouchEvent(event);
        return true;
    }

    private float scale() {
        matrix.getValues(values);
        // The x scale alone suffices since every scaling here is uniform.
        return values[Matrix.MSCALE_X];
    }

    private void zoom(float target, float focusX, float focusY) {
        // Example: fitScale 0.5, scale 1.0, target 3.0 is clamped to 2.0, giving factor 2.0.
        float factor = Math.max(fitScale, Math.min(fitScale * MAX_ZOOM, target)) / scale();
        matrix.postScale(factor, factor, focusX, focusY);
        keepInView();
    }

    private void fit() {
        Drawable d = getDrawable();
        // setImageDrawable runs from the super constructor, before the fields exist
        if (scaleDetector == null || d == null || getWidth() == 0 || getHeight() == 0
                || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0)
            return;
        // Example: view 1000x800, image 2000x1000 gives min(0.5, 0.8) = 0.5; keepInView then
        // centres the 1000x500 result with 150-pixel bands above and below.
        fitScale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
        // setScale discards any earlier zoom and pan.
        matrix.setScale(fitScale, fitScale);
        keepInView();
    }

    /** Centres the image along a side where it is smaller than the view; else no gap at the edges. */
    private void keepInView() {
        Drawable d = getDrawable();
        if (d != null) {
            RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(r);
            matrix.postTranslate(shift(r.left, r.right, getWidth()), shift(r.top, r.bottom, getHeight()));
        }
        setImageMatrix(matrix);
    }

    /**
     * Example: size 1000, start 100, end 2100 returns -100; start 0, end 500 with size 800 returns
     * 150, centring it.
     */
    private static float shift(float start, float end, int size) {
        if (end - start <= size)
            return (size - (end - start)) / 2 - start;
        if (start > 0)
            return -start;
        return end < size ? size - end : 0;
    }
}
