// Stand-in for the vendor SDK's sweeper callback: frames of the live byte data channel.
package com.tuya.smart.android.sweeper;

import com.tuya.smart.android.sweeper.bean.SweeperByteData;

public interface ITuyaSweeperByteDataListener {
    void onSweeperByteData(SweeperByteData data);

    void onFailure(int code, String msg);
}
