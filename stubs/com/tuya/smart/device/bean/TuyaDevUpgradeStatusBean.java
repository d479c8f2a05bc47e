// Stand-in for the vendor SDK's firmware upgrade state report (see standin.OtaStandIn).
package com.tuya.smart.device.bean;

public class TuyaDevUpgradeStatusBean {
    public enum Status {
        UPGRADING(2), SUCCESS(3), FAILURE(4);

        private final int status;

        Status(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

    public String devId;
    public int firmwareType, progress;
    private final Status status;

    public TuyaDevUpgradeStatusBean(String devId, int firmwareType, Status status, int progress) {
        this.devId = devId;
        this.firmwareType = firmwareType;
        this.status = status;
        this.progress = progress;
    }

    public Status getStatus() {
        return status;
    }
}
