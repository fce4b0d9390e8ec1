/*
 * Shows one news item or class notice passed in as a serialized NewsBean under "bean". The title,
 * time and name go into text views, and the HTML content is rendered in a WebView.
 */
package com.callevel.eduhadoop.activity.publics;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.entity.NewsBean;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.utils.Utils;

/**
 * 新闻详情
 */
public class NewsDetailsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);
        init();
    }

    private void init() {
        //type为1时是班级通知
        setTitle(getIntent().getIntExtra("type", 0) == 1 ? "通知详情" : "新闻详情");
        findViewById(R.id.ivBack).setOnClickListener(this);
        NewsBean bean = (NewsBean) getIntent().getSerializableExtra("bean");
        // Without a bean the views keep their layout defaults, but the back button is already
        // wired, so the user can still leave.
        if (bean == null) {
            return;
        }
        ((TextView) findViewById(R.id.tvTitle)).setText(bean.getTitle());
        ((TextView) findViewById(R.id.tvTime)).setText(Utils.getNotEmpty(bean.getCreateTime()));
        ((TextView) findViewById(R.id.tvName)).setText(Utils.getNotEmpty(bean.getName()));
        WebView web = findViewById(R.id.web);
        // The content is loaded as UTF-8 HTML with no base URL, so it is not tied to any site and
        // relative links have nothing to resolve against.
        web.loadDataWithBaseURL(null, Utils.getNotEmpty(bean.getContent()), "text/html", "utf-8", null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            finishT();
        }
    }
}
