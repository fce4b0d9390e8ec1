/*
 * Reusable prompt with a title, a message, an optional notice and one or two bottom buttons.
 * Callers chain the setters, which only store values, and then call show; show lets Dialog build
 * the views on first display and then copies the stored values into them, so changes made after
 * show appear only at the next show. Button taps go to an optional listener, and neither button
 * dismisses the dialog by itself.
 */
package com.callevel.eduhadoop.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.callevel.eduhadoop.R;

/**
 * 通用提示框：标题、内容、提示，单按钮或双按钮
 */
public class CommonDialog extends Dialog {
    private TextView tvTitle, tvMessage, tvNotice, tvNegtive, tvPositive;
    private View vLine;
    private String title, message, notice;
    /**
     * Default button labels; only the positive label has a setter.
     */
    private String positive = "确定";
    private String negtive = "取消";
    /**
     * True hides the negative button and its divider line, leaving one button.
     */
    private boolean isSingle;
    private OnClickBottomListener onClickBottomListener;

    public CommonDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_dialog);
        // A transparent window background leaves only the layout's own shape visible around the
        // content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tvTitle = findViewById(R.id.tvTitle);
        tvMessage = findViewById(R.id.tvMessage);
        tvNotice = findViewById(R.id.tvNotice);
        tvNegtive = findViewById(R.id.tvNegtive);
        tvPositive = findViewById(R.id.tvPositive);
        vLine = findViewById(R.id.vLine);
        tvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing and the dialog stays open.
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });
        tvNegtive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegtiveClick();
                }
            }
        });
    }

    @Override
    public void show() {
        // super.show must come first: the first show runs onCreate, which looks up the views, and
        // calling refreshView before that would hit null fields.
        super.show();
        refreshView();
    }

    private void refreshView() {
        tvTitle.setText(title);
        // A null or empty title hides the row instead of leaving a blank gap, and the notice works
        // the same way; the message row is always visible.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvMessage.setText(message);
        tvNotice.setText(notice);
        tvNotice.setVisibility(TextUtils.isEmpty(notice) ? View.GONE : View.VISIBLE);
        tvPositive.setText(positive);
        tvNegtive.setText(negtive);
        tvNegtive.setVisibility(isSingle ? View.GONE : View.VISIBLE);
        vLine.setVisibility(isSingle ? View.GONE : View.VISIBLE);
    }

    /**
     * Overloads Dialog.setTitle(CharSequence) for String arguments: it stores the text for
     * refreshView instead of setting the window title, and returns this for chaining.
     */
    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public CommonDialog setNotice(String notice) {
        this.notice = notice;
        return this;
    }

    public CommonDialog setSingle(boolean single) {
        isSingle = single;
        return this;
    }

    public CommonDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public CommonDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }
}
