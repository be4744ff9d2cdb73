/*
 * Lists the materials returned by the my-download-materials endpoint one page at a time and lets
 * the user preview or download each one. initView builds an adapter over the shared datas list and
 * wires the refresh layout, and initData starts the first load. Pull-to-refresh resets page to 1
 * and load-more moves to the next page. Both go through loadData, which allows one request at a
 * time using isLoad. A page-1 response replaces datas and any later page is appended, then the
 * adapter redraws. Each row shows the price, the uploader and a preview that depends on the
 * material type.
 */
package com.bririvan.wonderfish.activity.fanxinge;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bririvan.chen.okhttputils.OkHttpUtils;
import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.activity.fanxinge.bean.PublishHammerInfo;
import com.bririvan.wonderfish.activity.fanxinge.bean.PublishMuyuInfo;
import com.bririvan.wonderfish.activity.fanxinge.publish.view.ShowBgView;
import com.bririvan.wonderfish.activity.fanxinge.utils.DataUtils;
import com.bririvan.wonderfish.adapter.recyclerview.CommAdapter;
import com.bririvan.wonderfish.adapter.recyclerview.CommViewHolder;
import com.bririvan.wonderfish.base.BaseTitleActivity;
import com.bririvan.wonderfish.http.API;
import com.bririvan.wonderfish.http.HttpError;
import com.bririvan.wonderfish.http.callback.ListCallBack;
import com.bririvan.wonderfish.http.entry.MaterialInfo;
import com.bririvan.wonderfish.manager.ResourceManager;
import com.bririvan.wonderfish.utils.RefreshUtils;
import com.bririvan.wonderfish.utils.Utils;
import com.bririvan.wonderfish.view.EmptyView;
import com.bririvan.wonderfish.view.MyRefreshFooter;
import com.bririvan.wonderfish.view.MyRefreshHeader;
import com.bririvan.wonderfish.view.RecyclerViewEmptySupport;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MyDownloadFanXinGeActivity extends BaseTitleActivity implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.rv_list) RecyclerViewEmptySupport rv_list;
    @BindView(R.id.refreshLayout) RefreshLayout refreshLayout;
    @BindView(R.id.empty_view) EmptyView empty_view;

    /**
     * datas is the adapter's backing list, so row positions index straight into it; the lifecycle
     * hooks read it by layout position too.
     */
    protected CommAdapter<MaterialInfo> adapter;
    protected ArrayList<MaterialInfo> datas;


    /**
     * Page number sent to the server, starting at 1; 1 also tells onResponse to replace the list
     * rather than append to it.
     */
    int page = 1;
    /**
     * Page size: page 3 with count 20 asks for items 41 to 60.
     */
    int count = 20;
    /**
     * True while a request is in flight; it blocks overlapping refresh and load-more calls until
     * onResponse or onError clears it.
     */
    boolean isLoad = false;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_download;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("我的下载");

        datas = new ArrayList<>();
        // Row views are reused, so convert resets every view it may have changed on an earlier row
        // before it fills them from data.
        adapter = new CommAdapter<MaterialInfo>(this, datas, R.layout.item_my_download) {
            @Override
            public void convert(CommViewHolder holder, final MaterialInfo data, int position, int adapterPosition) {
                TextView tv_price_big = holder.getView(R.id.tv_price_big);
                ImageView iv_type_image = holder.getView(R.id.iv_type_image);
                ShowBgView showBgView = holder.getView(R.id.showBgView);

                TextView tv_materials_name = holder.getView(R.id.tv_materials_name);
                TextView tv_materials_desc = holder.getView(R.id.tv_materials_desc);

                ImageView iv_head = holder.getView(R.id.iv_head);
                TextView tv_name = holder.getView(R.id.tv_name);
                TextView tv_preview = holder.getView(R.id.tv_preview);
                TextView tv_download = holder.getView(R.id.tv_download);

                tv_preview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MyDownloadFanXinGeActivity.this, MaterialsPreViewActivity.class);
                        intent.putExtra("materials_type", data.getMaterials_type());
                        intent.putExtra("materials_json", data.getMaterials_json());
                        startActivity(intent);
                    }
                });

                tv_download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        download(data);
                    }
                });

                // Both preview views start hidden, and each type branch below shows only the one
                // it uses.
                iv_type_image.setVisibility(View.GONE);
                showBgView.setVisibility(View.GONE);

                ResourceManager.getInstance().showHeadImage(MyDownloadFanXinGeActivity.this, iv_head, data.getUser_head());
                tv_name.setText(Utils.showUserName(data.getUser_nickname(), data.getUser_name()));
                tv_materials_desc.setText(data.getMaterials_desc());

                // Only the exact string "0" counts as free; any other value, such as "9.9", is
                // shown as "¥ 9.9元".
                if("0".equals(data.getPrice())){
                    tv_price_big.setText("免费");
                    tv_price_big.setVisibility(View.VISIBLE);
                }
                else {
                    tv_price_big.setText("¥ "+data.getPrice()+"元");
                    tv_price_big.setVisibility(View.VISIBLE);
                }
                // Each type gets its own name prefix and preview: bg draws through ShowBgView,
                // muyu and hammer load images from their parsed JSON, and sound and music use a
                // fixed icon.
                if("bg".equals(data.getMaterials_type())){
                    showBgView.setVisibility(View.VISIBLE);
                    showBgView.showBg(data);
                    tv_materials_name.setText("背景："+data.getMaterials_name());
                }
                else if("muyu".equals(data.getMaterials_type())){
                    iv_type_image.setVisibility(View.VISIBLE);
                    // Padding is reset to 0 because a recycled view may still carry the 12dp
                    // padding set by the sound or music branch.
                    iv_type_image.setPadding(0,0,0,0);

                    PublishMuyuInfo publishMuyuInfo = DataUtils.parseToMuyuData(data.getMaterials_json());
                    // An image-type muyu shows a single picture from getUrl; any other type loops
                    // the frames from getUrls as an animation.
                    if(publishMuyuInfo.getType() == PublishMuyuInfo.TYPE_IMAGE){
                        ResourceManager.getInstance().showHeadImage(MyDownloadFanXinGeActivity.this, iv_type_image, publishMuyuInfo.getUrl());
                    }
                    else {
                        ResourceManager.getInstance().showStartImageAnimationLoop(MyDownloadFanXinGeActivity.this, iv_type_image, publishMuyuInfo.getUrls());
                    }
                    tv_materials_name.setText("木鱼："+data.getMaterials_name());
                }
                else if("hammer".equals(data.getMaterials_type())){
                    iv_type_image.setVisibility(View.VISIBLE);
                    iv_type_image.setPadding(0,0,0,0);

                    PublishHammerInfo publishHammerInfo = DataUtils.parseToHammerData(data.getMaterials_json());
                    ResourceManager.getInstance().showStartImageAnimationLoop(MyDownloadFanXinGeActivity.this, iv_type_image, publishHammerInfo.getUrls());
                    tv_materials_name.setText("木鱼槌："+data.getMaterials_name());
                }
                else if("sound".equals(data.getMaterials_type())){
                    tv_materials_name.setText("音效："+data.getMaterials_name());

                    iv_type_image.setVisibility(View.VISIBLE);
                    iv_type_image.setImageResource(R.drawable.sound_black);
                    // The icon drawables get 12dp of inset on every side; the image branches reset
                    // this to 0.
                    int padding = Utils.dip2px(12);
                    iv_type_image.setPadding(padding, padding, padding, padding);
                }
                else if("music".equals(data.getMaterials_type())){
                    tv_materials_name.setText("音乐："+data.getMaterials_name());
                    iv_type_image.setVisibility(View.VISIBLE);
                    iv_type_image.setImageResource(R.drawable.music_black);
                    int padding = Utils.dip2px(12);
                    iv_type_image.setPadding(padding, padding, padding, padding);
                }
            }

            @Override
            public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
                super.onViewDetachedFromWindow(holder);
                // The layout position can fall outside datas during changes, so any exception is
                // swallowed and the lifecycle callback never breaks the list.
                try {
                    ShowBgView showBgView = ((CommViewHolder)holder).getView(R.id.showBgView);
                    int position = holder.getLayoutPosition();
                    showBgView.onViewDetachedFromWindow(datas.get(position));
                }
                catch (Exception e){

                }
            }

            // Lets ShowBgView release whatever it holds for the row when the holder is recycled.
            @Override
            public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
                super.onViewRecycled(holder);
                ShowBgView showBgView = ((CommViewHolder)holder).getView(R.id.showBgView);
                showBgView.onViewRecycled();
            }
            @Override
            public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
                super.onViewAttachedToWindow(holder);
                try {
                    ShowBgView showBgView = ((CommViewHolder)holder).getView(R.id.showBgView);
                    int position = holder.getLayoutPosition();
                    showBgView.onViewAttachedToWindow(datas.get(position));
                }
                catch (Exception e){

                }
            }
        };
        adapter.setOnItemClickListener(new CommAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                MaterialInfo materialInfo = datas.get(position);
            }
        });

        rv_list.setAdapter(adapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(linearLayoutManager);
        rv_list.setEmptyView(empty_view);

        refreshLayout.setRefreshHeader(new MyRefreshHeader(this));
        refreshLayout.setRefreshFooter(new MyRefreshFooter(this));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
    }

    /**
     * Either way the user sees the load message; a material not yet cached first starts its
     * download.
     */
    private void download(MaterialInfo materialInfo){
        if(DataUtils.isDownlodCached(materialInfo)){
            DataUtils.showLoadMsg(this, materialInfo);
        }
        else {
            DataUtils.downlodMaterials(materialInfo);
            DataUtils.showLoadMsg(this, materialInfo);
        }
    }


    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The check runs before page changes, so a load that is already in flight never has its
        // page moved under it.
        if(isLoad)
            return;
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        if(isLoad)
            return;
        // The page moves forward before the request; onError moves it back if the request fails.
        page++;
        loadData();
    }

    @Override
    protected void initData() {
        super.initData();
        // The first load always starts from page 1, so the response fills an empty list.
        page = 1;
        loadData();
    }

    private void loadData(){
        if(isLoad)
            return;

        // The flag is set before the async call and cleared in both callbacks, so exactly one of
        // them must run to allow the next load.
        isLoad = true;
        OkHttpUtils.get()
                .url(API.get_my_download_materials)
                .addParams("page", String.valueOf(page))
                .addParams("count", String.valueOf(count))
                .build()
                .execute(new ListCallBack<MaterialInfo>(MyDownloadFanXinGeActivity.this) {
                    @Override
                    public void onResponse(List<MaterialInfo> list, int responseCode, String responseMsg) {
                        RefreshUtils.stopRefresh(refreshLayout);
                        isLoad = false;

                        // A page-1 result replaces the list, for example after a pull-to-refresh;
                        // later pages are appended after the existing rows.
                        if (page == 1) {
                            datas.clear();
                        }

                        if(list!=null){
                            datas.addAll(list);
                        }
                        // RefreshUtils decides from the returned list whether load-more stays
                        // enabled; a null list still reaches this call.
                        RefreshUtils.setEnableLoadMore(refreshLayout, list);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(HttpError httpError) {
                        RefreshUtils.stopRefresh(refreshLayout);
                        isLoad = false;
                        // A failed load-more asks for the same page again next time.
                        if (page > 1) page--;
                    }
                });
    }
}
