/*
 * Shows a paged list of uploaded materials awaiting admin review, fetched 20 per page from the
 * admin endpoint, with pull-to-refresh and load-more. Each row shows the price, the uploader and a
 * preview chosen by materials_type: a background view for "bg", a single image or looping
 * animation for "muyu" and "hammer", and a fixed icon for "sound" and "music". The preview button
 * opens MaterialsPreViewActivity with the raw type and JSON. The review button opens a dialog,
 * posts the chosen status and message with a verification code, and on success reloads from page 1
 * through initData. The fields page, datas and isLoad are shared by refresh, load-more and the
 * network callbacks, and isLoad keeps a second request from starting while one is in flight.
 */
package com.bririvan.wonderfish.activity.fanxinge;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.bririvan.wonderfish.http.callback.ObjCallBack;
import com.bririvan.wonderfish.http.entry.MaterialInfo;
import com.bririvan.wonderfish.manager.ResourceManager;
import com.bririvan.wonderfish.utils.APIVerificationUtils;
import com.bririvan.wonderfish.utils.DialogUtil;
import com.bririvan.wonderfish.utils.NewLoginUtils;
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

/**
 * 待审核列表
 */
public class AdminAuthFanXinGeActivity extends BaseTitleActivity implements OnRefreshListener, OnLoadMoreListener {
  @BindView(R.id.rv_list)
  RecyclerViewEmptySupport rv_list;
  @BindView(R.id.refreshLayout)
  RefreshLayout refreshLayout;
  @BindView(R.id.empty_view)
  EmptyView empty_view;
  /**
   * Backing list for the adapter; a page-1 response replaces its contents and later pages append
   * to it.
   */
  protected ArrayList<MaterialInfo> datas;
  protected CommAdapter<MaterialInfo> adapter;
  /**
   * One-based page index sent to the server; count is the page size, so page 3 asks for items 41
   * to 60.
   */
  int page = 1;
  int count = 20;
  /**
   * True from the moment a request is sent until its success or error callback runs.
   */
  boolean isLoad = false;

  @Override
  protected void initView() {
    super.initView();

    setTitle("待审核列表");

    datas = new ArrayList<>();
    adapter = new CommAdapter<MaterialInfo>(this, datas, R.layout.item_admin_auth) {
      @Override
      public void convert(CommViewHolder holder, MaterialInfo data, int position, int adapterPosition) {
        TextView tv_price_big = holder.getView(R.id.tv_price_big);
        ImageView iv_type_image = holder.getView(R.id.iv_type_image);
        ShowBgView showBgView = holder.getView(R.id.showBgView);
        TextView tv_materials_name = holder.getView(R.id.tv_materials_name);
        TextView tv_materials_desc = holder.getView(R.id.tv_materials_desc);
        ImageView iv_head = holder.getView(R.id.iv_head);
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_preview = holder.getView(R.id.tv_preview);
        TextView tv_auth = holder.getView(R.id.tv_auth);
        tv_preview.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent intent = new Intent(AdminAuthFanXinGeActivity.this, MaterialsPreViewActivity.class);
            intent.putExtra("materials_type", data.getMaterials_type());
            intent.putExtra("materials_json", data.getMaterials_json());
            startActivity(intent);
          }
        });
        tv_auth.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            adminAuth(data);
          }
        });
        // 图片类型
        iv_type_image.setVisibility(View.GONE);
        // 背景
        showBgView.setVisibility(View.GONE);

        // 加载头像
        ResourceManager.getInstance().showHeadImage(AdminAuthFanXinGeActivity.this, iv_head, data.getUser_head());
        tv_name.setText(Utils.showUserName(data.getUser_nickname(), data.getUser_name()));
        tv_materials_desc.setText(data.getMaterials_desc());

        // 显示当前价格
        if ("0".equals(data.getPrice())) {
          tv_price_big.setText("免费");
          tv_price_big.setVisibility(View.VISIBLE);
        } else {
          tv_price_big.setText("¥ " + data.getPrice() + "元");
          tv_price_big.setVisibility(View.VISIBLE);
        }

        if ("bg".equals(data.getMaterials_type())) {

          showBgView.setVisibility(View.VISIBLE);
          showBgView.showBg(data);
          tv_materials_name.setText("背景：" + data.getMaterials_name());
        } else if ("muyu".equals(data.getMaterials_type())) {
          iv_type_image.setVisibility(View.VISIBLE);
          // Padding is reset to zero because a recycled view may still carry the 12dp padding set
          // by a sound or music row.
          iv_type_image.setPadding(0, 0, 0, 0);
          PublishMuyuInfo muyuInfo = DataUtils.parseToMuyuData(data.getMaterials_json());
          // An image-type muyu shows its single url; any other type plays its url list as a
          // looping animation.
          if (muyuInfo.getType() == PublishMuyuInfo.TYPE_IMAGE) {
            ResourceManager.getInstance().showHeadImage(AdminAuthFanXinGeActivity.this, iv_type_image, muyuInfo.getUrl());
          } else {
            ResourceManager.getInstance().showStartImageAnimationLoop(AdminAuthFanXinGeActivity.this, iv_type_image, muyuInfo.getUrls());
          }
          tv_materials_name.setText("木鱼：" + data.getMaterials_name());
        } else if ("hammer".equals(data.getMaterials_type())) {
          iv_type_image.setVisibility(View.VISIBLE);
          iv_type_image.setPadding(0, 0, 0, 0);
          PublishHammerInfo hammerInfo = DataUtils.parseToHammerData(data.getMaterials_json());
          ResourceManager.getInstance().showStartImageAnimationLoop(AdminAuthFanXinGeActivity.this, iv_type_image, hammerInfo.getUrls());
          tv_materials_name.setText("木鱼槌：" + data.getMaterials_name());
        } else if ("sound".equals(data.getMaterials_type())) {
          tv_materials_name.setText("音效：" + data.getMaterials_name());
          iv_type_image.setVisibility(View.VISIBLE);
          iv_type_image.setImageResource(R.drawable.sound_black);
          // The icon drawables are inset by 12dp on every side, unlike the image previews, which
          // fill the view.
          int padding = Utils.dip2px(12);
          iv_type_image.setPadding(padding, padding, padding, padding);
        } else if ("music".equals(data.getMaterials_type())) {
          tv_materials_name.setText("音乐：" + data.getMaterials_name());
          iv_type_image.setVisibility(View.VISIBLE);
          iv_type_image.setImageResource(R.drawable.music_black);
          int padding = Utils.dip2px(12);
          iv_type_image.setPadding(padding, padding, padding, padding);
        }
      }

      @Override
      public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Looks up the row's data by layout position; any exception, such as an index outside
        // datas after a page-1 reload has cleared it, is ignored.
        try {
          ShowBgView showBgView = ((CommViewHolder) holder).getView(R.id.showBgView);
          int position = holder.getLayoutPosition();
          showBgView.onViewDetachedFromWindow(datas.get(position));
        } catch (Exception e) {
        }
      }

      @Override
      public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Unlike attach and detach, this call is not wrapped in a try block and passes no data
        // item.
        ShowBgView showBgView = ((CommViewHolder) holder).getView(R.id.showBgView);
        showBgView.onViewRecycled();
      }

      @Override
      public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        try {
          ShowBgView showBgView = ((CommViewHolder) holder).getView(R.id.showBgView);
          int position = holder.getLayoutPosition();
          showBgView.onViewAttachedToWindow(datas.get(position));
        } catch (Exception e) {
        }

      }

    };
    adapter.setOnItemClickListener(new CommAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(int position) {
        MaterialInfo item = datas.get(position);
      }
    });

    rv_list.setAdapter(adapter);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    rv_list.setLayoutManager(layoutManager);
    rv_list.setEmptyView(empty_view);


    refreshLayout.setRefreshHeader(new MyRefreshHeader(this));
    refreshLayout.setRefreshFooter(new MyRefreshFooter(this));
    refreshLayout.setOnRefreshListener(this);
    refreshLayout.setOnLoadMoreListener(this);
    refreshLayout.setEnableRefresh(true); // 激活刷新
    refreshLayout.setEnableLoadMore(true);
  }


  /**
   * The dialog callback supplies the review status and message, which are forwarded unchanged
   * together with the row's material.
   */
  private void adminAuth(final MaterialInfo info) {
    DialogUtil.showAuthMaterialDialog(this, new DialogUtil.AuthMaterialDialogCallBack() {
      @Override
      public void done(String status, String msg) {
        postUpdateStatus(info, status, msg);
      }
    });

  }

  private void postUpdateStatus(MaterialInfo info, String status, String msg) {
    // Non-admin users return here silently, with no request and no feedback.
    if (!NewLoginUtils.isAdmin()) {
      return;
    }
    // The random value and timestamp are used to compute vc_code and are also sent as parameters,
    // so the request carries the exact inputs the code was built from.
    final String rad = APIVerificationUtils.getRandom();
    final long mTime = APIVerificationUtils.getTimestamp();
    final String materials_id = info.getMaterials_id() + "";

    final String vcCode = APIVerificationUtils.getVerificationCode(rad, mTime, materials_id, status, msg);
    OkHttpUtils.post()//
        .url(API.admin_auth_materials_status)
        .addParams("materials_id", materials_id)
        .addParams("status", status)
        .addParams("msg", msg)
        .addParams("random", rad)
        .addParams("time", String.valueOf(mTime))
        .addParams("vc_code", vcCode)
        .build()//
        .execute(new ObjCallBack(this) {
          @Override
          public void onResponse(Object response, int status, String repMsg) {
            // Ignores the returned status and reloads from the first page, so the reviewed item's
            // new state comes from the server.
            initData();
          }

          @Override
          public void onError(HttpError e) {
          }
        });
  }


  @Override
  public void onRefresh(RefreshLayout refreshLayout) {
    // Returning before touching page keeps an in-flight request's page number from being changed
    // under it.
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
    // page advances only when no load is running, for example from 2 to 3.
    page += 1;
    loadData();
  }

  @Override
  protected void initData() {
    super.initData();
    page = 1;
    loadData();
  }

  /**
   * Shared by refresh, load-more and initData; each of them sets page before calling this.
   */
  private void loadData() {
    if (isLoad) {
      return;
    }
    // Set before the request is sent and cleared in both callbacks, so a failed request cannot
    // leave loading blocked.
    isLoad = true;
    OkHttpUtils.get()
        .url(API.admin_get_auth_materials)
        .addParams("page", String.valueOf(page))
        .addParams("count", String.valueOf(count))
        .build()//
        .execute(new ListCallBack<MaterialInfo>(this) {
          @Override
          public void onResponse(List<MaterialInfo> list, int status, String repMsg) {
            RefreshUtils.stopRefresh(refreshLayout);

            isLoad = false;

            // Page 1 replaces the list rather than appending, so a refresh drops rows that are no
            // longer pending.
            if (page == 1) {
              datas.clear();
            }
            // A null list adds nothing but still stops the refresh and notifies the adapter.
            if (list != null) {
              datas.addAll(list);
            }
            RefreshUtils.setEnableLoadMore(refreshLayout, list);
            adapter.notifyDataSetChanged();
          }

          @Override
          public void onError(HttpError error) {
            // On error datas is left as it was and the adapter is not notified.
            RefreshUtils.stopRefresh(refreshLayout);
            isLoad = false;
            // A failed load-more asks for the same page again next time.
            if (page > 1) {
              page--;
            }
          }
        });
  }

  @Override
  protected int getContentViewId() {
    return R.layout.activity_my_download;
  }

}
