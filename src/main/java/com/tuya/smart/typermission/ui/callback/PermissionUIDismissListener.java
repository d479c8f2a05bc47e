package com.tuya.smart.typermission.ui.callback;

/**
 * 授权弹窗的关闭、按钮 点击 回调
 */
public interface PermissionUIDismissListener {


    /**
     * 弹窗关闭的回调回调
     */
    void onDismiss();

    /**
     * 拒绝弹窗上 去设置 按钮的点击回调
     */
    void onDenyConfirmClick();

    /**
     * 拒绝弹窗上 取消 按钮的点击回调
     */
    void onDenyCancelClick();


}
