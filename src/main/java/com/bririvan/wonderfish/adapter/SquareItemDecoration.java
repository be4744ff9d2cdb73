package com.bririvan.wonderfish.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives grid items even gaps. With includeEdge, the outer edges get the same gap as the space
 * between items. Built with (spanCount, spacing), it also keeps every cell square.
 * spanCount must match the GridLayoutManager's span count.
 */
public class SquareItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount, spacing;
    private final boolean includeEdge;
    private boolean square;

    public SquareItemDecoration(int spanCount, int spacing) {
        this(spanCount, spacing, true);
        square = true;
    }

    public SquareItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        if (includeEdge) {
            // With spacing 30 and two columns, column 0 gets left 30 and right 15, and column
            // 1 gets left 15 and right 30, so every gap is 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            // Only the first row gets a top gap. Every row has a bottom gap, so the space
            // between rows is not doubled.
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // With spacing 30 and two columns, column 0 gets 0 and 15, and column 1 gets 15
            // and 0, so the outer edges stay flush.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
        // Offsets are asked for before the child is measured, so setting its height to the
        // width it will get makes the cell square.
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (square && lm != null) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int size = (lm.getWidth() - lm.getPaddingLeft() - lm.getPaddingRight()) / spanCount
                    - outRect.left - outRect.right - lp.leftMargin - lp.rightMargin;
            if (size > 0 && lp.height != size) {
                lp.height = size;
            }
        }
    }
}
