// Stand-in for the vendor SDK's current cloud file paths of a sweeper (the map file).
package com.tuya.smart.android.sweeper.bean;

public class SweeperPathBean {
    private String mapPath;

    public String getMapPath() {
        return mapPath;
    }

    public void setMapPath(String mapPath) {
        this.mapPath = mapPath;
    }
}
