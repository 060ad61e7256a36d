// Stand-in for the Android support library's ActionBar, under the short member names of its
// shrunk build: wraps the framework's action bar.
package android.support.v7.app;

public class ActionBar {
    private final android.app.ActionBar framework;

    ActionBar(android.app.ActionBar framework) {
        this.framework = framework;
    }

    /** Shows the action bar when shown is true, hides it otherwise. */
    public void b(boolean shown) {
        if (shown) {
            framework.show();
        } else {
            framework.hide();
        }
    }
}
