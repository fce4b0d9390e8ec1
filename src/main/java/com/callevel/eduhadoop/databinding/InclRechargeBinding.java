/*
 * Base type for a layout with a group RelativeLayout, a price TextView and a flag ImageView. The
 * constructor only passes the root and field count to ViewDataBinding and stores the three views,
 * which the subclass looks up by id.
 */
package com.callevel.eduhadoop.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class InclRechargeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivFlag;

  @NonNull
  public final RelativeLayout rlGroup;

  @NonNull
  public final TextView tvPrice;

  protected InclRechargeBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView ivFlag, RelativeLayout rlGroup, TextView tvPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivFlag = ivFlag;
    this.rlGroup = rlGroup;
    this.tvPrice = tvPrice;
  }
}
