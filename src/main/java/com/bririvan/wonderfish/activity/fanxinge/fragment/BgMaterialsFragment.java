/*
 * Shows background materials in a two-column grid; each card holds a ShowBgView that renders the
 * background itself. The fragment forwards the list's attach, detach and recycle events to that
 * view, passing the item at the holder's layout position. It keeps every ShowBgView it has bound
 * in bgs, so onDestroyView can call onDestroy on each before the base teardown. Author, name,
 * description and price are bound as in the other material lists.
 */
package com.bririvan.wonderfish.activity.fanxinge.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.activity.fanxinge.publish.view.ShowBgView;
import com.bririvan.wonderfish.adapter.recyclerview.CommViewHolder;
import com.bririvan.wonderfish.http.entry.MaterialInfo;
import com.bririvan.wonderfish.manager.ResourceManager;
import com.bririvan.wonderfish.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class BgMaterialsFragment extends BaseMaterialsFragment {
    /**
     * Each distinct ShowBgView bound so far. Holders are reused, so the contains check keeps one
     * entry per view.
     */
    List<ShowBgView> bgs = new ArrayList<>();

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        manager.setOrientation(RecyclerView.VERTICAL);
        return manager;
    }


    @Override
    protected void convertItem(CommViewHolder holder, MaterialInfo data, int position, int adapterPosition) {
        holder.setText(R.id.tv_name, Utils.showUserName(data.getUser_nickname(), data.getUser_name()));
        ImageView iv_head = holder.getView(R.id.iv_head);
        final ShowBgView showBgView = holder.getView(R.id.showBgView);
        if (!bgs.contains(showBgView)) {
            bgs.add(showBgView);
        }
        showBgView.showBg(data);
        TextView tv_materials_name = holder.getView(R.id.tv_materials_name);
        TextView tv_materials_desc = holder.getView(R.id.tv_materials_desc);
        TextView tv_price = holder.getView(R.id.tv_price);
        ResourceManager.getInstance().showHeadImage(getActivity(), iv_head, data.getUser_head());
        tv_materials_name.setText(data.getMaterials_name());
        tv_materials_desc.setText(data.getMaterials_desc());
        // Only the exact string "0" counts as free; any other value shows as "¥" followed by the
        // price.
        if ("0".equals(data.getPrice())) {
            tv_price.setText("免费");
            tv_price.setBackgroundResource(R.drawable.flag_g);
        } else {
            tv_price.setText("¥" + data.getPrice());
            tv_price.setBackgroundResource(R.drawable.flag_y);
        }
    }


    @Override
    protected int getListItemViewResId() {
        return R.layout.item_materials_bg;
    }

    @Override
    protected void onViewRecycled(CommViewHolder holder) {
        final ShowBgView showBgView = holder.getView(R.id.showBgView);
        showBgView.onViewRecycled();
    }

    @Override
    protected void onViewDetachedFromWindow(CommViewHolder holder) {
        final ShowBgView showBgView = holder.getView(R.id.showBgView);
        // The layout position indexes datas. If it is out of range, the exception is caught and
        // dropped by the base adapter's wrapper.
        int position = holder.getLayoutPosition();
        showBgView.onViewDetachedFromWindow(datas.get(position));
    }

    @Override
    protected void onViewAttachedToWindow(CommViewHolder holder) {
        final ShowBgView showBgView = holder.getView(R.id.showBgView);
        int position = holder.getLayoutPosition();
        showBgView.onViewAttachedToWindow(datas.get(position));
    }

    @Override
    protected String getMaterials_type() {
        return "bg";
    }

    @Override
    public void onDestroyView() {
        // Every collected view is destroyed, whether or not it is still on screen, and the list is
        // emptied before the base releases the views.
        for (int i = 0; i < bgs.size(); i++) {
            bgs.get(i).onDestroy();
        }
        bgs.clear();
        super.onDestroyView();
    }
}
