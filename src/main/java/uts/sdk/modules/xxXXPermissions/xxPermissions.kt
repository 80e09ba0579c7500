package uts.sdk.modules.xxXXPermissions

import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray

/**
 * 系统权限相关
 */
// #ifdef APP-ANDROID
open class xxPermissions {


    companion object {

        /**
         * 获取被拒绝的权限
         * @param permission 待判断的权限
         * @return 返回被拒绝的权限
         */
        fun getSystemPermissionDenied(permission: UTSArray<String>): UTSArray<String> {
            // Every method here fails with NullPointerException when no uni activity is available.
            return UTSAndroid.getSystemPermissionDenied(UTSAndroid.getUniActivity()!!, permission);
        }

        /**
         * 打开系统权限配置页面
         * @param permission 此处可传入任意权限
         */
        fun gotoSystemPermissionActivity(permission: UTSArray<String>) {
            UTSAndroid.gotoSystemPermissionActivity(UTSAndroid.getUniActivity()!!, permission);
        }

        /**
         * 判断系统授权是否允许
         * @param permission 待判断的权限
         * @return 返回权限是否允许
         */
        fun checkSystemPermissionGranted(permission: UTSArray<String>) :Boolean {
            return UTSAndroid.checkSystemPermissionGranted(UTSAndroid.getUniActivity()!!, permission);
        }

        /**
         * 请求系统权限
         * @param permission 待请求的权限
         * @param tips     首次被请求时的提示语（根据实际情况填写，以便让用户更容易理解）
         * @param callbackOk 请求权限得到允许后回调，同 uni.RequestSystemPermissionCallbackok 的定义
         * @param callbackNo 请求被拒绝后回调，同 uni.RequestSystemPermissionCallbackNO 的定义
         */
        fun requestSystemPermission(permission: UTSArray<String>, tips: String, callbackOk: (Boolean, UTSArray<String>) -> Unit, callbackNo: (Boolean, UTSArray<String>) -> Unit) {
            // Store tips before the request starts, because the onConfirm listener reads tosTxt.
            // Empty tips make it use its default text. The listener only exists after
            // xxPermissionsInit has run.
            tosTxt = tips;
            return UTSAndroid.requestSystemPermission(UTSAndroid.getUniActivity()!!, permission, callbackOk, callbackNo);
        }

    }
}
// #endif
