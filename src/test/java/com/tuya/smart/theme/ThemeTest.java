/*
 * Tests of NightModeUtil and the theme JS bridge under Robolectric. App night mode 1 forces night,
 * 2 forces day and 3 follows the system. Setting a mode stores it, rewrites the night bits of the
 * application configuration and sets AppCompat's default night mode. onConfigurationChanged
 * reports whether a system change should apply, and in a fixed mode it rewrites the given
 * configuration to match. ThemeJSComponent answers the page with the theme config plus a
 * themeType, and pushes each later mode change to a registered handler until its host is
 * destroyed.
 */
package com.tuya.smart.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatDelegate;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.jsbridge.data.ResponseData;
import com.tuya.smart.jsbridge.dsbridge.CompletionHandler;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.theme.h5.ThemeJSComponent;
import com.tuya.smart.theme.util.NightModeUtil;
import com.tuya.smart.theme.util.SPManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {
    private static final NightModeUtil NIGHT = NightModeUtil.INSTANCE;

    @Before
    public void setUp() {
        // NightModeUtil is a singleton, so its state is reset before each test.
        NIGHT.initialGlobalConf();
    }

    private static Configuration config() {
        return MicroContext.getApplication().getResources().getConfiguration();
    }

    private static String applied() {
        // Builds "app mode, uiMode night bits, AppCompat default". Night bits 32 and 16 are
        // UI_MODE_NIGHT_YES and NO, and AppCompat 2, 1 and -1 are MODE_NIGHT_YES, NO and
        // FOLLOW_SYSTEM.
        return NIGHT.getAppNightMode() + " " + (config().uiMode & Configuration.UI_MODE_NIGHT_MASK) + " "
                + AppCompatDelegate.getDefaultNightMode();
    }

    @Test
    public void setAppNightModeStoresAndApplies() {
        NIGHT.setAppNightMode(1);
        assertEquals("1 32 2", applied());
        NIGHT.setAppNightMode(2);
        assertEquals("2 16 1", applied());
        NIGHT.setAppNightMode(3);
        assertEquals("3 16 -1", applied());
    }

    @Test
    public void onConfigurationChangedFollowsSystemOrKeepsFixedMode() {
        Configuration dark = new Configuration(config());
        dark.uiMode = Configuration.UI_MODE_TYPE_NORMAL | Configuration.UI_MODE_NIGHT_YES;
        NIGHT.setAppNightMode(3);
        // When following the system, a change to dark returns true and records that the system is
        // dark. The same configuration again returns false because nothing changes.
        assertTrue(NIGHT.onConfigurationChanged(dark));
        assertTrue(NIGHT.isSystemNightYesMode());
        assertFalse(NIGHT.onConfigurationChanged(new Configuration(dark)));

        NIGHT.setAppNightMode(2);
        // In fixed day mode the change returns false, and the passed configuration is rewritten to
        // night-no in place.
        assertFalse(NIGHT.onConfigurationChanged(dark));
        assertEquals(Configuration.UI_MODE_TYPE_NORMAL | Configuration.UI_MODE_NIGHT_NO, dark.uiMode);
        // the system is still dark, so following it again goes dark
        NIGHT.setAppNightMode(3);
        assertEquals("3 32 -1", applied());
    }

    @Test
    public void readThemeAnswersConfigPlusThemeType() {
        NIGHT.setAppNightMode(1);
        ResponseData read = new ThemeJSComponent(new HybridContext()).readTheme(null);
        Map<?, ?> theme = (Map<?, ?>) read.data;
        assertTrue(read.success);
        assertEquals("#FF5A28", theme.get("primaryColor"));
        // App mode 1, which forces night, answers themeType 2.
        assertEquals(2, theme.get("themeType"));

        SPManager.INSTANCE.savePreviewTheme("{\"primaryColor\":\"#00FF00\"}");
        NIGHT.setAppNightMode(2);
        theme = (Map<?, ?>) new ThemeJSComponent(new HybridContext()).readTheme(null).data;
        // A saved preview theme replaces the config entirely, so only its key plus themeType
        // remain. Day mode answers themeType 1.
        assertEquals("{primaryColor=#00FF00, themeType=1}", theme.toString());
    }

    @Test
    public void themeChangedHandlerGetsEachModeUntilHostDestroyed() {
        List<Object> got = new ArrayList<>();
        HybridContext page = new HybridContext();
        new ThemeJSComponent(page).themeChanged(null, new CompletionHandler<Object>() {
            @Override
            public void complete(Object value) {
                got.add(((ResponseData) value).data);
            }

            @Override
            public void setProgressData(Object value) {
                // Progress data is routed through complete, so the test records each push however
                // it is delivered.
                complete(value);
            }
        });
        NIGHT.setAppNightMode(1);
        NIGHT.setAppNightMode(2);
        // Destroying the host unregisters the handler, so the last change is not recorded.
        page.onHostDestroy();
        NIGHT.setAppNightMode(1);
        assertEquals("[{themeType=2}, {themeType=1}]", got.toString());
    }
}
