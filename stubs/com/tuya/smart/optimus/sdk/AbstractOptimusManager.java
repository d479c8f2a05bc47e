// Stand-in for the vendor SDK's base of the managers that TuyaOptimusSdk starts.
package com.tuya.smart.optimus.sdk;

import android.content.Context;

public abstract class AbstractOptimusManager {
    public abstract void init(Context context);

    public abstract Object identifier();

    public abstract String version();
}
