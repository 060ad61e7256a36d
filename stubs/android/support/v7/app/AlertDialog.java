// Stand-in for the Android support library's AlertDialog: builds the framework's AlertDialog.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog {
    public static class Builder {
        private final android.app.AlertDialog.Builder framework;

        public Builder(Context context) {
            framework = new android.app.AlertDialog.Builder(context);
        }

        public Builder setMessage(CharSequence message) {
            framework.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            framework.setPositiveButton(textId, listener);
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            framework.setNegativeButton(textId, listener);
            return this;
        }

        /**
         * The library's builder gives a support AlertDialog here; this stub gives the framework's.
         */
        public android.app.AlertDialog create() {
            return framework.create();
        }
    }
}
