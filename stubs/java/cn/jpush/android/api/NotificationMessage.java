/*
 * Plain stand-in for JPush's NotificationMessage (see JPushInterface): a push notification as the
 * receiver gets it; notificationExtras is its JSON extras.
 */
package cn.jpush.android.api;

public class NotificationMessage {

    public String notificationExtras;
}
