/*
 * Lists every cached hammer from the HammerCacheInfo table in a four-column grid and records the
 * tapped item's hammer_id in the NewHammerManager singleton. initView sets up the info button,
 * datas and the adapter, and initData loads rows into datas, so initView must come first. Each
 * bind compares the item's id with the manager's current selection to choose the highlighted or
 * the plain cell background. A tap rebinds all cells so the highlight follows the new choice.
 */
package com.bririvan.wonderfish.activity;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bririvan.wonderfish.App;
import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.activity.fanxinge.publish.view.ShowHammerView;
import com.bririvan.wonderfish.adapter.SquareItemDecoration;
import com.bririvan.wonderfish.adapter.recyclerview.CommAdapter;
import com.bririvan.wonderfish.adapter.recyclerview.CommViewHolder;
import com.bririvan.wonderfish.base.BaseTitleActivity;
import com.bririvan.wonderfish.greendao.bean.HammerCacheInfo;
import com.bririvan.wonderfish.manager.NewHammerManager;
import com.bririvan.wonderfish.utils.DialogUtil;
import com.bririvan.wonderfish.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ChooseHammerActivity extends BaseTitleActivity {

    @BindView(R.id.rv_list) RecyclerView rv_list;
    private CommAdapter<HammerCacheInfo> adapter;
    private List<HammerCacheInfo> datas;

    @Override protected void initView() {
        super.initView();
        setTitle("选择木鱼槌");
        addImageButtonRight(R.drawable.info_circle, new View.OnClickListener() {
            @Override public void onClick(View v) {
                DialogUtil.showMsgDialog(ChooseHammerActivity.this,
                        "可前往“繁星阁”下载最新资源文件，也可将您的素材分享给大家，本站所有资源均来源于网络，如有侵权，请联系管理员删除，Email：admin@mail.example");
            }
        });

        datas = new ArrayList<>();
        adapter = new CommAdapter<HammerCacheInfo>(ChooseHammerActivity.this, datas, R.layout.item_choose_hammer) {

            @Override
            public void convert(CommViewHolder holder, HammerCacheInfo item, int itemPos, int position) {
                ShowHammerView showHammerView = holder.getView(R.id.showHammerView);
                // Exact string match of this hammer's id against the manager's stored selection
                // decides the highlight.
                if (NewHammerManager.getInstance().getSelectHammerId().equals(item.getHammer_id())) {
                    holder.itemView.setBackgroundResource(R.drawable.bg_grey_select_10);
                } else {
                    holder.itemView.setBackgroundResource(R.drawable.bg_grey_10);
                }
                showHammerView.showHammer(item);
            }
        };

        adapter.setOnItemClickListener(new CommAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                HammerCacheInfo hammerCacheInfo = datas.get(position);
                NewHammerManager.getInstance().setSelectHammerId(hammerCacheInfo.getHammer_id());
                // Every visible cell is rebound so the previous selection loses its highlight.
                adapter.notifyDataSetChanged();
            }
        });

        int dis = Utils.dip2px(15);
        // Span count 4 must match the count given to SquareItemDecoration below, or spacing and
        // columns disagree.
        GridLayoutManager layoutManager = new GridLayoutManager(ChooseHammerActivity.this, 4);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_list.addItemDecoration(new SquareItemDecoration(4, dis));
        rv_list.setAdapter(adapter);
        rv_list.setLayoutManager(layoutManager);
    }

    @Override protected void initData() {
        super.initData();
        // Clears greenDAO's identity scope for this DAO, so loadAll builds entities from the
        // current database rows instead of returning previously cached objects.
        App.getDaoSession().getHammerCacheInfoDao().detachAll();
        List<HammerCacheInfo> list = App.getDaoSession().getHammerCacheInfoDao().loadAll();
        if (list != null && !list.isEmpty()) {
            datas.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override protected int getContentViewId() {
        // Reuses the muyu picker's layout, which supplies the rv_list id this screen binds.
        return R.layout.activity_choose_muyu;
    }
}
