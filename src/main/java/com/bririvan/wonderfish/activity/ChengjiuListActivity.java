/*
 * Lists the badge images earned for one day. The caller passes a count and a day label as extras,
 * refreshData adds one drawable per threshold reached, and a two-column grid shows them with
 * empty_view attached for an empty list. Tapping a badge opens DialogUtil's animation for that
 * drawable. refreshData uses the datas list and adapter created in initView, and pull-to-refresh
 * and load-more are wired but switched off.
 */
package com.bririvan.wonderfish.activity;

import android.util.Log;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.adapter.SquareItemDecoration;
import com.bririvan.wonderfish.adapter.recyclerview.CommAdapter;
import com.bririvan.wonderfish.adapter.recyclerview.CommViewHolder;
import com.bririvan.wonderfish.base.BaseTitleActivity;
import com.bririvan.wonderfish.utils.DialogUtil;
import com.bririvan.wonderfish.utils.Utils;
import com.bririvan.wonderfish.view.EmptyView;
import com.bririvan.wonderfish.view.MyRefreshFooter;
import com.bririvan.wonderfish.view.MyRefreshHeader;
import com.bririvan.wonderfish.view.RecyclerViewEmptySupport;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class ChengjiuListActivity extends BaseTitleActivity implements OnRefreshListener {
    @BindView(R.id.empty_view)
    EmptyView empty_view;
    @BindView(R.id.rv_list)
    RecyclerViewEmptySupport rv_list;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    private CommAdapter<Integer> adapter;
    /**
     * Holds drawable resource ids, one per threshold reached; the adapter is given this list when
     * it is built.
     */
    private ArrayList<Integer> datas;
    long count;
    String day;

    @Override
    protected void initView() {
        super.initView();
        // A missing count defaults to 0, which yields no badges; a missing day makes the title
        // start with "null".
        count = getIntent().getLongExtra("count", 0);
        day = getIntent().getStringExtra("day");
        setTitle(day + "成就");

        datas = new ArrayList<>();
        adapter = new CommAdapter<Integer>(
                this, datas, R.layout.item_chengjiu){
            @Override
            public void convert(CommViewHolder holder, Integer integer, int itemPos, int position) {
                ImageView iv_img = holder.getView(R.id.iv_img);
                iv_img.setImageResource(integer);
            }
        };

        adapter.setOnItemClickListener(new CommAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes datas directly, so it matches the order in which the
                // thresholds were added.
                DialogUtil.showDengjiAnimation(ChengjiuListActivity.this, datas.get(position), null);
            }
        });

        // Spacing is converted from dp to pixels before it goes to the decoration for the
        // two-column grid.
        int spacing = Utils.dip2px(10);//item间距
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_list.addItemDecoration(new SquareItemDecoration(2, spacing, true));
        empty_view.setMsg("您当日没有任何功德，快去主页敲木鱼吧！");
        empty_view.setDefMsg("您当日没有任何功德，快去主页敲木鱼吧！");
        rv_list.setAdapter(adapter);
        rv_list.setLayoutManager(layoutManager);
        rv_list.setEmptyView(empty_view);
        refreshLayout.setRefreshHeader(new MyRefreshHeader(this));
        refreshLayout.setRefreshFooter(new MyRefreshFooter(this));
        refreshLayout.setOnRefreshListener(this);
        // Both gestures are off, so the call in initData is what fills the list.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_chengjiu_list;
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

    private void refreshData() {
        // Thresholds are cumulative: a count of 25000 passes 100, 1000 and 10000 and gives dengji1
        // to dengji3, while 99 gives none. Badges are added in ascending order, at most five.
        datas.clear();
        if(count >= 100)datas.add(R.drawable.dengji1);
        if(count >= 1000)datas.add(R.drawable.dengji2);
        if(count >= 10000)datas.add(R.drawable.dengji3);
        if(count >= 100000)datas.add(R.drawable.dengji4);
        if(count >= 1000000)datas.add(R.drawable.dengji5);

        // Debug logs of the input count and the resulting number of badges.
        Log.d("refreshData", "refreshData count = " + count);
        Log.d("refreshData", "refreshData size = " + datas.size());

        adapter.notifyDataSetChanged();
    }
}
