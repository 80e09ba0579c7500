// Stand-in for the uni-app x runtime's RequestPermissionListener (the host that loads the module):
// holds the callbacks a permission request calls before it asks and when it completes.
package uts.sdk.modules.DCloudUniCreateRequestPermissionListener

import io.dcloud.uts.UTSArray

open class RequestPermissionListener {
    internal var confirm: ((UTSArray<String>) -> Unit)? = null
    internal var complete: ((UTSArray<String>) -> Unit)? = null

    fun onConfirm(callback: (UTSArray<String>) -> Unit) {
        confirm = callback
    }

    fun onComplete(callback: (UTSArray<String>) -> Unit) {
        complete = callback
    }
}
