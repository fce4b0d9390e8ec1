/*
 * Subclass of JCommonService with no members of its own; all behaviour comes from the JPush base
 * class.
 */
package com.callevel.eduhadoop.parents.receiver;

import cn.jpush.android.service.JCommonService;

public class XService extends JCommonService {
}
