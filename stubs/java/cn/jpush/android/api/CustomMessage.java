/* Plain stand-in for JPush's CustomMessage (see JPushInterface): a custom (in-app) push message. The callers only pass it on. */
package cn.jpush.android.api;

public class CustomMessage {
}
