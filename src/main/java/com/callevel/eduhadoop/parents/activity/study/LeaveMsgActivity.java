/*
 * Shows a two-page message list: a ViewPager holds two LeaveMsgFragment instances, one built with
 * 1 and one with 2, and two header tabs mirror whichever page is selected. Tab taps call
 * setCurrentItem, and both taps and swipes reach onPageSelected, where setBg recolours the tab
 * text and underline for that index. The activity is registered on EventBus from onCreate to
 * onDestroy, and an OkEvent with id 2 reloads the first fragment and jumps back to page 0. The
 * header's right-hand action opens PostLeaveMsgActivity.
 */
package com.callevel.eduhadoop.parents.activity.study;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dengdongqi.tonki.utils.DoubleUtils;
import com.dengdongqi.tonki.utils.ScalePageTransformer;
import com.callevel.eduhadoop.adapter.ViewPagerAdapter;
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.entity.OkEvent;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.entity.RedEvent;
import com.callevel.eduhadoop.parents.fragment.LeaveMsgFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 留言列表
 */
public class LeaveMsgActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlWaitReply;
    private RelativeLayout rlReplied;
    private TextView tvWaitReply;
    private TextView tvReplied;
    private View redDot;
    private View line1;
    private View line2;
    private ViewPager viewPager;
    private ViewPagerAdapter vpAdapter;  //适配器
    /**
     * Page order in the pager: index 0 is leaveMsgFragment1 and index 1 is leaveMsgFragment2,
     * which setBg and the tab clicks rely on.
     */
    private List<Fragment> fms;
    /**
     * Kept as a field so refData can reload the first page directly.
     */
    private LeaveMsgFragment leaveMsgFragment1;
    private LeaveMsgFragment leaveMsgFragment2;
    /**
     * Read from the "type" extra; 1 opens on the second page, and any other value (default 0)
     * leaves the pager on the first, with tab colours as the layout sets them.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_msg);
        // Registered before the post below and kept until onDestroy, so refData receives OkEvent
        // posts for the whole life of the screen.
        EventBus.getDefault().register(this);
        inits();
        event();
        // Posted only after the views and listeners are set up.
        EventBus.getDefault().post(new RedEvent(7, 1));
    }

    private void inits() {
        setTitle("留言列表");
        setSave("发布留言");
        type = getIntent().getIntExtra("type", 0);
        rlWaitReply = findViewById(R.id.rlWaitReply);
        rlReplied = findViewById(R.id.rlReplied);
        tvWaitReply = findViewById(R.id.tvWaitReply);
        tvReplied = findViewById(R.id.tvReplied);
        redDot = findViewById(R.id.redDot);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        viewPager = findViewById(R.id.viewPager);
        viewPager = findViewById(R.id.viewPager);
        fms = new ArrayList<>();
        leaveMsgFragment1 = LeaveMsgFragment.getInstance(1);
        leaveMsgFragment2 = LeaveMsgFragment.getInstance(2);
        fms.add(leaveMsgFragment1);
        fms.add(leaveMsgFragment2);
        vpAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fms);
        viewPager.setAdapter(vpAdapter);
        viewPager.setPageTransformer(true, new ScalePageTransformer());
        // This setCurrentItem runs before event() adds the page-change listener, so onPageSelected
        // never fires for it and setBg(1) has to be called here to move the highlight.
        if (type == 1) {
            viewPager.setCurrentItem(1);
            setBg(1);
        }
    }

    private void event() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.tvRight).setOnClickListener(this);
        rlWaitReply.setOnClickListener(this);
        rlReplied.setOnClickListener(this);
        // Swipes and programmatic page changes both arrive here, keeping the tab colours in step
        // with the visible page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setBg(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Highlights tab i. With i == 0 the first tab gets textColor text and a baseBlue underline
     * while the second gets hintColor and baseColor; i == 1 does the reverse. Any other index
     * leaves both tabs unhighlighted.
     */
    private void setBg(int i) {
        tvWaitReply.setTextColor(i == 0 ? ContextCompat.getColor(this, R.color.textColor) : ContextCompat.getColor(this, R.color.hintColor));
        tvReplied.setTextColor(i == 1 ? ContextCompat.getColor(this, R.color.textColor) : ContextCompat.getColor(this, R.color.hintColor));
        line1.setBackgroundColor(i == 0 ? ContextCompat.getColor(this, R.color.baseBlue) : ContextCompat.getColor(this, R.color.baseColor));
        line2.setBackgroundColor(i == 1 ? ContextCompat.getColor(this, R.color.baseBlue) : ContextCompat.getColor(this, R.color.baseColor));

    }

    @Override
    public void onClick(View v) {
        // Clicks are acted on only when isFastDoubleClick returns true.
        if (DoubleUtils.INSTANCE.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.ivBack:
                    finishT();
                    break;
                case R.id.rlWaitReply:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.rlReplied:
                    viewPager.setCurrentItem(1);
                    break;
                case R.id.tvRight:
                    startActivityT(new Intent(this, PostLeaveMsgActivity.class));
                    break;
            }
        }
    }

    /**
     * Runs on the main thread, so it can touch the pager. Only event id 2 reloads the first page
     * and switches to it, and that switch also moves the tab highlight through onPageSelected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refData(OkEvent event) {
        if (event != null && event.getEvent_id() == 2) {
            leaveMsgFragment1.refData();
            viewPager.setCurrentItem(0);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the bus no longer holds this finished
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
