// Stand-in for the uni-app x runtime's UTSAndroid (the host that loads the module): the current
// activity, which the host sets, and the permission calls, done with Android's own.
package io.dcloud.uts

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import uts.sdk.modules.DCloudUniCreateRequestPermissionListener.RequestPermissionListener

object UTSAndroid {
    private var uniActivity: Activity? = null

    /** The listener that createRequestPermissionListener made last; requests report to it. */
    internal var permissionListener: RequestPermissionListener? = null

    fun getUniActivity(): Activity? = uniActivity

    fun setUniActivity(activity: Activity?) {
        uniActivity = activity
    }

    fun checkSystemPermissionGranted(activity: Activity, permissions: UTSArray<String>): Boolean =
        getSystemPermissionDenied(activity, permissions).isEmpty()

    fun getSystemPermissionDenied(activity: Activity, permissions: UTSArray<String>): UTSArray<String> {
        val denied = UTSArray<String>()
        permissions.filterTo(denied) { activity.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }
        return denied
    }

    fun gotoSystemPermissionActivity(activity: Activity, permissions: UTSArray<String>) {
        activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", activity.packageName, null)))
    }

    fun requestSystemPermission(activity: Activity, permissions: UTSArray<String>,
                                ok: (Boolean, UTSArray<String>) -> Unit, no: (Boolean, UTSArray<String>) -> Unit) {
        val listener = permissionListener
        listener?.confirm?.invoke(permissions)
        // Here the callbacks run at once, with grants as they stand right after
        // requestPermissions, which on Android returns before the user answers; UTSAndroid itself
        // calls back once the user has answered.
        activity.requestPermissions(permissions.toTypedArray(), 1)
        val denied = getSystemPermissionDenied(activity, permissions)
        val granted = UTSArray<String>()
        permissions.filterNotTo(granted) { it in denied }
        if (granted.isNotEmpty()) ok(denied.isEmpty(), granted)
        if (denied.isNotEmpty()) no(false, denied)
        listener?.complete?.invoke(permissions)
    }
}
