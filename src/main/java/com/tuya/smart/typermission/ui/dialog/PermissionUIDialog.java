/*
 * Wraps a plain Dialog so it can follow the lifecycle of the Context it is built with, when that
 * Context is a LifecycleOwner. On each ON_RESUME of the host it marks itself front and calls the
 * registered refresh listener, and on ON_PAUSE it clears the flag. Callers should call
 * removeObserver once done with the dialog, since the host lifecycle keeps a reference to it until
 * then.
 */
package com.tuya.smart.typermission.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.tuya.smart.android.common.utils.L;

public class PermissionUIDialog extends Dialog implements LifecycleObserver {

    private onWindowFocusChangedListener listener;
    private Context mContext;
    /**
     * Tracks the host's lifecycle; it stays false forever if the Context is not a LifecycleOwner,
     * because no event reaches this object then.
     */
    private boolean isFront = false;


    public PermissionUIDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;

        // Registration happens only for LifecycleOwner contexts, so a plain Context gets a dialog
        // that never refreshes and never reports being front.
        if (context instanceof LifecycleOwner) {
            L.d("typermission-ui", "PermissionUIDialog: getLifecycle.addObserver");
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void onResume() {
        L.d("typermission-ui", "PermissionUIDialog: lifecycle onResume true");
        isFront = true;
        // The listener is optional, and since one is set only through the setter, resumes before
        // that call refresh nothing.
        if (listener != null) {
            L.d("typermission-ui", "PermissionUIDialog: listener.onRefresh");
            // Fires on every resume of the host, not on window focus changes, for example after
            // returning from the system settings screen.
            listener.onRefresh();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void onPause() {
        L.d("typermission-ui", "PermissionUIDialog: lifecycle onResume false");
        isFront = false;
    }

    //only for activity
    public boolean isActivityFront() {
        return isFront;
    }

    //防止内存泄漏
    public void removeObserver() {
        // Mirrors the constructor's check, so calling this for a non-LifecycleOwner context does
        // nothing.
        if (mContext instanceof LifecycleOwner) {
            L.d("typermission-ui", "PermissionUIDialog: getLifecycle.removeObserver");
            ((LifecycleOwner) mContext).getLifecycle().removeObserver(this);
        }
    }

    public void setOnWindowFocusChangedListener(onWindowFocusChangedListener listener) {
        this.listener = listener;
    }

    public interface onWindowFocusChangedListener {
        void onRefresh();
    }
}
