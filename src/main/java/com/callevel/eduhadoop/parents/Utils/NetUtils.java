/*
 * Decides whether a JSON server response means success and shows the response's "message" as a
 * toast on failure. A missing "code", or a code of 0, counts as success. Codes 40001, 40002, 401,
 * 10012, 10014 and 10007 also change login state through SPUtils. If the "inLoginActicity"
 * preference is not yet set, the method sets it. Then, unless Constant.exitLogin is true, it sets
 * "token_valid" plus the stored phone to false and sets "isLogin" to false. Any other nonzero code
 * just fails. The one-argument overload passes showToast as true.
 */
package com.callevel.eduhadoop.parents.Utils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.callevel.eduhadoop.constant.Constant;

import org.json.JSONObject;

public class NetUtils {
    public NetUtils() {
    }

    //判断请求信息各处理错误
    public static synchronized boolean isOk(JSONObject jsonObject, boolean showToast) {
        LogUtils.e("YSF5111");
        // Starting at 0 makes a response without "code" count as success, and optInt also yields 0
        // for a value it cannot read as a number.
        int code = 0;
        if (jsonObject.has("code")) {
            code = jsonObject.optInt("code");
        }
        if (code == 40001 || code == 40002 || code == 401 || code == 10012 || code == 10014 || code == 10007) {
            LogUtils.e("YSF5222"+ SPUtils.getInstance().getBoolean("inLoginActicity"));
            /**
             * 判断是不是在登录界面
             * 如果不在登录界面，标记token失效并退出登录状态，否则直接提示
             */
            if (SPUtils.getInstance().getBoolean("inLoginActicity")) {
                LogUtils.e("YSF5333");
                if(showToast){
                    ToastUtils.showShort(jsonObject.optString("message"));
                }
                return false;
            } else {
                LogUtils.e("YSF5444"+ SPUtils.getInstance().getBoolean("inLoginActicity"));
                // The flag is set before the logout steps, so any later response with one of these
                // codes takes the branch above and only toasts. The logout steps therefore run
                // once while the flag stays true.
                SPUtils.getInstance().put("inLoginActicity", true);
                LogUtils.e("YSF5555"+ SPUtils.getInstance().getBoolean("inLoginActicity"));
                if (Constant.exitLogin) {//是否在退出登录
                    LogUtils.e("YSF5666");
                    if(showToast){
                        ToastUtils.showShort(jsonObject.optString("message"));
                    }
                    return false;
                } else {
                    // Unlike the other branches, this toast ignores showToast, so it appears even
                    // for a caller that asked for silence.
                    ToastUtils.showShort(jsonObject.optString("message"));
                    SPUtils.getInstance().put("token_valid" + SPUtils.getInstance().getString("phone"), false);
                    SPUtils.getInstance().put("isLogin",false);
                    LogUtils.e("YSF5777");
                }
                return false;
            }
        } else if (code != 0) {
            if(showToast){
                ToastUtils.showShort(jsonObject.optString("message"));
            }
            return false;
        }
        return true;
    }

    public static synchronized boolean isOk(JSONObject jsonObject) {
        return isOk(jsonObject, true);
    }
}
