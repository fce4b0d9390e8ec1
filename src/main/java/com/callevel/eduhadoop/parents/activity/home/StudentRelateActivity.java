/*
 * Shows the candidate student records passed in the intent, lets the user pick one, and posts the
 * registration fields plus the chosen id to the server. The intent supplies the list, the
 * registration map and the isSubmit flag. An item click stores the picked id. The submit button
 * calls upDate, which chooses the endpoint and request code from isSubmit. onSuccess maps the
 * returned status to one of three non-cancelable dialogs, and each dialog's button restarts
 * navigation at the login or main screen.
 */
package com.callevel.eduhadoop.parents.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.callevel.eduhadoop.databinding.ActivityStudentRelateBinding;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.DialogUtil;
import com.callevel.eduhadoop.parents.activity.MainActivity;
import com.callevel.eduhadoop.parents.activity.login.LoginActivity;
import com.callevel.eduhadoop.parents.activity.publics.NetWorkActivity2;
import com.callevel.eduhadoop.parents.adapter.StudentRelateAdapter;
import com.callevel.eduhadoop.parents.entity.StudentRelateBean;
import com.callevel.eduhadoop.utils.CommonDialog;
import com.callevel.eduhadoop.utils.Utils;
import com.lzy.okgo.model.HttpParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 选择要关联的学生账号
 */

public class StudentRelateActivity extends NetWorkActivity2 {

    private ActivityStudentRelateBinding mBinding;
    private StudentRelateAdapter adapter;

    /**
     * Candidate records from the "relateDatas" extra. They fill the adapter in init, and an item
     * click clears the pick flag on each of them.
     */
    private List<StudentRelateBean> relateDatas;
    /**
     * Registration fields from the "infoMap" extra. upDate adds studentrelateid to this map and
     * sends every entry as a POST parameter. The extra must be a HashMap or the cast in onCreate
     * throws ClassCastException.
     */
    private Map<String,String> map;
    /**
     * Chooses the endpoint in upDate: true sends to addStudent with submitCode, false sends to
     * updateRegister with upDateCode. It defaults to false when the extra is absent.
     */
    private boolean isSubmit;   //是否是首次提交
    /**
     * -1 means nothing has been picked yet. The submit button refuses to send until an item click
     * replaces it.
     */
    private int studentrelateid=-1;

    /**
     * Request codes passed to HttpPost and handed back to onSuccess, so it can tell which call
     * answered.
     */
    private final int submitCode=100;
    private final int upDateCode=101;

    /**
     * All three are built once in initDialog. onSuccess shows one of them by server status, and
     * the not-found button also shows dialog3.
     */
    private CommonDialog dialog1,dialog2,dialog3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this,R.layout.activity_student_relate);


        // Extras are read before init because init hands relateDatas to the adapter. initDialog
        // must run before event, since the click listeners and onSuccess both use the dialogs.
        relateDatas= (List<StudentRelateBean>)getIntent().getSerializableExtra("relateDatas");
        map= (HashMap<String, String>)getIntent().getSerializableExtra("infoMap");
        isSubmit=getIntent().getBooleanExtra("isSubmit",false);


        init();
        initDialog();
        event();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true, so the activity is not finished here and
        // leaving goes through the confirmation dialog.
        if (keyCode==KeyEvent.KEYCODE_BACK){
            DialogUtil.createDialog(this,"确定退出吗","退出后所有信息都会丢失！","取消","退出").show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSuccess(JSONObject jsonObject, int code) {
        // Responses failing Utils.isOk are ignored. So are responses with no "data" object and
        // statuses other than 200, 201 and 400; no dialog appears in those cases.
        if (Utils.isOk(jsonObject)){
            switch (code){
                case submitCode:
                    if (jsonObject.optJSONObject("data")!=null){
                        // Example: {"data":{"status":201}} shows dialog2, and a missing status
                        // reads as 0 and shows nothing.
                        switch (jsonObject.optJSONObject("data").optInt("status")){
                            case 200:   //注册成功
                                dialog1.show();
                                break;
                            case 201://保存过
                                dialog2.show();
                                break;
                            case 400:  //此身份证号已经和此账号绑定过了，不让再绑定了
                                dialog3.show();
                                break;
                        }
                    }
                    break;
                // The update request is handled with the same status-to-dialog mapping as the
                // first submit.
                case upDateCode:
                    if (jsonObject.optJSONObject("data")!=null){
                        switch (jsonObject.optJSONObject("data").optInt("status")){
                            case 200:   //注册成功
                                dialog1.show();
                                break;
                            case 201://保存过
                                dialog2.show();
                                break;
                            case 400:  //此身份证号已经和此账号绑定过了，不让再绑定了
                                dialog3.show();
                                break;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Every dialog is non-cancelable, so the user must press a button. Each button dismisses its
     * dialog, starts the target activity and then calls finishAllActivities.
     */
    private void initDialog(){
        dialog1 = new CommonDialog(this);
        // Two-button dialog: the positive button leads to LoginActivity and the negative button
        // leads to MainActivity.
        dialog1.setTitle("提交成功")
                .setMessage("报名申请成功，等待后台审核，审核结果 将推送至APP")
                .setNotice("账号为报名时填写的手机号\n密码：为88888888")
                .setSingle(false)
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog1.dismiss();
                        startActivity(new Intent(StudentRelateActivity.this,LoginActivity.class));
                        ActivityUtils.finishAllActivities();
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog1.dismiss();
                        startActivity(new Intent(StudentRelateActivity.this, MainActivity.class));
                        ActivityUtils.finishAllActivities();
                    }
                })
                .setCancelable(false);

        dialog2 = new CommonDialog(this);
        // Single-button variant, so only onPositiveClick is wired, and it leads to MainActivity.
        dialog2.setTitle("提交成功")
                .setMessage("报名申请成功，等待后台审核，审核结果 将推送至APP")
                .setSingle(true)
                .setPositive("知道了")
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog2.dismiss();
                        startActivity(new Intent(StudentRelateActivity.this, MainActivity.class));
                        ActivityUtils.finishAllActivities();
                    }

                    @Override
                    public void onNegtiveClick() {
                    }
                })
                .setCancelable(false);

        dialog3 = new CommonDialog(this);
        dialog3.setTitle("提示")
                .setMessage("该学生身份证号码已被使用，请联系管理员处理。")
                .setNotice("联系方式：4000000000")
                .setSingle(true)
                .setPositive("知道了")
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog3.dismiss();
                        startActivity(new Intent(StudentRelateActivity.this, MainActivity.class));
                        ActivityUtils.finishAllActivities();
                    }

                    @Override
                    public void onNegtiveClick() {
                    }
                })
                .setCancelable(false);

    }

    /**
     * Fills a vertical RecyclerView with the candidate records.
     */
    private void init(){
        setTitle("请选择要关联的账号");
        adapter=new StudentRelateAdapter();
        adapter.addData(relateDatas);
        mBinding.rv.setLayoutManager(new LinearLayoutManager(this));
        mBinding.rv.setAdapter(adapter);
    }

    private void event(){
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The item is read from the adapter's data at the tapped position, and its
                // studentrelateid becomes the value upDate will send.
                StudentRelateBean tempData= (StudentRelateBean)adapter.getData().get(position);
                studentrelateid=tempData.getStudentrelateid();
                // Resets pick to 0 on every record in relateDatas before the tapped item is marked
                // with 1.
                for (int i=0;i<relateDatas.size();i++){
                    if (relateDatas.get(i).getPick()==1){
                        relateDatas.get(i).setPick(0);
                    }
                }
                adapter.notifyDataSetChanged();
                tempData.setPick(1);
            }
        });

        adapter.notifyDataSetChanged();

        // "Not found" shows the same notice as a server status of 400.
        mBinding.btNotFind.setOnClickListener(v -> {
            //找不到学生处理
            dialog3.show();
        });
        mBinding.btSubmit.setOnClickListener(v -> {
            // Submission is blocked until a record has been picked, for example after tapping the
            // record with id 12.
            if (studentrelateid!=-1){
                upDate();
            }else {
                ToastUtils.showShort("请选择学生信息");
            }
        });

        mBinding.bar.ivBack.setOnClickListener(v -> {
            DialogUtil.createDialog(this,"确定退出吗","退出后所有信息都会丢失！","取消","退出").show();
        });
    }

    private void upDate(){
        HttpParams params = new HttpParams();
        // Writes into the shared map, so repeated submits overwrite the same key with the latest
        // pick. Example: a pick with id 12 adds studentrelateid=12 next to the intent's fields.
        map.put("studentrelateid",String.valueOf(studentrelateid));
        params.put(map);

        if (isSubmit){
            HttpPost("/studentapi/register/addStudent",params,submitCode);
        }else {
            HttpPost("/studentapi/register/updateRegister", params, upDateCode);
        }
    }

    /**
     * Request failures are ignored here, and no dialog opens.
     */
    @Override
    public void onFail(int code) {

    }
}
