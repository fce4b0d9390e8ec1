/*
 * Base type for a layout listing a student's name, sex, school, grade, class and number in
 * TextViews, with two more TextViews, tvCancel and tvSub. The constructor passes the root and
 * local field count to ViewDataBinding and stores the eight views the subclass resolves, in
 * alphabetical parameter order.
 */
package com.callevel.eduhadoop.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class StudentInfoConfirmBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvClass;

  @NonNull
  public final TextView tvGrade;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvSchool;

  @NonNull
  public final TextView tvSex;

  @NonNull
  public final TextView tvSub;

  /**
   * Every view arrives already found; this constructor only assigns them, so the subclass decides
   * which slot feeds which field.
   */
  protected StudentInfoConfirmBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView tvCancel, TextView tvClass, TextView tvGrade, TextView tvName, TextView tvNum, TextView tvSchool, TextView tvSex, TextView tvSub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCancel = tvCancel;
    this.tvClass = tvClass;
    this.tvGrade = tvGrade;
    this.tvName = tvName;
    this.tvNum = tvNum;
    this.tvSchool = tvSchool;
    this.tvSex = tvSex;
    this.tvSub = tvSub;
  }
}
