/*
 * Shows picked images in a RecyclerView, where an entry whose path is "ADD" acts as the add button
 * rather than an image. Taps go to the OnAddClickListener: the add entry asks for more pictures,
 * an image opens a preview built from all real image paths, and the delete badge reports the
 * position to remove. A long press toggles an image's delete badge when the adapter-wide isCanDel
 * allows it. The adapter shares the caller's image list and never changes its length itself; it
 * only edits the canDel flag on existing beans.
 */
package com.callevel.eduhadoop.parents.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.entity.ImgsBean;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class RvAddPicAdapter extends RecyclerView.Adapter<RvAddPicAdapter.ViewHolder> {
    private Context context;
    /**
     * Kept by reference from the constructor or setImgs, so changes the caller makes to the list
     * show after a refresh.
     */
    private ArrayList<ImgsBean> imgs;
    private OnAddClickListener listener;
    /**
     * Rebuilt on every image tap and handed to Look, so it reflects only the images present at
     * that moment.
     */
    private List<LocalMedia> selectList;//图片选择用的
    /**
     * Adapter-wide switch; when false, long presses no longer toggle any image's delete badge,
     * though badges already shown stay visible.
     */
    private boolean isCanDel = true;

    public void setImgs(ArrayList<ImgsBean> imgs) {
        Log.e("DDQ", imgs.toString());
        this.imgs = imgs;
        notifyDataSetChanged();
    }

    public void setListener(OnAddClickListener listener) {
        this.listener = listener;
    }

    public void setIsCanDel(boolean isCanDel) {
        this.isCanDel = isCanDel;
    }

    public RvAddPicAdapter(Context context, ArrayList<ImgsBean> imgs) {
        this.context = context;
        this.imgs = imgs;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_img, parent, false);
        return new RvAddPicAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RvAddPicAdapter.ViewHolder holder, final int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        return imgs.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        ImageView ivDel;
        RelativeLayout rl;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            ivDel = itemView.findViewById(R.id.ivDel);
            rl = itemView.findViewById(R.id.rl);
        }

        public void setData(final int position) {
            if (imgs.get(position) != null) {
                // The "ADD" entry loads the add_image resource and any other entry loads its path;
                // failed or pending loads show default_image.
                Glide.with(context).load(imgs.get(position).getPath().equals("ADD") ? (Object) R.mipmap.add_image : (Object) imgs.get(position).getPath())
                        .apply(new RequestOptions().error(R.mipmap.default_image).placeholder(R.mipmap.default_image)).into(iv);
                // The badge follows the bean's own canDel flag, which the long press below
                // toggles.
                ivDel.setVisibility(imgs.get(position).isCanDel() ? View.VISIBLE : View.GONE);
            }
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (imgs.get(position).getPath().equals("ADD")) {
                        if (listener != null) listener.onAddClick(position);
                    } else {
                        if (listener != null) {
                            selectList = new ArrayList<>();
                            // Skips the "ADD" entry, so the preview list holds only real images,
                            // in the same order as imgs.
                            for (ImgsBean bean : imgs)
                                if (!bean.getPath().equals("ADD")) {
                                    // Each path is wrapped as a JPEG LocalMedia so the picture
                                    // library can preview it.
                                    LocalMedia localMedia = LocalMedia.parseLocalMedia(0, bean.getPath(), null, null, null, 1000L, 0, "image/jpeg", 0, 0, 0, 0, 0);
                                    selectList.add(localMedia);
                                }
                            listener.Look(position, selectList);
                        }
                    }
                }
            });
            iv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Long presses on the add entry do nothing; on an image they are consumed by
                    // returning true, so no tap follows.
                    if (!imgs.get(position).getPath().equals("ADD")) {
                        if (isCanDel) {
                            if (imgs.get(position).isCanDel()) imgs.get(position).setCanDel(false);
                            else imgs.get(position).setCanDel(true);
                        }
                        notifyDataSetChanged();
                    }
                    return true;
                }
            });
            ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the position is reported; removing the entry and refreshing is left to
                    // the listener.
                    if (listener != null) listener.OnDelClick(position);
                }
            });


        }
    }

    public interface OnAddClickListener {
        void onAddClick(int positiion); //点击事件

        void OnDelClick(int positiion); //删除事件

        void Look(int positiion, List<LocalMedia> list);//大图预览
    }
}
