/*
 * Subclass of WakedResultReceiver with no members of its own; all behaviour is inherited.
 */
package com.callevel.eduhadoop.parents.receiver;

import cn.jpush.android.service.WakedResultReceiver;

public class MyWakedResultReceiver extends WakedResultReceiver {
}
