// Stand-in for the FancyAlertDialog library (com.shashank.sony.fancydialoglib), written from the app's calls.
// build() shows a plain android.app.AlertDialog with the title, message, icon and two buttons; the
// header background colour and the animation are not drawn.
package com.shashank.sony.fancydialoglib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class FancyAlertDialog {

    public static class Builder {
        private final Activity activity;
        private String title, message, positiveText, negativeText;
        private int positiveColor, negativeColor, iconRes;
        private boolean cancelable = true;
        private FancyAlertDialogListener positiveListener, negativeListener;

        public Builder(Activity activity) { this.activity = activity; }

        public Builder setTitle(String title) { this.title = title; return this; }
        public Builder setMessage(String message) { this.message = message; return this; }
        public Builder setBackgroundColor(int color) { return this; }
        public Builder setPositiveBtnText(String text) { positiveText = text; return this; }
        public Builder setNegativeBtnText(String text) { negativeText = text; return this; }
        public Builder setPositiveBtnBackground(int color) { positiveColor = color; return this; }
        public Builder setNegativeBtnBackground(int color) { negativeColor = color; return this; }
        public Builder setAnimation(Animation animation) { return this; }
        public Builder isCancellable(boolean cancelable) { this.cancelable = cancelable; return this; }
        public Builder setIcon(int iconRes, Icon visibility) { this.iconRes = iconRes; return this; }
        public Builder OnPositiveClicked(FancyAlertDialogListener l) { positiveListener = l; return this; }
        public Builder OnNegativeClicked(FancyAlertDialogListener l) { negativeListener = l; return this; }

        public AlertDialog build() {
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(message)
                    .setIcon(iconRes)
                    .setCancelable(cancelable)
                    .setPositiveButton(positiveText, click(positiveListener))
                    .setNegativeButton(negativeText, click(negativeListener))
                    .create();
            dialog.show();
            if (positiveColor != 0) dialog.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundColor(positiveColor);
            if (negativeColor != 0) dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundColor(negativeColor);
            return dialog;
        }

        private static DialogInterface.OnClickListener click(final FancyAlertDialogListener l) {
            return (d, which) -> { if (l != null) l.OnClick(); };
        }
    }
}
