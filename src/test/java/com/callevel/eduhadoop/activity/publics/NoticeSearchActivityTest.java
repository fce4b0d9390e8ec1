/*
 * Exercises the notice list, its detail screen, the notice search and its stored history, and then
 * the history store on its own. The first test logs in through Backend and opens the list with
 * type 5. Robolectric does not launch started intents, so the test feeds each one to a freshly
 * built activity by hand. It ends by clearing history through the confirm dialog. The second test
 * drives DBAdapter directly: history is kept per search kind, newest first, with no repeats.
 */
package com.callevel.eduhadoop.activity.publics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.callevel.eduhadoop.Backend;
import com.callevel.eduhadoop.R;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.db.DBAdapter;
import com.callevel.eduhadoop.entity.NoticeBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NoticeSearchActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        SPUtils.getInstance().clear();
        // Login comes after the clear, so the session it saves is the only thing in preferences
        // when the activities start.
        Backend.login("13800000001", "123456");
        // The school id is a static field, so its value carries into every activity the test
        // builds and must be set before they are built.
        Constant.MOW_SCHOOL_ID = "1";
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void noticeListOpensDetailAndSearchKeepsHistory() throws Exception {
        // as HomeFragment's notice header starts it
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class, new Intent().putExtra("type", 5)).setup().get();
        ListView lv = notices.findViewById(R.id.lv);
        // The list fills asynchronously, and the test expects four notices for this school and
        // type.
        assertTrue(Backend.idleUntil(() -> lv.getCount() == 4));
        // With a null view, performItemClick only runs the item listener. The intent that listener
        // starts is then used to build the detail activity.
        lv.performItemClick(null, 0, 0);
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, shadowOf(notices).getNextStartedActivity()).setup().get();
        // The detail screen must show the title of the bean at position 0.
        assertEquals(((NoticeBean) lv.getItemAtPosition(0)).getTitle(), ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());

        Thread.sleep(450);
        notices.findViewById(R.id.ivRight).performClick();
        // searchIntent is kept so that the same search screen can be rebuilt later for the history
        // check.
        Intent searchIntent = shadowOf(notices).getNextStartedActivity();
        NoticeSearchActivity search = Robolectric.buildActivity(NoticeSearchActivity.class, searchIntent).setup().get();
        EditText etSearch = search.findViewById(R.id.etSearch);
        etSearch.setText("家长");
        // Sending IME_ACTION_SEARCH runs the search as the keyboard's search key would. It also
        // records the word in history, as the second visit shows.
        etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView result = search.findViewById(R.id.lv);
        assertTrue(Backend.idleUntil(() -> result.getCount() == 2));
        result.performItemClick(null, 0, 0);
        // Of the two matches, the first row's bean travels in its started intent under the key
        // bean.
        assertEquals("一(1)班家长会通知", ((NoticeBean) shadowOf(search).getNextStartedActivity().getSerializableExtra("bean")).getTitle());

        // the next visit shows the history; a chip searches again, the bin clears it
        search = Robolectric.buildActivity(NoticeSearchActivity.class, searchIntent).setup().get();
        // The rebuilt screen is a new instance, so its chip can only come from stored history.
        ViewGroup flow = search.findViewById(R.id.flow_layout);
        assertEquals("家长", ((TextView) flow.getChildAt(0)).getText().toString());
        // Tapping a chip repeats its search, which again gives two rows.
        flow.getChildAt(0).performClick();
        ListView result2 = search.findViewById(R.id.lv);
        assertTrue(Backend.idleUntil(() -> result2.getCount() == 2));
        Thread.sleep(450);
        search.findViewById(R.id.ivDel).performClick();
        // The bin asks for confirmation first, and the test taps the dialog's confirm text.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Backend.withText(dialog.getWindow().getDecorView(), "确定").performClick();
        assertFalse(dialog.isShowing());
        // Confirming clears both the chips on screen and the stored rows for kind 2.
        assertEquals(0, flow.getChildCount());
        assertEquals(0, new DBAdapter(search).getHisList(2).size());
    }

    @Test
    public void historyIsNewestFirstWithoutRepeatsAndKeptPerSearch() {
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
        // Adding 通知 again stores no second copy. Instead it moves ahead of it's, so the list reads
        // 通知 then it's.
        db.addHis(2, "通知");
        db.addHis(2, "it's");
        db.addHis(2, "通知");
        // Kind 1 gets a value holding a quote, a semicolon and SQL text. It must come back
        // verbatim and leave the table usable.
        db.addHis(1, "新闻');drop table his;--");
        assertEquals(Arrays.asList("通知", "it's"), db.getHisList(2));
        // delHis empties kind 2 only, and the kind 1 entry survives.
        db.delHis(2);
        assertEquals(0, db.getHisList(2).size());
        assertEquals(Arrays.asList("新闻');drop table his;--"), db.getHisList(1));
    }
}
