/*
 * Lists the NewGongdeInfo records stored in the local greenDAO database, highest id first, each
 * showing its day and a count parsed from its JSON. Tapping an entry opens ChengjiuListActivity
 * with that entry's day and count. The rows are read in initData through refreshData.
 * Pull-to-refresh and load-more are both turned off, so the list reflects the database as it was
 * when the screen opened.
 */
package com.bririvan.wonderfish.activity;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.bririvan.wonderfish.App;
import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.adapter.recyclerview.CommAdapter;
import com.bririvan.wonderfish.adapter.recyclerview.CommViewHolder;
import com.bririvan.wonderfish.base.BaseTitleActivity;
import com.bririvan.wonderfish.greendao.GongdeJsonUtils;
import com.bririvan.wonderfish.greendao.NewGongdeJsonInfo;
import com.bririvan.wonderfish.greendao.bean.NewGongdeInfo;
import com.bririvan.wonderfish.greendao.gen.NewGongdeInfoDao;
import com.bririvan.wonderfish.utils.RefreshUtils;
import com.bririvan.wonderfish.utils.SystemConfig;
import com.bririvan.wonderfish.utils.Utils;
import com.bririvan.wonderfish.view.EmptyView;
import com.bririvan.wonderfish.view.MyRefreshFooter;
import com.bririvan.wonderfish.view.MyRefreshHeader;
import com.bririvan.wonderfish.view.RecyclerViewEmptySupport;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class GongdeHistoryActivity extends BaseTitleActivity implements OnRefreshListener{
    @BindView(R.id.empty_view)
    EmptyView empty_view;
    @BindView(R.id.rv_list)
    RecyclerViewEmptySupport rv_list;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    private ArrayList<NewGongdeInfo> datas;
    private CommAdapter<NewGongdeInfo> adapter;

    @Override
    protected void initView() {
        super.initView();
        // The total is read once when the view is built, so the title stays fixed while this
        // screen is open.
        setTitle("我的功德 "+SystemConfig.getTotalGongDeCount());
        datas=new ArrayList<>();
        (adapter=new CommAdapter<NewGongdeInfo>(this,datas,R.layout.item_gongde_history) {
            @Override
            public void convert(CommViewHolder holder, NewGongdeInfo data, int itemPos, int position) {
                holder.setText(R.id.tv_create_time, data.getDay());
                // Parsing runs on every bind. A null result shows the literal text "null" in place
                // of a count.
                NewGongdeJsonInfo jsonInfo= GongdeJsonUtils.parsJsonToData(data);
                if (jsonInfo!=null){
                    holder.setText(R.id.tv_count, Utils.formatNumber(jsonInfo.getCount()));
                }else {
                    holder.setText(R.id.tv_count, "null");
                }
            }
        }).setOnItemClickListener(new CommAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                NewGongdeInfo data=datas.get(position);
                Intent intent =new Intent(GongdeHistoryActivity.this,ChengjiuListActivity.class);

                NewGongdeJsonInfo jsonInfo= GongdeJsonUtils.parsJsonToData(data);
                // When parsing fails, the count extra is 0L. Both branches produce a long, so the
                // extra always has the same type.
                intent.putExtra("count",jsonInfo!=null?jsonInfo.getCount():0L);
                intent.putExtra("day",data.getDay());
                startActivity(intent);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        empty_view.setMsg("您还没有任何功德，快去主页敲木鱼吧！");
        empty_view.setDefMsg("您还没有任何功德，快去主页敲木鱼吧！");
        rv_list.setAdapter(adapter);
        rv_list.setLayoutManager(manager);
        rv_list.setEmptyView(empty_view);

        refreshLayout.setRefreshHeader(new MyRefreshHeader(this));
        refreshLayout.setRefreshFooter(new MyRefreshFooter(this));
        refreshLayout.setOnRefreshListener(this);
        // Gesture refresh and load-more are both disabled, because all rows come from one local
        // query.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void initData() {
        super.initData();
        refreshData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshData();
    }

    private void refreshData(){
        // Called first so that any running refresh animation stops; the query below runs
        // synchronously on this thread.
        RefreshUtils.stopRefresh(refreshLayout);
        // Sorted by descending Id; for example, ids 1, 3, 2 are shown as 3, 2, 1.
        List<NewGongdeInfo> list= App.getDaoSession().getNewGongdeInfoDao().queryBuilder().orderDesc(NewGongdeInfoDao.Properties.Id).list();
        // A null or empty result leaves datas and the adapter untouched rather than clearing them.
        if (list!=null&&list.size()!=0){
            datas.clear();
            datas.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_gongde_history;
    }


}
