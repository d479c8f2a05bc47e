/*
 * Hosts the Flutter engine and adds a TuyaPlugin bound to this activity once the engine has been
 * configured.
 */
package com.brarinor.sweeper

import com.brarinor.sweeper.tuya.TuyaPlugin
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine

class MainActivity : FlutterActivity() {

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        flutterEngine.plugins.add(TuyaPlugin(this))
    }

    override fun onRestart() {
        super.onRestart()
        // The ?. calls skip the resume signal when no engine is attached.
        flutterEngine?.lifecycleChannel?.appIsResumed()
    }
}
