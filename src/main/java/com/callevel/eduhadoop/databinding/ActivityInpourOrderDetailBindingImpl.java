/*
 * Concrete binding for the order-detail layout. The constructor has ViewDataBinding map the whole
 * view tree into a 21-entry array, hands the identified views to the abstract parent, and keeps
 * the included title bar as a contained child binding. The layout declares no variables or
 * observed fields, so a rebind only forwards execution to the title bar. A dirty-flag word records
 * whether a rebind is pending. invalidateAll, hasPendingBindings and setLifecycleOwner each also
 * reach the child binding.
 */
package com.callevel.eduhadoop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityInpourOrderDetailBindingImpl extends ActivityInpourOrderDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 21 slots. Index 0 is the root LinearLayout, index 1 is the included title bar, and
        // indexes 2 to 20 are the views listed in sViewsWithIds.
        sIncludes = new ViewDataBinding.IncludedLayouts(21);
        // The include lives inside the view at index 0 under the tag "titlebar"; its binding goes
        // to index 1, inflated from the titlebar layout.
        sIncludes.setIncludes(0, 
            new String[] {"titlebar"},
            new int[] {1},
            new int[] {com.callevel.eduhadoop.R.layout.titlebar});
        // Maps view ids to array slots. For example, tvCost maps to 2, so bindings[2] becomes the
        // tvCost field.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.tvCost, 2);
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.tvSchool, 3);
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.tvName, 4);
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.tvCardNum, 5);
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.tvStudentNum, 6);
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.tvGrade, 7);
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.tvClass, 8);
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.tvPayItem, 9);
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.tvPayType, 10);
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.tvPayTime, 11);
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.tvOrderId, 12);
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.unitCode, 13);
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.itemCode, 14);
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.unitName, 15);
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.itemName, 16);
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.llDrawBill, 17);
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.tvDrawBill, 18);
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.tvContent, 19);
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.tvShare, 20);
    }
    // views
    @Nullable
    private final com.callevel.eduhadoop.databinding.TitlebarBinding mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView01;

    public ActivityInpourOrderDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and fills the array according to sIncludes
        // and sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ActivityInpourOrderDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order must match the parent constructor. itemCode takes bindings[14], the slot
        // the static block gave R.id.itemCode; likewise unitName takes bindings[15].
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[15]
            );
        this.mboundView0 = (com.callevel.eduhadoop.databinding.TitlebarBinding) bindings[1];
        // Registering the child routes the title bar's rebind requests through this binding.
        setContainedBinding(this.mboundView0);
        this.mboundView01 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings read, then setRootTag stores this binding on the root so
        // bind() can find it later.
        this.mboundView01.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because the layout has no variables to track separately.
                mDirtyFlags = 0x1L;
        }
        mboundView0.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included title bar also counts, even when this binding's own flags
        // are clear.
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and ignores the value, since there are no variables to set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView0.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under the lock keeps an invalidation arriving at the same
            // moment from being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The only binding work is to run the title bar's pending bindings.
        executeBindingsOn(mboundView0);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
