// Stand-in for the vendor widget library's text view: a plain text view.
package com.tuya.smart.widget;

import android.content.Context;
import android.util.AttributeSet;

public class TYTextView extends android.widget.TextView {
    public TYTextView(Context context) {
        super(context);
    }

    public TYTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TYTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
