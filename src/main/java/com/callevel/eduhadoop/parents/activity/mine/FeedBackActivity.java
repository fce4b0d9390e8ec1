/*
 * Collects a feedback title and body, and posts them to the feedback endpoint. Two text watchers
 * keep the title and content fields current and call setSubEnable after every edit, so the submit
 * view is enabled only while both have text. On submit, onClick re-reads both fields trimmed,
 * rejects blanks with a toast, and then calls addFeedback. A successful reply closes this screen
 * and opens OkActivity with a "type" extra of 9. A network error is passed to Utils.OkGoError.
 */
package com.callevel.eduhadoop.parents.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dengdongqi.tonki.utils.DoubleUtils;
import com.dengdongqi.tonki.view.ProgressDialog;
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.NetUtils;
import com.callevel.eduhadoop.parents.activity.publics.OkActivity;
import com.callevel.eduhadoop.utils.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    private EditText etTitle, etContent;
    private TextView tvSub;
    private ProgressDialog progressDialog;
    /**
     * Last text seen for each field. The watchers store it untrimmed, and onClick overwrites it
     * with the trimmed value just before sending.
     */
    private String title, content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        init();
        event();
    }

    private void init() {
        setTitle("留言反馈");
        etTitle = findViewById(R.id.etTitle);
        etContent = findViewById(R.id.etContent);
        tvSub = findViewById(R.id.tvSub);
        progressDialog = new ProgressDialog(FeedBackActivity.this);
    }

    private void event() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        tvSub.setOnClickListener(this);

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The raw text is kept so setSubEnable can judge both fields together.
                // Whitespace-only input still counts as filled here; the trim checks in onClick
                // catch it.
                content = s.toString();
                setSubEnable();
            }
        });
        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                title = s.toString();
                setSubEnable();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Every click first goes through DoubleUtils, and nothing below runs when
        // isFastDoubleClick returns false.
        if (DoubleUtils.INSTANCE.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.ivBack:
                    finishT();
                    break;

                case R.id.tvSub:

                    // Trimming here means a title of "  " can enable the submit view and still be
                    // rejected with a toast, so the request never goes out with a blank field.
                    title = etTitle.getText().toString().trim();
                    if (TextUtils.isEmpty(title)) {
                        ToastUtils.showShort("请填写标题");
                        return;
                    }
                    content = etContent.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.showShort("请填反馈内容");
                        return;
                    }
                    addFeedback();
                    break;
            }
        }
    }

    /**
     * 反馈
     */
    private void addFeedback() {
        // The dialog is dismissed in both onSuccess and onError, so each outcome of the request
        // closes it.
        progressDialog.show();
        // Sends title and content as form parameters, with the token saved in SPUtils under
        // "token" as the API-User-Token header.
        OkGo.<String>post("https://school-api.example/systemapi/feedback/addFeedback")
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .params("title", title)
                .params("content", content)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        progressDialog.dismiss();
                        String body = response.body();
                        if (body != null) {
                            try {
                                JSONObject obj = new JSONObject(body);
                                // Only a reply that NetUtils.isOk accepts leads to OkActivity. A
                                // body that cannot be parsed as JSON shows a server-error toast
                                // instead.
                                if (NetUtils.isOk(obj)) {
                                    finishT();
                                    startActivityT(new Intent(mContext, OkActivity.class)
                                            .putExtra("type", 9));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.showShort("服务器异常");
                            }

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        progressDialog.dismiss();
                        Utils.OkGoError(response);
                        super.onError(response);
                    }
                });
    }

    /**
     * Enables the submit view only when neither stored string is empty per Utils.isEmpty, and
     * returns the same flag. For example, title "A" with empty content disables it and returns
     * false.
     */
    private boolean setSubEnable() {
        if (Utils.isEmpty(title) || Utils.isEmpty(content)) {
            tvSub.setEnabled(false);
            return false;
        } else {
            tvSub.setEnabled(true);
            return true;
        }
    }
}
