package garbedex.smartcareer.utill;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider under every visible child; the last child gets one too.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;

    public DividerItemDecoration(Context context) {
        // obtainStyledAttributes resolves the theme's listDivider; index 0 matches the single
        // entry in ATTRS.
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        // Recycle only after reading the drawable, because the TypedArray cannot be used
        // afterwards.
        styledAttributes.recycle();
    }

    public DividerItemDecoration(Context context, int resId) {
        divider = ContextCompat.getDrawable(context, resId);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Set the left and right padding to the margin of the RecyclerView for the divider
        final int left = parent.getPaddingLeft();
        // Spans the parent's width less its padding, so dividers line up with the padded content
        // area.
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            // The children view we will try to draw a divider right below it
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Set the top of the divider to the bottom of the element, with the bottom margin of the element
            final int top = child.getBottom() + params.bottomMargin;
            // Set the height of the divider
            final int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
