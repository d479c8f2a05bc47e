/*
 * Sets the app's night mode to 1, 2 and 3 through NightModeUtil. For each mode it prints the
 * stored mode, the night bits of the app configuration and AppCompatDelegate's default. It then
 * passes a dark system configuration to onConfigurationChanged under the mode left by the loop and
 * under mode 2. Finally it reads the theme through ThemeJSComponent and registers a themeChanged
 * handler, then switches modes before and after the page is destroyed.
 */
package com.brarinor.sweeper.examples;

import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.jsbridge.dsbridge.CompletionHandler;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.theme.h5.ThemeJSComponent;
import com.tuya.smart.theme.util.NightModeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The theme's host: an app that switches day/night mode and shows H5 pages through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class ThemeExample {
    private static final NightModeUtil NIGHT = NightModeUtil.INSTANCE;

    @Test
    public void run() {
        NIGHT.initialGlobalConf();
        for (int mode : new int[]{1, 2, 3}) {
            NIGHT.setAppNightMode(mode);
            System.out.println("mode " + mode + ": stored " + NIGHT.getAppNightMode() + ", uiMode night bits 0x"
                    + Integer.toHexString(uiMode() & Configuration.UI_MODE_NIGHT_MASK)
                    + ", AppCompatDelegate default " + AppCompatDelegate.getDefaultNightMode());
        }

        // The copy constructor gives a separate Configuration, so setting uiMode here leaves the
        // application's own configuration unchanged.
        Configuration system = new Configuration(MicroContext.getApplication().getResources().getConfiguration());
        system.uiMode = Configuration.UI_MODE_TYPE_NORMAL | Configuration.UI_MODE_NIGHT_YES;
        // The mode here is still 3, the last value the loop set.
        System.out.println("follow system, system turns dark: onConfigurationChanged " + NIGHT.onConfigurationChanged(system)
                + ", system night " + NIGHT.isSystemNightYesMode());
        NIGHT.setAppNightMode(2);
        boolean applied = NIGHT.onConfigurationChanged(system);
        System.out.println("fixed day, system dark: onConfigurationChanged " + applied
                + ", config night bits now 0x" + Integer.toHexString(system.uiMode & Configuration.UI_MODE_NIGHT_MASK));

        HybridContext page = new HybridContext();
        ThemeJSComponent theme = new ThemeJSComponent(page);
        System.out.println(theme.getName() + " readTheme: " + JSON.toJSONString(theme.readTheme(null)));
        theme.themeChanged(null, new CompletionHandler<Object>() {
            @Override
            public void complete(Object value) {
                System.out.println("themeChanged: " + JSON.toJSONString(value));
            }

            @Override
            public void setProgressData(Object value) {
                // Progress data is printed the same way as completion, so either kind of callback
                // from the component shows up.
                complete(value);
            }
        });
        NIGHT.setAppNightMode(1);
        NIGHT.setAppNightMode(2);
        // The switches before this line happen while the page is alive. The one after it happens
        // once the page has been destroyed.
        page.onHostDestroy();
        System.out.println("page destroyed; switching to night again");
        NIGHT.setAppNightMode(1);
        // Idling runs anything the mode switches posted before "done" is printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("done");
    }

    private static int uiMode() {
        return MicroContext.getApplication().getResources().getConfiguration().uiMode;
    }
}
