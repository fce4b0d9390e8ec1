/*
 * Fetches one flat list of grade entries and lays it out as one titled grid per distinct
 * stageType, in the order each type first appears. Every grid adapter holds the same bean objects
 * that list holds. When an item is tapped, its video opens in PlayViedoActivity and the status
 * flags are rewritten across list, marking the tapped bean 1 and every other bean 0. Each adapter
 * in adapters is then refreshed. indexs, adapters and list are filled by the single getData call
 * made from initView.
 */
package com.callevel.eduhadoop.parents.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.NetUtils;
import com.callevel.eduhadoop.parents.adapter.ChooseGradeAdapter;
import com.callevel.eduhadoop.parents.entity.ChooseGradeBean;
import com.callevel.eduhadoop.utils.Utils;
import com.callevel.eduhadoop.widget.MyGv;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseGradeActivity extends BaseActivity implements View.OnClickListener {
    private MyGv gvPrimary;
    private MyGv gvJuniorHigh;
    private MyGv gvHigh;
    /**
     * Full server response; the per-section data lists hold references to these same beans, so
     * status changes made through list show up in every grid.
     */
    private ArrayList<ChooseGradeBean> list;
    private ChooseGradeAdapter primaryAdapter;
    private ChooseGradeAdapter juniorHighAdapter;
    private ChooseGradeAdapter highAdapter;
    private ArrayList<ChooseGradeBean> primaryData;
    private ArrayList<ChooseGradeBean> juniorHighData;
    private ArrayList<ChooseGradeBean> highData;
    private LinearLayout ll;
    /**
     * Distinct stage types in first-seen order; each one becomes a section.
     */
    private ArrayList<Integer> indexs;
    /**
     * One adapter per section, kept so that a single click can refresh all sections.
     */
    private ArrayList<ChooseGradeAdapter> adapters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_grade);
        initView();
        event();
    }

    private void initView() {
        setTitle("选择年级");
        indexs = new ArrayList<>();
        adapters = new ArrayList<>();

        ll = findViewById(R.id.ll);
        getData();
    }

    private void getData() {
        // Shown here and dismissed as the first step of both the success and the error callbacks.
        pictureDialog.show();
        OkGo.<String>get("https://campus-service.example/systemapi/sys/class/addr/getClassAddrList")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        pictureDialog.dismiss();
                        if (response.body() != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                if (NetUtils.isOk(jsonObject)) {
                                    LogUtils.e("YSF选择年级" + jsonObject.toString());
                                    list = Utils.getGson().fromJson(jsonObject.optString("data"), new TypeToken<List<ChooseGradeBean>>() {
                                    }.getType());
                                    // A null or empty list leaves the container with no sections.
                                    if (!Utils.isListEmpty(list)) {


                                        // Example: stage types 1, 1, 2, 1, 3 in list give indexs
                                        // 1, 2, 3, so three sections are built.
                                        indexs.clear();
                                        for (int j = 0; j < list.size(); j++) {
                                            ChooseGradeBean bean = list.get(j);
                                            if (!exitIndex(bean.getStageType())) {
                                                indexs.add(bean.getStageType());
                                            }
                                        }

                                        LayoutInflater inflater = LayoutInflater.from(mContext);
                                        for (int typeIndex = 0; typeIndex < indexs.size(); typeIndex++) {
                                            int stageType = indexs.get(typeIndex);// 遍历的类型

                                            // Inflated with a null parent, so the item layout's
                                            // own root layout params are not applied, and ll's
                                            // default params are used when it is added below.
                                            View itemView = inflater.inflate(R.layout.choose_grade_ll_item, null);
                                            MyGv gv = itemView.findViewById(R.id.gv);
                                            TextView tvName = itemView.findViewById(R.id.tvName);

                                            // Final so the click listener below can read this
                                            // section's beans; a grid position indexes into this
                                            // list.
                                            final ArrayList<ChooseGradeBean> data = new ArrayList<>();
                                            // The whole list is rescanned for each type, so with n
                                            // entries and k types this makes n times k checks;
                                            // server order is kept inside each section.
                                            for (int j = 0; j < list.size(); j++) {
                                                ChooseGradeBean bean = list.get(j);
                                                if (bean.getStageType() == stageType) {
                                                    data.add(bean);
                                                }
                                            }
                                            // Always true here, because stageType was taken from an entry
                                            // of list, so at least one bean matches.
                                            if (!Utils.isListEmpty(data)) {
                                                final ChooseGradeAdapter adapter = new ChooseGradeAdapter(data, mContext);
                                                adapters.add(adapter);
                                                gv.setAdapter(adapter);
                                                // Only the first bean's typeName is used for the
                                                // section title.
                                                tvName.setText(data.get(0).getTypeName());
                                                ll.addView(itemView);
                                                //加监听
                                                gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                        final ChooseGradeBean bean = data.get(position);
                                                        // "onceFinish" is passed as true and "url" is the
                                                        // tapped bean's videoAddr; the status update below
                                                        // runs right after the launch call returns.
                                                        startActivity(new Intent(mContext, PlayViedoActivity.class)
                                                                .putExtra("title", "在线课堂")
                                                                .putExtra("onceFinish", true)
                                                                .putExtra("url", bean.getVideoAddr()));
                                                        /*更新数据*/
                                                        if (!Utils.isListEmpty(list)) {
                                                            // Matching is by id across the whole list, so only
                                                            // one entry in all sections is marked 1 at a time;
                                                            // for example, tapping the bean with id 7 sets
                                                            // status 1 on it and 0 on every other bean.
                                                            for (int i = 0; i < list.size(); i++) {
                                                                if (list.get(i).getId() == bean.getId()) {
                                                                    list.get(i).setStatus(1);
                                                                } else {
                                                                    list.get(i).setStatus(0);
                                                                }
                                                            }
                                                        }

                                                        // Every section is refreshed, not only the tapped
                                                        // one, because the previously marked bean may sit in
                                                        // another grid.
                                                        for (int i = 0; i < adapters.size(); i++) {
                                                            adapters.get(i).notifyDataSetChanged();
                                                        }

                                                    }
                                                });
                                            }
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        pictureDialog.dismiss();
                        Utils.OkGoError(response);
                        super.onError(response);
                    }
                });
    }

    //存在相同 返回true
    private boolean exitIndex(int stageType) {
        // Linear search over indexs; stageType is an int, so each Integer is unboxed before the
        // comparison.
        for (int j = 0; j < indexs.size(); j++) {
            if (indexs.get(j) == stageType) {
                return true;//存在
            }
        }
        return false;
    }

    private void event() {
        findViewById(R.id.ivBack).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
        }
    }

    /**
     * Maps codes 1 through 15 to grade label strings and returns an empty string for any other
     * code, including 0 and negative values.
     */
    private String getNameByType(int i) {
        String msg = "";
        switch (i) {
            case 1:
                msg = "一年级";
                break;
            case 2:
                msg = "二年级";
                break;
            case 3:
                msg = "三年级";
                break;
            case 4:
                msg = "四年级";
                break;
            case 5:
                msg = "五年级";
                break;
            case 6:
                msg = "六年级";
                break;
            case 7:
                msg = "初一";
                break;
            case 8:
                msg = "初二";
                break;
            case 9:
                msg = "初三";
                break;
            case 10:
                msg = "高一文科";
                break;
            case 11:
                msg = "高一理科";
                break;
            case 12:
                msg = "高二文科";
                break;
            case 13:
                msg = "高二理科";
                break;
            case 14:
                msg = "高三文科";
                break;
            case 15:
                msg = "高三理科";
                break;
        }
        return msg;
    }
}
