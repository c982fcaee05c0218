package com.music.bdaiyi.editor.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a grid: columnSpace between columns, rowSpace between rows, none
 * at the outer edges. Each column gives up the same width, so all cells stay equally wide.
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int rowSpace;
    private final int columnSpace;

    public GridSpaceItemDecoration(int spanCount, int rowSpace, int columnSpace) {
        this.spanCount = spanCount;
        this.rowSpace = rowSpace;
        this.columnSpace = columnSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % spanCount;
        outRect.left = column * columnSpace / spanCount;
        outRect.right = columnSpace - (column + 1) * columnSpace / spanCount;
        outRect.top = position >= spanCount ? rowSpace : 0;
    }
}
