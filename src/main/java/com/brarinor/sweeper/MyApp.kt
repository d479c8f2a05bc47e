/*
 * Initializes Fresco and the Tuya SDKs when the application starts. It then registers an
 * RBackground observer, which copies the background state it reports into a shared companion
 * field.
 */
package com.brarinor.sweeper

import android.util.SparseArray
import androidx.multidex.MultiDexApplication
import com.facebook.drawee.backends.pipeline.Fresco
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.optimus.sdk.TuyaOptimusSdk
import com.tuya.smart.wrapper.api.TuyaWrapper
import com.brarinor.sweeper.util.OnBackgroundObserver
import com.brarinor.sweeper.util.RBackground

class MyApp : MultiDexApplication() {
    companion object {
        /**
         * This field is public and mutable, and only the observer below writes to it.
         */
        var isBackground: Boolean = false
    }

    override fun onCreate() {
        super.onCreate()
        Fresco.initialize(this)
        TuyaHomeSdk.init(this)
        TuyaWrapper.init(this, { errorCode, urlBuilder ->
        }) { bean ->
        }
        TuyaOptimusSdk.init(this)
        RBackground.init(this, object : OnBackgroundObserver {
            override fun onActivityChanged(stack: SparseArray<String>, background: Boolean) {
                isBackground = background
            }
        })
    }
}
