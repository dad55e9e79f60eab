// Replacement for SimpleRatingBar: a row of 5 stars, filled up to the rating. A tap (or drag) sets
// the rating to the touched star and reports it with fromUser=true; setRating reports fromUser=false.
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SimpleRatingBar extends View {

    public interface OnRatingBarChangeListener {
        void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser);
    }

    private static final int STARS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private final float dp = getResources().getDisplayMetrics().density;
    private float rating;
    private OnRatingBarChangeListener listener;

    /**
     * The srb_ attributes, such as star count, step size and colours, are not read in this stub.
     * It always shows five stars, and a tap sets a whole star, with no fractional steps.
     */
    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(1.5f * dp);
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        this.listener = listener;
    }

    public void setRating(float rating) {
        change(rating, false);
    }

    private void change(float rating, boolean fromUser) {
        this.rating = rating;
        invalidate();
        if (listener != null) listener.onRatingChanged(this, rating, fromUser);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(resolveSize((int) (STARS * 32 * dp), widthSpec), resolveSize((int) (32 * dp), heightSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float cell = getWidth() / (float) STARS;
            float x = getLayoutDirection() == LAYOUT_DIRECTION_RTL ? getWidth() - event.getX() : event.getX();
            change(Math.max(1, Math.min(STARS, (int) (x / cell) + 1)), true);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) STARS;
        float r = Math.min(cell, getHeight()) / 2 - paint.getStrokeWidth();
        for (int i = 0; i < STARS; i++) {
            int slot = getLayoutDirection() == LAYOUT_DIRECTION_RTL ? STARS - 1 - i : i;
            buildStar(cell * (slot + 0.5f), getHeight() / 2f, r);
            boolean filled = i < Math.round(rating);
            paint.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(filled ? Color.rgb(255, 179, 0) : Color.GRAY);
            canvas.drawPath(star, paint);
        }
    }

    private void buildStar(float cx, float cy, float r) {
        star.reset();
        for (int k = 0; k < 10; k++) {
            double a = Math.PI / 5 * k - Math.PI / 2;
            float rk = k % 2 == 0 ? r : r * 0.45f;
            float x = cx + (float) (rk * Math.cos(a)), y = cy + (float) (rk * Math.sin(a));
            if (k == 0) star.moveTo(x, y);
            else star.lineTo(x, y);
        }
        star.close();
    }
}
