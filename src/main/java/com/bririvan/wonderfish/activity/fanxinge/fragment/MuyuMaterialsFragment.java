/*
 * Shows muyu materials in a two-column grid with the author, name, description and price tag. Each
 * row parses its materials JSON into a PublishMuyuInfo, and its type decides how iv_fish is drawn.
 * TYPE_IMAGE gets one image URL; other types get a looping frame animation built from a URL list.
 * Requests use the material type "muyu".
 */
package com.bririvan.wonderfish.activity.fanxinge.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.activity.fanxinge.bean.PublishMuyuInfo;
import com.bririvan.wonderfish.activity.fanxinge.utils.DataUtils;
import com.bririvan.wonderfish.adapter.recyclerview.CommViewHolder;
import com.bririvan.wonderfish.http.entry.MaterialInfo;
import com.bririvan.wonderfish.manager.ResourceManager;
import com.bririvan.wonderfish.utils.Utils;

public class MuyuMaterialsFragment extends BaseMaterialsFragment {

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Two columns, scrolling vertically, as in the other image material grids.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        manager.setOrientation(RecyclerView.VERTICAL);
        return manager;
    }

    @Override
    protected void convertItem(CommViewHolder holder, MaterialInfo data, int position, int adapterPosition) {
        holder.setText(R.id.tv_name, Utils.showUserName(data.getUser_nickname(), data.getUser_name()));
        final ImageView iv_head = holder.getView(R.id.iv_head);
        final ImageView iv_fish = holder.getView(R.id.iv_fish);
        final TextView tv_materials_name = holder.getView(R.id.tv_materials_name);
        TextView tv_materials_desc = holder.getView(R.id.tv_materials_desc);
        TextView tv_price = holder.getView(R.id.tv_price);
        ResourceManager.getInstance().showHeadImage(getActivity(), iv_head, data.getUser_head());
        tv_materials_name.setText(data.getMaterials_name());
        tv_materials_desc.setText(data.getMaterials_desc());
        PublishMuyuInfo muyu = DataUtils.parseToMuyuData(data.getMaterials_json());
        // Only the exact string "0" counts as free, on flag_g; any other price shows as "¥" plus
        // the value on flag_y.
        if ("0".equals(data.getPrice())) {
            tv_price.setText("免费");
            tv_price.setBackgroundResource(R.drawable.flag_g);
        } else {
            tv_price.setText("¥" + data.getPrice());
            tv_price.setBackgroundResource(R.drawable.flag_y);
        }
        // TYPE_IMAGE loads a single picture through the same loader used for avatars. Every other
        // type value takes the frame-loop branch, which reads getUrls.
        if (muyu.getType() == PublishMuyuInfo.TYPE_IMAGE) {
            ResourceManager.getInstance().showHeadImage(getActivity(), iv_fish, muyu.getUrl());
        } else {
            ResourceManager.getInstance().showStartImageAnimationLoop(getActivity(), iv_fish, muyu.getUrls());
        }
    }

    @Override
    protected int getListItemViewResId() {
        return R.layout.item_materials_muyu;
    }

    @Override
    protected String getMaterials_type() {
        return "muyu";
    }
}
