/*
 * Returns the absolute path of the device's primary shared external storage root.
 */
package com.callevel.eduhadoop.utils;

import android.os.Environment;

public class OpenFileUtils {

    /*外部存储公共目录*/
    public static String getPublicDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
