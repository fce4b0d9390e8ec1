/*
 * Shows a fixed list of learning resources and opens the tapped one in WebActivity. The names and
 * urls arrays are paired by index into JiaoyuBean items, which back both the ListView adapter and
 * the click lookup.
 */
package com.callevel.eduhadoop.parents.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.callevel.eduhadoop.activity.publics.WebActivity;
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.adapter.JiaoyuAdapter;
import com.callevel.eduhadoop.parents.entity.JiaoyuBean;

import java.util.ArrayList;

public class JiaoyuResActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Display titles; each entry pairs with the urls entry at the same index.
     */
    private String[] names = {
            "口算王连接",
            "快乐学生字",
            "字母乐园",
            "单词闯关王",
            "课文朗读",
            "生字听写",
            "背单词",
            "听课文",
            "单词听写",
            "绘本阅读"
    };
    /**
     * Must have at least as many entries as names, because init reads urls[i] for every index of
     * names; any extra entries are ignored.
     */
    private String[] urls = {
            "https://en.czbanbantong.com/custom/MathView/index?gradeid=0001&moduleid=63&subjectid=0002&areaCode=28",
            "https://en.czbanbantong.com/custom/Klxszmb/index?areaCode=28",
            "https://en.czbanbantong.com/custom/Klxzmmb/info?&areaCode=28",
            "https://en.czbanbantong.com/custom/WordGame/index?gradeid=0003&subjectid=0003&moduleid=8&areaCode=28",
            "https://en.czbanbantong.com/custom/Index/unit?gradeid=0003&subjectid=0001&moduleid=10&areaCode=28",
            "https://en.czbanbantong.com/custom/Index/unit?gradeid=0003&subjectid=0001&moduleid=11&areaCode=28",
            "https://en.czbanbantong.com/custom/Index/unit?gradeid=0003&subjectid=0003&moduleid=1&areaCode=28",
            "https://en.czbanbantong.com/custom/Index/unit?gradeid=0001&termid=0001&subjectid=0003&versionid=0011&moduleid=2&areaCode=28",
            "https://en.czbanbantong.com/custom/Public/treeunit#/wordlist/?gradeid=0003&termid=0001&subjectid=0003&moduleid=73&areaCode=28",
            "https://en.czbanbantong.com/custom/Public/treeunit#/readbook?gradeid=0001&termid=0001&subjectid=0003&moduleid=5&areaCode=28"
    };

    private ListView lv;
    private JiaoyuAdapter jiaoyuAdapter;
    private ArrayList<JiaoyuBean> jiaoyuBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiaoyu_res);

        init();
        event();
    }

    private void init() {
        setTitle("教育资源");

        lv = findViewById(R.id.lv);

        // Kept as a field because the item click listener reads it by the clicked position.
        jiaoyuBeans = new ArrayList<>();
        for (int i = 0; i < names.length; i ++) {
            JiaoyuBean bean = new JiaoyuBean();
            bean.setName(names[i]);
            bean.setUrl(urls[i]);
            jiaoyuBeans.add(bean);
        }
        jiaoyuAdapter = new JiaoyuAdapter(mContext);
        jiaoyuAdapter.setData(jiaoyuBeans);
        lv.setAdapter(jiaoyuAdapter);
    }

    private void event() {
        findViewById(R.id.ivBack).setOnClickListener(this);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked position indexes jiaoyuBeans directly; no header views are added to
                // this ListView that would shift it.
                JiaoyuBean bean = jiaoyuBeans.get(i);
                // Passes the title, the URL and onceFinish set to true to WebActivity.
                Intent intent = new Intent(mContext, WebActivity.class)
                        .putExtra("title", bean.getName())
                        .putExtra("onceFinish", true)
                        .putExtra("url", bean.getUrl());
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                // The back icon closes this screen with finish().
                finish();
                break;
        }
    }

}
