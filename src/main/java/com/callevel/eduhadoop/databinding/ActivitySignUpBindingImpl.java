/*
 * Binds the sign-up form layout. It maps the view tree into 23 slots, passes the title bar binding
 * and 21 form views to its superclass, and keeps only the root layout for itself. The title bar is
 * the only child binding, so invalidation, pending checks, lifecycle owner and execution each
 * update a one-bit dirty flag under a lock and then forward to bar.
 */
package com.callevel.eduhadoop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivitySignUpBindingImpl extends ActivitySignUpBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, which holds the titlebar include at slot 1. Every other slot comes
        // from the id table below.
        sIncludes = new ViewDataBinding.IncludedLayouts(23);
        sIncludes.setIncludes(0, 
            new String[] {"titlebar"},
            new int[] {1},
            new int[] {com.callevel.eduhadoop.R.layout.titlebar});
        // Ids map to slots 2 to 22 in the order listed, from llMain down to btSubmit.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.llMain, 2);
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.etStudentName, 3);
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.etStudentCardId, 4);
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.llBirthday, 5);
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.tvStudentBirthday, 6);
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.rgSex, 7);
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.rbMale, 8);
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.rbFemale, 9);
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.etResidenceAddress, 10);
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.etDetailAddress, 11);
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.llSignSchool, 12);
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.tvSignSchool, 13);
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.llSignGrade, 14);
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.tvSignGrade, 15);
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.llSignClass, 16);
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.tvSignClass, 17);
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.etParentName, 18);
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.etParentTel, 19);
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.llReason, 20);
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.tvReason, 21);
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.btSubmit, 22);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivitySignUpBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 23 slots span indices 0 to 22, which the two tables use.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private ActivitySignUpBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: bar comes from slot 1,
        // btSubmit from 22, etDetailAddress from 11, and so on. A change to either table must be
        // mirrored here.
        super(bindingComponent, root, 0
            , (com.callevel.eduhadoop.databinding.TitlebarBinding) bindings[1]
            , (android.widget.Button) bindings[22]
            , (android.widget.EditText) bindings[11]
            , (android.widget.EditText) bindings[18]
            , (android.widget.EditText) bindings[19]
            , (android.widget.EditText) bindings[10]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.RadioButton) bindings[9]
            , (android.widget.RadioButton) bindings[8]
            , (android.widget.RadioGroup) bindings[7]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared once mapBindings has used it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty bit and marks bar dirty so the first frame binds it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        bar.invalidateAll();
        // requestRebind posts the work instead of running executeBindings at once.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A title bar with pending bindings keeps this binding reporting pending.
        if (bar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every variable id and value without storing them, and reports true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // bar receives the same owner as this binding.
        bar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so field changes never request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags in one locked step means an invalidateAll arriving
            // afterwards sets them again for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The title bar's pending bindings run as part of this pass.
        executeBindingsOn(bar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
