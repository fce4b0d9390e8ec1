/*
 * Shows a read-only profile for the teacher whose id arrives in the "uid" intent extra. init
 * builds five fixed labelled rows, binds them to an ItemAdapter, then getInfo fetches the profile.
 * On success the response's data is parsed into PInfo, and setInfo fills the rows by index and
 * loads the avatar. The row order built in getData and the indexes used in setInfo must stay in
 * step.
 */
package com.callevel.eduhadoop.parents.activity.study;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.blankj.utilcode.util.SPUtils;
import com.dengdongqi.tonki.view.ProgressDialog;
import com.callevel.eduhadoop.adapter.ItemAdapter;
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.entity.ItemBean;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.NetUtils;
import com.callevel.eduhadoop.utils.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {


    private ListView lv;
    private LinearLayout llHead;
    private ImageView ivHead;
    /**
     * Teacher id taken from the intent and appended to the request path.
     */
    private String uid;

    private ArrayList<ItemBean> data;
    private ItemAdapter adapter;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_person_info);
        init();
        event();
    }

    private void init() {
        setTitle("老师个人信息");
        uid = getIntent().getStringExtra("uid");
        lv = findViewById(R.id.lv);
        llHead = findViewById(R.id.llHead);
        // Builds the rows before the adapter is created, because the adapter is given this list.
        getData();
        adapter = new ItemAdapter(mContext, data);
        lv.setAdapter(adapter);
        ivHead = findViewById(R.id.ivHead);
        // Created before getInfo, which shows it at once.
        progressDialog = new ProgressDialog(this);
        getInfo();
    }

    /**
     * Each row is made non-actionable with setCanDo(false) and starts with no description. Indexes
     * 0 to 4 are account, name, birth date, sex and post, the order setInfo writes to.
     */
    private void getData() {
        data = new ArrayList<>();
        ItemBean item1 = new ItemBean();
        item1.setName("账号");
        item1.setCanDo(false);
        data.add(item1);
        ItemBean item2 = new ItemBean();
        item2.setCanDo(false);
        item2.setName("姓名");
        data.add(item2);
        ItemBean item3 = new ItemBean();
        item3.setCanDo(false);
        item3.setName("出生年月");
        data.add(item3);
        ItemBean item4 = new ItemBean();
        item4.setCanDo(false);
        item4.setName("性别");
        data.add(item4);
        ItemBean item5 = new ItemBean();
        item5.setCanDo(false);
        item5.setName("岗位");
        data.add(item5);
    }

    private void getInfo() {

        progressDialog.show();
        // The token stored under "token" is sent as the API-User-Token header.
        OkGo.<String>get("https://api.example/studentapi/appraise/getTeacherInfo/" + uid)
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        progressDialog.dismiss();
                        if (response.body() != null) {
                            try {
                                JSONObject object = new JSONObject(response.body());
                                if (NetUtils.isOk(object)) {
                                    // Gson maps the response's data field onto PInfo; a null
                                    // result leaves the rows unfilled.
                                    info = Utils.getGson().fromJson(object.optString("data"), PInfo.class);
                                    if (info != null) {
                                        setInfo();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        progressDialog.dismiss();
                        // Both callbacks dismiss the dialog so it does not stay on screen after a
                        // failure.
                        Utils.OkGoError(response);
                        super.onError(response);
                    }
                });
    }

    /**
     * Called only when info is non-null.
     */
    private void setInfo() {
        Utils.setHead(this, ivHead, info.getHeader());
        data.get(0).setDesc(Utils.getNotEmpty(info.getUserNo()));//账号
        data.get(1).setDesc(Utils.getNotEmpty(info.getName()));
        data.get(2).setDesc(Utils.getNotEmpty(info.getBirthday()));
        // Sex 1 shows 男 (male). Any other value, including the 0 Gson leaves when the field is
        // absent, shows 女 (female).
        data.get(3).setDesc(info.getSex() == 1 ? "男" : "女");
        data.get(4).setDesc(Utils.getNotEmpty(info.getRoleName()));
        // Hands the same list, now with descriptions, back to the adapter so the rows redraw.
        adapter.setData(data);
    }

    /**
     * Gson target for the response's data object; values are filled only where field names match
     * the JSON keys.
     */
    class PInfo {

        private String birthday;
        private String uid;
        private String userNo;
        private int sex;
        private String name;
        private String roleName;
        private String header;

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUserNo() {
            return userNo;
        }

        public void setUserNo(String userNo) {
            this.userNo = userNo;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public String getHeader() {
            return header;
        }

        public void setHeader(String header) {
            this.header = header;
        }
    }

    /**
     * Null until getInfo succeeds.
     */
    private PInfo info;

    private void event() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        // llHead and tvRight get this listener too, but onClick has a case only for ivBack, so
        // taps on them do nothing.
        llHead.setOnClickListener(this);
        findViewById(R.id.tvRight).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finishT();
                break;
        }
    }
}
