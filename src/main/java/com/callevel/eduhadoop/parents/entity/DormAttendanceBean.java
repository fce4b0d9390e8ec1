/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.callevel.eduhadoop.parents.entity;

public class DormAttendanceBean {
}
