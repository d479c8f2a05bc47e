// Stand-in for the vendor SDK's sweeper callback: the bytes of a cloud file, or why they could not be read.
package com.tuya.smart.android.sweeper;

public interface ITuyaByteDataListener {
    void onSweeperByteData(byte[] data);

    void onFailure(int code, String msg);
}
