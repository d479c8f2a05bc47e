// Stand-in for the vendor widget library's image view: a plain image view.
package com.tuya.smart.widget;

import android.content.Context;
import android.util.AttributeSet;

public class TYImageView extends android.widget.ImageView {
    public TYImageView(Context context) {
        super(context);
    }

    public TYImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TYImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
