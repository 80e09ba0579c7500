/*
 * Holds the permission tip dialog so onComplete can later dismiss it.
 */
package uts.sdk.modules.xxXXPermissions

import android.app.AlertDialog

import io.dcloud.uts.UTSObject

open class dogType(
    open var dog: AlertDialog? = null
):UTSObject()
