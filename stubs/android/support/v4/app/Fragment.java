// Stand-in for the Android support library's Fragment: a framework android.app.Fragment.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
