/*
 * Shows every SoundCacheInfo row from the DAO session in a five-column grid and lets the user pick
 * the active sound. initView creates the shared datas list and the adapter over it and sets up the
 * grid. initData then loads the rows into that same list, so it must run after initView. Tapping a
 * cell stores its sound id in NewSoundManager and redraws every cell so the highlight moves, then
 * calls playOnce.
 */
package com.bririvan.wonderfish.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bririvan.wonderfish.App;
import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.adapter.SquareItemDecoration;
import com.bririvan.wonderfish.adapter.recyclerview.CommAdapter;
import com.bririvan.wonderfish.adapter.recyclerview.CommViewHolder;
import com.bririvan.wonderfish.base.BaseTitleActivity;
import com.bririvan.wonderfish.greendao.bean.SoundCacheInfo;
import com.bririvan.wonderfish.manager.NewSoundManager;
import com.bririvan.wonderfish.utils.DialogUtil;
import com.bririvan.wonderfish.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ChooseSoundActivity extends BaseTitleActivity {

    private CommAdapter<SoundCacheInfo> adapter;
    private List<SoundCacheInfo> datas;

    @BindView(R.id.rv_list)
    RecyclerView rv_list;

    @Override
    protected int getContentViewId() {
        // Reuses the activity_choose_muyu layout; it must contain a RecyclerView with id rv_list,
        // because the generated binding requires that view.
        return R.layout.activity_choose_muyu;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("选择音效");

        addImageButtonRight(R.drawable.info_circle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showMsgDialog(ChooseSoundActivity.this, "可前往“繁星阁”下载最新资源文件，也可将您的素材分享给大家，本站所有资源均来源于网络，如有侵权，请联系管理员删除，Email：admin@mail.example");
            }
        });

        datas = new ArrayList<>();

        (adapter = new CommAdapter<SoundCacheInfo>(this, datas, R.layout.item_choose_sound) {
            @Override
            public void convert(CommViewHolder holder, SoundCacheInfo info, int itemPos, int position) {
                TextView tv_sound_name = holder.getView(R.id.tv_sound_name);

                // The cell whose sound id equals the manager's selected id gets the selected
                // background and every other cell is set back to the plain one, which is needed
                // because item views are recycled between rows.
                if (NewSoundManager.getInstance().getSelectSoundId().equals(info.getSound_id())) {
                    holder.itemView.setBackgroundResource(R.drawable.bg_grey_select_10);
                } else {
                    holder.itemView.setBackgroundResource(R.drawable.bg_grey_10);
                }

                // The label shows the row's database id, not its sound id.
                tv_sound_name.setText(info.getId() + "");
            }
        }).setOnItemClickListener(new CommAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                SoundCacheInfo temp = datas.get(position);

                NewSoundManager.getInstance().setSelectSoundId(temp.getSound_id());

                // A full refresh is used because two cells change at once: the one that loses the
                // highlight and the one that gains it.
                adapter.notifyDataSetChanged();

                NewSoundManager.getInstance().playOnce();
            }
        });

        int space = Utils.dip2px(15);
        // The span count of 5 must match the 5 given to SquareItemDecoration so the spacing lines
        // up with the columns; space is 15dp converted to pixels.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_list.addItemDecoration(new SquareItemDecoration(5, space));
        rv_list.setAdapter(adapter);
        rv_list.setLayoutManager(gridLayoutManager);
    }

    @Override
    protected void initData() {
        super.initData();

        List<SoundCacheInfo> temp = App.getDaoSession().getSoundCacheInfoDao().loadAll();
        // A null or empty result leaves the grid empty, but the adapter is still notified.
        if (temp != null && !temp.isEmpty()) {
            datas.addAll(temp);
        }

        adapter.notifyDataSetChanged();
    }
}
