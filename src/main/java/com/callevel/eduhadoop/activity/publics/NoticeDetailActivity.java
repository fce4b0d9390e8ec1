/*
 * Shows one notice passed in as a serialized NoticeBean under "bean": its title and time go into
 * text views, its HTML content into a WebView, and back closes the screen.
 */
package com.callevel.eduhadoop.activity.publics;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.callevel.eduhadoop.R;
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.entity.NoticeBean;
import com.callevel.eduhadoop.utils.Utils;

/**
 * 通知详情
 */
public class NoticeDetailActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
        setTitle("通知详情");
        findViewById(R.id.ivBack).setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.tvTitle);
        TextView tvTime = findViewById(R.id.tvTime);
        WebView web = findViewById(R.id.web);
        NoticeBean bean = (NoticeBean) getIntent().getSerializableExtra("bean");
        // Without the extra, the views keep their layout defaults and only the back button works.
        if (bean != null) {
            tvTitle.setText(Utils.getNotEmpty(bean.getTitle()));
            tvTime.setText(Utils.getNotEmpty(bean.getAddTime()));
            // The content is loaded as UTF-8 HTML with no base URL, so relative links inside it
            // have nothing to resolve against.
            web.loadDataWithBaseURL(null, Utils.getNotEmpty(bean.getContent()), "text/html", "utf-8", null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finishT();
                break;
        }
    }
}
