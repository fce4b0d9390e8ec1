/*
 * Shows a searchable list of schools and hands the one the user taps back to whoever listens on
 * EventBus, then closes. Each search runs through getSchoolName, which sends a GET tagged with
 * schoolNameCode and shows the progress dialog. onSuccess dismisses the dialog and fills the
 * adapter only when the reply carries that same code. The keyWord field is shared state: the
 * search button and the keyboard search action overwrite it from the input box before each
 * request.
 */
package com.callevel.eduhadoop.parents.activity.search;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.callevel.eduhadoop.databinding.ActivitySchoolSearchBinding;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.activity.publics.NetWorkActivity2;
import com.callevel.eduhadoop.parents.adapter.SchoolSearchAdapter;
import com.callevel.eduhadoop.parents.entity.SchoolBean;
import com.callevel.eduhadoop.utils.Utils;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SchoolSearchActivity extends NetWorkActivity2 {

    private ActivitySchoolSearchBinding mBinding;
    private SchoolSearchAdapter adapter;

    /**
     * Starts empty, so the first request made from event() asks for the unfiltered school list.
     */
    private String keyWord = "";
    private List<SchoolBean> list;
    /**
     * Request tag that ties the school-list GET to its branch in onSuccess.
     */
    private final int schoolNameCode = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_school_search);
        inits();
        event();
    }

    private void inits() {
        setTitleAndBack("学校搜索");
        adapter = new SchoolSearchAdapter();
        mBinding.rv.setLayoutManager(new LinearLayoutManager(this));
        mBinding.rv.setAdapter(adapter);
    }

    private void event() {
        // Loads the initial, unfiltered list as soon as the listeners are being set up.
        getSchoolName();
        mBinding.btSearch.setOnClickListener(view->{
            Utils.hideSoftInput(mBinding.etSearch);
            keyWord = mBinding.etSearch.getText().toString().trim();
            getSchoolName();
        });

        mBinding.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the IME search action triggers a request, but the keyboard is hidden for
                // any editor action; returning false leaves the default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyWord = mBinding.etSearch.getText().toString().trim();
                    getSchoolName();
                }
                Utils.hideSoftInput(mBinding.etSearch);
                return false;
            }
        });

        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Posts the tapped SchoolBean itself as the event, so subscribers must listen for
            // SchoolBean.
            EventBus.getDefault().post(this.adapter.getData().get(position));
            finish();
        });


    }

    @Override
    public void onSuccess(JSONObject jsonObject, int code) {
        if(progressDialog.isShowing())progressDialog.dismiss();
        if(code == schoolNameCode){
            JSONObject object = jsonObject.optJSONObject("data");
            list = JSON.parseArray(object.optString("data"),SchoolBean.class);
            // An empty or null parse result clears the list instead of leaving the previous
            // results on screen.
            if(!Utils.isListEmpty(list)){
                adapter.setNewData(list);
            }else{
                adapter.setNewData(new ArrayList<>());
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFail(int code) {

    }
    //获取学校接口
    private void getSchoolName(){
        HttpParams params = new HttpParams();
        // A blank keyword sends no queryParam, so clearing the box and searching again returns the
        // full list.
        if(!keyWord.isEmpty())params.put("queryParam",keyWord);
        progressDialog.show();
        HttpGet("/studentapi/register/getSchoolList",params,schoolNameCode);
    }

}
