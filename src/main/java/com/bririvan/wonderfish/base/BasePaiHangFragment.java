/*
 * Runs a paged ranking list. A GET request with page and count parameters loads data. The first
 * three entries of page one go into head slots shown by the subclass's head view, and the rest
 * fill a RecyclerView. initView builds the adapter and refresh controls, initData fetches page
 * one, pull-to-refresh resets to page one, and load-more advances the page. isLoad keeps one
 * request in flight at a time; only onHttpResponse and onHttpError clear it, so the callback from
 * createListCallBack must end in one of them. After each result, the empty view replaces the
 * content when there is nothing to show.
 */
package com.bririvan.wonderfish.base;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bririvan.chen.okhttputils.OkHttpUtils;
import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.adapter.recyclerview.CommAdapter;
import com.bririvan.wonderfish.adapter.recyclerview.CommViewHolder;
import com.bririvan.wonderfish.http.HttpError;
import com.bririvan.wonderfish.http.callback.ListCallBack;
import com.bririvan.wonderfish.utils.RefreshUtils;
import com.bririvan.wonderfish.view.EmptyView;
import com.bririvan.wonderfish.view.MyRefreshFooter;
import com.bririvan.wonderfish.view.MyRefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePaiHangFragment<T> extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.fl_head)
    FrameLayout fl_head;
    @BindView(R.id.fl_bottom)
    protected FrameLayout fl_bottom;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.ll_base_content)
    LinearLayout ll_base_content;
    @BindView(R.id.empty_view)
    EmptyView empty_view;

    /**
     * Top three entries of page one, kept apart from datas; each is null when page one had fewer
     * items.
     */
    protected T mData1;
    protected T mData2;
    protected T mData3;
    /**
     * Holds the entries from the fourth item of page one onward, plus every later page.
     */
    protected ArrayList<T> datas;
    protected CommAdapter<T> adapter;
    /**
     * One-based page number sent with each request; count below is the page size, 50.
     */
    int page = 1;
    int count = 50;
    /**
     * True while a request is in flight.
     */
    boolean isLoad = false;

    @Override
    public int getFragmentViewId() {
        return R.layout.base_fragment_paihang;
    }

    @Override
    protected void initView() {
        super.initView();

        // The subclass's head view is added before the list is set up; refreshHeadUI fills it
        // later.
        fl_head.addView(getHeadView());
        datas = new ArrayList<>();
        adapter = new CommAdapter<T>(getActivity(), datas, getListItemViewResId()) {
            @Override
            public void convert(CommViewHolder holder, T t, int itemPos, int position) {
                convertItem(holder, t, itemPos, position);
            }
        };
        adapter.setOnItemClickListener(new CommAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position is used as an index into datas, which excludes the three head entries,
                // so position 0 is the fourth entry of page one.
                T t = datas.get(position);
                BasePaiHangFragment.this.onItemClick(t);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setAdapter(adapter);
        rv_list.setLayoutManager(linearLayoutManager);

        //刷新控件
        refreshLayout.setRefreshHeader(new MyRefreshHeader(getActivity()));
        refreshLayout.setRefreshFooter(new MyRefreshFooter(getActivity()));
        refreshLayout.setOnRefreshListener(BasePaiHangFragment.this);
        refreshLayout.setOnLoadMoreListener(BasePaiHangFragment.this);
        refreshLayout.setEnableRefresh(isEnableRefresh());
        refreshLayout.setEnableLoadMore(isEnableLoadMore());

        // Nothing has loaded yet at this point, so the empty view shows until the first response.
        refreshRootVisibility();
    }

    private void refreshRootVisibility() {
        // The view counts as empty only when all three head slots and the list are empty.
        if (mData1 == null && mData2 == null && mData3 == null && datas.isEmpty()) {
            ll_base_content.setVisibility(View.GONE);
            empty_view.setMsg("暂无数据");
            empty_view.setDefMsg("暂无数据");
            empty_view.setVisibility(View.VISIBLE);
        } else {
            ll_base_content.setVisibility(View.VISIBLE);
            empty_view.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initData() {
        super.initData();
        page = 1;
        loadData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh that arrives during a request is dropped, not queued.
        if (isLoad) {
            return;
        }
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (isLoad) {
            return;
        }
        // The page only advances when a request will actually start, so a skipped load-more does
        // not skip a page.
        page++;
        loadData();
    }

    private void loadData() {
        if (isLoad) {
            return;
        }
        // The flag is set before the request starts, so a second trigger arriving before the reply
        // is ignored.
        isLoad = true;
        OkHttpUtils.get()
                .url(getLoadDataUrl())
                .addParams("page", page + "")
                .addParams("count", count + "")
                .build()
                .execute(createListCallBack());
    }

    protected void onHttpError(HttpError httpError) {
        RefreshUtils.stopRefresh(refreshLayout);
        isLoad = false;
        // A failed later page is asked for again on the next load-more.
        if (page > 1) page--;
        refreshRootVisibility();
    }

    protected void onHttpResponse(List<T> respData, int status, String msg) {
        RefreshUtils.stopRefresh(refreshLayout);
        isLoad = false;
        // Page one replaces everything. With 5 items, mData1 to mData3 take the first three and
        // datas gets the last two. With 2 items, mData3 stays null and datas is empty.
        if (page == 1) {
            mData1 = null;
            mData2 = null;
            mData3 = null;
            datas.clear();
            if (respData != null && respData.size() != 0) {
                for (int i = 0; i < respData.size(); i++) {
                    T t = respData.get(i);
                    if (i == 0) {
                        mData1 = t;
                    } else if (i == 1) {
                        mData2 = t;
                    } else if (i == 2) {
                        mData3 = t;
                    } else {
                        datas.add(t);
                    }
                }
            }
            // Called even when all three slots are null, so the head view can clear itself.
            refreshHeadUI(mData1, mData2, mData3);
        } else {
            // Later pages are appended whole; an empty or null page adds nothing.
            if (respData != null && respData.size() != 0) {
                datas.addAll(respData);
            }
        }
        if (isEnableLoadMore()) {
            // Only done when load-more is enabled. It receives this page's response as received,
            // which may be null.
            RefreshUtils.setEnableLoadMore(refreshLayout, respData);
        }
        // The whole list is redrawn after either branch.
        adapter.notifyDataSetChanged();

        refreshRootVisibility();
    }

    protected abstract void convertItem(CommViewHolder holder, T data, int itemPos, int position);

    protected abstract String getLoadDataUrl();

    protected abstract ListCallBack<T> createListCallBack();

    protected abstract boolean isEnableRefresh();

    protected abstract boolean isEnableLoadMore();

    protected abstract void refreshHeadUI(T data1, T data2, T data3);

    protected abstract void onItemClick(T data);

    protected abstract View getHeadView();

    protected abstract int getListItemViewResId();
}
