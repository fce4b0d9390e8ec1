/*
 * Shows the current student's message categories in a pull-to-refresh list. getData fetches the
 * categories using the saved token and the current student id, fills the adapter, sums each
 * category's count and posts the total on the EventBus; it runs when the view is created, on
 * pull-to-refresh, and whenever a ChildBean or MsgBean event arrives. The fragment stays
 * subscribed from onCreate to onDestroy, so events can arrive while no view exists, a case getData
 * guards against. Tapping a row opens the message screen for that category.
 */
package com.callevel.eduhadoop.parents.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SPUtils;
import com.callevel.eduhadoop.base.BaseFragment;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.entity.MsgCountBean;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.NetUtils;
import com.callevel.eduhadoop.parents.activity.message.MessageActivity;
import com.callevel.eduhadoop.parents.adapter.MsgAdapter;
import com.callevel.eduhadoop.parents.entity.ChildBean;
import com.callevel.eduhadoop.parents.entity.MsgBean;
import com.callevel.eduhadoop.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息分类列表
 */
public class MsgFragment extends BaseFragment {
    private SmartRefreshLayout refreshLayout;
    private ListView lv;
    private LinearLayout llNoData;
    private MsgAdapter adapter;

    /**
     * Factory with an empty arguments Bundle; nothing is passed in, because every input is read
     * from shared preferences and Constant.NOW_STUDENT_ID at request time.
     */
    public static MsgFragment newInstance() {
        Bundle args = new Bundle();
        MsgFragment fragment = new MsgFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime, which outlasts the view; the matching
        // unregister in onDestroy stops the bus from holding and calling this fragment after it is
        // destroyed.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.msgfragment, container, false);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // Only pull-down refresh is used; the request sends no page parameter, and the whole list
        // arrives in one response.
        refreshLayout.setEnableLoadMore(false);
        lv = view.findViewById(R.id.lv);
        llNoData = view.findViewById(R.id.llNoData);
        adapter = new MsgAdapter(getContext());
        lv.setAdapter(adapter);
        // Must come after the views are looked up above, since it uses refreshLayout and lv.
        event();
        getData();
        return view;
    }

    private void event() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The category type comes from the adapter's current data, so position must index
                // that same list; the student id is read at tap time, so a child switched since
                // the last load still passes the new id.
                startActivity(new Intent(activity, MessageActivity.class)
                        .putExtra("type", adapter.getData().get(position).getType())
                        .putExtra("studentId", Constant.NOW_STUDENT_ID));
            }
        });
    }

    private void getData() {
        // Null until onCreateView runs; EventBus subscribers call this method and may fire before
        // a view exists, so returning early avoids touching missing views.
        if (refreshLayout == null) {
            return;
        }
        // Without the login flag or a current student id no request is made; the spinner is
        // stopped, and the placeholder is shown only if the adapter holds nothing, so rows loaded
        // earlier stay visible.
        if (!SPUtils.getInstance().getBoolean("isLogin") || Utils.isEmpty(Constant.NOW_STUDENT_ID)) {
            refreshLayout.finishRefresh();
            llNoData.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            return;
        }
        // Authenticated with the saved token; the whole category list for the current student
        // comes back in one response.
        OkGo.<String>get("https://edu.school.example/systemapi/message/msgIndexInfo")
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .params("studentId", Constant.NOW_STUDENT_ID)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        refreshLayout.finishRefresh();
                        if (response.body() != null) {
                            try {
                                JSONObject object = new JSONObject(response.body());
                                // When the server reports failure, the adapter keeps its previous
                                // data and no count event is posted.
                                if (NetUtils.isOk(object, false)) {
                                    ArrayList<MsgBean> list = Utils.getGson().fromJson(object.optString("data"), new TypeToken<ArrayList<MsgBean>>() {
                                    }.getType());
                                    // An empty or null data field parses to null and is replaced
                                    // by an empty list, so the adapter is cleared and the posted
                                    // total is 0.
                                    if (list == null) list = new ArrayList<>();
                                    adapter.setData(list);
                                    // Total across categories; counts of 2, 0 and 5 give 7, which
                                    // is posted in a MsgCountBean for any subscriber.
                                    int num = 0;
                                    for (MsgBean bean : list) {
                                        num += bean.getCount();
                                    }
                                    EventBus.getDefault().post(new MsgCountBean(num, 2));
                                }
                            } catch (JSONException e) {
                                // A malformed body is only logged; the placeholder update below
                                // still runs.
                                e.printStackTrace();
                            }
                        }
                        // Reflects whatever the adapter holds after this response, whether new or
                        // previous data.
                        llNoData.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        refreshLayout.finishRefresh();
                        // Shows a server-status toast or a no-network toast, depending on whether
                        // an HTTP code was received.
                        Utils.OkGoError(response);
                        super.onError(response);
                        llNoData.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * Delivered on the main thread, so getData may touch views; a ChildBean event reloads the list
     * for whatever Constant.NOW_STUDENT_ID now holds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeChild(ChildBean bean) {
        getData();
    }

    /**
     * Any MsgBean event, whatever its content, triggers a full reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upMsg(MsgBean bean) {
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
