// Stand-in for the vendor SDK's cloud request description: API name, version, posted data.
package com.tuya.smart.android.base;

import com.alibaba.fastjson.JSONObject;

public class ApiParams {
    private final String name;
    private final String version;
    private final JSONObject postData = new JSONObject();
    private boolean sessionRequire;

    public ApiParams(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public void setSessionRequire(boolean sessionRequire) {
        this.sessionRequire = sessionRequire;
    }

    public void putPostData(String key, Object value) {
        postData.put(key, value);
    }

    public String getApiName() {
        return name;
    }

    public String getApiVersion() {
        return version;
    }

    public boolean isSessionRequire() {
        return sessionRequire;
    }

    public JSONObject getPostData() {
        return postData;
    }
}
