/*
 * Base type for a list item showing a student's name, sex, card id, school and class in TextViews,
 * plus a check ImageView. The constructor passes the root and local field count to ViewDataBinding
 * and stores the six views it is given as final fields.
 */
package com.callevel.eduhadoop.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class StudentRelateItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView className;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final TextView schoolName;

  @NonNull
  public final TextView sex;

  @NonNull
  public final TextView studentCardId;

  @NonNull
  public final TextView studentName;

  /**
   * Parameters run in alphabetical field order, so the subclass must pass each view in the
   * matching position; every TextView parameter accepts any TextView.
   */
  protected StudentRelateItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView className, ImageView ivCheck, TextView schoolName, TextView sex, TextView studentCardId, TextView studentName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.className = className;
    this.ivCheck = ivCheck;
    this.schoolName = schoolName;
    this.sex = sex;
    this.studentCardId = studentCardId;
    this.studentName = studentName;
  }
}
