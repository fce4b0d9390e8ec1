package com.callevel.eduhadoop.base;

/**
 * 登录页的基类，与 BaseActivity 相同
 */
public class BaseActivity2 extends BaseActivity {
}
