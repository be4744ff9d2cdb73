/*
 * Shows a paged list of sale records under a four-value summary header, with each filled from its
 * own HTTP request. initView builds the adapter over the shared datas list and connects the
 * refresh layout to this fragment. initData then loads page 1 and the totals. Pull-to-refresh
 * resets page to 1 and load-more increments it, and both go through loadData, where the isLoad
 * flag allows only one list request at a time. A page-1 response clears the list before appending,
 * so later pages add to it.
 */
package com.bririvan.wonderfish.activity.fanxinge.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.bririvan.chen.okhttputils.OkHttpUtils;
import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.adapter.recyclerview.CommAdapter;
import com.bririvan.wonderfish.adapter.recyclerview.CommViewHolder;
import com.bririvan.wonderfish.base.BaseFragment;
import com.bririvan.wonderfish.http.API;
import com.bririvan.wonderfish.http.HttpError;
import com.bririvan.wonderfish.http.callback.ListCallBack;
import com.bririvan.wonderfish.http.callback.ObjCallBack;
import com.bririvan.wonderfish.http.entry.MaterialPayOrderInfo;
import com.bririvan.wonderfish.http.entry.TotalMaterialsSalesInfo;
import com.bririvan.wonderfish.utils.RefreshUtils;
import com.bririvan.wonderfish.view.EmptyView;
import com.bririvan.wonderfish.view.MyRefreshFooter;
import com.bririvan.wonderfish.view.MyRefreshHeader;
import com.bririvan.wonderfish.view.RecyclerViewEmptySupport;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MySaleFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.rv_list)
    RecyclerViewEmptySupport rv_list;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.empty_view)
    EmptyView empty_view;
    @BindView(R.id.tv_name1)
    TextView tv_name1;
    @BindView(R.id.tv_name2)
    TextView tv_name2;
    @BindView(R.id.tv_name3)
    TextView tv_name3;
    @BindView(R.id.tv_name4)
    TextView tv_name4;
    @BindView(R.id.tv_value1)
    TextView tv_value1;
    @BindView(R.id.tv_value2)
    TextView tv_value2;
    @BindView(R.id.tv_value3)
    TextView tv_value3;
    @BindView(R.id.tv_value4)
    TextView tv_value4;

    /**
     * The adapter reads datas directly, so datas is changed in place and each change is followed
     * by notifyDataSetChanged.
     */
    protected CommAdapter<MaterialPayOrderInfo> adapter;
    protected ArrayList<MaterialPayOrderInfo> datas;
    /**
     * Pages start at 1, and count is the page size sent with every list request.
     */
    int page = 1;
    int count = 20;

    @Override
    public int getFragmentViewId() {
        return R.layout.fragment_my_sale;
    }

    @Override
    protected void initView() {
        super.initView();
        // The header stays blank until the totals response fills both labels and values, so a
        // failed or null totals response leaves it empty.
        tv_name1.setText("");
        tv_name2.setText("");
        tv_name3.setText("");
        tv_name4.setText("");
        tv_value1.setText("");
        tv_value2.setText("");
        tv_value3.setText("");
        tv_value4.setText("");
        datas = new ArrayList<>();
        adapter = new CommAdapter<MaterialPayOrderInfo>(getActivity(), datas, R.layout.item_my_sale) {
            @Override
            public void convert(CommViewHolder commViewHolder, MaterialPayOrderInfo materialPayOrderInfo, int itemPos, int position) {
                View v_line = commViewHolder.getView(R.id.v_line);
                // The divider is hidden only on the first row, so the list has no line above its
                // top item: position 0 is GONE, and position 1 and later are VISIBLE.
                if (position == 0) {
                    v_line.setVisibility(View.GONE);
                } else {
                    v_line.setVisibility(View.VISIBLE);
                }
                commViewHolder.setText(R.id.tv_create_time, materialPayOrderInfo.getCreate_time());
                commViewHolder.setText(R.id.tv_name, materialPayOrderInfo.getMaterials_name());
                commViewHolder.setText(R.id.tv_type, "类型:\n" + materialPayOrderInfo.getMaterials_type());
                commViewHolder.setText(R.id.tv_radio, "分成比例:\n" + materialPayOrderInfo.getReceive_ratio());
                commViewHolder.setText(R.id.tv_money, "分成金额:\n¥" + materialPayOrderInfo.getReceive_money());
                // Only status 1 gets the first label, and any other value, including 0, gets the
                // second.
                commViewHolder.setText(R.id.tv_tx, materialPayOrderInfo.getReceive_status() == 1 ? "已提现" : "未提现");
            }
        };
        rv_list.setAdapter(adapter);
        //设置布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());//创建布局管理
        manager.setOrientation(LinearLayoutManager.VERTICAL);//设置为垂直布局，这也是默认的
        rv_list.setLayoutManager(manager);
        rv_list.setEmptyView(empty_view);

        refreshLayout.setRefreshHeader(new MyRefreshHeader(getActivity()));
        refreshLayout.setRefreshFooter(new MyRefreshFooter(getActivity()));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // A refresh that arrives while a request is in flight is dropped before page changes, so
        // page still matches the request that is pending.
        if (isLoad) return;
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        if (isLoad) return;
        // Page is advanced before the request so that the next page is asked for. For example,
        // after the first 20 rows, page becomes 2.
        page++;
        loadData();
    }

    @Override
    protected void initData() {
        super.initData();
        page = 1;
        loadData();
        loadTotalData();
    }

    /**
     * Set in loadData and cleared in both list callbacks, so every callback path must reset it or
     * all later refreshes and loads are ignored.
     */
    boolean isLoad = false;

    private void loadData() {
        // The guard is repeated here because initData calls loadData directly, without going
        // through the listener checks.
        if (isLoad) return;
        isLoad = true;
        OkHttpUtils.get().url(API.get_my_sale_materials)
                .addParams("page", String.valueOf(page))
                .addParams("count", String.valueOf(count))
                .build().execute(new ListCallBack<MaterialPayOrderInfo>(getActivity()) {
            @Override
            public void onResponse(List<MaterialPayOrderInfo> list, int code, String msg) {
                RefreshUtils.stopRefresh(refreshLayout);
                isLoad = false;
                // Page still holds the value sent with this request because no other load can
                // start until isLoad clears. On page 1 the old rows are therefore replaced, not
                // appended to.
                if (page == 1) {
                    datas.clear();
                }
                // A null list adds no rows, so a refresh that returns null leaves the list empty.
                if (list != null) {
                    datas.addAll(list);
                }
                RefreshUtils.setEnableLoadMore(refreshLayout, list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(HttpError error) {
                RefreshUtils.stopRefresh(refreshLayout);
                isLoad = false;
                // A failed load-more asks for the same page again next time.
                if (page > 1) page--;
            }
        });
    }

    private void loadTotalData() {
        // The totals request has no paging and is not covered by isLoad. It runs only from
        // initData, not on pull-to-refresh.
        OkHttpUtils.get().url(API.get_my_total_materials_sales_info)
                .build().execute(new ObjCallBack<TotalMaterialsSalesInfo>(getActivity()) {
            @Override
            public void onResponse(TotalMaterialsSalesInfo info, int code, String msg) {
                if (info != null) {
                    tv_name1.setText("总销量");
                    // Appending "" turns the count into text, so setText shows the number instead
                    // of treating an int as a resource id.
                    tv_value1.setText(info.getTotal_count() + "");
                    tv_name2.setText("总金额");
                    tv_value2.setText("¥" + info.getTotal_money());

                    tv_name3.setText("待提现金额");
                    tv_value3.setText("¥" + info.getCan_tx_money());

                    tv_name4.setText("已提现金额");
                    tv_value4.setText("¥" + info.getAlready_tx_money());
                }
            }

            @Override
            public void onError(HttpError error) {
                RefreshUtils.stopRefresh(refreshLayout);
            }
        });
    }
}
