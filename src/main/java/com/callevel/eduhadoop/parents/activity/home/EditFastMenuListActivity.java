/*
 * Lets the user edit the home-screen shortcut menu. The saved comma-separated id string is split
 * into two lists: one shown in a drag-enabled grid of chosen menus, the other in a grid of
 * remaining menus. Tapping the right title button toggles edit mode on both adapters. Leaving edit
 * mode writes the chosen list's ids back to SharedPreferences and posts an AdjustMenuBean event.
 * While editing, adapter callbacks into doDel move an item between the two lists, with at most
 * seven chosen items, and doTurn opens the screen for a tapped menu.
 */
package com.callevel.eduhadoop.parents.activity.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.entity.ShortcutMenuBean;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.MenuData;
import com.callevel.eduhadoop.parents.adapter.EditFaseMenuAdapter;
import com.callevel.eduhadoop.parents.entity.AdjustMenuBean;
import com.callevel.eduhadoop.utils.Utils;
import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.decoration.ItemShadowDecorator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class EditFastMenuListActivity extends BaseActivity implements View.OnClickListener, EditFaseMenuAdapter.DoSomethingListener {

    private TextView tvRight;
    /**
     * Edit-mode flag read by onClick and pushed to both adapters; it is false until the first tap
     * on tvRight.
     */
    private boolean isEdit = false;
    private SharedPreferences sp;

    /**
     * Menus currently chosen for the home screen, built with flag 1 from the saved string; its
     * order is the order that gets saved.
     */
    private ArrayList<ShortcutMenuBean> delData;
    /**
     * Menus not chosen, built with flag 0; doDel moves items between this list and delData.
     */
    private ArrayList<ShortcutMenuBean> addData;

    private RecyclerView mineRv;
    private RecyclerView moreRv;

    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.LayoutManager moreLayoutManager;

    private EditFaseMenuAdapter mineAdapter;
    private EditFaseMenuAdapter moreAdapter;

    private RecyclerViewDragDropManager mRecyclerViewDragDropManager;
    private RecyclerView.Adapter mDelAdapter;
    private RecyclerView.Adapter mAddAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_fast_menu_list);
        init();
        event();
    }

    private void init() {
        setTitle("设置快捷栏");

        sp = getSharedPreferences("eduhadoop", Context.MODE_PRIVATE);

        tvRight = findViewById(R.id.tvRight);
        tvRight.setText("编辑");
        tvRight.setVisibility(View.VISIBLE);

        mineRv = findViewById(R.id.mineRv);
        moreRv = findViewById(R.id.moreRv);

        mLayoutManager = new GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false);
        moreLayoutManager = new GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false);

        mRecyclerViewDragDropManager = new RecyclerViewDragDropManager();
        final NinePatchDrawable drawable = (NinePatchDrawable) ContextCompat.getDrawable(mContext, R.drawable.material_shadow_z3);
        mRecyclerViewDragDropManager.setDraggingItemShadowDrawable(drawable);
        // Start dragging after long press
        mRecyclerViewDragDropManager.setInitiateOnLongPress(true);
        // A drag starts only after a 750 ms hold. The lifted item then animates in over 250 ms and
        // is drawn at 80% opacity, at 1.3 times its size and rotated 15 degrees.
        mRecyclerViewDragDropManager.setLongPressTimeout(750);
        mRecyclerViewDragDropManager.setDragStartItemAnimationDuration(250);
        mRecyclerViewDragDropManager.setDraggingItemAlpha(0.8f);
        mRecyclerViewDragDropManager.setDraggingItemScale(1.3f);
        mRecyclerViewDragDropManager.setDraggingItemRotation(15.0f);

        // Must run before the adapters below are built, because they are given delData and
        // addData.
        getData();

        mineAdapter = new EditFaseMenuAdapter(delData);
        mineAdapter.setListener(this);
        // Only the chosen-menu grid is draggable; the remaining-menu grid gets the plain,
        // unwrapped adapter.
        mDelAdapter = mRecyclerViewDragDropManager.createWrappedAdapter(mineAdapter);      // wrap for dragging

        final DraggableItemAnimator animator = new DraggableItemAnimator();
        mineRv.setLayoutManager(mLayoutManager);
        mineRv.setAdapter(mDelAdapter);  // requires *wrapped* adapter
        mineRv.setItemAnimator(animator);

        moreAdapter = new EditFaseMenuAdapter(addData);
        moreAdapter.setListener(this);
        moreRv.setLayoutManager(moreLayoutManager);
        moreRv.setAdapter(moreAdapter);

        if (!supportsViewElevation()) {
            // Lollipop or later has native drop shadow feature. ItemShadowDecorator is not required.
            mineRv.addItemDecoration(new ItemShadowDecorator((NinePatchDrawable) ContextCompat.getDrawable(mContext, R.drawable.material_shadow_z1)));
        }

        // Attached last, after the wrapped adapter and the animator are set on mineRv.
        mRecyclerViewDragDropManager.attachRecyclerView(mineRv);
    }

    private boolean supportsViewElevation() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    private void getData() {
        // Falls back to MenuData.deauftdata when nothing has been saved under MenuData.parents_key
        // yet.
        String fastMenu = sp.getString(MenuData.parents_key, MenuData.deauftdata);

        delData = MenuData.getCurrtMenu(mContext, 1, fastMenu);
        addData = MenuData.getCurrtMenu(mContext, 0, fastMenu);
    }

    private void event() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finishT();
                break;
            case R.id.tvRight:
                if (isEdit) {
                    isEdit = false;
                    tvRight.setText("编辑");
                    // Joins the chosen ids in list order with no trailing comma, so ids 3, 5 and 9
                    // give "3,5,9"; an empty list stores an empty string.
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < delData.size(); i ++) {
                        if (i == 0) {
                            builder.append(delData.get(i).getId());
                        } else {
                            builder.append("," + delData.get(i).getId());
                        }
                    }
                    // The EventBus post right after the write lets subscribers react to the new
                    // menu set.
                    sp.edit().putString(MenuData.parents_key, builder.toString()).apply();

                    Log.e("YSF", "我是保存的" + builder.toString());
                    EventBus.getDefault().post(new AdjustMenuBean());
                } else {
                    isEdit = true;
                    tvRight.setText("完成");
                }
                // Both adapters receive the new mode on every tap, whether entering or leaving
                // edit mode.
                mineAdapter.setEdit(isEdit);
                moreAdapter.setEdit(isEdit);
                break;
        }
    }

    @Override
    public void doDel(int pos, int flag) {
        // 1:del
        // 0:add
        if (flag == 1) {
            // Removing from the chosen list has no limit; the item is retyped to 0 and appended to
            // the end of the other list.
            ShortcutMenuBean bean = delData.remove(pos);
            bean.setType(0);
            addData.add(bean);
        } else {
            // Adding stops at seven chosen menus: with seven already present, the toast is shown
            // and nothing moves or refreshes.
            if (delData.size() == 7) {
                Utils.toastShort(mContext, "首页最多添加7个菜单");
                return;
            }
            ShortcutMenuBean bean = addData.remove(pos);
            bean.setType(1);
            delData.add(bean);
        }

        // The wrapped adapter is notified because it is the one set on mineRv; a full refresh
        // covers both the removed and the appended positions.
        mDelAdapter.notifyDataSetChanged();
        moreAdapter.notifyDataSetChanged();
    }

    @Override
    public void doTurn(String name) {
        // Delegates navigation to MenuData, passing only the tapped menu's name.
        MenuData.startActivity(this, name);
    }
}
