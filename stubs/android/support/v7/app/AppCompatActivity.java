// Stand-in for the Android support library's AppCompatActivity: a framework Activity whose
// action bar and fragment manager do the work.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

public class AppCompatActivity extends Activity {
    /** The activity's action bar, or null when its theme has none. */
    public ActionBar getSupportActionBar() {
        final android.app.ActionBar actionBar = getActionBar();
        return actionBar != null ? new ActionBar(actionBar) : null;
    }

    public FragmentManager getSupportFragmentManager() {
        // Unlike the library, this makes a new object on each call.
        return new FragmentManager(getFragmentManager());
    }
}
