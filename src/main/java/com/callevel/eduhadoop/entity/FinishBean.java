package com.callevel.eduhadoop.entity;

/**
 * 关闭页面事件
 */
public class FinishBean {
}
