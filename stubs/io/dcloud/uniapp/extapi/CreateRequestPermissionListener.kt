// Stand-in for the uni-app x runtime's uni.createRequestPermissionListener (the host that loads the
// module): the listener it returns is the one UTSAndroid.requestSystemPermission reports to.
package io.dcloud.uniapp.extapi

import io.dcloud.uts.UTSAndroid
import uts.sdk.modules.DCloudUniCreateRequestPermissionListener.RequestPermissionListener

fun createRequestPermissionListener(): RequestPermissionListener {
    val listener = RequestPermissionListener()
    UTSAndroid.permissionListener = listener
    return listener
}
