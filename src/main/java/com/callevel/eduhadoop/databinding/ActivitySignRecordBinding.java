/*
 * Exposes the sign record screen's RecyclerView as a final field. ActivitySignRecordBindingImpl
 * fills it in from its mapped views once the base binding is constructed.
 */
package com.callevel.eduhadoop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivitySignRecordBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rv;

  protected ActivitySignRecordBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rv = rv;
  }
}
