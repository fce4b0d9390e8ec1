/*
 * Holds the school search screen's search button, search field and result RecyclerView as public
 * final fields. A subclass constructor assigns them once, after the base binding is set up, and
 * ActivitySchoolSearchBindingImpl supplies them from its mapped views.
 */
package com.callevel.eduhadoop.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivitySchoolSearchBinding extends ViewDataBinding {
  @NonNull
  public final Button btSearch;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final RecyclerView rv;

  protected ActivitySchoolSearchBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      Button btSearch, EditText etSearch, RecyclerView rv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btSearch = btSearch;
    this.etSearch = etSearch;
    this.rv = rv;
  }
}
