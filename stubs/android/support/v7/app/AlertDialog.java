// Stand-in for the Android support library's AlertDialog, under the short member names of its
// shrunk build: builds the framework's AlertDialog.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog {
    public static class Builder {
        private final android.app.AlertDialog.Builder framework;

        public Builder(Context context) {
            framework = new android.app.AlertDialog.Builder(context);
        }

        /** Sets the message. */
        public Builder b(CharSequence message) {
            framework.setMessage(message);
            return this;
        }

        /** Sets the positive button. */
        public Builder a(DialogInterface.OnClickListener listener) {
            framework.setPositiveButton(android.R.string.ok, listener);
            return this;
        }

        /** Sets the negative button. */
        public Builder b(DialogInterface.OnClickListener listener) {
            framework.setNegativeButton(android.R.string.cancel, listener);
            return this;
        }

        /** Creates the dialog. */
        public android.app.AlertDialog a() {
            return framework.create();
        }
    }
}
