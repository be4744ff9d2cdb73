package com.bririvan.wonderfish.adapter.listview;

import android.util.SparseArray;
import android.view.View;

/**
 * ViewHolder for ListCommAdapter, kept in the row view's tag; caches child views by id.
 */
public class ListViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    public ListViewHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public View getConvertView() {
        return convertView;
    }
}
