/*
 * Drives a RecyclerView of news title tabs. The adapter owns its list, and setData, addData and
 * addBean each change it and then redraw every row. Each bound row paints its title and underline
 * according to the bean's selected flag and forwards clicks to an optional listener with the bound
 * position.
 */
package com.callevel.eduhadoop.parents.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.entity.NewsTitleBean;

import java.util.ArrayList;

public class NewsTitleAdapter extends RecyclerView.Adapter<NewsTitleAdapter.ViewHolder> {
    private Context context;
    private ArrayList<NewsTitleBean> data;
    /**
     * May stay null, in which case clicks are ignored; because it is read at click time, a
     * listener set after binding still receives clicks.
     */
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public NewsTitleAdapter(Context context) {
        this.context = context;
        this.data = new ArrayList<>();
    }

    public void setData(ArrayList<NewsTitleBean> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(ArrayList<NewsTitleBean> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Inserts at the front, shifting every other item down by one; the full refresh rebinds all
     * rows so their click positions follow.
     */
    public void addBean(NewsTitleBean bean) {
        this.data.add(0, bean);
        notifyDataSetChanged();
    }

    public ArrayList<NewsTitleBean> getData() {
        return data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, so the RecyclerView adds the view
        // itself and the row gets the parent's layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_news_title, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.setData(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private View line;
        private NewsTitleBean bean;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            line = itemView.findViewById(R.id.line);
        }

        public void setData(int position) {
            bean = data.get(position);
            tvTitle.setText(bean.getTitle());
            // Selected tabs get the normal text colour and a coloured underline, others get the
            // hint colour and a white underline, so changing the flags on the beans and refreshing
            // moves the highlight.
            if (bean.isIsselected()) {
                tvTitle.setTextColor(ContextCompat.getColor(context, R.color.textColor));
                line.setBackgroundColor(Color.parseColor("#11A8ED"));
            } else {
                tvTitle.setTextColor(ContextCompat.getColor(context, R.color.hintColor));
                line.setBackgroundColor(Color.parseColor("#ffffff"));

            }
        }
    }
    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
