/*
 * Tests the consumption query screen against the test Backend. Started without a card id, the
 * screen looks up the card first. It then lists the month's records with a total that equals the
 * sum of their payAmt cents, formatted to two decimals, and a record opens ConsumeDetailsActivity
 * with its detail lines. Picking a year five back in the date dialog gives an empty list, a zero
 * total and the no-data view. The second test overrides two Backend answers: one to check that a
 * failed page is asked for again, one to return a card with no data.
 */
package com.callevel.eduhadoop.parents.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.callevel.eduhadoop.Backend;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.utils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QueryConsumeActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        SPUtils.getInstance().clear();
        Backend.login("13800000001", "123456");
        Constant.NOW_STUDENT_ID = "1001";
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void monthTotalAndRecordsOpenOneRecordsItems() throws Exception {
        // from the home menu: no cardId, the card is looked up first
        QueryConsumeActivity a = Robolectric.buildActivity(QueryConsumeActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.lv);
        TextView tvAll = a.findViewById(R.id.tvAll);
        // the layout shows "总消费：￥0.00" until the month's total arrived
        assertTrue(Backend.idleUntil(() -> lv.getCount() > 0 && !tvAll.getText().toString().equals("总消费：￥0.00")));
        int sum = 0;
        // payAmt is in cents, so records of 1250 and 350 sum to 1600, and 1600 / 100.0 = 16.0 is
        // shown as 16.00.
        for (int i = 0; i < lv.getCount(); i++) sum += ((com.callevel.eduhadoop.parents.entity.ConsumeBean) lv.getItemAtPosition(i)).getPayAmt();
        assertEquals("总消费：￥" + Utils.get2DecimalFormat(sum / 100.0), tvAll.getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.llNoData).getVisibility());

        lv.performItemClick(null, 0, 0);
        Intent intent = shadowOf(a).getNextStartedActivity();
        ConsumeDetailsActivity d = Robolectric.buildActivity(ConsumeDetailsActivity.class, intent).setup().get();
        ListView items = d.findViewById(R.id.lv);
        JSONArray details = new JSONArray(intent.getStringExtra("details"));
        // The detail list has one more row than there are detail entries.
        assertEquals(details.length() + 1, items.getCount());
        // The first row is rendered through the adapter so its tvItem can be compared with the
        // first detail's item.
        assertEquals(details.getJSONObject(0).getString("item"), ((TextView) items.getAdapter().getView(0, null, items).findViewById(R.id.tvItem)).getText().toString());
        assertEquals("￥" + intent.getStringExtra("total"), ((TextView) d.findViewById(R.id.tvAllPrice)).getText().toString());

        // a month without records
        Thread.sleep(450);
        a.findViewById(R.id.tvDate).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The first NumberPicker found in the dialog is the one treated as the year.
        NumberPicker year = find(picker.getWindow().getDecorView());
        // Five years back, where the Backend has no records.
        year.setValue(year.getValue() - 5);
        // The dialog is confirmed by matching the button's label.
        click(picker.getWindow().getDecorView(), "确定");
        assertTrue(Backend.idleUntil(() -> tvAll.getText().toString().equals("总消费：￥0.00") && lv.getCount() == 0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.llNoData).getVisibility());
    }

    @Test
    public void failedPageIsAskedForAgainAndACardWithoutDataSaysSo() throws Exception {
        // The answer claims 25 records but returns one per page, so more pages remain after the
        // first.
        Backend.ANSWERS.put("/payRecords/", "{\"code\":0,\"data\":{\"total\":25,\"records\":[{\"payAmt\":100}]}}");
        QueryConsumeActivity a = Robolectric.buildActivity(QueryConsumeActivity.class, new Intent().putExtra("cardId", "00101001")).setup().get();
        ListView lv = a.findViewById(R.id.lv);
        assertTrue(Backend.idleUntil(() -> lv.getCount() == 1));
        // Returns the URL of the request sent after a failed load-more; it must still ask for page
        // 2 with size 10, so the failed page is not skipped.
        String next = Backend.loadMoreAfterFailure(a.findViewById(R.id.refreshLayout));
        assertTrue(next, next.contains("/payRecords/2/10"));

        // The card lookup now returns null data.
        Backend.ANSWERS.put("/getCardInfo/", "{\"code\":0,\"data\":null}");
        QueryConsumeActivity b = Robolectric.buildActivity(QueryConsumeActivity.class).setup().get();
        ((SmartRefreshLayout) b.findViewById(R.id.refreshLayout)).autoRefresh();
        // With no card data, a refresh ends in the card-info failure toast.
        assertTrue(Backend.idleUntil(() -> "获取卡信息失败".equals(Backend.lastToast())));
    }

    /**
     * Searches depth first and returns the first NumberPicker found, or null if the tree has none.
     */
    private static NumberPicker find(View v) {
        if (v instanceof NumberPicker) return (NumberPicker) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            NumberPicker p = find(((ViewGroup) v).getChildAt(i));
            if (p != null) return p;
        }
        return null;
    }

    /**
     * Clicks the first TextView whose text equals text, depth first, and stops once a click
     * returns true; false means nothing matched or the click was not handled.
     */
    private static boolean click(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v.performClick();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            if (click(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
