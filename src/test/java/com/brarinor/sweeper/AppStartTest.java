/*
 * Checks what starting the app sets up, and how MainActivity's channel and lifecycle behave. The
 * startup test only reads the state the harness's setup left behind, and the lifecycle test steps
 * the controller through pause, stop, restart and resume. The channel tests send calls as Dart
 * would and compare the replies. The log test depends on order: the save strategy is configured
 * first, debug mode is switched on through the channel, and the strategy is handed a null context
 * at the end.
 */
package com.brarinor.sweeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brarinor.sweeper.util.log.Logger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.optimus.sdk.TuyaOptimusSdk;
import com.tuya.smart.optimus.sweeper.TuyaSmartSweeperKitSdk;
import com.tuya.smart.optimus.sweeper.api.ITuyaSweeperKitSdk;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.Cloud;

public class AppStartTest extends AppHarness {

    @Test
    public void onCreateInitialisesFrescoTheSdkAndTheSweeperKit() {
        assertTrue(Fresco.hasBeenInitialized());
        // The application Cloud holds must be the very instance Robolectric created for this run.
        assertSame(RuntimeEnvironment.getApplication(), Cloud.application);
        ITuyaSweeperKitSdk kit = TuyaOptimusSdk.getManager(ITuyaSweeperKitSdk.class);
        assertTrue(kit instanceof TuyaSmartSweeperKitSdk);
        // only an initialised kit hands out P2P instances
        assertNotNull(kit.getSweeperP2PInstance("dev"));
    }

    @Test
    public void backgroundFollowsTheActivityAndRestartResumesTheEngine() {
        assertFalse(MyApp.Companion.isBackground());
        controller.pause();
        // Pause alone leaves the flag false; it turns true only once the activity is stopped.
        assertFalse(MyApp.Companion.isBackground());
        controller.stop();
        assertTrue(MyApp.Companion.isBackground());
        // The engine's lifecycle channel follows the same steps: paused after stop, resumed after
        // restart and resume.
        assertEquals("AppLifecycleState.paused", activity.getFlutterEngine().getLifecycleChannel().getState());
        controller.restart().resume();
        assertFalse(MyApp.Companion.isBackground());
        assertEquals("AppLifecycleState.resumed", activity.getFlutterEngine().getLifecycleChannel().getState());
        controller.pause().stop();
        assertTrue(MyApp.Companion.isBackground());
        // The test ends resumed, so stopApp's pause, stop and destroy sequence starts from a
        // running activity.
        controller.restart().resume();
    }

    @Test
    public void channelAnswersStartUnknownAndThrowingCalls() {
        // startTuya answers a success map under "result", and a method the plugin does not know
        // comes back through notImplemented.
        assertEquals(map("result", map("success", true)), call("startTuya"));
        assertEquals("notImplemented", call("noSuchMethod"));
        // setDebugMode casts "mode" to Boolean: the ClassCastException comes back as an error reply
        assertTrue(String.valueOf(call("setDebugMode", "mode", "yes")).startsWith("error "));
    }

    @Test
    public void debugModeSavesLogLinesToTheFilesFolder() throws Exception {
        Logger.getLogger().initSaveStrategy(activity, false);
        File file = new File(activity.getFilesDir(), "log/app.log");
        Logger.getLogger().e("before");
        // Nothing is written while debug mode is off, so the file does not exist yet.
        assertFalse(file.exists());

        assertEquals(map("result", map("success", true)), call("setDebugMode", "mode", true));
        Logger.getLogger().e("after");
        L.e("SdkTag", "sdk line");
        String text = new String(Files.readAllBytes(file.toPath()));
        // The line logged before switching on is not in the file, while later lines from both the
        // app Logger and the SDK's L are.
        assertFalse(text.contains("before"));
        assertTrue(text.contains("after"));
        assertTrue(text.contains("SdkTag sdk line"));
        // Handed a null context at the end, undoing the setup made at the start of this test.
        Logger.getLogger().initSaveStrategy(null, false);
    }
}
