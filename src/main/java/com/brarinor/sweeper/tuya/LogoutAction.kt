/*
 * Hands logout to TuyaWrapper.onLogout with the given Context.
 */
package com.brarinor.sweeper.tuya

import android.content.Context

import com.tuya.smart.wrapper.api.TuyaWrapper

/**
 * 退出登录
 */
fun logoutAction(context: Context) {
    TuyaWrapper.onLogout(context)
}
