// Stand-in for the FancyToast library (com.shashank.sony.fancytoastlib), written from the app's calls.
// The toast is a plain android.widget.Toast holding the text; the type and icon flag are not drawn.
package com.shashank.sony.fancytoastlib;

import android.content.Context;
import android.widget.Toast;

public class FancyToast {
    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int SUCCESS = 1;
    public static final int ERROR = 3;
    public static final int INFO = 4;

    public static Toast makeText(Context context, CharSequence text, int duration, int type, boolean showIcon) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
