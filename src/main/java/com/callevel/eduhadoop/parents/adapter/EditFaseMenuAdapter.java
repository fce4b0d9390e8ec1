/*
 * Backs a RecyclerView of shortcut menu entries that can be reordered by dragging and, in edit
 * mode, shows a badge on each row. The adapter works directly on the list given to its
 * constructor, so each drag move reorders the caller's list in place. setEdit switches all rows
 * between edit mode, where the badge is visible and row taps do nothing, and normal mode, where
 * tapping a row passes its name to the listener. Badge taps report the row's position and type
 * through DoSomethingListener. This adapter removes nothing itself.
 */
package com.callevel.eduhadoop.parents.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.callevel.eduhadoop.entity.ShortcutMenuBean;
import com.callevel.eduhadoop.parents.R;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;

import java.util.ArrayList;

/**
 * 编辑快捷菜单
 */
public class EditFaseMenuAdapter extends RecyclerView.Adapter<EditFaseMenuAdapter.ViewHolder>
        implements DraggableItemAdapter<EditFaseMenuAdapter.ViewHolder> {
    /**
     * Shared with the caller, not copied. Its order is the display order and changes on each
     * onMoveItem.
     */
    private ArrayList<ShortcutMenuBean> list;
    /**
     * When true, badges are visible and row taps are ignored.
     */
    private boolean isEdit;
    private DoSomethingListener listener;

    public EditFaseMenuAdapter(ArrayList<ShortcutMenuBean> list) {
        this.list = list;
        // Rows are identified by bean id rather than by position, so a row keeps its identity
        // while it is dragged to a new place.
        setHasStableIds(true);
    }

    public void setListener(DoSomethingListener listener) {
        this.listener = listener;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
        // Every row is rebound so that each badge's visibility follows the new mode.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_menu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final ShortcutMenuBean bean = list.get(position);
        holder.ivIcon.setImageResource(bean.getResId());
        holder.tvName.setText(bean.getName());
        holder.tvEdit.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        // Type 1 gets "−" and any other type gets "+". The same type is passed to doDel as its
        // flag.
        holder.tvEdit.setText(bean.getType() == 1 ? "−" : "+");
        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not when the row was bound, so it
                // matches the row's current place after moves. Clicks on a row with NO_POSITION
                // are dropped.
                if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.doDel(holder.getAdapterPosition(), bean.getType());
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row taps act only outside edit mode, so taps on badges and on rows cannot both
                // fire while editing.
                if (!isEdit && listener != null) {
                    listener.doTurn(bean.getName());
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Each bean's id must be unique in the list for stable ids to hold.
        return list.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public boolean onCheckCanStartDrag(@NonNull ViewHolder holder, int position, int x, int y) {
        // Any row may start a drag from any touch point.
        return true;
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(@NonNull ViewHolder holder, int position) {
        // Returning null sets no range limit, so a row can be dragged to any position.
        return null;
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        // Removes first and then inserts. For example, moving 0 to 2 in [A, B, C] gives [B, C] and
        // then [B, C, A].
        list.add(toPosition, list.remove(fromPosition));
    }

    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        // Every drop position is accepted.
        return true;
    }

    @Override
    public void onItemDragStarted(int position) {
        // Rebinds all rows when a drag starts, so the beans and listeners bound to each row match
        // the list.
        notifyDataSetChanged();
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
        // Rebinds all rows after the drop, so the beans captured in the click listeners follow the
        // new order.
        notifyDataSetChanged();
    }

    public class ViewHolder extends AbstractDraggableItemViewHolder {
        private ImageView ivIcon;
        private TextView tvName;
        private TextView tvEdit;

        public ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.ivIcon);
            tvName = itemView.findViewById(R.id.tvName);
            tvEdit = itemView.findViewById(R.id.tvEdit);
        }
    }

    /**
     * Callbacks for badge taps, which pass position and type, and for normal row taps, which pass
     * the name.
     */
    public interface DoSomethingListener {
        void doDel(int pos, int flag);

        void doTurn(String name);
    }
}
