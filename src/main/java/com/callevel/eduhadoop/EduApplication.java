/*
 * Sets up process-wide services once, when the application starts. onCreate first stores the
 * instance for getInstance, then starts the X5 web environment and Tonki, turns on console
 * logging, configures OkGo, starts JPush and sets a shared toast style. OkGo gets an OkHttp client
 * with a logging interceptor, MyInterceptor, fixed timeouts, one retry and an API-User-Token
 * header common to every request.
 */
package com.callevel.eduhadoop;

import android.util.Log;
import android.view.Gravity;

import androidx.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dengdongqi.tonki.Tonki;
import com.callevel.eduhadoop.utils.MyInterceptor;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.tencent.smtt.sdk.QbSdk;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

public class EduApplication extends MultiDexApplication {


    /**
     * Set only in onCreate, so getInstance returns null if it is called before the application has
     * been created.
     */
    private static EduApplication instance;

    public static EduApplication getInstance() {
        return instance;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // The callback logs whether the X5 core was loaded; onCoreInitFinished does nothing.
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {

            }

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                 Log.e ("print", "加载内核是否成功:" + isX5Core);
            }
        });
        Tonki.Companion.init (this);

        LogUtils.getConfig ().setConsoleSwitch (true);//开启日志
        initOkgo ();

        // Debug mode is set before init so that it is already in effect during JPush start-up.
        JPushInterface.setDebugMode (true);
        JPushInterface.init (this);


        //吐司统一配置
        ToastUtils.getDefaultMaker ().setBgColor (0x99000000);
        // Together with the 0x99000000 background, which is black at alpha 0x99 (153 of 255), this
        // gives centred white 17-size text on a semi-transparent box.
        ToastUtils.getDefaultMaker ().setTextColor (0xFFFFFFFF);
        ToastUtils.getDefaultMaker ().setTextSize (17);
        ToastUtils.getDefaultMaker ().setGravity (Gravity.CENTER, 0, 0);//中心
    }


    /**
     * 初始化网络请求模块
     */
    private void initOkgo() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder ();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        // full request logging would print the user token header, so only debug builds get it
        loggingInterceptor.setPrintLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);//log日志
        // With BuildConfig.DEBUG false in this build, the print level above is NONE, so this
        // colour level has nothing to act on.
        loggingInterceptor.setColorLevel(Level.SEVERE);
        builder.addInterceptor(loggingInterceptor);

        // OkHttp runs application interceptors in the order they are added, so the logger sees
        // each request before MyInterceptor changes it.
        builder.addInterceptor (new MyInterceptor ());


        // 1000 * 60 ms gives 60 seconds for reads and writes, while connecting gets 15 seconds.
        builder.readTimeout(1000 * 60, TimeUnit.MILLISECONDS);
        builder.writeTimeout(1000 * 60, TimeUnit.MILLISECONDS);
        builder.connectTimeout(15000, TimeUnit.MILLISECONDS);

        HttpHeaders headers = new HttpHeaders();


        // The token is read from SPUtils once, at start-up, and becomes a common header on every
        // OkGo request.
        headers.put("API-User-Token", SPUtils.getInstance().getString("token"));

        //必须调用初始化方法
        OkGo.getInstance().init(this)
                .setOkHttpClient(builder.build())
                .setRetryCount(1)//超时重连次数
                .addCommonHeaders(headers); //添加公共请求头


    }
}
