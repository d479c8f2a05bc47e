/*
 * Records which activities exist and how many are started, and reports both to a single observer
 * after every create, start, stop and destroy. The observer receives the live SparseArray of
 * hashCode to class name, plus true when no activity is started. Resume, pause and save-state
 * events are ignored.
 */
package com.brarinor.sweeper.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.SparseArray

/**
 * Tracks the app's activities: the created ones (hashCode -> class name) and how many are started.
 * The app is in the background while no activity is started.
 */
object RBackground : Application.ActivityLifecycleCallbacks {
    private val stack = SparseArray<String>()
    private var started = 0
    private var observer: OnBackgroundObserver? = null

    fun init(application: Application, observer: OnBackgroundObserver) {
        this.observer = observer
        // Unregistering first means repeated init calls leave exactly one registration. The
        // observer is replaced by the latest one passed in.
        application.unregisterActivityLifecycleCallbacks(this)
        application.registerActivityLifecycleCallbacks(this)
    }

    private fun changed() {
        // The observer is handed the map itself rather than a copy, so it sees later changes too.
        observer?.onActivityChanged(stack, started <= 0)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        stack.put(activity.hashCode(), activity.javaClass.name)
        changed()
    }

    override fun onActivityStarted(activity: Activity) {
        started++
        changed()
    }

    override fun onActivityStopped(activity: Activity) {
        // The guard keeps the count at zero when a stop arrives for a start that was never
        // counted. For example, one start and then two stops leave 0, and the app is reported as
        // in the background.
        if (started > 0) started--
        changed()
    }

    override fun onActivityDestroyed(activity: Activity) {
        stack.remove(activity.hashCode())
        changed()
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
