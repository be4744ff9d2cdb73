/*
 * Loads one type of public material from the server, page by page, into a pull-to-refresh list.
 * initData and the layout's pull and load-more events all route into loadData. loadData uses page,
 * count and the isLoad flag so that only one request runs at a time; page 1 replaces the list and
 * later pages append to it. The adapter binds each row through the subclass's convertItem, then
 * adds a like button that posts a toggle and updates the row locally on success. Subclasses pick
 * the material type, item layout and layout manager, and may hook row attach, detach and recycle
 * events.
 */
package com.bririvan.wonderfish.activity.fanxinge.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bririvan.chen.okhttputils.OkHttpUtils;
import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.activity.fanxinge.dialog.MaterialsPreViewDialog;
import com.bririvan.wonderfish.adapter.recyclerview.CommAdapter;
import com.bririvan.wonderfish.adapter.recyclerview.CommViewHolder;
import com.bririvan.wonderfish.base.BaseFragment;
import com.bririvan.wonderfish.http.API;
import com.bririvan.wonderfish.http.HttpError;
import com.bririvan.wonderfish.http.callback.ListCallBack;
import com.bririvan.wonderfish.http.callback.ObjCallBack;
import com.bririvan.wonderfish.http.entry.MaterialInfo;
import com.bririvan.wonderfish.utils.NewLoginUtils;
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

/**
 * 基类
 */
public abstract class BaseMaterialsFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.rv_list)
    RecyclerViewEmptySupport rv_list;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.empty_view)
    EmptyView empty_view;

    /**
     * The list handed to the adapter. The code clears and fills it in place and then calls
     * notifyDataSetChanged.
     */
    protected ArrayList<MaterialInfo> datas;
    protected CommAdapter<MaterialInfo> adapter;
    /**
     * Next page to request, counted from 1; count is the page size sent with it.
     */
    int page = 1;
    int count = 20;
    /**
     * True while a list request is in flight; refresh, load-more and loadData all return early
     * while it is set.
     */
    boolean isLoad = false;

    @Override
    public int getFragmentViewId() {
        return R.layout.fragment_base_list_refresh_empty;
    }

    /**
     * Builds the data list and adapter before attaching them to the list view, then wires the
     * refresh layout to this fragment with both pull-down and load-more enabled.
     */
    @Override
    protected void initView() {
        super.initView();
        datas = new ArrayList<>();
        adapter = new CommAdapter<MaterialInfo>(getActivity(), datas, getListItemViewResId()) {
            @Override
            public void convert(CommViewHolder holder, final MaterialInfo data, int position, int adapterPosition) {
                // The subclass fills the row first. The like row is then bound for every subclass,
                // so each item layout must contain iv_like and tv_like_count.
                convertItem(holder, data, position, adapterPosition);
                //点赞
                final ImageView iv_like = holder.getView(R.id.iv_like);
                final TextView tv_like_count = holder.getView(R.id.tv_like_count);
                tv_like_count.setText(data.getLike_count() + "");
                if (data.isIs_my_like()) {
                    iv_like.setImageResource(R.drawable.dian_zan_line);
                } else {
                    iv_like.setImageResource(R.drawable.dian_zan_line_grey);
                }
                iv_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        postLike(data);
                    }
                });
            }

            @Override
            public void onViewAttachedToWindow(CommViewHolder holder) {
                super.onViewAttachedToWindow(holder);
                try {
                    // Any exception from a subclass's attach or detach hook is caught and dropped
                    // here; the recycle hook below is called without this guard.
                    BaseMaterialsFragment.this.onViewAttachedToWindow(holder);
                } catch (Exception e) {
                }
            }

            @Override
            public void onViewDetachedFromWindow(CommViewHolder holder) {
                super.onViewDetachedFromWindow(holder);
                try {
                    BaseMaterialsFragment.this.onViewDetachedFromWindow(holder);
                } catch (Exception e) {
                }
            }

            @Override
            public void onViewRecycled(CommViewHolder holder) {
                super.onViewRecycled(holder);
                BaseMaterialsFragment.this.onViewRecycled(holder);
            }
        };
        adapter.setOnItemClickListener(new CommAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Opens a preview dialog for the tapped item.
                MaterialInfo info = datas.get(position);
                if (info != null) {
                    MaterialsPreViewDialog dialog = new MaterialsPreViewDialog(getActivity(), info);
                    dialog.show();
                }
            }
        });
        rv_list.setAdapter(adapter);
        rv_list.setLayoutManager(getLayoutManager());
        rv_list.setEmptyView(empty_view);

        refreshLayout.setRefreshHeader(new MyRefreshHeader(getActivity()));
        refreshLayout.setRefreshFooter(new MyRefreshFooter(getActivity()));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
    }

    /**
     * Toggles the user's like on a material. A logged-out user is shown the login screen and
     * nothing is posted.
     */
    private void postLike(final MaterialInfo data) {
        if (!NewLoginUtils.isLogin()) {
            NewLoginUtils.showLogin(getActivity());
            return;
        }
        // The flag sent is the opposite of the current state: "0" removes a like, "1" adds one.
        final String is_like = data.isIs_my_like() ? "0" : "1";
        OkHttpUtils.post()
                .url(API.materials_like)
                .addParams("materials_id", data.getMaterials_id() + "")
                .addParams("is_like", is_like)
                .build()
                .execute(new ObjCallBack(getActivity(), true, false) {
                    @Override
                    public void onError(HttpError e) {
                    }

                    @Override
                    public void onResponse(Object entry, int code, String msg) {
                        // On success the local flag and count follow the request. For example, a
                        // liked item with 5 likes becomes unliked with 4, and the rows are
                        // redrawn. On error nothing changes.
                        if ("0".equals(is_like)) {//取消成功
                            data.setIs_my_like(false);
                            data.setLike_count(data.getLike_count() - 1);
                        } else {
                            data.setIs_my_like(true);
                            data.setLike_count(data.getLike_count() + 1);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    protected abstract int getListItemViewResId();

    protected abstract void convertItem(CommViewHolder holder, MaterialInfo data, int position, int adapterPosition);

    /**
     * Default layout is a single vertical column; the grid subclasses override it.
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return linearLayoutManager;
    }

    /**
     * Empty hooks for subclasses that manage per-row resources.
     */
    protected void onViewDetachedFromWindow(CommViewHolder holder) {
    }

    protected void onViewAttachedToWindow(CommViewHolder holder) {
    }

    protected void onViewRecycled(CommViewHolder holder) {
    }

    /**
     * Pull-down restarts at page 1. It is ignored while a load is running, so page is not reset
     * mid-request.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (isLoad) {
            return;
        }
        page = 1;
        loadData();
    }

    /**
     * Asks for the next page. The isLoad check comes first, so page is not bumped for a request
     * that would never be sent.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (isLoad) {
            return;
        }
        page++;
        loadData();
    }

    /**
     * The first load always starts from page 1.
     */
    @Override
    protected void initData() {
        super.initData();
        page = 1;
        loadData();
    }

    /**
     * Requests page number page, with count items, for getMaterials_type, and merges the result
     * into datas.
     */
    private void loadData() {
        if (isLoad) {
            return;
        }
        isLoad = true;
        OkHttpUtils.get()
                .url(API.get_public_materials)
                .addParams("materials_type", getMaterials_type())
                .addParams("page", String.valueOf(page))
                .addParams("count", String.valueOf(count))
                .build()
                .execute(new ListCallBack<MaterialInfo>(getActivity()) {
                    @Override
                    public void onError(HttpError e) {
                        // Both the error and success paths stop the spinner and clear isLoad, so
                        // the next pull or load-more can run.
                        RefreshUtils.stopRefresh(refreshLayout);
                        isLoad = false;
                        // A failed load-more asks for the same page again next time.
                        if (page > 1) {
                            // For example, a failed page 3 sets page to 2, so the next load-more
                            // sends 3 again; a failed page 1 stays at 1.
                            page--;
                        }
                    }

                    @Override
                    public void onResponse(List<MaterialInfo> entry, int code, String msg) {
                        RefreshUtils.stopRefresh(refreshLayout);
                        isLoad = false;
                        // Page 1 empties the list before adding. A null entry adds nothing, so a
                        // null first page leaves the list empty.
                        if (page == 1) {
                            datas.clear();
                        }
                        if (entry != null) {
                            datas.addAll(entry);
                        }
                        RefreshUtils.setEnableLoadMore(refreshLayout, entry);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Value sent as materials_type, which selects the materials the server returns.
     */
    protected abstract String getMaterials_type();
}
