/*
 * Shows every cached muyu from the MuyuCacheInfo table in a four-column grid and stores the tapped
 * item's muyu_id as the selection in the NewMuyuManager singleton. Each bind highlights the cell
 * whose id matches that selection, then hands the item and the cell's ImageView to
 * NewMuyuManager.showMuyuLoop for display. initView creates datas and the adapter that initData
 * then fills from the DAO, so the two must run in that order.
 */
package com.bririvan.wonderfish.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bririvan.wonderfish.App;
import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.adapter.SquareItemDecoration;
import com.bririvan.wonderfish.adapter.recyclerview.CommAdapter;
import com.bririvan.wonderfish.adapter.recyclerview.CommViewHolder;
import com.bririvan.wonderfish.base.BaseTitleActivity;
import com.bririvan.wonderfish.greendao.bean.MuyuCacheInfo;
import com.bririvan.wonderfish.manager.NewMuyuManager;
import com.bririvan.wonderfish.utils.DialogUtil;
import com.bririvan.wonderfish.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ChooseMuyuActivity extends BaseTitleActivity {

    @BindView(R.id.rv_list) RecyclerView rv_list;
    private CommAdapter<MuyuCacheInfo> adapter;
    private List<MuyuCacheInfo> datas;

    @Override protected void initView() {
        super.initView();
        setTitle("选择木鱼");
        addImageButtonRight(R.drawable.info_circle, new View.OnClickListener() {
            @Override public void onClick(View v) {
                DialogUtil.showMsgDialog(ChooseMuyuActivity.this,
                        "可前往“繁星阁”下载最新资源文件，也可将您的素材分享给大家，本站所有资源均来源于网络，如有侵权，请联系管理员删除，Email：admin@mail.example");
            }
        });

        datas = new ArrayList<>();
        adapter = new CommAdapter<MuyuCacheInfo>(ChooseMuyuActivity.this, datas, R.layout.item_fish) {

            @Override
            public void convert(CommViewHolder holder, MuyuCacheInfo item, int itemPos, int position) {
                ImageView iv_icon = holder.getView(R.id.iv_icon);
                // Exact string match of this item's muyu_id against the manager's stored selection
                // picks the highlighted or the plain background.
                if (NewMuyuManager.getInstance().getSelectMuyuId().equals(item.getMuyu_id())) {
                    holder.itemView.setBackgroundResource(R.drawable.bg_grey_select_10);
                } else {
                    holder.itemView.setBackgroundResource(R.drawable.bg_grey_10);
                }
                // Display is delegated to the manager with this activity as context, and it runs
                // again for every visible cell on each rebind, including the full refresh after a
                // tap.
                NewMuyuManager.getInstance().showMuyuLoop(ChooseMuyuActivity.this, item, iv_icon);
            }
        };

        adapter.setOnItemClickListener(new CommAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                MuyuCacheInfo muyuCacheInfo = datas.get(position);
                NewMuyuManager.getInstance().setSelectMuyuId(muyuCacheInfo.getMuyu_id());
                // Full rebind so both the old and the new selection update their backgrounds.
                adapter.notifyDataSetChanged();
            }
        });

        int dis = Utils.dip2px(15);
        GridLayoutManager layoutManager = new GridLayoutManager(ChooseMuyuActivity.this, 4);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // Same span count 4 as the layout manager, with the 15dp gap in pixels.
        rv_list.addItemDecoration(new SquareItemDecoration(4, dis));
        rv_list.setAdapter(adapter);
        rv_list.setLayoutManager(layoutManager);
    }

    @Override protected void initData() {
        super.initData();
        List<MuyuCacheInfo> list = App.getDaoSession().getMuyuCacheInfoDao().loadAll();
        // A null or empty result leaves datas unchanged, but the adapter is still notified.
        if (list != null && !list.isEmpty()) {
            datas.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override protected int getContentViewId() {
        // Layout providing the rv_list id that the binding class looks up.
        return R.layout.activity_choose_muyu;
    }
}
