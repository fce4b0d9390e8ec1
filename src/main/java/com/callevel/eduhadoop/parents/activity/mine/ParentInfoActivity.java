/*
 * Shows the current parent's head picture, name, appellation and phone, and lets the user pick and
 * save a new head picture. The parent object arrives as the "pInfo" intent extra, while name and
 * appellation are read from Constant.NOW_PATRIARCHNAME and Constant.NOW_APPELLATIO. Tapping the
 * head row opens a picture selector; onActivityResult stores the chosen file path and previews it,
 * and tapping save then runs upHead. upHead uploads the file, sends the returned file id to the
 * header-update endpoint, and on success posts an UpHeaderBean on EventBus and closes the screen.
 */
package com.callevel.eduhadoop.parents.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.entity.UpHeaderBean;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.NetUtils;
import com.callevel.eduhadoop.parents.entity.PatriarchInfoBean;
import com.callevel.eduhadoop.utils.Utils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家长信息
 */
public class ParentInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivHead;//头像
    private LinearLayout llName;
    private TextView tvName;//姓名
    private TextView tvPhone;//电话
    private LinearLayout llAppellation;//称谓
    private TextView tvAppellation, tvRight;
    /**
     * Null when the starting intent carries no "pInfo". init then sets the generic title and skips
     * initUiData.
     */
    private PatriarchInfoBean pInfo;
    private ProgressDialog progressDialog;
    /**
     * Local file path of the picked picture, set only in onActivityResult. The save action refuses
     * to run while it is empty.
     */
    private String path;
    private LinearLayout llHead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_info);
        init();
        event();
    }

    /**
     * 初始化
     */
    private void init() {
        progressDialog = new ProgressDialog(mContext);
        pInfo = (PatriarchInfoBean) getIntent().getSerializableExtra("pInfo");
        tvRight = findViewById(R.id.tvRight);
        tvRight.setText("保存");
        tvRight.setVisibility(View.VISIBLE);
        llHead = findViewById(R.id.llHead);
        ivHead = findViewById(R.id.ivHead);
        llName = findViewById(R.id.llName);
        tvName = findViewById(R.id.tvName);
        tvPhone = findViewById(R.id.tvPhone);
        llAppellation = findViewById(R.id.llAppellation);
        tvAppellation = findViewById(R.id.tvAppellation);
        if (pInfo != null) {
            // With pInfo present, the title is "家长-" followed by the current parent name, falling
            // back to "家长-信息" when that name is empty.
            setTitle(TextUtils.isEmpty(Constant.NOW_PATRIARCHNAME) ? "家长-信息" : "家长-" + Constant.NOW_PATRIARCHNAME);
            initUiData();
        } else {
            setTitle("家长-信息");

        }
    }

    /**
     * 更新UI数据
     */
    private void initUiData() {
        Utils.loadHeadPic(mContext, pInfo.getHeader(), ivHead);

        // Empty values display as "---", so an absent name, appellation or phone number still
        // fills its row.
        tvName.setText(TextUtils.isEmpty(Constant.NOW_PATRIARCHNAME) ? "---" : Constant.NOW_PATRIARCHNAME);
        tvAppellation.setText(Utils.isEmpty(Constant.NOW_APPELLATIO) ? "---" : Constant.NOW_APPELLATIO);
        tvPhone.setText(TextUtils.isEmpty(pInfo.getUserNo()) ? "---" : pInfo.getUserNo());

    }

    private void event() {
        llName.setOnClickListener(this);
        llAppellation.setOnClickListener(this);
        llHead.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        findViewById(R.id.ivBack).setOnClickListener(this);
    }

    /**
     * Request code given to the picture selector and matched in onActivityResult to recognize its
     * result.
     */
    private final int CHOOSE_HEAD = 100;

    @Override
    public void onClick(View v) {
        if (DoubleUtils.INSTANCE.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.ivBack:
                    finishT();
                    break;
                case R.id.llHead:
                    Utils.pictureSelector(this, 1, true, null, CHOOSE_HEAD);
                    break;
                case R.id.tvRight:
                    // Saving only shows a toast until a picture has been chosen, because upHead
                    // needs a file path.
                    if (Utils.isEmpty(path)) {
                        Utils.toastShort(mContext, "请先选择头像");
                        return;
                    }
                    upHead(path);
                    break;
            }
        }
    }

    private void upHead(String path) {
        progressDialog.show();
        File file = new File(path);

        // Step one: a multipart upload of the file with the saved token. The reply's data.fileid
        // identifies the stored file.
        OkGo.<String>post("https://school-api.example/baseapi/common/upload/uploadFile/1")
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .params("file", file)

                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        progressDialog.dismiss();
                        String body = response.body();
                        if (body != null) {
                            try {
                                JSONObject obj = new JSONObject(body);
                                if (NetUtils.isOk(obj)) {
                                    // The file id from the upload reply is what the second request
                                    // sends as "header".
                                    JSONObject data = obj.optJSONObject("data");
                                    String rs = data.optString("fileid");
                                    // Step two is nested in the upload's success path, so it only
                                    // starts after the upload reply passes NetUtils.isOk. It sends
                                    // a PUT that sets the user's header to the uploaded file id.
                                    OkGo.<String>put("https://school-api.example/userapi/user/updateUserHeader")
                                            .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                                            .params("header", rs)
                                            .execute(new StringCallback() {

                                                @Override
                                                public void onSuccess(Response<String> response) {
                                                    progressDialog.dismiss();
                                                    String body1 = response.body();
                                                    if (body1 != null) {
                                                        try {
                                                            JSONObject obj = new JSONObject(body1);
                                                            if (NetUtils.isOk(obj)) {
                                                                Utils.toastShort(mContext, "修改成功");
                                                                Glide.with(mContext).load(path).apply(RequestOptions.circleCropTransform()).into(ivHead);
                                                                // Broadcasting the new id lets subscribers such as
                                                                // PersonInfoActivity's upPHead update their copy of
                                                                // the parent before this screen finishes.
                                                                EventBus.getDefault().post(new UpHeaderBean(rs));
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
        // Only RESULT_OK is handled, so a cancelled selection leaves path and the preview
        // unchanged.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == CHOOSE_HEAD) {
                    ArrayList<LocalMedia> result = (ArrayList<LocalMedia>) PictureSelector.obtainMultipleResult(data);
                    if (result == null || result.size() == 0) {
                        return;
                    }
                    // The compressed file is preferred; when the selector supplied no compressed
                    // path, the original path is used instead.
                    path = result.get(0).getCompressPath();
                    if (Utils.isEmpty(path)) {
                        path = result.get(0).getPath();
                    }
                    // The circle-cropped preview shows the pick at once, but nothing is sent until
                    // the save action.
                    Glide.with(mContext).load(path).apply(RequestOptions.circleCropTransform()).into(ivHead);
                }
                break;
        }
    }
}
