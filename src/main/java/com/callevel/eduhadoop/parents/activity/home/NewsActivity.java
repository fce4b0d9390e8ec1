/*
 * Shows news in four swipeable pages under a horizontal row of tab titles and keeps the two in
 * step. Tapping a title or swiping a page both go through positionchange, which marks one title as
 * selected and moves both views to that index. Each page is a NewsFragment built with its own
 * arguments, and the page listener copies that page's schoolType and pid into fields so the search
 * icon opens NewsSearchActivity for the page on screen. The title order in initRvData and the
 * fragment order in fms must match, since one index addresses both.
 */
package com.callevel.eduhadoop.parents.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dengdongqi.tonki.utils.DoubleUtils;
import com.dengdongqi.tonki.utils.ScalePageTransformer;
import com.callevel.eduhadoop.activity.publics.NewsSearchActivity;
import com.callevel.eduhadoop.adapter.ViewPagerAdapter;
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.adapter.NewsTitleAdapter;
import com.callevel.eduhadoop.parents.entity.NewsTitleBean;
import com.callevel.eduhadoop.parents.fragment.NewsFragment;

import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends BaseActivity implements View.OnClickListener {

    private String pid;
    private ImageView ivBack;
    private NewsFragment classNews, schoolNews, bureauNews, platformNews;
    private RecyclerView rv;
    private ViewPager viewPager;
    private NewsTitleAdapter rvAdapter;
    private ViewPagerAdapter vpAdapter;
    private ArrayList<NewsTitleBean> rvData;
    private NewsTitleBean rvBean;
    private List<Fragment> fms;
    private int schoolType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        inits();
        event();
    }

    private void inits() {
        setTitle("新闻动态");
        ivBack = findViewById(R.id.ivBack);
        initIvShare();
        // ivRight is not declared here and comes from BaseActivity; initIvShare runs before it
        // gets the search icon and becomes the search button.
        ivRight.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.blue_search));
        rv = findViewById(R.id.rv);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(manager);
        rvAdapter = new NewsTitleAdapter(this);
        rv.setAdapter(rvAdapter);
        initRvData();
        viewPager = findViewById(R.id.viewPager);
        fms = new ArrayList<>();
        // Start at the values passed for the first page, bureauNews (2 and the class ID), because
        // ViewPager does not call onPageSelected for the page shown initially.
        schoolType = 2;
        pid = Constant.NOW_CLASS_ID;
        //初始化fragment
        classNews = NewsFragment.newInstance(5, 5, Constant.NOW_CLASS_ID);
        schoolNews = NewsFragment.newInstance(5, 4, Constant.MOW_SCHOOL_ID);
        bureauNews = NewsFragment.newInstance(5, 2, Constant.NOW_CLASS_ID);
        platformNews = NewsFragment.newInstance(5, 1, Constant.MOW_SCHOOL_ID);

        // Added in the same order as the titles 教育局新闻, 平台新闻, 班级新闻, 学校新闻, so page index i matches
        // title index i.
        fms.add(bureauNews);
        fms.add(platformNews);
        fms.add(classNews);
        fms.add(schoolNews);
        vpAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fms);
        viewPager.setAdapter(vpAdapter);
        viewPager.setPageTransformer(true, new ScalePageTransformer());
    }

    private void initRvData() {
        rvData = new ArrayList<>();

        // Only the first title starts selected, matching the page ViewPager shows first.
        rvBean = new NewsTitleBean("教育局新闻", true, 0);
        rvData.add(rvBean);

        rvBean = new NewsTitleBean("平台新闻", false, 1);
        rvData.add(rvBean);

        rvBean = new NewsTitleBean("班级新闻", false, 2);
        rvData.add(rvBean);

        rvBean = new NewsTitleBean("学校新闻", false, 3);
        rvData.add(rvBean);

        rvAdapter.setData(rvData);

    }

    private void event() {
        ivBack.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        rvAdapter.setOnItemClickListener(new NewsTitleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // positionchange runs only when DoubleUtils.INSTANCE.isFastDoubleClick() returns
                // true.
                if (DoubleUtils.INSTANCE.isFastDoubleClick()) {
                    positionchange(position);
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // A swipe already moved the pager, so the setCurrentItem inside positionchange
                // targets the current page; its effect here is updating the title row.
                positionchange(position);
                // Read from the selected fragment's arguments under the keys "schoolType" and
                // "pid", so a later search follows the page on screen.
                schoolType = fms.get(position).getArguments().getInt("schoolType");
                pid = fms.get(position).getArguments().getString("pid");
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    //点击切换动画实现
    public void positionchange(int pos) {
        // Exactly one title ends up selected, the one at pos; a pos outside the list clears every
        // title.
        for (int i = 0; i < rvAdapter.getData().size(); i++) {
            if (i != pos) {//未选中
                rvAdapter.getData().get(i).setIsselected(false);
            } else {
                rvAdapter.getData().get(i).setIsselected(true);
            }
        }
        rvAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(pos);
        // Scrolls the title row so the selected title comes into view.
        rv.smoothScrollToPosition(pos);
    }

    @Override
    public void onClick(View v) {
        // Clicks are handled only when isFastDoubleClick returns true.
        if (DoubleUtils.INSTANCE.isFastDoubleClick())
            switch (v.getId()) {
                case R.id.ivBack:
                    finishT();
                    break;
                case R.id.ivRight:
                    // Type 5 is the same first argument every NewsFragment on this screen is built
                    // with.
                    startActivityT(new Intent(NewsActivity.this, NewsSearchActivity.class)
                            .putExtra("type", 5)
                            .putExtra("schoolType", schoolType)
                            .putExtra("pid", "" + pid)
                    );
                    break;
            }
    }

}
