/*
 * Sends two asynchronous, session-bound API requests that ask the server whether mall entry points
 * should be shown for a site code. Each request parses its result into a Boolean or a PersonalMall
 * and hands it to the caller's listener.
 */
package com.tuya.smart.tuyamall;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.tuyamall.bean.PersonalMall;

final class MallBusiness extends Business {

    void showEntrance(String phoneCode, ResultListener<Boolean> resultListener) {
        JSONObject paramsObject = new JSONObject();
        paramsObject.put("site", phoneCode);
        ApiParams apiParams = new ApiParams("tuya.mall.app.site.app.access", "1.0");
        apiParams.setSessionRequire(true);
        // The site code is wrapped in a JSON object under "input" here, while showPersonalEntrance
        // posts it directly as "site".
        apiParams.putPostData("input", paramsObject);
        asyncRequest(apiParams, Boolean.class, resultListener);
    }

    void showPersonalEntrance(String phoneCode, ResultListener<PersonalMall> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.app.mall.entry.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("site", phoneCode);
        asyncRequest(apiParams, PersonalMall.class, resultListener);
    }
}
