/*
 * Tests the leave-message screen's two tabs, each a LeaveMsgFragment picked by its type argument.
 * The first test posts a message through PostLeaveMsgActivity and the OK screen, then sees it
 * under the sent tab. It also switches to the replied tab, opens an unread reply and checks the
 * dot clears. The second test posts nine questions straight to the backend, each answered, so the
 * replied tab needs a second page.
 */
package com.callevel.eduhadoop.parents.activity.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.callevel.eduhadoop.Backend;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.fragment.LeaveMsgFragment;
import com.callevel.eduhadoop.server.Server;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeaveMsgActivityTest extends StudyTestBase {

    /** The list fragment of one tab: type 1 sent, type 2 replied. */
    private static View page(LeaveMsgActivity a, int type) {
        // Returns the view of the first LeaveMsgFragment whose type argument matches; it returns
        // null when none matches.
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof LeaveMsgFragment && f.getArguments().getInt("type") == type) return f.getView();
        return null;
    }

    @Test
    public void aPostedMessageShowsUnderSentAndAnAnsweredOneOpensItsReply() throws Exception {
        LeaveMsgActivity a = start(LeaveMsgActivity.class, new Intent());
        ListView sent = page(a, 1).findViewById(R.id.lv), replied = page(a, 2).findViewById(R.id.lv);
        // Both tabs load as the screen starts, two rows each.
        idle(() -> sent.getCount() == 2 && replied.getCount() == 2);
        click(a.findViewById(R.id.tvRight));
        PostLeaveMsgActivity p = (PostLeaveMsgActivity) follow(a);
        // The condition never holds, so this idles for the helper's full wait and lets the posting
        // screen's loads finish; the false result is not asserted.
        Backend.idleUntil(() -> false);
        click(p.findViewById(R.id.tvTeacher));
        // Wheel value 1 picks a teacher from the teacher picker.
        pick(1);
        ((EditText) p.findViewById(R.id.etContent)).setText("明天孩子要去体检。");
        click(p.findViewById(R.id.btCommit));
        idle(p::isFinishing);
        Activity ok = follow(p);
        // Confirming the OK screen brings the new message into the sent list, which grows from 2
        // to 3.
        click(ok.findViewById(R.id.btConfirm));
        idle(() -> sent.getCount() == 3);
        // The new message may be row 0 or row 1, so both are searched.
        assertTrue((row(sent, 0) + row(sent, 1)).contains(", 明天孩子要去体检。]"));

        click(a.findViewById(R.id.rlReplied));
        // The replied tab moves the pager to page index 1.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("王老师", row(replied, 0).split(", ")[0].substring(1));
        assertEquals(View.VISIBLE, replied.getAdapter().getView(0, null, replied).findViewById(R.id.redDot).getVisibility());
        tap(replied, 0);
        Activity d = follow(a);
        idle(() -> texts(d.getWindow().getDecorView()).contains("好的，我会多留意，家长也请多鼓励。"));
        assertTrue(texts(d.getWindow().getDecorView()).contains("孩子最近作业写得慢，请老师多关注。"));
        // Opening the reply marks it read, so the list row's dot is gone.
        assertEquals(View.GONE, replied.getAdapter().getView(0, null, replied).findViewById(R.id.redDot).getVisibility());
        assertTrue(Backend.allHttps());
    }

    @Test
    public void aTapAfterLoadingPageTwoOfRepliesOpensTheTappedReply() throws Exception {
        // Nine questions, each answered via Server.reply, plus two seeded replies give 11: ten on
        // page one and one on page two.
        for (int i = 0; i < 9; i++) {
            post("/userapi/consult/addConsult", "studentId=1001&receiver=t1&content=q" + i);
            Server.reply("a" + i);
        }
        LeaveMsgActivity a = start(LeaveMsgActivity.class, new Intent().putExtra("type", 1));
        ListView replied = page(a, 2).findViewById(R.id.lv);
        idle(() -> replied.getCount() == 10);
        ((SmartRefreshLayout) page(a, 2).findViewById(R.id.refreshLayout)).autoLoadMore();
        idle(() -> replied.getCount() == 11);
        // Position 10 is the only row from page two, so the started activity's id extra shows the
        // tap uses the merged list.
        tap(replied, 10);
        assertEquals("2", shadowOf(a).getNextStartedActivity().getStringExtra("id"));
    }
}
