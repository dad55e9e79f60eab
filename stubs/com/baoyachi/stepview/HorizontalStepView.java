// Replacement for baoyachi's HorizontalStepView: draws the steps in a row, each an icon (completed,
// current = attention, not reached = default) joined by lines (completed colour up to the current
// step), with each step's text under its icon. A LinearLayout without children (callers call
// removeAllViews on it).
package com.baoyachi.stepview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.baoyachi.stepview.bean.StepBean;

import java.util.ArrayList;
import java.util.List;

public class HorizontalStepView extends LinearLayout {

    private final List<StepBean> steps = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp = getResources().getDisplayMetrics().density;
    private int completedLineColor = Color.WHITE, unCompletedLineColor = Color.GRAY;
    /**
     * The three icons start as null in this stub, unlike the library, which loads default
     * drawables. Each icon that some step's state selects must be set before the view draws.
     */
    private Drawable completeIcon, defaultIcon, attentionIcon;

    public HorizontalStepView(Context context) {
        this(context, null);
    }

    public HorizontalStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(12);
    }

    public HorizontalStepView setStepViewTexts(List<StepBean> steps) {
        this.steps.clear();
        this.steps.addAll(steps);
        invalidate();
        return this;
    }

    public HorizontalStepView setTextSize(int sp) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        requestLayout();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorCompletedLineColor(int color) {
        completedLineColor = color;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorUnCompletedLineColor(int color) {
        unCompletedLineColor = color;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorCompleteIcon(Drawable icon) {
        completeIcon = icon;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorDefaultIcon(Drawable icon) {
        defaultIcon = icon;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorAttentionIcon(Drawable icon) {
        attentionIcon = icon;
        invalidate();
        return this;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int h = (int) (24 * dp + 4 * dp + paint.getTextSize() * 1.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec), resolveSize(h, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = steps.size();
        if (n == 0) return;
        float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) n;
        float icon = Math.min(24 * dp, getHeight() - getPaddingTop() - getPaddingBottom() - paint.getTextSize() * 1.5f);
        float cy = getPaddingTop() + icon / 2;
        paint.setStrokeWidth(2 * dp);
        for (int i = 0; i < n; i++) {
            float cx = getPaddingLeft() + cell * (i + 0.5f);
            int state = steps.get(i).getState();
            paint.setColor(state >= 0 ? completedLineColor : unCompletedLineColor);
            if (i > 0) canvas.drawLine(cx - cell + icon / 2, cy, cx - icon / 2, cy, paint);
            Drawable d = state > 0 ? completeIcon : state == 0 ? attentionIcon : defaultIcon;
            d.setBounds((int) (cx - icon / 2), (int) (cy - icon / 2), (int) (cx + icon / 2), (int) (cy + icon / 2));
            d.draw(canvas);
            canvas.drawText(steps.get(i).getName(), cx, cy + icon / 2 + 4 * dp + paint.getTextSize(), paint);
        }
    }
}
