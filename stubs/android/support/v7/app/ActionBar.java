// Stand-in for the Android support library's ActionBar: wraps the framework's action bar.
package android.support.v7.app;

public class ActionBar {
    private final android.app.ActionBar framework;

    ActionBar(android.app.ActionBar framework) {
        this.framework = framework;
    }

    public void hide() {
        framework.hide();
    }
}
