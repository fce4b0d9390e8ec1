/*
 * Base type for a title bar layout with back and right ImageViews and title and right TextViews.
 * The constructor passes the root and field count to ViewDataBinding and keeps the four views the
 * subclass resolves.
 */
package com.callevel.eduhadoop.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class TitlebarBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final TextView tvBarTitle;

  @NonNull
  public final TextView tvRight;

  /**
   * The four views arrive in alphabetical field order and are assigned without checks.
   */
  protected TitlebarBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, ImageView ivRight, TextView tvBarTitle, TextView tvRight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivRight = ivRight;
    this.tvBarTitle = tvBarTitle;
    this.tvRight = tvRight;
  }
}
