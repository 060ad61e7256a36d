// Stand-in for the Android support library's GridLayoutManager: hands the work on to the
// framework's own copy in com.android.internal.widget.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends com.android.internal.widget.GridLayoutManager {
    public GridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public final void onAttachedToWindow(com.android.internal.widget.RecyclerView view) {
        super.onAttachedToWindow(view);
        onAttachedToWindow((RecyclerView) view);
    }

    /** Called when the support RecyclerView that this manager lays out is attached. */
    public void onAttachedToWindow(RecyclerView view) {
    }

    @Override
    public final void onDetachedFromWindow(com.android.internal.widget.RecyclerView view,
                                           com.android.internal.widget.RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        onDetachedFromWindow((RecyclerView) view, recycler);
    }

    /** Called when the support RecyclerView that this manager lays out is detached. */
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
    }
}
