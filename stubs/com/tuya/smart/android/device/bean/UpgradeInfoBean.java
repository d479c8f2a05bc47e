// Stand-in for the vendor SDK's firmware module record (see standin.OtaStandIn).
package com.tuya.smart.android.device.bean;

import com.tuya.sdk.device.enums.UpgradeModeEnum;

public class UpgradeInfoBean {
    public String desc, version, currentVersion, typeDesc, upgradingDesc, downloadingDesc, remind, waitingDesc;
    public int upgradeStatus, timeout, upgradeType, type, controlType, devType;
    public long lastUpgradeTime, firmwareDeployTime, fileSize;
    public UpgradeModeEnum upgradeMode;
    private boolean canUpgrade;

    public boolean isCanUpgrade() {
        return canUpgrade;
    }

    public void setCanUpgrade(boolean canUpgrade) {
        this.canUpgrade = canUpgrade;
    }
}
