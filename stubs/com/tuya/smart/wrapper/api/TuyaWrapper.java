// Stand-in for the SDK's app wrapper (its module router): records the session state its modules
// are told about and logs each change through the SDK log.
package com.tuya.smart.wrapper.api;

import android.app.Application;
import android.content.Context;

import com.tuya.smart.android.common.utils.L;

public final class TuyaWrapper {

    /** Told when a route cannot be opened. */
    public interface RouterFailListener {
        void onFail(int errorCode, String url);
    }

    /** Told when a module service cannot be found. */
    public interface ServiceFailListener {
        void onFail(String serviceName);
    }

    /** Whether the wrapper's modules were last told of a login. */
    public static boolean loggedIn;

    private TuyaWrapper() {
    }

    public static void init(Application application, RouterFailListener router, ServiceFailListener service) {
        L.i("TuyaWrapper", "init " + application.getPackageName());
    }

    public static void onLogin() {
        loggedIn = true;
        L.i("TuyaWrapper", "login");
    }

    public static void onLogout(Context context) {
        loggedIn = false;
        L.i("TuyaWrapper", "logout");
    }
}
