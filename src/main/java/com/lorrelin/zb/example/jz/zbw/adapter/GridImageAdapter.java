/*
 * Feeds a RecyclerView with one cell per photo in list, plus a trailing add cell while the count
 * is below selectMax. The view type follows the position alone: the slot right after the last
 * photo is the add cell. A delete tap either changes the shared list directly and rebinds the
 * grid, or, when selectMax is 0, hands the index to AllPicActivity.instance. Click, long-click and
 * add-cell listeners are wired in onBindViewHolder from whatever has been set at that time.
 */
package com.lorrelin.zb.example.jz.zbw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnItemClickListener;
import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.activity.AllPicActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo grid with an add cell (view type 1) while fewer than selectMax photos are shown.
 * selectMax 0 is AllPicActivity's mode: deleting goes through AllPicActivity.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    private static final int TYPE_ADD = 1;
    private static final int TYPE_PICTURE = 2;
    private Context context;
    private onAddPicClickListener mOnAddPicClickListener;
    /**
     * Held by reference: setList keeps the caller's list, and deletes change it in place, so the
     * owner sees removals.
     */
    private List<LocalMedia> list = new ArrayList<>();
    private int selectMax = 9;
    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener mItemLongClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(RecyclerView.ViewHolder holder, int position, View v);
    }

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public List<LocalMedia> getData() {
        return list;
    }

    /**
     * Removes the item without notifying, so the caller has to refresh the adapter afterwards.
     */
    public void remove(int position) {
        list.remove(position);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mItemClickListener = l;
    }

    public void setItemLongClickListener(OnItemLongClickListener l) {
        mItemLongClickListener = l;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the add cell while below selectMax: 3 photos with a max of 9 give 4
        // items, and 9 photos give 9. With selectMax 0 no size is below the max, so the add cell
        // never appears.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position == list.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(viewType == TYPE_ADD
                ? R.layout.gv_filter_add : R.layout.gv_filter_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            // The add cell only forwards its tap to the listener given to the constructor.
            holder.itemView.setOnClickListener(v -> mOnAddPicClickListener.onAddPicClick());
            return;
        }
        Glide.with(context).load(list.get(position).getPath()).centerCrop().into(holder.mImg);
        holder.mIvDel.setOnClickListener(v -> {
            // The position is read at tap time, because earlier removals can shift this photo
            // after its cell was bound.
            int index = holder.getAdapterPosition();
            if (selectMax == 0) {
                // In selectMax 0 mode, one remaining photo calls AllPicActivity.instance.show();
                // with more photos, delPic receives the index.
                if (list.size() == 1) {
                    AllPicActivity.instance.show();
                } else {
                    AllPicActivity.instance.delPic(index);
                }
            } else {
                // Otherwise the photo leaves the shared list and the whole grid rebinds, which
                // also brings the add cell back once the count drops below selectMax.
                list.remove(index);
                notifyDataSetChanged();
            }
        });
        // Item listeners are attached only when set, so they must be set before cells are bound.
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> mItemClickListener.onItemClick(v, holder.getAdapterPosition()));
        }
        if (mItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(v -> {
                mItemLongClickListener.onItemLongClick(holder, holder.getAdapterPosition(), v);
                // Returning true consumes the long press, so no click follows it.
                return true;
            });
        }
    }

    /**
     * Both layouts share this holder; mImg and mIvDel are used only for picture cells.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        ImageView mIvDel;

        public ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.fiv);
            mIvDel = view.findViewById(R.id.iv_del);
        }
    }
}
