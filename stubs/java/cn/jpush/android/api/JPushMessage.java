/* Plain stand-in for JPush's JPushMessage (see JPushInterface): the result of a tag, alias or mobile-number operation. The callers only pass it on. */
package cn.jpush.android.api;

public class JPushMessage {
}
