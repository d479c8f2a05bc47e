/*
 * Spaces RecyclerView items: every item gets a bottom gap of the row height.
 */
package com.tuya.smart.typermission.ui.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int mSpace;
    private int mSpaceRow;

    public SpacesItemDecoration(int width, int height) {
        mSpace = width;
        mSpaceRow = height;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = mSpaceRow;
        // Even layout positions such as 0, 2 and 4 get left 0 and right mSpace; odd positions get
        // no horizontal offset here.
        if (parent.getChildLayoutPosition(view) % 2 == 0) {
            outRect.left = 0;
            outRect.right = mSpace;
        }
    }
}
