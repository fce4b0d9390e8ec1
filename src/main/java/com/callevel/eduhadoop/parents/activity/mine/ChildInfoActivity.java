/*
 * Shows one child's profile, loaded with the "cId" extra, and lets the parent replace the child's
 * head picture. Tapping the head row opens the picture selector. onActivityResult stores the
 * chosen file in path and previews it. The save action runs upHead, which uploads the file and, on
 * an accepted reply, passes the returned file id to updateHeader. One ProgressDialog spans both
 * requests: upHead leaves it showing when it hands off, and updateHeader dismisses it. A
 * successful update posts an UpHeaderBean on EventBus and closes the screen.
 */
package com.callevel.eduhadoop.parents.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dengdongqi.tonki.utils.DoubleUtils;
import com.dengdongqi.tonki.view.ProgressDialog;
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.entity.UpHeaderBean;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.NetUtils;
import com.callevel.eduhadoop.utils.Utils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 子女信息
 */
public class ChildInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the picture selector; onActivityResult acts only on results that carry it.
     */
    private static final int CHOOSE_HEAD = 100;
    private LinearLayout llHead;
    private ImageView ivHead;
    private TextView tvName, tvSex, tvSchool, tvClass, tvStudentNo, tvRight;
    private ProgressDialog progressDialog;
    /**
     * Child id from the "cId" extra, used to load the profile and sent as studentId when the
     * header is updated.
     */
    private String cId;
    /**
     * Local file of the picked image. It is null until a pick succeeds, and save refuses to run
     * while it is empty.
     */
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_info);
        init();
        event();
        // init must run before event, because event registers listeners on llHead and tvRight,
        // which init assigns.
        getInfo();
    }

    private void init() {
        setTitle("子女-信息");
        cId = getIntent().getStringExtra("cId");
        progressDialog = new ProgressDialog(mContext);
        tvRight = findViewById(R.id.tvRight);
        tvRight.setText("保存");
        // The title bar's right text is reused as the save action.
        tvRight.setVisibility(View.VISIBLE);
        llHead = findViewById(R.id.llHead);
        ivHead = findViewById(R.id.ivHead);
        tvName = findViewById(R.id.tvName);
        tvSex = findViewById(R.id.tvSex);
        tvSchool = findViewById(R.id.tvSchool);
        tvClass = findViewById(R.id.tvClass);
        tvStudentNo = findViewById(R.id.tvStudentNo);
    }

    private void event() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        llHead.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    private void getInfo() {
        progressDialog.show();
        OkGo.<String>get("https://edu.example/userapi/patriarchStudent/getPatriarchStudentInfo/" + cId)
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        progressDialog.dismiss();
                        // A null body is skipped; the dialog is already dismissed above.
                        if (response.body() != null) {
                            try {
                                JSONObject obj = new JSONObject(response.body());
                                if (NetUtils.isOk(obj)) {
                                    StdBean bean = Utils.getGson().fromJson(obj.optString("data"), StdBean.class);
                                    if (bean != null) {
                                        // The title is rebuilt with the child's name once the
                                        // profile arrives.
                                        setTitle("子女-" + Utils.getNotEmpty(bean.getStudentName()));
                                        Utils.loadHeadPic(mContext, bean.getHeader(), ivHead);
                                        tvName.setText(Utils.getNotEmpty(bean.getStudentName()));
                                        // A sex value of 1 shows 男; any other value, including an
                                        // absent field left at 0, shows 女.
                                        tvSex.setText(bean.getSex() == 1 ? "男" : "女");
                                        tvSchool.setText(Utils.getNotEmpty(bean.getSchoolName()));
                                        // Grade and class names are joined with no separator, for
                                        // example "三年级" and "2班" give "三年级2班".
                                        tvClass.setText(Utils.getNotEmpty(bean.getGradeName()) + Utils.getNotEmpty(bean.getClassName()));
                                        tvStudentNo.setText(Utils.getNotEmpty(bean.getStudentNo()));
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
                        Utils.OkGoError(response);
                        super.onError(response);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Same gate as the other screens: a click is handled only when isFastDoubleClick returns
        // true.
        if (DoubleUtils.INSTANCE.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.ivBack:
                    finishT();
                    break;
                case R.id.llHead:
                    // Passes CHOOSE_HEAD as the request code, so the pick comes back through
                    // onActivityResult.
                    Utils.pictureSelector(this, 1, true, null, CHOOSE_HEAD);
                    break;
                case R.id.tvRight:
                    // Save is blocked until a picture has been chosen, so upHead always has a file
                    // path.
                    if (Utils.isEmpty(path)) {
                        Utils.toastShort(mContext, "请先选择头像");
                        return;
                    }
                    upHead();
                    break;
            }
        }
    }

    /**
     * Uploads the picked file under the "file" parameter; this is the first of two chained
     * requests.
     */
    private void upHead() {
        progressDialog.show();
        OkGo.<String>post("https://school-api.example/baseapi/common/upload/uploadFile/1")
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .params("file", new File(path))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body() != null) {
                            try {
                                JSONObject obj = new JSONObject(response.body());
                                if (NetUtils.isOk(obj)) {
                                    // Hands the returned file id to updateHeader, and the return
                                    // skips the dismiss below, so the dialog stays up through the
                                    // second request.
                                    updateHeader(obj.optJSONObject("data").optString("fileid"));
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Reached on a null body, a rejected reply or bad JSON; no second request
                        // follows, so the dialog is closed here.
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        progressDialog.dismiss();
                        Utils.OkGoError(response);
                        super.onError(response);
                    }
                });
    }

    /**
     * Saves the uploaded file id as the child's header with a PUT request; it only runs after an
     * upload that isOk accepted.
     */
    private void updateHeader(String header) {
        OkGo.<String>put("https://school-api.example/userapi/patriarchStudent/updateStudentHeader")
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .params("studentId", cId)
                .params("header", header)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        progressDialog.dismiss();
                        if (response.body() != null) {
                            try {
                                JSONObject obj = new JSONObject(response.body());
                                if (NetUtils.isOk(obj)) {
                                    Utils.toastShort(mContext, "修改成功");
                                    // Sends the new file id and the value 1 to EventBus
                                    // subscribers before the screen closes.
                                    EventBus.getDefault().post(new UpHeaderBean(header, 1));
                                    finishT();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        progressDialog.dismiss();
                        Utils.OkGoError(response);
                        super.onError(response);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored, so path keeps its earlier value.
        if (resultCode == RESULT_OK && requestCode == CHOOSE_HEAD) {
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            if (result == null || result.size() == 0) {
                return;
            }
            // The compressed copy is preferred; if the selector gave none, the original path is
            // used.
            path = result.get(0).getCompressPath();
            if (Utils.isEmpty(path)) {
                path = result.get(0).getPath();
            }
            // Only a circle-cropped local preview is shown here; nothing reaches the server until
            // save is tapped.
            Glide.with(mContext).load(path).apply(RequestOptions.circleCropTransform()).into(ivHead);
        }
    }

    /**
     * Gson fills this from the "data" object of the profile reply; sex is kept as an int code and
     * header is passed to Utils.loadHeadPic.
     */
    public static class StdBean {
        private String studentName;
        private int sex;
        private String schoolName;
        private String gradeName;
        private String className;
        private String studentNo;
        private String header;

        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public String getGradeName() {
            return gradeName;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getStudentNo() {
            return studentNo;
        }

        public void setStudentNo(String studentNo) {
            this.studentNo = studentNo;
        }

        public String getHeader() {
            return header;
        }

        public void setHeader(String header) {
            this.header = header;
        }
    }
}
