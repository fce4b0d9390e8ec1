/*
 * Abstract binding for the activity_recharge layout. Its typed fields cover the pay button, the
 * amount input, four included recharge-option bindings, two payment-method rows with their icons,
 * and the amount label. The constructor registers each included binding as contained, so
 * invalidation and rebind requests pass between them and this binding. The inflate overloads
 * create the layout through DataBindingUtil, with or without a parent and with the default or an
 * explicit component; the bind overloads attach to a view that already exists.
 */
package com.callevel.eduhadoop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dengdongqi.tonki.view.ClearEditText;
import com.callevel.eduhadoop.R;

public abstract class ActivityRechargeBinding extends ViewDataBinding {
  @NonNull
  public final Button btPay;

  @NonNull
  public final ClearEditText etMoney;

  @NonNull
  public final InclRechargeBinding incl1;

  @NonNull
  public final InclRechargeBinding incl2;

  @NonNull
  public final InclRechargeBinding incl3;

  @NonNull
  public final InclRechargeBinding incl4;

  @NonNull
  public final ImageView ivAlipay;

  @NonNull
  public final ImageView ivWeChat;

  @NonNull
  public final LinearLayout llAlipay;

  @NonNull
  public final LinearLayout llWeChat;

  @NonNull
  public final TextView tvMoney;

  protected ActivityRechargeBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      Button btPay, ClearEditText etMoney, InclRechargeBinding incl1, InclRechargeBinding incl2,
      InclRechargeBinding incl3, InclRechargeBinding incl4, ImageView ivAlipay, ImageView ivWeChat,
      LinearLayout llAlipay, LinearLayout llWeChat, TextView tvMoney) {
    // Must run before setContainedBinding, which relies on the parent's state.
    super(_bindingComponent, _root, _localFieldCount);
    this.btPay = btPay;
    this.etMoney = etMoney;
    this.incl1 = incl1;
    // Makes incl1's rebind requests go through this binding; incl2, incl3 and incl4 below are
    // registered the same way.
    setContainedBinding(this.incl1);
    this.incl2 = incl2;
    setContainedBinding(this.incl2);
    this.incl3 = incl3;
    setContainedBinding(this.incl3);
    this.incl4 = incl4;
    setContainedBinding(this.incl4);
    this.ivAlipay = ivAlipay;
    this.ivWeChat = ivWeChat;
    this.llAlipay = llAlipay;
    this.llWeChat = llWeChat;
    this.tvMoney = tvMoney;
  }

  @NonNull
  public static ActivityRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the app-wide default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // DataBindingUtil chooses the concrete binding by layout id. attachToRoot decides whether the
    // inflated view joins root.
    return (ActivityRechargeBinding)DataBindingUtil.inflate(inflater, R.layout.activity_recharge, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates without a parent, so the caller must attach getRoot() itself.
    return (ActivityRechargeBinding)DataBindingUtil.inflate(inflater, R.layout.activity_recharge, null, false, component);
  }

  public static ActivityRechargeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityRechargeBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Binds an already-inflated recharge layout root, identified by the layout id.
    return (ActivityRechargeBinding)bind(component, view, R.layout.activity_recharge);
  }
}
