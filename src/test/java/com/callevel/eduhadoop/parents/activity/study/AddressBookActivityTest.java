/*
 * Checks the address book screen. The first test loads the class teachers, then follows the call
 * icon on row 1 to a dial intent carrying that teacher's number. The second test shrinks the page
 * size to 2, so the third teacher only arrives through a load-more, and then taps that teacher.
 */
package com.callevel.eduhadoop.parents.activity.study;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.parents.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddressBookActivityTest extends StudyTestBase {

    @Test
    public void listsTheClassTeachersAndTheCallIconDialsOne() throws Exception {
        AddressBookActivity a = start(AddressBookActivity.class, new Intent());
        ListView lv = a.findViewById(R.id.lv);
        // Waiting for exactly three rows means the whole teacher list fits on one page at the
        // default size of 10.
        idle(() -> lv.getCount() == 3);
        assertEquals("[王老师, 语文老师]", row(lv, 0));
        click(lv.getAdapter().getView(1, null, lv).findViewById(R.id.ivCall));
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000002", dial.getDataString());
    }

    @Test
    public void aTapAfterLoadingThePageTwoDialsTheTappedTeacher() throws Exception {
        // At page size 2 the first fetch yields two rows and the third only comes with page two;
        // tearDown puts the size back to 10.
        Constant.PAGESIZE = 2;
        AddressBookActivity a = start(AddressBookActivity.class, new Intent());
        ListView lv = a.findViewById(R.id.lv);
        idle(() -> lv.getCount() == 2);
        ((SmartRefreshLayout) a.findViewById(R.id.refreshLayout)).autoLoadMore();
        idle(() -> lv.getCount() == 3);
        // Position 2 is the row added by page two, so the dialled number shows the tap reads the
        // merged list, not just the first page.
        tap(lv, 2);
        assertEquals("tel:13900000003", shadowOf(a).getNextStartedActivity().getDataString());
    }
}
