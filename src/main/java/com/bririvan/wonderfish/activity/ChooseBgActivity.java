/*
 * Shows every cached background from the local BgCacheInfo table in a three-column grid and lets
 * the user mark one as selected, storing the choice in the NewBgManager singleton. initView builds
 * the title-bar buttons, the datas list and the adapter, and initData then fills datas from the
 * DAO, so initView must run first. Tapping a cell writes its bg_id to NewBgManager and rebinds
 * every cell so the highlight moves. The add button opens a colour picker. Unless a colour
 * background with the same id already exists, it inserts a new colour row and reloads the whole
 * list.
 */
package com.bririvan.wonderfish.activity;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bririvan.wonderfish.App;
import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.activity.fanxinge.publish.view.ShowBgView;
import com.bririvan.wonderfish.adapter.SquareItemDecoration;
import com.bririvan.wonderfish.adapter.recyclerview.CommAdapter;
import com.bririvan.wonderfish.adapter.recyclerview.CommViewHolder;
import com.bririvan.wonderfish.base.BaseTitleActivity;
import com.bririvan.wonderfish.greendao.bean.BgCacheInfo;
import com.bririvan.wonderfish.greendao.gen.BgCacheInfoDao;
import com.bririvan.wonderfish.manager.NewBgManager;
import com.bririvan.wonderfish.utils.DialogUtil;
import com.bririvan.wonderfish.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ChooseBgActivity extends BaseTitleActivity {

    @BindView(R.id.rv_list) RecyclerView rv_list;
    private CommAdapter<BgCacheInfo> adapter;
    /**
     * Passed to the adapter at construction and afterwards only mutated in place, never
     * reassigned, so the adapter and the click handlers keep looking at the same list.
     */
    private List<BgCacheInfo> datas;

    @Override protected void initView() {
        super.initView();
        setTitle("选择背景");
        addImageButtonRight(R.drawable.info_circle, new View.OnClickListener() {
            @Override public void onClick(View v) {
                DialogUtil.showMsgDialog(ChooseBgActivity.this, "为什么这里不能直接添加手机图片视频做背景？我们提倡分享的精神，独乐乐不如众乐乐，可前往“繁星阁”上传素材，审核成功，便可在我的分享中下载，添加到背景中");
            }
        });
        addImageButtonRight(R.drawable.add_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showPickColorDialog(ChooseBgActivity.this, new DialogUtil.PickColorCallBack() {
                    @Override
                    public void onPickColor(int color) {
                        // The duplicate check runs before the insert, so one colour never gets a
                        // second row with the same bg_id; on a match the picked colour is dropped
                        // after a short toast.
                        if (isColorBgExists(color)) {
                            toastShort("该背景颜色已存在！");
                            return;
                        }
                        addCustomColorBg(color);
                    }
                });
            }
        });

        datas = new ArrayList<>();
        adapter = new CommAdapter<BgCacheInfo>(ChooseBgActivity.this, datas, R.layout.item_select_bg) {

            @Override
            public void convert(final CommViewHolder holder, final BgCacheInfo item, int itemPos, int position) {
                ShowBgView showBgView = holder.getView(R.id.showBgView);
                // The selected cell gets the highlighted drawable and all others the plain one;
                // both branches must set a background because views are reused across rows.
                if (NewBgManager.getInstance().getSelectBgId().equals(item.getBg_id())) {
                    holder.itemView.setBackgroundResource(R.drawable.bg_grey_select_10);
                } else {
                    holder.itemView.setBackgroundResource(R.drawable.bg_grey_10);
                }

                showBgView.showBg(item);
            }

            @Override
            public void onViewDetachedFromWindow(RecyclerView.ViewHolder holderT) {
                super.onViewDetachedFromWindow(holderT);
                // getLayoutPosition can be -1 or past the end of datas, for example after a
                // reload, and then datas.get throws; the catch just skips the ShowBgView notice
                // for that holder.
                try {
                    CommViewHolder holder = (CommViewHolder) holderT;
                    ShowBgView showBgView = holder.getView(R.id.showBgView);
                    int position = holder.getLayoutPosition();
                    showBgView.onViewDetachedFromWindow(datas.get(position));
                } catch (Exception e) {
                    // ignored
                }
            }

            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holderT) {
                super.onViewRecycled(holderT);
                // Passes the recycle event on to the cell's ShowBgView before the holder is reused
                // for another item.
                CommViewHolder holder = (CommViewHolder) holderT;
                ShowBgView showBgView = holder.getView(R.id.showBgView);
                showBgView.onViewRecycled();
            }

            @Override
            public void onViewAttachedToWindow(RecyclerView.ViewHolder holderT) {
                super.onViewAttachedToWindow(holderT);
                try {
                    CommViewHolder holder = (CommViewHolder) holderT;
                    ShowBgView showBgView = holder.getView(R.id.showBgView);
                    int position = holder.getLayoutPosition();
                    showBgView.onViewAttachedToWindow(datas.get(position));
                } catch (Exception e) {
                    // ignored
                }
            }
        };

        adapter.setOnItemClickListener(new CommAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                BgCacheInfo bgCacheInfo = datas.get(position);
                NewBgManager.getInstance().setSelectBgId(bgCacheInfo.getBg_id());
                // A full refresh is used because both the previously selected cell and the new one
                // must change background.
                adapter.notifyDataSetChanged();
            }
        });

        // 15dp converted to pixels, used with the span count 3 for the grid spacing.
        int dis = Utils.dip2px(15);
        GridLayoutManager layoutManager = new GridLayoutManager(ChooseBgActivity.this, 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_list.addItemDecoration(new SquareItemDecoration(3, dis));
        rv_list.setAdapter(adapter);
        rv_list.setLayoutManager(layoutManager);
    }

    private void addCustomColorBg(int color) {
        // Colour backgrounds are keyed by the colour int itself, e.g. opaque red 0xFFFF0000 is
        // -65536 as an int, giving color_-65536; isColorBgExists builds the same key, so the two
        // formats must stay identical.
        String bg_id = "color_"+color;
        BgCacheInfo bgCacheInfo = new BgCacheInfo();
        bgCacheInfo.setBg_id(bg_id);
        bgCacheInfo.setBg_type(BgCacheInfo.BG_TYPE_COLOR);
        bgCacheInfo.setBg_color(color);
        App.getDaoSession().getBgCacheInfoDao().insert(bgCacheInfo);
        // Reloads every row from the database so the new colour shows up in the grid.
        initData();
    }

    private boolean isColorBgExists(int color) {
        String bg_id = "color_"+color;
        BgCacheInfo bgCacheInfo = App.getDaoSession().getBgCacheInfoDao().queryBuilder().where(
                BgCacheInfoDao.Properties.Bg_id.eq(bg_id)).build().unique();
        return bgCacheInfo != null;
    }

    @Override protected void initData() {
        super.initData();
        // Cleared first so repeated calls, such as the one from addCustomColorBg, replace the list
        // instead of appending duplicates.
        datas.clear();
        List<BgCacheInfo> list = App.getDaoSession().getBgCacheInfoDao().loadAll();
        if (list != null && !list.isEmpty()) {
            datas.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override protected int getContentViewId() {
        // Layout shared with the other picker screens; it must contain R.id.rv_list, or binding
        // fails.
        return R.layout.activity_choose_muyu;
    }
}
