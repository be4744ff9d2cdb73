/*
 * Shows hammer materials in a two-column grid. Each row parses its materials JSON into a
 * PublishHammerInfo. The object's URL list goes to ResourceManager, which loops it as a frame
 * animation in iv_fish. The author's avatar, name, description and price tag are bound beside it.
 * Requests use the material type "hammer".
 */
package com.bririvan.wonderfish.activity.fanxinge.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.activity.fanxinge.bean.PublishHammerInfo;
import com.bririvan.wonderfish.activity.fanxinge.utils.DataUtils;
import com.bririvan.wonderfish.adapter.recyclerview.CommViewHolder;
import com.bririvan.wonderfish.http.entry.MaterialInfo;
import com.bririvan.wonderfish.manager.ResourceManager;
import com.bririvan.wonderfish.utils.Utils;

public class HammerMaterialsFragment extends BaseMaterialsFragment {

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Two columns, scrolling vertically.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        manager.setOrientation(RecyclerView.VERTICAL);
        return manager;
    }

    @Override
    protected void convertItem(CommViewHolder holder, MaterialInfo data, int position, int adapterPosition) {
        holder.setText(R.id.tv_name, Utils.showUserName(data.getUser_nickname(), data.getUser_name()));
        ImageView iv_head = holder.getView(R.id.iv_head);
        ImageView iv_fish = holder.getView(R.id.iv_fish);
        TextView tv_materials_name = holder.getView(R.id.tv_materials_name);
        TextView tv_materials_desc = holder.getView(R.id.tv_materials_desc);
        TextView tv_price = holder.getView(R.id.tv_price);
        ResourceManager.getInstance().showHeadImage(getActivity(), iv_head, data.getUser_head());
        tv_materials_name.setText(data.getMaterials_name());
        tv_materials_desc.setText(data.getMaterials_desc());
        // The JSON is parsed and showStartImageAnimationLoop is called again on every bind of the
        // row, including the full redraws after a like.
        PublishHammerInfo hammer = DataUtils.parseToHammerData(data.getMaterials_json());
        // Price "0" gives the free label on flag_g; any other value, e.g. "8", shows "¥8" on
        // flag_y.
        if ("0".equals(data.getPrice())) {
            tv_price.setText("免费");
            tv_price.setBackgroundResource(R.drawable.flag_g);
        } else {
            tv_price.setText("¥" + data.getPrice());
            tv_price.setBackgroundResource(R.drawable.flag_y);
        }
        ResourceManager.getInstance().showStartImageAnimationLoop(getActivity(), iv_fish, hammer.getUrls());
    }


    @Override
    protected int getListItemViewResId() {
        return R.layout.item_materials_hammer;
    }

    @Override
    protected String getMaterials_type() {
        return "hammer";
    }
}
