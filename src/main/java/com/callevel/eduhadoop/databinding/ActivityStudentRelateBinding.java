/*
 * Holds the student relate screen's included title bar binding, its two buttons and its
 * RecyclerView as public final fields, set once by a subclass constructor. The title bar is also
 * registered as a contained binding, so it rebinds along with this one.
 */
package com.callevel.eduhadoop.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityStudentRelateBinding extends ViewDataBinding {
  @NonNull
  public final TitlebarBinding bar;

  @NonNull
  public final Button btNotFind;

  @NonNull
  public final Button btSubmit;

  @NonNull
  public final RecyclerView rv;

  protected ActivityStudentRelateBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TitlebarBinding bar, Button btNotFind, Button btSubmit, RecyclerView rv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bar = bar;
    setContainedBinding(this.bar);
    this.btNotFind = btNotFind;
    this.btSubmit = btSubmit;
    this.rv = rv;
  }
}
