// Stand-in for the vendor SDK's model base: holds the context; onDestroy releases what a model holds.
package com.tuya.smart.android.mvp.model;

import android.content.Context;

public abstract class BaseModel {
    protected final Context mContext;

    public BaseModel(Context context) {
        mContext = context;
    }

    public abstract void onDestroy();
}
