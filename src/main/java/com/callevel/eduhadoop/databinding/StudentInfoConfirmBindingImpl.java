/*
 * Binds a layout whose root LinearLayout holds eight id-marked TextViews and hands them to
 * StudentInfoConfirmBinding. The static id table assigns slots 1 to 8, mapBindings fills a
 * nine-slot array from the inflated tree, and the private constructor casts each slot into its
 * base field. No variables are bound, so the dirty flag is all the binding state; executeBindings
 * clears it and updates no views.
 */
package com.callevel.eduhadoop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class StudentInfoConfirmBindingImpl extends StudentInfoConfirmBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers follow the order of entry, from tvName at 1 to tvSub at 8; the root adds
        // slot 0, which is why mapBindings is given 9.
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.tvName, 1);
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.tvSex, 2);
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.tvSchool, 3);
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.tvGrade, 4);
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.tvClass, 5);
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.tvNum, 6);
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.tvCancel, 7);
        sViewsWithIds.put(com.callevel.eduhadoop.R.id.tvSub, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public StudentInfoConfirmBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private StudentInfoConfirmBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order is tvCancel, tvClass, tvGrade, tvName, tvNum, tvSchool, tvSex, tvSub, so the
        // slots read are 7, 5, 4, 1, 6, 3, 2, 8. Swapping two of these would silently assign the
        // wrong view, since every slot is a TextView and all the casts succeed.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the marker tag used to find the root, and setRootTag then ties the root to this
        // binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough, since no variables or observables exist to track
                // separately.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flag in one locked step, so an invalidation made during the pass
        // still leaves a pending rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
