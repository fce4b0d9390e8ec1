/*
 * Exercises the news screen, whose ViewPager holds one list fragment per tab filled from the test
 * Backend. The first test reads the first and third tabs and checks that the title strip marks the
 * selected tab. It then follows the search button into NewsSearchActivity, where the query is
 * saved in the local history database and the single result opens NewsDetailsActivity. The second
 * test checks paging: a tab shows ten items, and a load-more brings in the eleventh. The list and
 * count helpers reach into the adapter's fragments and report -1 until a fragment has a view.
 */
package com.callevel.eduhadoop.parents.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.callevel.eduhadoop.Backend;
import com.callevel.eduhadoop.activity.publics.NewsDetailsActivity;
import com.callevel.eduhadoop.activity.publics.NewsSearchActivity;
import com.callevel.eduhadoop.adapter.ViewPagerAdapter;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.db.DBAdapter;
import com.callevel.eduhadoop.entity.NewsBean;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.adapter.NewsTitleAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        SPUtils.getInstance().clear();
        Backend.login("13800000001", "123456");
        // as MainActivity sets them for the first child
        Constant.NOW_CLASS_ID = "111";
        // The news requests and the search's pid depend on these ids.
        Constant.MOW_SCHOOL_ID = "1";
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void tabsShowTheirNewsAndSearchTheVisibleTab() throws Exception {
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        ViewPager pager = news.findViewById(R.id.viewPager);
        // Pages build their views lazily, so this wait covers both the fragment view being created
        // and its data arriving.
        assertTrue(Backend.idleUntil(() -> count(pager, 0) == 2));
        assertEquals("全区中小学开展冬季体育节", ((NewsBean) list(pager, 0).getItemAtPosition(0)).getTitle());

        // Moving the pager to the third tab is what starts that tab's load.
        pager.setCurrentItem(2);
        assertTrue(Backend.idleUntil(() -> count(pager, 2) == 2));
        assertEquals("一(1)班朗诵比赛获奖", ((NewsBean) list(pager, 2).getItemAtPosition(0)).getTitle());
        RecyclerView rv = news.findViewById(R.id.rv);
        // The title strip's third entry is flagged as selected once the pager has moved.
        assertTrue(((NewsTitleAdapter) rv.getAdapter()).getData().get(2).isIsselected());

        news.findViewById(R.id.ivRight).performClick();
        Intent intent = shadowOf(news).getNextStartedActivity();
        assertEquals(5, intent.getIntExtra("schoolType", 0));
        // The search intent's pid is the class id set in setUp.
        assertEquals("111", intent.getStringExtra("pid"));

        NewsSearchActivity search = Robolectric.buildActivity(NewsSearchActivity.class, intent).setup().get();
        ((TextView) search.findViewById(R.id.etSearch)).setText("朗诵");
        Thread.sleep(450);
        search.findViewById(R.id.ivSearch).performClick();
        ListView result = search.findViewById(R.id.lv);
        assertTrue(Backend.idleUntil(() -> result.getCount() == 1));
        // The searched word is stored as history under type 1, read back from the same database
        // the screen wrote.
        assertEquals(Arrays.asList("朗诵"), new DBAdapter(search).getHisList(1));
        result.performItemClick(null, 0, 0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        NewsDetailsActivity details = Robolectric.buildActivity(NewsDetailsActivity.class, detail).setup().get();
        assertEquals("一(1)班朗诵比赛获奖", ((TextView) details.findViewById(R.id.tvTitle)).getText().toString());
        // The detail page shows the class name as the news source.
        assertEquals("一(1)班", ((TextView) details.findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void newsPagePagesTenThenLoadsMore() throws Exception {
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        ViewPager pager = news.findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        // The first page holds ten items.
        assertTrue(Backend.idleUntil(() -> count(pager, 1) == 10));
        SmartRefreshLayout refresh = (SmartRefreshLayout) list(pager, 1).getParent();
        // Asks the list's SmartRefreshLayout parent for the next page; the Backend has one more
        // item, so the count reaches 11.
        refresh.autoLoadMore();
        assertTrue(Backend.idleUntil(() -> count(pager, 1) == 11));
    }

    /**
     * Gets the page's fragment from the adapter and returns its lv, or null while the fragment has
     * no view.
     */
    private static ListView list(ViewPager pager, int position) {
        Fragment page = ((ViewPagerAdapter) pager.getAdapter()).getItem(position);
        return page.getView() == null ? null : page.getView().findViewById(R.id.lv);
    }

    /**
     * -1 keeps a page that is not yet created apart from a loaded page with no items, which gives
     * 0.
     */
    private static int count(ViewPager pager, int position) {
        ListView lv = list(pager, position);
        return lv == null ? -1 : lv.getCount();
    }
}
