/*
 * Runs the new-student registration screen: the parent fills in student, school and parent fields,
 * picks a school, grade and class, checks a confirmation dialog and submits. The school list is
 * requested once at start. Choosing a school, either in the options picker or as a SchoolBean
 * posted on EventBus, requests its grades, and choosing a grade requests its classes. Each reply
 * reaches onSuccess under its request code and is loaded into the matching picker. When an "id"
 * extra is passed, the saved record is fetched and shown, and the "verifyStatus" extra decides
 * which fields stay editable and whether the form adds a new record or updates the old one.
 */
package com.callevel.eduhadoop.parents.activity.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.databinding.DataBindingUtil;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.callevel.eduhadoop.databinding.ActivitySignUpBinding;
import com.callevel.eduhadoop.databinding.StudentInfoConfirmSignupBinding;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.CheckIdCardUtils;
import com.callevel.eduhadoop.parents.Utils.DialogUtil;
import com.callevel.eduhadoop.parents.Utils.PickViewUtils;
import com.callevel.eduhadoop.parents.activity.MainActivity;
import com.callevel.eduhadoop.parents.activity.login.LoginActivity;
import com.callevel.eduhadoop.parents.activity.publics.NetWorkActivity2;
import com.callevel.eduhadoop.parents.activity.search.SchoolSearchActivity;
import com.callevel.eduhadoop.parents.entity.ClassBean;
import com.callevel.eduhadoop.parents.entity.GradeBean;
import com.callevel.eduhadoop.parents.entity.SchoolBean;
import com.callevel.eduhadoop.parents.entity.SignInfoBean;
import com.callevel.eduhadoop.parents.entity.StudentRelateBean;
import com.callevel.eduhadoop.utils.CommonDialog;
import com.callevel.eduhadoop.utils.Utils;
import com.lzy.okgo.model.HttpParams;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Handles clicks for every bound control itself. The request codes passed to HttpGet and HttpPost
 * below are the values onSuccess switches on.
 */
public class SignUpActivity extends NetWorkActivity2 implements View.OnClickListener {

    /**
     * Parent phone pattern: a 1, one character from the class [3|4|5|7|8], one digit, then 4 to 8
     * digits, so 7 to 11 characters in all. upLoadSignInfo also demands length 11, which forces
     * the full 8 trailing digits, e.g. 1 + 3 + 9 more digits.
     */
    String regex = "^1[3|4|5|7|8][0-9]\\d{4,8}$";
    private ActivitySignUpBinding mBinding;
    private StudentInfoConfirmSignupBinding infoBinding;
    private TimePickerView pvTime; //时间选择器
    private OptionsPickerView schoolNamePicker;//选择学校
    private OptionsPickerView schoolGragePicker;//选择年级
    private OptionsPickerView schoolClassPicker;//选择班级

    /**
     * Element i of each bean list matches element i of the name list below it. The pickers return
     * an index that is used in both lists, so onSuccess rebuilds each pair together.
     */
    private List<SchoolBean> schoolBeanList;
    private List<GradeBean> gradeBeanList;
    private List<ClassBean> classBeanList;

    private List<String> schoolNameList;
    private List<String> schoolGrageList;
    private List<String> schoolClassList;

    /**
     * These fields are a snapshot of the form taken in upLoadSignInfo. upLoadConfirm reads them
     * again after the user confirms, so the confirmed values are exactly the ones that are sent.
     */
    private String studentName;//学生姓名
    private String studentCardId;//学生身份证号
    private String studentBirthday;//学生生日
    private String residenceAddress;//居住地址
    private String detailAddress;//详细地址
    private String schoolName;//学校名称
    private String gradeName;//年级名称
    private String className;//班级名称
    private String parentName;//家长姓名
    private String parentTel;//家长电话

    /**
     * Holds the last birthday picked, formatted with simpleDateFormat, as shown in the birthday
     * view.
     */
    private String startTime = "";
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()); //出生日期
    /**
     * The last submitted form, kept so that a 300 status in the reply can pass it on to
     * StudentRelateActivity as "infoMap".
     */
    private Map<String, String> map;

    /**
     * Read from the launching intent. -1 means a new registration and selects addStudent in
     * upLoadConfirm. Any other value selects updateRegister and, in showSignInfo, sets which views
     * stay editable.
     */
    private int verifyStatus = -1;//审核状态
    /**
     * Read from the intent. When it is not -1, init fetches that record. It is also sent as the
     * "id" field on submit, so a new registration sends "-1".
     */
    private int id = -1;//报名记录ID

    /**
     * Stays -1 until a sex radio button is checked or a record is loaded. The radio listener sets
     * 1 for male and 2 for female.
     */
    private int studentSex = -1;
    /**
     * -1 means nothing has been picked in this session. On the update path, upLoadConfirm then
     * falls back to the loaded record's ids.
     */
    private int schoolId = -1;
    private int gradeId = -1;
    private int classId = -1;

    private CommonDialog dialog1;//提交成功，提示登录账号
    private CommonDialog dialog2;
    private CommonDialog dialog3;//提示联系管理员
    private Dialog infoDialog;//确认报名信息

    /**
     * Tags each request so onSuccess can tell which reply it is handling.
     */
    private final int schoolNameCode = 100;
    private final int schoolGradeCode = 101;
    private final int schoolClassCode = 102;
    private final int submitCode = 103;
    private final int getInfoCode = 104;
    private final int updateCode = 105;

    /**
     * Set only by the getInfoCode reply. The update branch of upLoadConfirm reads its ids.
     */
    private SignInfoBean signInfoBean;

    private int studentrelateid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_sign_up);
        // The extras are read before init, because init decides from id whether to load an
        // existing record.
        verifyStatus = getIntent().getIntExtra("verifyStatus", -1);
        id = getIntent().getIntExtra("id", -1);

        // init creates the name lists that onSuccess fills, and the picker and dialog builders
        // create the objects that replies and clicks use. These run before event sends the
        // school-list request.
        init();
        initTimePicker();
        initSignPicker();
        initDialog();
        event();
        // Lets getSchoolBean receive the school chosen on the search screen. onDestroy unregisters
        // it again.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void getSchoolBean(SchoolBean schoolBean) {
        schoolId = schoolBean.getUid();
        mBinding.tvSignSchool.setText(schoolBean.getName());
        getSchoolGrade(schoolId);
        mBinding.tvSignGrade.setText("");
        mBinding.tvSignClass.setText("");
        mBinding.tvSignGrade.setHint("请选择报名年级");
        mBinding.tvSignClass.setHint("请选择报名班级");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds all result dialogs once. None of them is cancelable, so the user leaves them only
     * through a button, and every button ends by calling ActivityUtils.finishAllActivities after
     * starting the next screen.
     */
    private void initDialog() {
        dialog1 = new CommonDialog(this);
        // Shown for status 200. The positive button opens the login screen and the negative button
        // opens MainActivity.
        dialog1.setTitle("提交成功")
                .setMessage("报名申请成功，等待后台审核，审核结果将推送至APP")
                .setNotice("账号为报名时填写的手机号\n密码：为88888888")
                .setSingle(false)
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog1.dismiss();
                        startActivity(new Intent(SignUpActivity.this, LoginActivity.class));//去登陆
                        ActivityUtils.finishAllActivities();
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog1.dismiss();
                        startActivity(new Intent(SignUpActivity.this, MainActivity.class));
                        ActivityUtils.finishAllActivities();
                    }
                })
                .setCancelable(false);

        // Shown for status 201 on submit, and reused with update wording on update. Its single
        // button opens MainActivity.
        dialog2 = new CommonDialog(this);
        dialog2.setTitle("提交成功")
                .setMessage("报名申请成功，等待后台审核，审核结果将推送至APP")
                .setSingle(true)
                .setPositive("知道了")
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog2.dismiss();
                        startActivity(new Intent(SignUpActivity.this, MainActivity.class));
                        ActivityUtils.finishAllActivities();
                    }

                    @Override
                    public void onNegtiveClick() {

                    }
                })
                .setCancelable(false);

        // Shown for status 400. Its single button opens MainActivity.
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
                        startActivity(new Intent(SignUpActivity.this, MainActivity.class));
                        ActivityUtils.finishAllActivities();
                    }

                    @Override
                    public void onNegtiveClick() {

                    }
                })
                .setCancelable(false);

        // Confirmation dialog filled by upLoadSignInfo. Submit runs upLoadConfirm, which closes
        // the dialog and sends the request. Cancel only closes it, leaving the form as entered.
        infoDialog = new Dialog(mContext, R.style.custom_dialog);
        infoDialog.setCancelable(false);
        infoBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.student_info_confirm_signup, null, false);
        infoDialog.setContentView(infoBinding.getRoot());
        infoBinding.tvSub.setOnClickListener(v -> upLoadConfirm());
        infoBinding.tvCancel.setOnClickListener(v -> infoDialog.dismiss());

    }

    @Override
    public void onSuccess(JSONObject response, int REQUESTCODE) {
        if (Utils.isOk(response)) {
            switch (REQUESTCODE) {
                case schoolNameCode:
                    schoolBeanList = JSON.parseArray(response.optJSONObject("data").optString("data"), SchoolBean.class);
                    // The names are rebuilt from the fresh beans so that picker index i still
                    // points at schoolBeanList element i.
                    schoolNameList.clear();
                    for (int i = 0; i < schoolBeanList.size(); i++) {
                        schoolNameList.add(schoolBeanList.get(i).getName());
                    }
                    schoolNamePicker.setPicker(schoolNameList);

                    break;
                case schoolGradeCode:
                    gradeBeanList = JSON.parseArray(response.optJSONObject("data").optString("data"), GradeBean.class);
                    schoolGrageList.clear();
                    for (int i = 0; i < gradeBeanList.size(); i++) {
                        schoolGrageList.add(gradeBeanList.get(i).getGradeName());
                    }
                    schoolGragePicker.setPicker(schoolGrageList);
                    break;
                case schoolClassCode:
                    classBeanList = JSON.parseArray(response.optJSONObject("data").optString("data"), ClassBean.class);
                    schoolClassList.clear();
                    for (int i = 0; i < classBeanList.size(); i++) {
                        schoolClassList.add(classBeanList.get(i).getClassName());
                    }
                    schoolClassPicker.setPicker(schoolClassList);
                    break;
                case submitCode:
                    // status is read from the data object. Null data, or any status other than
                    // 200, 201, 300 or 400, shows nothing.
                    if (response.optJSONObject("data") != null) {
                        int status = response.optJSONObject("data").optInt("status");
                        switch (status) {
                            case 200:
                                dialog1.show();
                                break;
                            case 201:
                                dialog2.show();
                                break;
                            case 300:
                                // The related students arrive under data.data and are handed over
                                // with the form map, with isSubmit set to true on this path.
                                List<StudentRelateBean> studentRelateBeans = JSON.parseArray(response.optJSONObject("data").optString("data"), StudentRelateBean.class);
                                Intent intent = new Intent(this, StudentRelateActivity.class);
                                intent.putExtra("relateDatas", (Serializable) studentRelateBeans).putExtra("infoMap", (Serializable) map).putExtra("isSubmit", true);
                                startActivity(intent);
                                break;
                            case 400:
                                dialog3.show();
                                break;
                        }
                    }

                    break;
                case getInfoCode:
                    // After parsing the saved record, the grade list of its school and the class
                    // list of its grade are requested, so both pickers have choices even though
                    // nothing was picked in this session. Integer.valueOf throws
                    // NumberFormatException if either id is not a numeric string.
                    signInfoBean = JSON.parseObject(response.optJSONObject("data").optString("data"), SignInfoBean.class);
                    getSchoolGrade(Integer.valueOf(signInfoBean.getSchoolId()));
                    getSchoolClass(Integer.valueOf(signInfoBean.getGradeId()));
                    showSignInfo(signInfoBean);
                    break;
                case updateCode:
                    if (response.optJSONObject("data") != null) {
                        int status = response.optJSONObject("data").optInt("status");
                        switch (status) {
                            // dialog2 is reused, with its title and message replaced by update
                            // wording.
                            case 201:
                                dialog2.setTitle("更新成功");
                                dialog2.setMessage("更新成功，等待后台审核，审核结果将推送至APP");
                                dialog2.show();
                                break;
                            case 300:
                                List<StudentRelateBean> studentRelateBeans = JSON.parseArray(response.optJSONObject("data").optString("data"), StudentRelateBean.class);
                                Intent intent = new Intent(this, StudentRelateActivity.class);
                                // Same hand-off as on submit, except that isSubmit is false here.
                                intent.putExtra("relateDatas", (Serializable) studentRelateBeans).putExtra("infoMap", (Serializable) map).putExtra("isSubmit", false);
                                startActivity(intent);
                                break;
                            case 400:
                                dialog3.show();
                                break;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Failed requests are ignored: the pickers keep their previous lists and no message is shown.
     */
    @Override
    public void onFail(int REQUESTCODE) {

    }

    private void init() {
        setTitle("新生报名");
        // The right-hand title link is added only when the stored isLogin flag is true.
        if (SPUtils.getInstance().getBoolean("isLogin")) {
            setSave("报名记录");
        }
        schoolNameList = new ArrayList<>();
        schoolGrageList = new ArrayList<>();
        schoolClassList = new ArrayList<>();

        // When viewing or editing an existing record, its details are fetched and the title link
        // is hidden.
        if (id != -1) {
            getSignInfo();
            mBinding.bar.tvRight.setVisibility(View.GONE);
        }
    }

    private void event() {
        mBinding.bar.tvRight.setOnClickListener(this);
        mBinding.llBirthday.setOnClickListener(this);
        mBinding.llSignSchool.setOnClickListener(this);
        mBinding.llSignGrade.setOnClickListener(this);
        mBinding.llSignClass.setOnClickListener(this);
        mBinding.btSubmit.setOnClickListener(this);
        mBinding.bar.ivBack.setOnClickListener(this);

        getSchoolName(); //获取学校列表只调用一次

        // Maps the two radio ids to 1 and 2. showSignInfo calls rgSex.check, which fires this
        // listener again with the loaded value.
        mBinding.rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbMale:
                        studentSex = 1;
                        break;
                    case R.id.rbFemale:
                        studentSex = 2;
                        break;
                }
            }
        });
        mBinding.etStudentCardId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The picked date is formatted as yyyy-MM-dd and written to the birthday view, which
     * upLoadSignInfo reads back; for example, 5 March 2015 becomes 2015-03-05.
     */
    private void initTimePicker() {
        //选择出生日期
        pvTime = PickViewUtils.createTimePickerView(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                startTime = TimeUtils.date2String(date, simpleDateFormat);
                mBinding.tvStudentBirthday.setText(startTime);
            }
        });
    }

    private void initSignPicker() {
        //学校
        schoolNamePicker = PickViewUtils.createPickerView(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes both schoolNameList and schoolBeanList, which onSuccess built
                // in step.
                mBinding.tvSignSchool.setText(schoolNameList.get(options1));
                schoolId = schoolBeanList.get(options1).getUid();
                // A new school invalidates the grade and class choices, so their text is cleared
                // and a new grade list is requested.
                getSchoolGrade(schoolId);
                mBinding.tvSignGrade.setText("");
                mBinding.tvSignClass.setText("");
                mBinding.tvSignGrade.setHint("请选择报名年级");
                mBinding.tvSignClass.setHint("请选择报名班级");

            }
        }, "报名学校");
        //年级
        schoolGragePicker = PickViewUtils.createPickerView(this, (options1, option2, options3, v) -> {
            mBinding.tvSignGrade.setText(schoolGrageList.get(options1));
            // Picking a grade stores its id, requests that grade's classes and clears the class
            // text, so a class from another grade cannot stay shown.
            gradeId = gradeBeanList.get(options1).getGradeId();
            getSchoolClass(gradeId);
            mBinding.tvSignClass.setText("");
            mBinding.tvSignClass.setHint("请选择报名班级");
        }, "报名年级");

        //学校班级
        schoolClassPicker = PickViewUtils.createPickerView(this, (options1, option2, options3, v) -> {
            mBinding.tvSignClass.setText(schoolClassList.get(options1));
            classId = classBeanList.get(options1).getClassId();
        }, "报名班级");
    }


    /**
     * Reads every field from the views, trimmed, and validates them in order: student fields
     * (including a sex still at -1), then the school, grade and class text, then the parent
     * fields, with a separate toast for each group. Next come the ID card check and the phone
     * check. Only when all pass are the values copied into the confirmation dialog; nothing is
     * sent here.
     */
    private void upLoadSignInfo() {

        studentName = mBinding.etStudentName.getText().toString().trim();
        studentCardId = mBinding.etStudentCardId.getText().toString().trim();
        studentBirthday = mBinding.tvStudentBirthday.getText().toString().trim();
        residenceAddress = mBinding.etResidenceAddress.getText().toString().trim();
        detailAddress = mBinding.etDetailAddress.getText().toString().trim();
        schoolName = mBinding.tvSignSchool.getText().toString().trim();
        gradeName = mBinding.tvSignGrade.getText().toString().trim();
        className = mBinding.tvSignClass.getText().toString().trim();
        parentName = mBinding.etParentName.getText().toString().trim();
        parentTel = mBinding.etParentTel.getText().toString().trim();

        // School, grade and class are checked by their visible text, not by their ids. When
        // editing, that text comes from the loaded record while the ids may still be -1.
        if (studentName.isEmpty() || studentCardId.isEmpty() || studentBirthday.isEmpty() || studentSex == -1 || residenceAddress.isEmpty() || detailAddress.isEmpty()) {
            ToastUtils.showShort("请完善学生相关信息！");
        } else if (schoolName.isEmpty() || gradeName.isEmpty() || className.isEmpty()) {
            ToastUtils.showShort("请完善报名相关信息！");
        } else if (parentName.isEmpty() || parentTel.isEmpty()) {
            ToastUtils.showShort("请完善家长相关信息！");
        } else {
            // The card number is checked by CheckIdCardUtils; the phone must then match regex and
            // be exactly 11 characters long.
            if (!CheckIdCardUtils.check(studentCardId)) {
                //身份证输入不正确
                ToastUtils.showShort("请输入正确的身份证号码格式！");
            } else if (!parentTel.matches(regex) || parentTel.length() != 11) {
                ToastUtils.showShort("请输入正确的电话号码格式！");
            } else {
                //确认用户输入信息
                infoBinding.tvName.setText(studentName);
                // Validation above has ruled out -1, so here only 1 shows as male and any other
                // value shows as female.
                infoBinding.tvSex.setText(studentSex == 1 ? "男" : "女");
                infoBinding.tvGrade.setText(gradeName);
                infoBinding.tvClass.setText(className);
                infoBinding.tvNum.setText(studentCardId);
                infoBinding.tvSchool.setText(schoolName);
                infoDialog.show();
            }
        }
    }

    /**
     * Builds the request from the snapshot taken in upLoadSignInfo, so it must only run after that
     * method has filled the fields. Every value is sent as a string, e.g. studentSex 2 becomes
     * "2". The map stays in the field for a later 300 reply.
     */
    private void upLoadConfirm() {
        infoDialog.dismiss();
        map = new HashMap<>();
        map.put("id", String.valueOf(id));
        map.put("studentName", studentName);
        map.put("studentCardId", studentCardId);
        map.put("studentBirthday", studentBirthday);
        map.put("studentSex", studentSex + "");
        map.put("residenceAddress", residenceAddress);
        map.put("detailAddress", detailAddress);
        map.put("patriarchName", parentName);
        map.put("patriarchTel", parentTel);
        map.put("studentType", "1");//代表新生。

        HttpParams params = new HttpParams();
        // New registrations send the ids picked in this session directly to addStudent.
        if (verifyStatus == -1) {
            map.put("schoolId", "" + schoolId);
            map.put("gradeId", "" + gradeId);
            map.put("classId", "" + classId);

            params.put(map);
            HttpPost("/studentapi/register/addStudent", params, submitCode);
        } else {
            // When editing, any id still at -1 is replaced by the loaded record's id string. For
            // example, if only the class was changed, the old school and grade ids are sent with
            // the new class id.
            map.put("schoolId", schoolId == -1 ? signInfoBean.getSchoolId() : String.valueOf(schoolId));
            map.put("gradeId", gradeId == -1 ? signInfoBean.getGradeId() : String.valueOf(gradeId));
            map.put("classId", classId == -1 ? signInfoBean.getClassId() : String.valueOf(classId));

            params.put(map);
            HttpPost("/studentapi/register/updateRegister", params, updateCode);
        }
    }

    /***
     * 获取学校列表
     */
    private void getSchoolName() {
        HttpGet("/studentapi/register/getSchoolList", schoolNameCode);
    }

    /***
     * 获取学校年级列表
     */
    private void getSchoolGrade(int schoolId) {
        // The reply comes back under schoolGradeCode and replaces schoolGrageList and the grade
        // picker's options.
        HttpParams params = new HttpParams();
        params.put("schoolID", schoolId);
        HttpGet("/studentapi/register/getGradeList", params, schoolGradeCode);
    }

    /***
     * 获取学校班级列表
     */
    private void getSchoolClass(int gradeId) {
        // The reply comes back under schoolClassCode and replaces schoolClassList and the class
        // picker's options.
        HttpParams params = new HttpParams();
        params.put("gradeID", gradeId);
        HttpGet("/studentapi/register/getClassList", params, schoolClassCode);
    }

    private void showSignInfo(SignInfoBean signInfoBean) {

        // Fills every form field from the loaded record, then adjusts editability according to
        // verifyStatus as described below.
        mBinding.etStudentName.setText(signInfoBean.getStudentName());
        mBinding.etStudentCardId.setText(signInfoBean.getStudentCardId());
        mBinding.tvStudentBirthday.setText(signInfoBean.getStudentBirthday());
        studentSex = signInfoBean.getSex();
        // Any stored sex other than 1 checks the female button.
        mBinding.rgSex.check(studentSex == 1 ? R.id.rbMale : R.id.rbFemale);
        mBinding.etResidenceAddress.setText(signInfoBean.getResidenceAddress());
        mBinding.etDetailAddress.setText(signInfoBean.getDetailAddress());
        mBinding.tvSignSchool.setText(signInfoBean.getSchoolName());
        mBinding.tvSignGrade.setText(signInfoBean.getGradeName());
        mBinding.tvSignClass.setText(signInfoBean.getClassName());
        mBinding.etParentName.setText(signInfoBean.getPatriarchName());
        mBinding.etParentTel.setText(signInfoBean.getPatriarchTel());

        /**
         * 根据学生审核状态调整界面：
         * -1 正常显示
         * 0 禁用学生姓名、报名学校、家长姓名、家长电话，显示提交按钮
         * 1 所有的内容均不可修改，隐藏提交按钮
         * 2 显示驳回原因
         */
        switch (verifyStatus) {
            case -1:
                break;
            case 0:
                mBinding.etStudentName.setEnabled(false);
                mBinding.llSignSchool.setEnabled(false);
                mBinding.etParentName.setEnabled(false);
                mBinding.etParentTel.setEnabled(false);
                mBinding.btSubmit.setVisibility(View.VISIBLE);
                mBinding.llReason.setVisibility(View.GONE);
                break;
            case 1:
                // The recursive walk disables every nested row and input under llMain, not just
                // its direct children.
                List<View> viewList = getAllChildViews(mBinding.llMain);
                for (int i = 0; i < viewList.size(); i++) {
                    viewList.get(i).setEnabled(false);
                }
                //隐藏提交按钮
                mBinding.btSubmit.setVisibility(View.GONE);
                mBinding.llReason.setVisibility(View.GONE);
                break;
            case 2:
                // Rejected records show the reason and leave the form editable.
                mBinding.llReason.setVisibility(View.VISIBLE);
                mBinding.tvReason.setText("原因：" + signInfoBean.getRefuseReason());
                break;

        }

    }

    private void getSignInfo() {
        HttpParams params = new HttpParams();
        // The record comes back under getInfoCode and is displayed by showSignInfo.
        params.put("id", id);
        HttpGet("/studentapi/register/getDetailHistory", params, getInfoCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btSubmit:
                upLoadSignInfo();
                break;
            case R.id.tvRight:
                startActivity(new Intent(this, SignRecordActivity.class));
                break;
            case R.id.ivBack:
                // States that still allow editing ask before leaving; any other state closes at
                // once.
                if (verifyStatus == -1 || verifyStatus == 0) {
                    DialogUtil.createDialog(this, "确定退出吗", "退出后所有信息都会丢失！", "取消", "退出").show();
                } else {
                    finish();
                }
                break;
            case R.id.llBirthday:
                Utils.hideSoftInput(this);
                pvTime.show();
                break;
            case R.id.llSignSchool:
                startActivity(new Intent(this, SchoolSearchActivity.class));
                break;
            case R.id.llSignGrade:
                Utils.hideSoftInput(this);
                // For a new registration a school must be picked first. When editing, the loaded
                // record has already requested grades, so only an empty list stops the picker.
                if (verifyStatus == -1 && schoolId == -1) {
                    ToastUtils.showShort("请先选择报名学校");
                    return;
                }
                if (Utils.isListEmpty(schoolGrageList)) {
                    Utils.toastShort(mContext, "暂无类型数据");
                    return;
                }
                schoolGragePicker.show();

                break;
            case R.id.llSignClass:
                Utils.hideSoftInput(this);
                // The class picker opens when editing, or once a grade has been picked, and only
                // if the class list has arrived.
                if (verifyStatus != -1 || gradeId != -1) {
                    if (Utils.isListEmpty(schoolClassList)) {
                        Utils.toastShort(mContext, "暂无类型数据");
                        return;
                    }
                    schoolClassPicker.show();

                } else {

                    ToastUtils.showShort("请先选择报名年级");

                    return;
                }

                break;
        }
    }

    /**
     * Depth-first, pre-order: each child is added before its own descendants, and the root itself
     * is never included. A view that is not a ViewGroup yields an empty list. For example, llMain
     * holding a row with a text view and an edit field gives [row, text, edit].
     */
    private List<View> getAllChildViews(View view) {
        List<View> allchildren = new ArrayList<>();
        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View viewchild = vp.getChildAt(i);
                allchildren.add(viewchild);
                allchildren.addAll(getAllChildViews(viewchild));
            }
        }
        return allchildren;
    }

}
