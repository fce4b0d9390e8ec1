/*
 * Base type for a list item showing four TextViews: tvStudent, tvTime, tvShenhe and tvReason. Its
 * constructor passes the root and local field count to ViewDataBinding and keeps the given views
 * as final public fields.
 */
package com.callevel.eduhadoop.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class SignRecordItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvReason;

  @NonNull
  public final TextView tvShenhe;

  @NonNull
  public final TextView tvStudent;

  @NonNull
  public final TextView tvTime;

  protected SignRecordItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView tvReason, TextView tvShenhe, TextView tvStudent, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvReason = tvReason;
    this.tvShenhe = tvShenhe;
    this.tvStudent = tvStudent;
    this.tvTime = tvTime;
  }
}
