/*
 * Grid decoration giving each cell 4 dp on its left and top, plus right space for the last column
 * and bottom space for one row.
 */
package app.profilephoto;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.renletia.c2live.utility.CommonUtils;

public final class PhotoGridSpacing extends RecyclerView.ItemDecoration {
    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(rect, view, parent, state);
        int childAdapterPos = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        int space = CommonUtils.dpToPx(4);
        int grid = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int j = count / grid;
        rect.left = space;
        rect.right = childAdapterPos % grid == grid - 1 ? space : 0;
        rect.top = space;
        // Rows are counted from 0; with span 3 and 7 items, count / span is 2, so only position 6
        // in row 2 gets bottom space.
        rect.bottom = childAdapterPos / grid == j ? space : 0;
    }
}
