/*
 * Base type for an item layout holding one TextView, tvSchoolName; the constructor passes the root
 * and field count to ViewDataBinding and keeps the view the subclass supplies.
 */
package com.callevel.eduhadoop.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class SchoolNameItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvSchoolName;

  protected SchoolNameItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView tvSchoolName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvSchoolName = tvSchoolName;
  }
}
