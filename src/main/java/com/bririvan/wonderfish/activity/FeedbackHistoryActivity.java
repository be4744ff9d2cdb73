/*
 * Shows the feedback entries for this feedback UUID as a paged list with pull-to-refresh and
 * load-more. refreshData resets page to 1 and loadData fetches that page of 20 items, while
 * onLoadMore increments page before loading the next one. The response handler reads the shared
 * page field to decide whether to replace the list (page 1) or append to it. On error, page is
 * rolled back, and the empty view offers a retry that restarts from page 1.
 */
package com.bririvan.wonderfish.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.bririvan.chen.okhttputils.OkHttpUtils;
import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.adapter.recyclerview.CommAdapter;
import com.bririvan.wonderfish.adapter.recyclerview.CommViewHolder;
import com.bririvan.wonderfish.base.BaseTitleActivity;
import com.bririvan.wonderfish.http.API;
import com.bririvan.wonderfish.http.HttpError;
import com.bririvan.wonderfish.http.callback.ListCallBack;
import com.bririvan.wonderfish.http.entry.FeedbackInfo;
import com.bririvan.wonderfish.utils.FeedbackUtils;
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

public class FeedbackHistoryActivity extends BaseTitleActivity implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.empty_view)
    EmptyView empty_view;
    @BindView(R.id.rv_list)
    RecyclerViewEmptySupport rv_list;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    private ArrayList<FeedbackInfo> datas;
    private CommAdapter<FeedbackInfo> adapter;
    /**
     * Current page number, starting at 1. The response and error callbacks read it after the
     * request returns, not at the moment it was sent.
     */
    int page=1;

    @Override
    protected void initView() {
        super.initView();
        setTitle("意见反馈记录");
        datas=new ArrayList<>();
        adapter=new CommAdapter<FeedbackInfo>(this,datas,R.layout.item_feedback_history) {
            @Override
            public void convert(CommViewHolder holder, FeedbackInfo data, int itemPos, int position) {
                holder.setText(R.id.tv_create_time, data.getCreate_time());
                // Both time fields are filled from getCreate_time.
                holder.setText(R.id.tv_system_reply_time, data.getCreate_time());
                holder.setText(R.id.tv_content, data.getFeedback_content());

                // The admin reply block is hidden when the reply is null or empty. Its texts are
                // still set on every bind, so a reused holder shows this item's values.
                holder.getView(R.id.ll_admin_reply).setVisibility(TextUtils.isEmpty(data.getAdmin_reply())?View.GONE:View.VISIBLE);
                holder.setText(R.id.tv_admin_reply,data.getAdmin_reply());
                holder.setText(R.id.tv_admin_reply_time,data.getReply_time());
            }
        };
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setAdapter(adapter);
        rv_list.setLayoutManager(manager);
        rv_list.setEmptyView(empty_view);

        refreshLayout.setRefreshHeader(new MyRefreshHeader(this));
        refreshLayout.setRefreshFooter(new MyRefreshFooter(this));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        refreshData();
    }

    private void refreshData(){
        page=1;
        // loadData is asynchronous, so load-more is re-enabled before the response arrives. The
        // response handler then adjusts it from the returned page.
        loadData();
        refreshLayout.setEnableLoadMore(true);
    }

    private void loadData() {

        OkHttpUtils
                .get()
                .url(API.get_my_feedback_list)
                .addParams("feedback_uuid",FeedbackUtils.getFeedbackUUID())

                .addParams("page",String.valueOf(page))
                .addParams("count",String.valueOf(20))
                .build()
                .execute(new ListCallBack<FeedbackInfo>(this,true,false) {
                    @Override
                    public void onResponse(List<FeedbackInfo> response, int status, String msg) {
                        // Stops the header or footer animation before the data are updated.
                        RefreshUtils.stopRefresh(refreshLayout);
                        // Page 1 replaces the list and later pages append to it. For example,
                        // after pages 1 and 2 of 20 items each, datas holds 40; a refresh then
                        // clears it and refills it with page 1.
                        if (page==1)
                            datas.clear();
                        // A null or empty page adds nothing, so on page 1 the list ends up empty.
                        if (response!=null&&response.size()!=0){
                            datas.addAll(response);
                        }
                        RefreshUtils.setEnableLoadMore(refreshLayout,response);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(HttpError error) {
                        // A failed load shows the error in the empty view. Its retry restarts from
                        // page 1. A failed later page is asked for again on the next load-more.
                        if (page > 1) page--;
                        // The retry callback calls refreshData, so a retry always asks for page 1
                        // again.
                        rv_list.setError(error, new EmptyView.RefreshCallBack() {
                            @Override
                            public void onRefresh() {
                                refreshData();
                            }
                        });
                        RefreshUtils.stopRefresh(refreshLayout);
                    }
                });
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // For example, if page 3 fails, onError sets page back to 2, and the next load-more asks
        // for page 3 again.
        page++;
        loadData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshData();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_feedback_list;
    }

}
