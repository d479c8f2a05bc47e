// Stand-in for the vendor SDK's sweeper callback: a map rename.
package com.tuya.smart.android.sweeper;

public interface ITuyaSweeperNameUpdateCallback {
    void onNameUpdate(boolean value);

    void onFailure(String code, String msg);
}
