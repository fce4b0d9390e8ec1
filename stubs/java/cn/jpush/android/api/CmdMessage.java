/* Plain stand-in for JPush's CmdMessage (see JPushInterface): the result of a push command. The callers only pass it on. */
package cn.jpush.android.api;

public class CmdMessage {
}
