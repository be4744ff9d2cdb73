package com.bririvan.wonderfish.adapter.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 通用的RecyclerView适配器：one item layout, subclasses fill each row in convert.
 * The list is kept as given (not copied): callers change it and then call notifyDataSetChanged.
 */
public abstract class CommAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    protected List<? extends T> datas;
    private final int layoutId;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public CommAdapter(Context context, List<? extends T> datas, int layoutId) {
        this.context = context;
        this.datas = datas;
        this.layoutId = layoutId;
    }

    /**
     * itemPos and position are both the index of item in the list (there are no header rows).
     */
    public abstract void convert(CommViewHolder holder, T item, int itemPos, int position);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final CommViewHolder holder = new CommViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        // The position is read at click time, so it stays right after the list changes.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemLongClickListener == null || position == RecyclerView.NO_POSITION) {
                    return false;
                }
                onItemLongClickListener.onLongClick(position);
                return true;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        convert((CommViewHolder) holder, datas.get(position), position, position);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * The RecyclerView.ViewHolder callbacks forward to the CommViewHolder overloads below, so a
     * subclass may override either form.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof CommViewHolder) {
            onViewAttachedToWindow((CommViewHolder) holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof CommViewHolder) {
            onViewDetachedFromWindow((CommViewHolder) holder);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof CommViewHolder) {
            onViewRecycled((CommViewHolder) holder);
        }
    }

    public void onViewAttachedToWindow(CommViewHolder holder) {
    }

    public void onViewDetachedFromWindow(CommViewHolder holder) {
    }

    public void onViewRecycled(CommViewHolder holder) {
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * position is the index in the data list.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        void onLongClick(int position);
    }
}
