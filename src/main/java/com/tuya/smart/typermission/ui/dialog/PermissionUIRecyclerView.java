/*
 * A RecyclerView that can cap its own height through a maxHeight layout attribute read once at
 * construction. When the cap is positive, every measure pass swaps the parent's height constraint
 * for an AT_MOST limit of that size, so the list wraps short content but scrolls beyond the cap.
 */
package com.tuya.smart.typermission.ui.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.typermission.ui.R;

public class PermissionUIRecyclerView extends RecyclerView {

    private int mMaxHeight;

    public PermissionUIRecyclerView(Context context) {
        super(context);
        initialize(context, null);
    }

    public PermissionUIRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public PermissionUIRecyclerView(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // With no attribute set, the default is mMaxHeight's initial 0, which turns the cap off.
        mMaxHeight = array.getLayoutDimension(
                R.styleable.MaxHeightRecyclerView_maxHeight, mMaxHeight);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // With maxHeight 300px, the height spec becomes AT_MOST 300, so 5 rows of 100px measure to
        // 300px and scroll; zero or negative values keep the parent's spec unchanged.
        int newHeightSpec = mMaxHeight > 0
                ? MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST)
                : heightSpec;
        super.onMeasure(widthSpec, newHeightSpec);
    }
}
