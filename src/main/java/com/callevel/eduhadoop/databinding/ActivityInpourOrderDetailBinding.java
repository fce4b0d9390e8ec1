/*
 * Abstract binding for the activity_inpour_order_detail layout. It exposes each identified view of
 * that layout as a final, typed field. The static inflate overloads create the layout through
 * DataBindingUtil, with or without a parent, and with the default or an explicit
 * DataBindingComponent. The bind overloads attach to a view that was already inflated. The
 * concrete subclass fills the fields from its mapped view array; the included title bar is held
 * only there, not here.
 */
package com.callevel.eduhadoop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.callevel.eduhadoop.R;

public abstract class ActivityInpourOrderDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView itemCode;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final LinearLayout llDrawBill;

  @NonNull
  public final TextView tvCardNum;

  @NonNull
  public final TextView tvClass;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvCost;

  @NonNull
  public final TextView tvDrawBill;

  @NonNull
  public final TextView tvGrade;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOrderId;

  @NonNull
  public final TextView tvPayItem;

  @NonNull
  public final TextView tvPayTime;

  @NonNull
  public final TextView tvPayType;

  @NonNull
  public final TextView tvSchool;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvStudentNum;

  @NonNull
  public final TextView unitCode;

  @NonNull
  public final TextView unitName;

  /**
   * Only stores the views. _localFieldCount is the number of observed fields passed to
   * ViewDataBinding, and the concrete class passes 0.
   */
  protected ActivityInpourOrderDetailBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView itemCode, TextView itemName, LinearLayout llDrawBill,
      TextView tvCardNum, TextView tvClass, TextView tvContent, TextView tvCost,
      TextView tvDrawBill, TextView tvGrade, TextView tvName, TextView tvOrderId,
      TextView tvPayItem, TextView tvPayTime, TextView tvPayType, TextView tvSchool,
      TextView tvShare, TextView tvStudentNum, TextView unitCode, TextView unitName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemCode = itemCode;
    this.itemName = itemName;
    this.llDrawBill = llDrawBill;
    this.tvCardNum = tvCardNum;
    this.tvClass = tvClass;
    this.tvContent = tvContent;
    this.tvCost = tvCost;
    this.tvDrawBill = tvDrawBill;
    this.tvGrade = tvGrade;
    this.tvName = tvName;
    this.tvOrderId = tvOrderId;
    this.tvPayItem = tvPayItem;
    this.tvPayTime = tvPayTime;
    this.tvPayType = tvPayType;
    this.tvSchool = tvSchool;
    this.tvShare = tvShare;
    this.tvStudentNum = tvStudentNum;
    this.unitCode = unitCode;
    this.unitName = unitName;
  }

  @NonNull
  public static ActivityInpourOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component, which is null unless one was set through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityInpourOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // DataBindingUtil picks the binding class by layout id, so the result is the concrete
    // subclass. attachToRoot controls whether the new view is added to root.
    return (ActivityInpourOrderDetailBinding)DataBindingUtil.inflate(inflater, R.layout.activity_inpour_order_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityInpourOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityInpourOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // With a null root and attachToRoot false, the view has no parent; the caller must place
    // getRoot() into a hierarchy itself.
    return (ActivityInpourOrderDetailBinding)DataBindingUtil.inflate(inflater, R.layout.activity_inpour_order_detail, null, false, component);
  }

  public static ActivityInpourOrderDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityInpourOrderDetailBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Uses the layout id to bind an already-inflated root view of this layout instead of inflating
    // a new one.
    return (ActivityInpourOrderDetailBinding)bind(component, view, R.layout.activity_inpour_order_detail);
  }
}
