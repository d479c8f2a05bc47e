/*
 * Signs a user in, then works through the clean-record calls of the gyroscope and visual sweeper
 * kit for one device, printing each outcome. The calls are: the latest record, history within a
 * time range, one record's detail, a delete of two records, and the history again. Each call is
 * followed by an idle of the main looper so its callback prints before the next call starts.
 * print() builds a result callback that prints success as JSON or prints the error code and
 * message.
 */
package com.brarinor.sweeper.examples;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.sdk.TuyaOptimusSdk;
import com.tuya.smart.optimus.sweeper.api.ITuyaGyroscopeAndVisualSweeperKit;
import com.tuya.smart.optimus.sweeper.api.ITuyaSweeperKitSdk;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The clean-record kit's host: an app that signs in and shows a sweeper's clean records. */
@RunWith(RobolectricTestRunner.class)
public class GyroscopeExample {
    private static final String DEV = "vdev_sweeper_transfer";

    @Test
    public void run() {
        TuyaHomeSdk.getUserInstance().loginWithEmail("86", "alice@example.com", "Alice#2024", new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                System.out.println("signed in as " + user.email);
            }

            @Override
            public void onError(String code, String error) {
                System.out.println("sign-in failed: " + code + " " + error);
            }
        });
        // The login callback has to run before the kit is used, so the looper is idled first.
        idle();
        ITuyaGyroscopeAndVisualSweeperKit kit =
                TuyaOptimusSdk.getManager(ITuyaSweeperKitSdk.class).getGyroscopeAndVisualSweeperKit();

        kit.queryLatestCleanRecord(DEV, "0", 500, print("latest record"));
        idle();
        // getSubRecordId is read right after the latest-record query, so it prints whatever that
        // query left in the kit for DEV.
        System.out.println("subRecordId kept: " + kit.getSubRecordId(DEV));
        // 2023-11-15 00:00 .. 2023-11-17 00:00 UTC
        kit.getHistoryCleanRecordList(DEV, 0, 10, 1700006400000L, 1700179200000L, print("history in range"));
        idle();
        kit.getCleanRecordDetail(DEV, 7, "0", 2, print("detail of record 7, first 2 frames"));
        idle();
        // The delete callback prints only whether it succeeded; the follow-up history list shows
        // its effect.
        kit.deleteHistoryCleanRecord(DEV, Arrays.asList("rec-8", "rec-9"), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                System.out.println("delete failed: " + code + " " + error);
            }

            @Override
            public void onSuccess() {
                System.out.println("deleted rec-8, rec-9");
            }
        });
        idle();
        // This uses the same page arguments as the earlier history call, but both time bounds are
        // 0.
        kit.getHistoryCleanRecordList(DEV, 0, 10, 0, 0, print("all history after the delete"));
        idle();
    }

    /**
     * The helper is generic so that one callback factory serves every result type; T is inferred
     * at each call site.
     */
    private static <T> ITuyaResultCallback<T> print(String what) {
        return new ITuyaResultCallback<T>() {
            @Override
            public void onSuccess(T result) {
                System.out.println(what + ": " + JSON.toJSONString(result));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                System.out.println(what + " failed: " + errorCode + " " + errorMessage);
            }
        };
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
