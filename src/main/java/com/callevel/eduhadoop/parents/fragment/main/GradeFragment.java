/*
 * Shows one subject's result for a student in an exam: the student's score and the class and grade
 * maximum, minimum and average. newInstance stores the three ids as arguments, onCreate reads them
 * back, and onCreateView inflates a cached view and calls inits. inits binds the widgets and
 * immediately fetches the score, and on success setUiData fills the labels from the parsed
 * SubjectScoreBean. onDestroyView detaches the cached view from its parent so the same view can be
 * attached again later.
 */
package com.callevel.eduhadoop.parents.fragment.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dengdongqi.tonki.view.ProgressDialog;
import com.callevel.eduhadoop.base.BaseFragment;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.NetUtils;
import com.callevel.eduhadoop.parents.entity.SubjectScoreBean;
import com.callevel.eduhadoop.utils.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

//成绩的具体科目fragment
@SuppressLint("ValidFragment")
public class GradeFragment extends BaseFragment {

    /**
     * Read from the fragment arguments in onCreate; they stay null when no arguments were set.
     */
    private String subjectId;
    private String examId;
    private String studentId;
    private TextView tvNamePrice;
    private TextView tvClassTop;
    private TextView tvClassLow;
    private TextView tvClassAverage;
    private TextView tvGradeTop;
    private TextView tvGradeLow;
    private TextView tvGradeAverage;
    /**
     * Inflated once and kept across view recreation; onDestroyView detaches it so it can be
     * returned again.
     */
    private View view;
    private ProgressDialog progressDialog;
    private SubjectScoreBean scoreBean;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            subjectId = getArguments().getString("subjectId");
            examId = getArguments().getString("examId");
            studentId = getArguments().getString("studentId");
        }
    }

    public static GradeFragment newInstance(String subjectId, String examId, String studentId) {
        Bundle args = new Bundle();
        GradeFragment fragment = new GradeFragment();
        args.putString("subjectId", subjectId);
        args.putString("examId", examId);
        args.putString("studentId", studentId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent and reused. inits and getData still run on every onCreateView,
        // so each recreation rebinds the widgets and refetches the score.
        if (view == null) view = inflater.inflate(R.layout.fragment_grade, null);
        inits();
        event();
        return view;
    }

    private void inits() {
        tvNamePrice = view.findViewById(R.id.tvNamePrice);
        tvClassTop = view.findViewById(R.id.tvClassTop);
        tvClassLow = view.findViewById(R.id.tvClassLow);
        tvClassAverage = view.findViewById(R.id.tvClassAverage);
        tvGradeTop = view.findViewById(R.id.tvGradeTop);
        tvGradeLow = view.findViewById(R.id.tvGradeLow);
        tvGradeAverage = view.findViewById(R.id.tvGradeAverage);
        progressDialog = new ProgressDialog(activity);
        getData();
    }

    private void getData() {
        progressDialog.show();

        // The path order is examId, then studentId, then subjectId; a null id is concatenated as
        // the text "null".
        OkGo.<String>get("https://api.example/studentapi/score/getSubjectScoreInfo/" + examId + "/" + studentId + "/" + subjectId)
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        progressDialog.dismiss();
                        if (response.body() == null) return;
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (NetUtils.isOk(jsonObject)) {
                                scoreBean = Utils.getGson().fromJson(jsonObject.optString("data"), SubjectScoreBean.class);
                                // A missing "data" field leaves scoreBean null and the labels
                                // unchanged.
                                if (scoreBean == null) return;
                                setUiData();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Unparseable JSON shows a server-error toast in addition to the stack
                            // trace.
                            ToastUtils.showShort("服务器异常");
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

    private void setUiData() {
        // The heading uses Constant.NOW_STUDENT_NAME rather than the studentId argument, and an
        // empty score is shown as 0; for example, name Li with score "95" gives "Li:95分".
        tvNamePrice.setText(Constant.NOW_STUDENT_NAME + ":" + (Utils.isEmpty(scoreBean.getStudentScore().getScore()) ? "0" :
                scoreBean.getStudentScore().getScore()) + "分");
        tvClassTop.setText(Utils.getNotEmpty(scoreBean.getClassScoreInfo().getMaxScore()));//最高
        tvClassLow.setText(Utils.getNotEmpty(scoreBean.getClassScoreInfo().getMinScore()));//最低
        tvClassAverage.setText(Utils.getNotEmpty(scoreBean.getClassScoreInfo().getAvgScore()));//平均

        tvGradeTop.setText(Utils.getNotEmpty(scoreBean.getGradeScoreInfo().getMaxScore()));//最高
        tvGradeLow.setText(Utils.getNotEmpty(scoreBean.getGradeScoreInfo().getMinScore()));//最低
        tvGradeAverage.setText(Utils.getNotEmpty(scoreBean.getGradeScoreInfo().getAvgScore()));//平均

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A View can only have one parent, so the cached view must be removed from its old
        // container here; otherwise adding it again in the next onCreateView would throw.
        if (view != null && view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
    }

    private void event() {

    }

}
