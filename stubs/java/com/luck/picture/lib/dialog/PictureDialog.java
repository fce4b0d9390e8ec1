/*
 * Stand-in for PictureSelector 2.x's PictureDialog (com.luck.picture.lib.dialog), which the served
 * PictureSelector no longer has: its loading dialog is now PictureLoadingDialog, so this hands on to
 * that one.
 */
package com.luck.picture.lib.dialog;

import android.content.Context;

public class PictureDialog extends PictureLoadingDialog {

    public PictureDialog(Context context) {
        super(context);
    }
}
