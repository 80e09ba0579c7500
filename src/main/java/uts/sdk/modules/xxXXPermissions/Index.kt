/*
 * Shows a top-aligned tip dialog during system permission requests. The registered listener shows
 * tosTxt in an AlertDialog on confirm and keeps that dialog in the shared dog holder. On complete
 * it clears tosTxt and dismisses that dialog.
 */
package uts.sdk.modules.xxXXPermissions

import android.app.AlertDialog
import android.content.Context
import android.view.Gravity
import android.view.Window

import io.dcloud.uniapp.extapi.createRequestPermissionListener
import io.dcloud.uts.UTSAndroid

var tosTxt = "";
val dog = dogType();

fun xxPermissionsInit() {

    val requestPermissionListener = createRequestPermissionListener();

    requestPermissionListener.onConfirm { permissions ->
        // 根据项目情况，选择是否需要弹窗提示

        if (tosTxt != "") {
            dog.dog = showAlertDialog("\u63d0\u793a", tosTxt);
        } else {
            // An empty tip falls back to this default, which stays in tosTxt until onComplete
            // resets it.
            tosTxt = "\u5c06\u5411\u60a8\u7533\u8bf7\u6743\u9650\uff0c\u60a8\u540c\u610f\u540e\u6211\u4eec\u5c06\u7ee7\u7eed\u3002";
            dog.dog = showAlertDialog("\u63d0\u793a", tosTxt);
        }
    };

    requestPermissionListener.onComplete { permissions ->
        // 根据项目情况，选择是否需要弹窗提示
        tosTxt = "";
        // The safe call is needed because dog.dog is null when no dialog has been shown yet.
        dog.dog?.dismiss();
    }
}


fun showAlertDialog(title: String, message: String) : AlertDialog {
    // Throws if no uni activity is available.
    val context : Context = UTSAndroid.getUniActivity()!!;
    val builder = AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message);

    val alertDialog = builder.create()

    // 设置弹窗显示在顶部
    val window: Window = alertDialog.window!!;
    window.setGravity(Gravity.TOP);

    alertDialog.show();

    return alertDialog;
}

 fun xxPermissionsInitByJs() {
     xxPermissionsInit(); //初始化监听器
}
