package com.tuya.smart.tuyamall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.tuyamall.api.IRequestMallEntranceCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Cloud;

@RunWith(RobolectricTestRunner.class)
public class MallHelperTest {
    private final MallHelper mall = MallHelper.instance;

    @Before
    public void setUp() {
        Cloud.reset();
        mall.clear();
    }

    private void initAs(String uid) {
        Cloud.uid = uid;
        mall.init(MicroContext.getApplication());
        // init does its work through tasks posted to the main looper, so idling is needed before
        // the fields are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String flags() {
        // URLs that were never set print as empty strings, which is why signed-out results end in
        // two spaces.
        return mall.isSupportMall + " " + mall.isUserCenterShowMall + " " + mall.mallHomeUrl + " " + mall.mallUserCenterUrl;
    }

    @Test
    public void initSignedInFillsFlagsAndUrlsAndCachesFlags() {
        initAs("u-alice");
        assertEquals("true true https://mall.example.com/home https://mall.example.com/me", flags());
        assertTrue(PreferencesUtil.getBoolean("show_mall_entrance", false));
        assertTrue(PreferencesUtil.getBoolean("show_personal_mall_entrance", false));
    }

    @Test
    public void personalEntranceFollowsSiteAndIsAskedOnlyWhereMallIsSupported() {
        initAs("u-bob");
        assertTrue(mall.isSupportMall);
        // This user's site supports the mall but hides the personal entrance.
        assertFalse(mall.isUserCenterShowMall);
        // Showing this site's entrance has no effect for a user whose site does not support the
        // mall, because the personal entrance is only asked for where the mall is supported.
        Cloud.map("mallSites").getJSONObject("44").put("hidden", false);
        initAs("u-carol");
        assertEquals("false false", mall.isSupportMall + " " + mall.isUserCenterShowMall);
    }

    @Test
    public void signedOutSendsNothing() {
        initAs(null);
        assertEquals("false false  ", flags());
        // Reading with a default of true proves the key was never written while signed out.
        assertTrue(PreferencesUtil.getBoolean("show_mall_entrance", true));
    }

    @Test
    public void clearResetsMemoryAndNextInitRestoresCachedFlags() {
        initAs("u-alice");
        mall.clear();
        assertEquals("false false  ", flags());
        initAs(null);
        // A signed-out init brings back the cached flags but not the URLs.
        assertEquals("true true  ", flags());
    }

    @Test
    public void failingRequestLeavesFlags() {
        initAs("u-alice");
        // Without site 86 the request fails with MALL_SITE_UNKNOWN. The flags and their cached
        // copy stay as the earlier init set them.
        Cloud.map("mallSites").remove("86");
        // A one-element array lets the anonymous callback record its result.
        String[] error = new String[1];
        mall.requestShowEntrance(new IRequestMallEntranceCallback() {
            @Override
            public void onSuccess(Boolean show) {
                error[0] = "success " + show;
            }

            @Override
            public void onError(String code, String msg) {
                error[0] = code;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("MALL_SITE_UNKNOWN", error[0]);
        assertEquals("true true", mall.isSupportMall + " " + mall.isUserCenterShowMall);
        assertTrue(PreferencesUtil.getBoolean("show_mall_entrance", false));
    }
}
