// Stand-in for the swipedismissdialog library (com.github.andreilisun.swipedismissdialog), written from
// the app's calls. A plain dialog showing the given layout; it closes on a touch outside (no swipe).
package com.github.andreilisun.swipedismissdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class SwipeDismissDialog extends Dialog {

    SwipeDismissDialog(Context context, int layoutResId) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutResId);
        setCanceledOnTouchOutside(true);
    }

    public static class Builder {
        private final Context context;
        private int layoutResId;

        public Builder(Context context) { this.context = context; }

        public Builder setLayoutResId(int layoutResId) { this.layoutResId = layoutResId; return this; }

        public SwipeDismissDialog build() { return new SwipeDismissDialog(context, layoutResId); }
    }
}
