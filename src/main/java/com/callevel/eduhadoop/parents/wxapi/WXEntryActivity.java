/*
 * Activity that serves as the WeChat OpenSDK's IWXAPIEventHandler; onCreate runs only the base
 * Activity setup, and the onReq and onResp callbacks read the request type and response error code
 * without changing any state.
 */
package com.callevel.eduhadoop.parents.wxapi;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onReq(BaseReq baseReq) {
        baseReq.getType();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.errCode != BaseResp.ErrCode.ERR_AUTH_DENIED) {
        }
    }

}
