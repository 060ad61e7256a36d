package com.mivorio.dev623845.app714983;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * Grid layout manager that, on tablets, picks the span count whose cell width on this view comes
 * closest to the screen width divided by the requested span count.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {
    protected int desiredSpanCount;
    protected WeakReference<RecyclerView> recyclerView = new WeakReference<>(null);

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Returns newSpanCount unchanged when the view is gone, not yet measured, or not on a tablet;
     * otherwise tries newSpanCount through newSpanCount + 8. A newSpanCount of zero would divide
     * by zero.
     */
    protected final int calculateSpanCount (final int newSpanCount) {
        final RecyclerView recyclerView = this.recyclerView.get();
        if (recyclerView == null) {
            return newSpanCount;
        }

        if (recyclerView.getWidth() == 0) {
            // The width isn't known yet, so recalculate the span count once layout has happened.
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
            return newSpanCount;
        }

        final Context context = recyclerView.getContext();
        if (DisplayUtils.isTablet(context)) {
            final int viewWidth = recyclerView.getWidth();
            final int screenWidth = DisplayUtils.getScreenWidth(context);
            // Example: a 1200 px screen with 3 spans gives a 400 px target; a 1600 px view then
            // picks 4 spans, since 1600 / 4 = 400.
            final int desiredCellWidth = screenWidth / newSpanCount;

            // Find spanCount nearest desiredCellWidth
            int deltaForOptimalSpanCount = Integer.MAX_VALUE;
            int lastDelta = Integer.MAX_VALUE;
            int optimalSpanCount = newSpanCount;
            for (int i = 0; i < 9; i++) {
                int spanCount = newSpanCount + i;
                int delta = Math.abs((viewWidth / spanCount) - desiredCellWidth);
                // Ties keep the smaller span count, because only a strictly smaller delta replaces
                // the best so far.
                if (delta < deltaForOptimalSpanCount) {
                    optimalSpanCount = spanCount;
                    deltaForOptimalSpanCount = delta;
                } else if (delta > lastDelta) {
                    // We're driving further away.  Stop looping.
                    break;
                }
                lastDelta = delta;
            }
            return optimalSpanCount;
        }
        return newSpanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        this.recyclerView = new WeakReference<RecyclerView>(recyclerView);
        // The recalculated count is applied through the base class, so desiredSpanCount keeps the
        // requested count as the base for later passes.
        super.setSpanCount(calculateSpanCount(desiredSpanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        this.recyclerView = new WeakReference<RecyclerView>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // The stored value is the count last requested; one chosen by calculateSpanCount is not
        // stored.
        desiredSpanCount = spanCount;
    }

    /**
     * One-shot listener that reruns the span calculation after the first layout, when the width is
     * known.
     */
    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @SuppressWarnings("deprecation")  // Suppress deprecation warnings, handle both code paths.
        @Override
        public final void onGlobalLayout() {
            final View me = this.recyclerView;
            // removeOnGlobalLayoutListener exists only from Jelly Bean on; older releases need the
            // older name.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                me.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                me.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            // Applied through the base class, like onAttachedToWindow, so desiredSpanCount keeps
            // the requested count.
            ColumnGridLayoutManager.super.setSpanCount(calculateSpanCount(desiredSpanCount));
        }
    }
}
