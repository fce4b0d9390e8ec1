/* Plain stand-in for JPush's WakedResultReceiver (see cn.jpush.android.api.JPushInterface): a receiver that does nothing. */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WakedResultReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
