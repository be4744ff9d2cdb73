/*
 * getView reuses recycled rows: a new row is inflated with a ListViewHolder that stores itself in
 * the row's tag, and a recycled row gets its holder back from that tag before convert refills it.
 */
package com.bririvan.wonderfish.adapter.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用的ListView适配器：one row layout, subclasses fill each row in convert.
 * The list is kept as given, so refilling it and calling notifyDataSetChanged shows the change.
 */
public abstract class ListCommAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> datas;
    private final int layoutId;

    public ListCommAdapter(Context context, List<T> datas, int layoutId) {
        this.context = context;
        this.datas = datas;
        this.layoutId = layoutId;
    }

    public abstract void convert(ListViewHolder holder, T item);

    @Override
    public int getCount() {
        // A null list shows as empty, but getItem still needs a non-null list.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListViewHolder holder;
        if (convertView == null) {
            // attachToRoot is false because the ListView adds the row itself; the parent still
            // supplies the layout params.
            holder = new ListViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        } else {
            // The cast holds because every recycled row was built here, with its holder stored in
            // its tag.
            holder = (ListViewHolder) convertView.getTag();
        }
        // convert runs for new and recycled rows alike, so it has to set every view it uses rather
        // than rely on what the row showed before.
        convert(holder, getItem(position));
        return holder.getConvertView();
    }
}
