// Stand-in for the quantity-view library (me.himanshusoni.quantityview), written from the app's calls.
// A row of three children in order: minus button, count, plus button. The count starts at 0.
package me.himanshusoni.quantityview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class QuantityView extends LinearLayout {

    public interface OnQuantityChangeListener {
        void onQuantityChanged(int oldQuantity, int newQuantity, boolean programmatically);
        void onLimitReached();
    }

    private final TextView count;
    private int quantity = 0, min = 0, max = Integer.MAX_VALUE;
    private OnQuantityChangeListener listener;

    public QuantityView(Context context) { this(context, null); }

    public QuantityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        Button minus = new Button(context);
        minus.setText("-");
        minus.setOnClickListener(v -> step(-1));
        count = new TextView(context);
        count.setGravity(Gravity.CENTER);
        count.setPadding(24, 0, 24, 0);
        Button plus = new Button(context);
        plus.setText("+");
        plus.setOnClickListener(v -> step(1));
        addView(minus);
        addView(count);
        addView(plus);
        show(quantity);
    }

    private void step(int delta) {
        int next = quantity + delta;
        if (next < min || next > max) {
            if (listener != null) listener.onLimitReached();
            return;
        }
        int old = quantity;
        show(next);
        if (listener != null) listener.onQuantityChanged(old, next, false);
    }

    private void show(int quantity) {
        this.quantity = quantity;
        count.setText(String.valueOf(quantity));
    }

    public int getQuantity() { return quantity; }

    /** Sets the count; a change calls the listener with programmatically true. */
    public void setQuantity(int quantity) {
        int old = this.quantity;
        show(quantity);
        if (listener != null && old != quantity) listener.onQuantityChanged(old, quantity, true);
    }

    public void setOnQuantityChangeListener(OnQuantityChangeListener listener) { this.listener = listener; }
}
