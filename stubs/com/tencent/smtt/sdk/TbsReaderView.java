package com.tencent.smtt.sdk;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import java.io.File;

/**
 * Stand-in for the Tencent TBS document reader, a renderer that needs an X5 core and plugins it
 * downloads at run time. It renders nothing: its view shows the opened file's name and type.
 */
public class TbsReaderView extends TextView {

    public TbsReaderView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void openFile(String filePath, String fileType) {
        setText(new File(filePath).getName() + " (" + fileType + ")");
    }

    public void onStop() {
        setText("");
    }
}
