/*
 * Loads one survey by its int id, shows its questions in a QDoptionAdapter, then submits the
 * chosen options. getData creates the adapter only after an accepted reply, and onClick ignores
 * submit while the adapter is null, so nothing can be sent before the questions arrive. commit
 * collects the options with status 1 for each question and stops at the first question that has
 * none. After the server accepts the answers, it posts a QuestionnaireBean on EventBus and closes.
 */
package com.callevel.eduhadoop.parents.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.NetUtils;
import com.callevel.eduhadoop.parents.adapter.QDoptionAdapter;
import com.callevel.eduhadoop.parents.entity.QdBean;
import com.callevel.eduhadoop.parents.entity.QuestionnaireBean;
import com.callevel.eduhadoop.utils.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问卷详情，作答并提交
 */
public class QuestionnaireDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Survey id from the "id" int extra, defaulting to 0 when absent; it is used in both the
     * detail URL and the submit request.
     */
    private int id;
    private ListView lv;
    private TextView tvTitle;
    private QDoptionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionnaire_details);
        id = getIntent().getIntExtra("id", 0);
        init();
        getData();
    }

    private void init() {
        setTitle("调查问卷");
        tvTitle = findViewById(R.id.tvTitle);
        lv = findViewById(R.id.lv);
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.btCommit).setOnClickListener(this);
    }

    private void getData() {
        pictureDialog.show();
        OkGo.<String>get("https://edu.school.example/questionapi/question/surveyDetail/" + id)
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        pictureDialog.dismiss();
                        try {
                            JSONObject res = new JSONObject(response.body());
                            if (NetUtils.isOk(res)) {
                                QdBean bean = Utils.getGson().fromJson(res.optString("data"), QdBean.class);
                                // A missing bean or question list returns with only the dialog
                                // dismissed, so the adapter stays null and submit does nothing.
                                if (bean == null || bean.getQuesList() == null) {
                                    return;
                                }
                                tvTitle.setText(bean.getTitle());
                                // A new adapter is built from the survey's type on each accepted
                                // reply and replaces any earlier one on the list.
                                adapter = new QDoptionAdapter(mContext, bean.getType());
                                lv.setAdapter(adapter);
                                adapter.setData(bean.getQuesList());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finishT();
                break;
            case R.id.btCommit:
                // Guards commit against running before getData has built the adapter.
                if (adapter != null) {
                    commit();
                }
                break;
        }
    }

    private void commit() {
        //每题答案：选中选项以逗号分隔
        JSONArray answers = new JSONArray();
        try {
            for (int i = 0; i < adapter.getData().size(); i++) {
                QdBean.QuesListBean ques = adapter.getData().get(i);
                // Starts as null, so a question with no selected option stays empty and fails the
                // isEmpty check below.
                String options = null;
                for (QdBean.QuesListBean.AnswerListBean answer : ques.getAnswerList()) {
                    if (answer.getStatus() == 1) {
                        options = Utils.addString(options, answer.getOption());
                    }
                }
                if (Utils.isEmpty(options)) {
                    // Example: if the third question (i = 2) has no option with status 1, the
                    // toast names question 3 and the whole submit stops, including answers already
                    // collected.
                    Utils.toastShort(mContext, "请完成第" + (i + 1) + "题");
                    return;
                }
                // Each entry pairs the question id with its option string; the full array goes out
                // as one string in the "answers" form parameter.
                answers.put(new JSONObject().put("questionId", ques.getId()).put("options", options));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        pictureDialog.show();
        OkGo.<String>post("https://edu.school.example/questionapi/question/submitSurvey")
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .params("surveyId", id)
                .params("studentId", Constant.NOW_STUDENT_ID)
                .params("answers", answers.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        pictureDialog.dismiss();
                        try {
                            if (NetUtils.isOk(new JSONObject(response.body()))) {
                                Utils.toastShort(mContext, "提交成功");
                                // Posts a newly created QuestionnaireBean on the default EventBus;
                                // none of its fields are set here.
                                EventBus.getDefault().post(new QuestionnaireBean());
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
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
}
