// Stand-in for the Android support library's ViewPager: hands the work on to the framework's own
// copy in com.android.internal.widget, whose OnPageChangeListener, setOnPageChangeListener and
// setCurrentItem it inherits.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

public class ViewPager extends com.android.internal.widget.ViewPager {
    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
