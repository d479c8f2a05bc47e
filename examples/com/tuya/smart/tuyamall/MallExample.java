/*
 * Drives MallHelper's singleton through init while signed out, sign-in, init again, clear, and a
 * last init, printing its four mall fields after each step. The looper is idled after init and
 * sign-in so that queued work, such as a cloud answer, is handled before the print. The last init
 * prints both before and after idling, to separate what init sets at once from what it sets when
 * queued work runs.
 */
package com.tuya.smart.tuyamall;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mall's host: an app that signs a user in and then asks which mall entrances to show. */
@RunWith(RobolectricTestRunner.class)
public class MallExample {
    private static final MallHelper MALL = MallHelper.instance;

    @Test
    public void run() {
        MALL.init(MicroContext.getApplication());
        idle();
        print("signed out, after init");

        TuyaHomeSdk.getUserInstance().loginWithEmail("86", "alice@example.com", "Alice#2024", new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                System.out.println("signed in as " + user.email + " (site " + user.getPhoneCode() + ")");
            }

            @Override
            public void onError(String code, String error) {
                System.out.println("sign-in failed: " + code + " " + error);
            }
        });
        // The login callback runs during this idle, so the next init sees a signed-in user.
        idle();
        MALL.init(MicroContext.getApplication());
        idle();
        print("signed in, after init");

        MALL.clear();
        // This print runs right after clear, with no idle in between.
        print("after clear");
        MALL.init(MicroContext.getApplication());
        // No idle yet: this print shows the fields before any work init queued on the main looper
        // has run.
        print("next init, before the cloud answers");
        idle();
        print("next init, answered");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(String when) {
        System.out.println(when + ": isSupportMall=" + MALL.isSupportMall + " isUserCenterShowMall=" + MALL.isUserCenterShowMall
                + " mallHomeUrl=" + MALL.mallHomeUrl + " mallUserCenterUrl=" + MALL.mallUserCenterUrl);
    }
}
