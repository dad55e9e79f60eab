/*
 * Spaces RecyclerView rows apart by setting a fixed bottom offset on each item's rectangle, except
 * the item at the adapter's last position, so no gap follows the list's end.
 */
package garbedex.smartcareer.utill;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Leaves a gap of the given height below every row except the last. */
public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int verticalSpaceHeight;

    public VerticalSpaceItemDecoration(int verticalSpaceHeight) {
        this.verticalSpaceHeight = verticalSpaceHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With 5 items, positions 0 to 3 get the gap and position 4 keeps a bottom offset of zero.
        if (parent.getChildAdapterPosition(view) != state.getItemCount() - 1)
            outRect.bottom = verticalSpaceHeight;
    }
}
