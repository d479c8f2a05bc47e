/*
 * Holds mall state for the whole process in a single enum instance: two visibility flags cached in
 * preferences and two URLs resolved by domain lookup. init runs only in the main process. It
 * restores the flags from preferences, empties the URLs and fires all three requests. The
 * personal-entrance check runs only after the entrance request reports the mall as supported.
 * Every result is written from an asynchronous callback, so readers see cached or default values
 * until responses arrive. clear resets the fields in memory only, leaving the stored flags in
 * place.
 */
package com.tuya.smart.tuyamall;

import android.content.Context;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.api.start.LauncherApplicationAgent;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.tuyamall.api.IGetMallUrlCallback;
import com.tuya.smart.tuyamall.api.IRequestMallEntranceCallback;
import com.tuya.smart.tuyamall.bean.PersonalMall;

enum MallHelper {

    /**
     * Enum singleton, so the constructor below runs once and all callers share one MallBusiness.
     */
    instance;
    private static final String SHOW_MALL_ENTRANCE_KEY = "show_mall_entrance";
    private static final String SHOW_PERSONAL_MALL_ENTRANCE_KEY = "show_personal_mall_entrance";

    /**
     * Default false and empty values are replaced by init and by the network callbacks.
     */
    boolean isSupportMall = false;
    boolean isUserCenterShowMall = false;
    String mallHomeUrl = "";
    String mallUserCenterUrl = "";
    MallBusiness mallBusiness;

    MallHelper() {
        mallBusiness = new MallBusiness();
    }

    void init(Context context) {
        if (LauncherApplicationAgent.getInstance().isMainProcess()) {
            isSupportMall = PreferencesUtil.getBoolean(SHOW_MALL_ENTRANCE_KEY, false);
            isUserCenterShowMall = PreferencesUtil.getBoolean(SHOW_PERSONAL_MALL_ENTRANCE_KEY, false);
            mallHomeUrl = "";
            mallUserCenterUrl = "";
            // Null callbacks mean these calls only refresh the fields and stored flags, and nobody
            // is told of results or errors.
            requestShowEntrance(null);
            requestHome(null);
            requestUserCenter(null);
        }
    }

    void clear() {
        isSupportMall = false;
        isUserCenterShowMall = false;
        mallHomeUrl = "";
        mallUserCenterUrl = "";
    }

    void requestShowEntrance(IRequestMallEntranceCallback requestMallEntranceCallback) {
        // With no logged-in user nothing is sent, and the callback is never invoked, not even
        // onError.
        if (TuyaHomeSdk.getUserInstance().isLogin()
                && null != TuyaHomeSdk.getUserInstance().getUser()) {
            String phoneCode = TuyaHomeSdk.getUserInstance().getUser().getPhoneCode();
            mallBusiness.showEntrance(phoneCode, new Business.ResultListener<Boolean>() {
                @Override
                public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                    // A false result skips checkPersonalMallShow, so isUserCenterShowMall and its
                    // stored flag keep whatever value they held before.
                    isSupportMall = result;
                    PreferencesUtil.set(SHOW_MALL_ENTRANCE_KEY, result);
                    if (null != requestMallEntranceCallback) {
                        requestMallEntranceCallback.onSuccess(result);
                    }
                    if (result) {
                        checkPersonalMallShow();
                    }
                }
                @Override
                public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                    if (null != requestMallEntranceCallback) {
                        requestMallEntranceCallback.onError(response.getErrorCode(), response.getErrorMsg());
                    }
                }
            });
        }
    }

    private void checkPersonalMallShow() {
        if (TuyaHomeSdk.getUserInstance().isLogin()
                && null != TuyaHomeSdk.getUserInstance().getUser()) {
            String phoneCode = TuyaHomeSdk.getUserInstance().getUser().getPhoneCode();
            mallBusiness.showPersonalEntrance(phoneCode, new Business.ResultListener<PersonalMall>() {
                @Override
                public void onSuccess(BusinessResponse response, PersonalMall result, String apiName) {
                    // A null result leaves the flag unchanged, and so does a failure, whose
                    // handler is empty.
                    if (null != result) {
                        // The server reports hidden, so the value is inverted: hidden false gives
                        // isShow true.
                        boolean isShow = !result.isHidden();
                        PreferencesUtil.set(SHOW_PERSONAL_MALL_ENTRANCE_KEY, isShow);
                        isUserCenterShowMall = isShow;
                    }
                }
                @Override
                public void onFailure(BusinessResponse response, PersonalMall result, String apiName) {

                }
            });
        }
    }

    /**
     * Has no login check, unlike the entrance requests; it looks up the "home" key under
     * "smart_mall".
     */
    void requestHome(IGetMallUrlCallback callback) {
        TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKey("smart_mall", "home", new IQurryDomainCallback() {
            @Override
            public void onSuccess(String url) {
                // The field is set before the callback, so the callback and mallHomeUrl agree; on
                // error the previous value, emptied by init, stays.
                mallHomeUrl = url;
                if(null != callback) {
                    callback.onSuccess(mallHomeUrl);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if(null != callback) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Same flow as requestHome, but for the "personalCenter" key, stored in mallUserCenterUrl.
     */
    void requestUserCenter(IGetMallUrlCallback callback) {
        TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKey("smart_mall", "personalCenter", new IQurryDomainCallback() {
            @Override
            public void onSuccess(String url) {
                mallUserCenterUrl = url;
                if(null != callback) {
                    callback.onSuccess(mallUserCenterUrl);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if(null != callback) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }
}
