/*
 * Follows a shortcut edit from the home grid to the saved id string and back to the grid.
 * MainActivity is built logged in, and the cell after its shortcuts opens
 * EditFastMenuListActivity. There the test moves an item on the wrapped adapter and toggles edit
 * mode with the right-hand button. Badges remove or add menus, with a cap of seven. Pressing the
 * button again saves the ids to the eduhadoop preferences, and the home grid, still alive, shows
 * the new list. names lays each RecyclerView out at a fixed size, because no frames are drawn.
 */
package com.callevel.eduhadoop.parents.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.callevel.eduhadoop.Backend;
import com.callevel.eduhadoop.entity.ShortcutMenuBean;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.MenuData;
import com.callevel.eduhadoop.parents.activity.MainActivity;
import com.callevel.eduhadoop.parents.adapter.EditFaseMenuAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditFastMenuListActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        SPUtils.getInstance().clear();
        Backend.login("13800000001", "123456");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void editedShortcutsAreSavedOnDoneAndTheHomeGridFollows() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView gv = main.findViewById(R.id.gv);
        // the child's unpaid fees open their list first
        assertTrue(Backend.idleUntil(() -> shadowOf(main).getNextStartedActivity() != null));
        // Position 7 comes right after the seven shortcuts, so it is the add cell.
        gv.performItemClick(null, 7, 7);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(EditFastMenuListActivity.class.getName(), intent.getComponent().getClassName());
        EditFastMenuListActivity edit = Robolectric.buildActivity(EditFastMenuListActivity.class, intent).setup().get();
        RecyclerView mineRv = edit.findViewById(R.id.mineRv);
        RecyclerView moreRv = edit.findViewById(R.id.moreRv);
        TextView tvRight = edit.findViewById(R.id.tvRight);
        // The logged-in default shows seven shortcuts in this order.
        assertEquals(Arrays.asList("安全考勤", "家庭作业", "成绩查询", "消费查询", "学校缴费", "老师通讯", "班级课表"), names(mineRv));

        // what the drag-drop manager does when the first item is dragged onto the third
        WrapperAdapterUtils.findWrappedAdapter(mineRv.getAdapter(), EditFaseMenuAdapter.class).onMoveItem(0, 2);
        // onMoveItem changes the adapter's list, but the view is only refreshed by this explicit
        // notify.
        mineRv.getAdapter().notifyDataSetChanged();
        // Moving 0 to 2 lifts 安全考勤 out and inserts it at index 2, so the next two menus shift up.
        assertEquals(Arrays.asList("家庭作业", "成绩查询", "安全考勤"), names(mineRv).subList(0, 3));

        tvRight.performClick();
        // In edit mode the button reads 完成.
        assertEquals("完成", tvRight.getText().toString());
        // Removes 家庭作业, which is now first, and leaves six shortcuts.
        badge(mineRv, 0).performClick();
        badge(moreRv, 0).performClick();
        // The first tap added one menu and reached seven. This second tap hits the cap, adds
        // nothing and only shows the toast.
        badge(moreRv, 0).performClick();
        assertEquals("首页最多添加7个菜单", Backend.lastToast());
        assertEquals(Arrays.asList("成绩查询", "安全考勤", "消费查询", "学校缴费", "老师通讯", "班级课表", "在线课堂"), names(mineRv));
        // The removed menu goes to the end of the more list.
        assertEquals("家庭作业", names(moreRv).get(names(moreRv).size() - 1));

        tvRight.performClick();
        // The ids are saved in the order of the mine list, one per shortcut.
        assertEquals("11,4,5,12,7,9,1", edit.getSharedPreferences("eduhadoop", Context.MODE_PRIVATE).getString(MenuData.parents_key, null));
        List<String> home = new ArrayList<>();
        for (int i = 0; i < gv.getCount(); i++) {
            home.add(((ShortcutMenuBean) gv.getAdapter().getItem(i)).getName());
        }
        // The grid follows the edit without MainActivity being rebuilt, and it still ends with the
        // add cell.
        assertEquals(Arrays.asList("成绩查询", "安全考勤", "消费查询", "学校缴费", "老师通讯", "班级课表", "在线课堂", "添加快捷"), home);
    }

    private static List<String> names(RecyclerView rv) {
        shadowOf(Looper.getMainLooper()).idle();
        // An exact width of 1080 and a height of at most 1920 lay the list out without a window,
        // so its rows exist as children to read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, rv.getMeasuredWidth(), rv.getMeasuredHeight());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.tvName)).getText().toString());
        }
        return names;
    }

    private static View badge(RecyclerView rv, int position) {
        names(rv);
        // tvEdit is the add or remove badge on a row. Calling names first makes sure the rows are
        // laid out.
        return rv.getChildAt(position).findViewById(R.id.tvEdit);
    }
}
