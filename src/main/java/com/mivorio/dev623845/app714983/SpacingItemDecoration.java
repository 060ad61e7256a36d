package com.mivorio.dev623845.app714983;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Keeps the given spacing between the items of a grid.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public SpacingItemDecoration(Context context, float dp) {
        // For example, 8 dp at xhdpi (2x) is 16 px, so 8 px on each side; an odd pixel count loses
        // its remainder. The grid's outer edges get only the half.
        this.halfSpacing = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Half the spacing on each side of every item makes the full spacing between neighbours.
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
