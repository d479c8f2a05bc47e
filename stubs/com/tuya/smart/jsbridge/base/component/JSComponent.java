// Stand-in for the vendor H5 bridge's component base: a named object whose methods pages call.
package com.tuya.smart.jsbridge.base.component;

import com.tuya.smart.jsbridge.runtime.HybridContext;

public abstract class JSComponent {
    public JSComponent(HybridContext context) {
    }

    public abstract String getName();
}
