/*
 * Stand-in for the Tonki utility library's CustomDialog (com.dengdongqi.tonki), which no registry
 * serves: a message with a left and a right button, built in code. A button tap closes the
 * dialog, after calling its listener if it has one.
 */
package com.dengdongqi.tonki.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CustomDialog extends Dialog {

    private final TextView tvMessage;
    private final Button btnLeft;
    private final Button btnRight;

    public CustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * dp);
        root.setBackground(bg);
        tvMessage = new TextView(context);
        tvMessage.setGravity(Gravity.CENTER);
        tvMessage.setTextColor(Color.parseColor("#333333"));
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int pad = (int) (20 * dp);
        tvMessage.setPadding(pad, pad, pad, pad);
        root.addView(tvMessage);
        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#EEEEEE"));
        root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.max(1, (int) dp)));
        LinearLayout buttons = new LinearLayout(context);
        btnLeft = createButton(context);
        btnRight = createButton(context);
        buttons.addView(btnLeft, new LinearLayout.LayoutParams(0, (int) (45 * dp), 1));
        buttons.addView(btnRight, new LinearLayout.LayoutParams(0, (int) (45 * dp), 1));
        root.addView(buttons);
        setContentView(root);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        window.setAttributes(lp);
    }

    private Button createButton(Context context) {
        Button button = new Button(context);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setTextColor(Color.parseColor("#333333"));
        button.setVisibility(View.GONE);
        return button;
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    public void setLeftBtnListener(String text, DialogListener listener) {
        setButton(btnLeft, text, listener);
    }

    public void setRightBtnListener(String text, DialogListener listener) {
        setButton(btnRight, text, listener);
    }

    public void setLeftBtnColor(int color) {
        btnLeft.setTextColor(color);
    }

    public void setRightBtnColor(int color) {
        btnRight.setTextColor(color);
    }

    private void setButton(final Button button, String text, final DialogListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.doClickButton(button, CustomDialog.this);
                }
                dismiss();
            }
        });
    }

    public interface DialogListener {
        void doClickButton(Button button, CustomDialog dialog);
    }
}
