// Stand-in for the uni-app x runtime's UTSCallback (the host that loads the module): a JS callback.
package io.dcloud.uts

interface UTSCallback {
    fun invoke(vararg args: Any?)
}
