package com.brarinor.sweeper.util

import android.util.SparseArray

/**
 * This is a plain interface rather than a fun interface, so Kotlin callers must use an object
 * expression, not a lambda.
 */
interface OnBackgroundObserver {
    /**
     * Activity 栈变化时回调
     *
     * @param stack      记录app中Activity创建的情况的数组
     * @param background app是否在后台
     */
    fun onActivityChanged(stack: SparseArray<String>, background: Boolean)
}
