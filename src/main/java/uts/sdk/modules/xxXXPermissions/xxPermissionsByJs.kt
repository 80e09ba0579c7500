package uts.sdk.modules.xxXXPermissions

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSCallback

/**
 * 系统权限相关
 */
// #ifdef APP-ANDROID
open class xxPermissionsByJs : xxPermissions() {

    /**
     * Each method only delegates to xxPermissions, so the same null-activity failure applies.
     */
    companion object {

        /**
         * 获取被拒绝的权限
         * @param permission 待判断的权限
         * @return 返回被拒绝的权限
         */
        fun getSystemPermissionDeniedByJs(permission: UTSArray<String>): UTSArray<String> {
            return xxPermissions.getSystemPermissionDenied(permission);
        }

        /**
         * 打开系统权限配置页面
         * @param permission 此处可传入任意权限
         */
        fun gotoSystemPermissionActivityByJs(permission: UTSArray<String>) {
            // Returns Unit; the return only passes through the delegate's result.
            return xxPermissions.gotoSystemPermissionActivity(permission);
        }

        /**
         * 判断系统授权是否允许
         * @param permission 待判断的权限
         * @return 返回权限是否允许
         */
        fun checkSystemPermissionGrantedByJs(permission: UTSArray<String>) :Boolean {
            return xxPermissions.checkSystemPermissionGranted(permission);
        }

        /**
         * 请求系统权限
         * @param permission 待请求的权限
         * @param tips     首次被请求时的提示语（根据实际情况填写，以便让用户更容易理解）
         * @param callbackOk( refused: boolean,permissions: Array<string>) 请求权限得到允许后回调，同 uni.RequestSystemPermissionCallbackok 的定义
         * @param callbackNo( refused: boolean,permissions: Array<string>) 请求被拒绝后回调，同 uni.RequestSystemPermissionCallbackNO 的定义
         */
        fun requestSystemPermissionByJs(
                permission: UTSArray<String>,
                tips: String,
                callbackOk: UTSCallback,
                callbackNo: UTSCallback
          )  {
            // Wraps each UTSCallback in a Kotlin lambda, passing refused and the permission list
            // unchanged and in the same order. tips still goes into tosTxt, so the onConfirm
            // prompt sees it.
            return xxPermissions.requestSystemPermission(permission, tips,
                { refused: Boolean, grantedList: UTSArray<String> -> callbackOk.invoke(refused, grantedList) },
                { refused: Boolean, grantedList: UTSArray<String> -> callbackNo.invoke(refused, grantedList) });
        }

    }
}
// #endif
