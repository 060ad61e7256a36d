// Stand-in for the Android support library's ViewPager, under the short member names of its
// shrunk build: hands the work on to the framework's own copy in com.android.internal.widget.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

public class ViewPager extends com.android.internal.widget.ViewPager {
    /** A field of the shrunk build that callers may clear; nothing in the pager reads it. */
    public Object e;

    /** Page change listener: a(state) on scroll state changes, a(position, offset) while scrolling, b(position) on selection. */
    public interface e {
        void a(int state);

        void a(int position, float offset);

        void b(int position);
    }

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPageChangeListener(final e listener) {
        super.setOnPageChangeListener(listener == null ? null : new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.a(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                listener.b(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.a(state);
            }
        });
    }

    /** Sets the current item, scrolling smoothly when smoothScroll is true. */
    public void a(int item, boolean smoothScroll) {
        setCurrentItem(item, smoothScroll);
    }
}
