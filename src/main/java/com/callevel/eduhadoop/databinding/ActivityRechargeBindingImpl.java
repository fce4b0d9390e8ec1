/*
 * Binds the recharge screen's layout. It maps the root view tree into a 14-slot array, hands the
 * id-bearing views and the four included recharge bindings to its superclass, and keeps the title
 * bar include and two container layouts itself. It has no variables of its own, so invalidating,
 * checking for pending work, setting a lifecycle owner and executing bindings each handle a
 * one-bit dirty flag and then pass through to the five child bindings.
 */
package com.callevel.eduhadoop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityRechargeBindingImpl extends ActivityRechargeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, which holds the titlebar include at slot 2. Slot 1 is a layout
        // holding four incl_recharge includes at slots 3 to 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(0, 
            new String[] {"titlebar"},
            new int[] {2},
            new int[] {com.callevel.eduhadoop.R.layout.titlebar});
        sIncludes.setIncludes(1, 
            new String[] {"incl_recharge", "incl_recharge", "incl_recharge", "incl_recharge"},
            new int[] {3, 4, 5, 6},
            new int[] {com.callevel.eduhadoop.R.layout.incl_recharge,
                com.callevel.eduhadoop.R.layout.incl_recharge,
                com.callevel.eduhadoop.R.layout.incl_recharge,
                com.callevel.eduhadoop.R.layout.incl_recharge});
        // Views found by id go to slots 7 to 13, which the constructor casts to their widget
        // types.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.tvMoney, 7);
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.etMoney, 8);
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.llWeChat, 9);
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.ivWeChat, 10);
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.llAlipay, 11);
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.ivAlipay, 12);
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.btPay, 13);
    }
    // views
    @Nullable
    private final com.callevel.eduhadoop.databinding.TitlebarBinding mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView01;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public ActivityRechargeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills all 14 slots from the root view, using the include and id tables
        // above, before the private constructor reads them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityRechargeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[13]
            , (com.dengdongqi.tonki.view.ClearEditText) bindings[8]
            , (com.callevel.eduhadoop.databinding.InclRechargeBinding) bindings[3]
            , (com.callevel.eduhadoop.databinding.InclRechargeBinding) bindings[4]
            , (com.callevel.eduhadoop.databinding.InclRechargeBinding) bindings[5]
            , (com.callevel.eduhadoop.databinding.InclRechargeBinding) bindings[6]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[7]
            );
        // Registering the title bar as a contained binding ties its rebinds to this binding.
        this.mboundView0 = (com.callevel.eduhadoop.databinding.TitlebarBinding) bindings[2];
        setContainedBinding(this.mboundView0);
        this.mboundView01 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tags on the two containers removes the markers that mapBindings used to
        // find them.
        this.mboundView01.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first frame pushes state to all child bindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because this binding only forwards work to its children.
                // It replaces the all-ones starting value.
                mDirtyFlags = 0x1L;
        }
        incl1.invalidateAll();
        incl2.invalidateAll();
        incl3.invalidateAll();
        incl4.invalidateAll();
        mboundView0.invalidateAll();
        // requestRebind schedules executeBindings rather than running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any included binding counts too, so a caller waiting on this binding
        // also waits for its children.
        if (incl1.hasPendingBindings()) {
            return true;
        }
        if (incl2.hasPendingBindings()) {
            return true;
        }
        if (incl3.hasPendingBindings()) {
            return true;
        }
        if (incl4.hasPendingBindings()) {
            return true;
        }
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and value without storing them, and reports true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The owner is passed to every child binding as well as to this one.
        super.setLifecycleOwner(lifecycleOwner);
        incl1.setLifecycleOwner(lifecycleOwner);
        incl2.setLifecycleOwner(lifecycleOwner);
        incl3.setLifecycleOwner(lifecycleOwner);
        incl4.setLifecycleOwner(lifecycleOwner);
        mboundView0.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so changes never trigger a rebind from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared together under the lock, so an invalidateAll that
            // arrives afterwards sets them again for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each child runs its own pending bindings, in this order.
        executeBindingsOn(incl1);
        executeBindingsOn(incl2);
        executeBindingsOn(incl3);
        executeBindingsOn(incl4);
        executeBindingsOn(mboundView0);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
