/*
 * Stand-in for the Tonki utility library's TonkiDialog (com.dengdongqi.tonki), which no registry
 * serves: a builder that sets up a plain android.app.Dialog around a given content view.
 */
package com.dengdongqi.tonki.helper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class TonkiDialog {

    public static final TonkiDialog INSTANCE = new TonkiDialog();

    private TonkiDialog() {
    }

    public Builder builder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private View contentView;
        private boolean cancelable = true;
        private int gravity = -1;
        private Drawable background;
        private int windowAnimations;
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(View view) {
            contentView = view;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setBackgroundDrawable(Drawable drawable) {
            background = drawable;
            return this;
        }

        public Builder setWindowAnimations(int resId) {
            windowAnimations = resId;
            return this;
        }

        public Builder setLayoutParamsWidth(int width) {
            this.width = width;
            return this;
        }

        public Dialog buildDialog() {
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(contentView);
            dialog.setCancelable(cancelable);
            Window window = dialog.getWindow();
            if (background != null) window.setBackgroundDrawable(background);
            if (gravity != -1) window.setGravity(gravity);
            if (windowAnimations != 0) window.setWindowAnimations(windowAnimations);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = width;
            window.setAttributes(lp);
            return dialog;
        }
    }
}
