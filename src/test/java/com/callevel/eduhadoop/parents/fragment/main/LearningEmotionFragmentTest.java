/*
 * Opens the study tab of MainActivity and checks the selected child's summary, the class-notice
 * ticker, the gated shortcuts and red dots, and the reload when another child is picked. Starting
 * activities, clicking, idling and reading texts come from StudyTestBase. The fragment's root view
 * is found by scanning the support fragment manager after the second tab is clicked. The second
 * test swaps the canned class-news answer in Backend.ANSWERS to check that the ticker copes with a
 * shorter list.
 */
package com.callevel.eduhadoop.parents.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.callevel.eduhadoop.Backend;
import com.callevel.eduhadoop.activity.publics.NewsDetailsActivity;
import com.callevel.eduhadoop.entity.NewsBean;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.activity.MainActivity;
import com.callevel.eduhadoop.parents.activity.study.AddressBookActivity;
import com.callevel.eduhadoop.parents.activity.study.EvaluationActivity;
import com.callevel.eduhadoop.parents.activity.study.HomeworkActivity;
import com.callevel.eduhadoop.parents.activity.study.StudyTestBase;
import com.callevel.eduhadoop.parents.entity.RedEvent;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LearningEmotionFragmentTest extends StudyTestBase {

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theStudyTabShowsTheChildsCardExamNoticesAndGatedShortcuts() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        // The tab strip's second child is the study tab, and the fragment's view exists only once
        // it has been shown.
        click(((ViewGroup) main.findViewById(R.id.llTab)).getChildAt(1));
        View v = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof LearningEmotionFragment) v = f.getView();
        View root = v;
        GridView gv = root.findViewById(R.id.gv);
        // Waits until the child's name, a nonzero total score, a notice, and a 2 in the fifth grid
        // row have all arrived, so the full text dump below is stable.
        idle(() -> text(root, R.id.tvName).equals("张小明") && !text(root, R.id.tvTotalScore).equals("0")
                && text(root, R.id.tvNotice).length() > 0 && row(gv, 4).contains("2"));
        // Asserts every text in the fragment in view order, covering header, scores, ranks, notice
        // and shortcuts with their badges in one check.
        assertEquals("[搜索学校, 张小明, 晨星实验小学, 一年级一(1)班, 学号：S2026001, 180, 总分, 90, 平均分, 1, 班级排名, 1, 年级排名, 班级通知, "
                + "一(1)班朗诵比赛获奖, 请假申请, 1, 成绩信息, 班级课表, 家庭作业, 1, 奖惩信息, 2, 老师通讯, 老师评语, 我的留言, 1]", texts(root).toString());
        // The tab badge shows 5, which equals the shortcut badges above added up: 1+1+2+1.
        assertEquals("[学情, 5]", texts(((ViewGroup) main.findViewById(R.id.llTab)).getChildAt(1)).toString());

        tap(gv, 3);
        // Drains every started intent so that no hidden HomeworkActivity start slips by, since
        // without VIP homework must show the VIP dialog instead.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) assertNotEquals(HomeworkActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("该功能为VIP专享，开通VIP后即可使用", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(0));
        tap(gv, 5);
        assertEquals(AddressBookActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The red dot on cell 6 goes on when the event is posted and off once EvaluationActivity
        // has been started.
        EventBus.getDefault().post(new RedEvent(6));
        assertEquals(View.VISIBLE, gv.getAdapter().getView(6, null, gv).findViewById(R.id.vRed).getVisibility());
        start(EvaluationActivity.class, new Intent());
        assertEquals(View.GONE, gv.getAdapter().getView(6, null, gv).findViewById(R.id.vRed).getVisibility());

        // After the ticker steps, the second notice shows in tvNotice2 and tvNotice is hidden.
        idle(() -> text(root, R.id.tvNotice2).equals("一(1)班植物角建成") && root.findViewById(R.id.tvNotice).getVisibility() == View.GONE);
        click(root.findViewById(R.id.llNotice));
        idle(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent news = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), news.getComponent().getClassName());
        // The notice row opens the notice currently on screen, with type 1.
        assertEquals(1, news.getIntExtra("type", 0));
        assertEquals("一(1)班植物角建成", ((NewsBean) news.getSerializableExtra("bean")).getTitle());

        ListView children = main.findViewById(R.id.lvChild);
        tap(children, 1);
        // After the second child is picked, the whole summary has to change: name, leave mark,
        // class, number, scores, notice and badges.
        idle(() -> texts(root).toString().startsWith("[搜索学校, 张小红, 请假, 晨星实验小学, 二年级二(1)班, 学号：S2026002, 189, 总分, 94.5, 平均分")
                && texts(root).toString().contains("二(1)班读书分享会, 请假申请, 1, 成绩信息, 班级课表, 家庭作业, 3, 奖惩信息, 1,"));
        // Every request made in this test must have gone over HTTPS.
        assertTrue(Backend.allHttps());
    }

    @Test
    public void theNoticeTickerGoesOnWhenARefreshBringsFewerNotices() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        click(((ViewGroup) main.findViewById(R.id.llTab)).getChildAt(1));
        View v = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof LearningEmotionFragment) v = f.getView();
        TextView notice = v.findViewById(R.id.tvNotice);
        idle(() -> notice.getText().toString().equals("一(1)班朗诵比赛获奖"));
        // settle() lets outstanding answers finish first, so the sleep below times only the
        // ticker.
        Backend.settle();
        Thread.sleep(5200); // the ticker's next step now waits for the main thread
        // From here the class-news request answers with a single notice in place of the earlier
        // list.
        Backend.ANSWERS.put("/getClassNews/", "{\"code\":0,\"data\":[{\"title\":\"只有一条\"}]}");
        ((SmartRefreshLayout) v.findViewById(R.id.refreshLayout)).autoRefresh();
        idle(() -> notice.getText().toString().equals("只有一条"));
        // A second ticker interval passes, and after idling the main looper the ticker still shows
        // the only notice instead of stepping to an entry from the longer list.
        Thread.sleep(5200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("只有一条", notice.getText().toString());
    }
}
