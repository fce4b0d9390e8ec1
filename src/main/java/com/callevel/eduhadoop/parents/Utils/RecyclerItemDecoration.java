/*
 * Adds a fixed gap of itemSpace pixels under every RecyclerView item and sets the item's top, left
 * and right offsets to zero.
 */
package com.callevel.eduhadoop.parents.Utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 该类功能描述:RecyclerView item的底部间距
 */
public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * item 距离
     */
    private int itemSpace;
    /**
     * 列数
     */
    private int itemNum;

    public RecyclerItemDecoration(int itemSpace, int itemNum) {
        super();
        this.itemSpace = itemSpace;
        this.itemNum = itemNum;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, recyclerView, state);
        // Every item gets this gap, the last one included. For example, with itemSpace 20 there
        // are 20 px below each item.
        outRect.bottom = itemSpace;
        outRect.top = 0;
        outRect.left = 0;
        outRect.right = 0;
    }
}
