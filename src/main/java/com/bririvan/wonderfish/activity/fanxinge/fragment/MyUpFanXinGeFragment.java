/*
 * Shows the materials returned by the my-materials endpoint as a paged, pull-to-refresh list,
 * where each row shows review status, price and a type-specific preview, and tapping a row opens
 * an action dialog. initView builds the adapter and routes refresh and load-more gestures back to
 * this fragment. initData, onRefresh and onLoadMore set page and call loadData, which fetches
 * count items per page and either replaces or appends to datas. The shared isLoad flag keeps at
 * most one list request in flight. Edit opens the upload screen with the item's fields, and a
 * successful delete reloads from page 1 through initData.
 */
package com.bririvan.wonderfish.activity.fanxinge.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bririvan.chen.okhttputils.OkHttpUtils;
import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.activity.fanxinge.MaterialsPreViewActivity;
import com.bririvan.wonderfish.activity.fanxinge.UploadFanXinGeAvtivity;
import com.bririvan.wonderfish.activity.fanxinge.bean.PublishHammerInfo;
import com.bririvan.wonderfish.activity.fanxinge.bean.PublishMuyuInfo;
import com.bririvan.wonderfish.activity.fanxinge.dialog.KVSelectOption;
import com.bririvan.wonderfish.activity.fanxinge.publish.view.ShowBgView;
import com.bririvan.wonderfish.activity.fanxinge.utils.DataUtils;
import com.bririvan.wonderfish.adapter.recyclerview.CommAdapter;
import com.bririvan.wonderfish.adapter.recyclerview.CommViewHolder;
import com.bririvan.wonderfish.base.BaseFragment;
import com.bririvan.wonderfish.http.API;
import com.bririvan.wonderfish.http.HttpError;
import com.bririvan.wonderfish.http.callback.ListCallBack;
import com.bririvan.wonderfish.http.callback.ObjCallBack;
import com.bririvan.wonderfish.http.entry.MaterialInfo;
import com.bririvan.wonderfish.manager.ResourceManager;
import com.bririvan.wonderfish.utils.DialogUtil;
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
 *
 * 类描述：我的上传
 *
 */
public class MyUpFanXinGeFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener{

  //刷新
  @BindView(R.id.refreshLayout)
  RefreshLayout refreshLayout;

  //列表
  @BindView(R.id.rv_list)
  RecyclerViewEmptySupport rv_list;

  //EmptyView
  @BindView(R.id.empty_view)
  EmptyView empty_view;

  /**
   * Backing list shared by the adapter, the item click handler and the attach and detach hooks,
   * which all index it by adapter or layout position; loadData clears it only for page 1 and
   * otherwise appends.
   */
  protected ArrayList<MaterialInfo> datas;
  protected CommAdapter<MaterialInfo> adapter;
  /**
   * Page index starting at 1 and sent with each request; initData and onRefresh reset it to 1,
   * onLoadMore increments it, and onError undoes that increment.
   */
  int page = 1;
  /**
   * Page size sent as the count parameter of every list request.
   */
  int count = 20;
  /**
   * Set from the start of a list request until its callback runs; loadData, onRefresh and
   * onLoadMore all return early while it is set, so overlapping gestures are dropped rather than
   * queued.
   */
  boolean isLoad = false;

  @Override
  public int getFragmentViewId(){
    return R.layout.fragment_base_list_refresh_empty;
  }

  @Override
  protected void initView(){
    super.initView();
    datas = new ArrayList<>();
    adapter = new CommAdapter<MaterialInfo>(getActivity(), datas, R.layout.item_my_up) {
      @Override
      public void convert(CommViewHolder holder, final MaterialInfo data, int position, int adapterPosition) {
        //审核
        TextView tv_auth = holder.getView(R.id.tv_auth);

        //大图片价格
        TextView tv_price_big = holder.getView(R.id.tv_price_big);

        //左边素材图片
        ImageView iv_type_image = holder.getView(R.id.iv_type_image);

        //显示背景
        ShowBgView showBgView = holder.getView(R.id.showBgView);

        //素材名称
        TextView tv_materials_name = holder.getView(R.id.tv_materials_name);

        //素材描述
        TextView tv_materials_desc = holder.getView(R.id.tv_materials_desc);

        //头像
        ImageView iv_head = holder.getView(R.id.iv_head);

        //昵称
        TextView tv_name = holder.getView(R.id.tv_name);

        //点赞人次
        TextView tv_like_count = holder.getView(R.id.tv_like_count);

        //点赞
        ImageView iv_like = holder.getView(R.id.iv_like);

        //审核消息
        LinearLayout ll_auth_msg = holder.getView(R.id.ll_auth_msg);

        //审核消息
        TextView tv_auth_msg = holder.getView(R.id.tv_auth_msg);

        //点赞数
        tv_like_count.setText(data.getLike_count() + "");

        //是否我点过赞
        if(data.isIs_my_like()){
          iv_like.setImageResource(R.drawable.dian_zan_line);
        } else {
          iv_like.setImageResource(R.drawable.dian_zan_line_grey);
        }

        //审核状态 -1审核失败   0 审核中 1审核通过
        if(data.getStatus() == 0){
          tv_auth.setVisibility(View.VISIBLE);
          tv_auth.setText("审核中");
          tv_auth.setBackgroundColor(getActivity().getColor(R.color.color_second));
          ll_auth_msg.setVisibility(View.GONE);
        } else if(data.getStatus() == -1){
          tv_auth.setVisibility(View.VISIBLE);
          tv_auth.setText("审核失败");
          tv_auth.setBackgroundColor(getActivity().getColor(R.color.red));
          ll_auth_msg.setVisibility(View.VISIBLE);
          tv_auth_msg.setText(data.getAuth_msg());
        } else {
          ll_auth_msg.setVisibility(View.GONE);
          tv_auth.setVisibility(View.GONE);
        }

        //左边素材图片
        iv_type_image.setVisibility(View.GONE);
        showBgView.setVisibility(View.GONE);

        //头像
        ResourceManager.getInstance().showHeadImage(getActivity(), iv_head, data.getUser_head());

        //昵称
        tv_name.setText(Utils.showUserName(data.getUser_nickname(), data.getUser_name()));

        //点赞次数
        tv_like_count.setText(data.getLike_count() + "");

        //素材标题
        tv_materials_name.setText(data.getMaterials_name());

        //素材描述
        tv_materials_desc.setText(data.getMaterials_desc());

        //价格，免费  0 免费
        if("0".equals(data.getPrice())){
          tv_price_big.setText("免费");
          tv_price_big.setVisibility(View.VISIBLE);
        } else {
          tv_price_big.setText("¥ " + data.getPrice() + "元");
          tv_price_big.setVisibility(View.VISIBLE);
        }

        //背景图片
        if("bg".equals(data.getMaterials_type())){
          showBgView.setVisibility(View.VISIBLE);
          showBgView.showBg(data);
          tv_materials_name.setText("背景：" + data.getMaterials_name());
        } else if("muyu".equals(data.getMaterials_type())){
          //木鱼
          iv_type_image.setVisibility(View.VISIBLE);
          // Padding goes back to zero because a recycled row may still carry the 18dp inset set by
          // the sound or music branches.
          iv_type_image.setPadding(0, 0, 0, 0);
          PublishMuyuInfo muyuInfo = DataUtils.parseToMuyuData(data.getMaterials_json());
          // A single-image muyu loads one URL; any other type value plays its URL list as a
          // looping animation.
          if(muyuInfo.getType() == PublishMuyuInfo.TYPE_IMAGE){
            //单个木鱼
            ResourceManager.getInstance().showHeadImage(getActivity(), iv_type_image, muyuInfo.getUrl());
          } else {
            //多个木鱼动画
            ResourceManager.getInstance().showStartImageAnimationLoop(getActivity(), iv_type_image,
                    muyuInfo.getUrls());
          }
          tv_materials_name.setText("木鱼：" + data.getMaterials_name());
        } else if("hammer".equals(data.getMaterials_type())){
          //木鱼槌
          iv_type_image.setVisibility(View.VISIBLE);
          iv_type_image.setPadding(0, 0, 0, 0);
          PublishHammerInfo hammerInfo = DataUtils.parseToHammerData(data.getMaterials_json());
          ResourceManager.getInstance().showStartImageAnimationLoop(getActivity(), iv_type_image,
                  hammerInfo.getUrls());
          tv_materials_name.setText("木鱼槌：" + data.getMaterials_name());
        } else if("sound".equals(data.getMaterials_type())){
          //音效
          tv_materials_name.setText("音效：" + data.getMaterials_name());
          iv_type_image.setVisibility(View.VISIBLE);
          iv_type_image.setImageResource(R.drawable.sound_black);
          // Icon rows get an 18dp inset on all sides, converted to pixels, so the fixed drawable
          // sits smaller inside the slot.
          int padding = Utils.dip2px(18);
          iv_type_image.setPadding(padding, padding, padding, padding);
        } else if("music".equals(data.getMaterials_type())){
          //音乐
          tv_materials_name.setText("音乐：" + data.getMaterials_name());
          iv_type_image.setVisibility(View.VISIBLE);
          iv_type_image.setImageResource(R.drawable.music_black);
          int padding = Utils.dip2px(18);
          iv_type_image.setPadding(padding, padding, padding, padding);
        }

        //点击审核消息进入修改
        ll_auth_msg.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            editMyMaterialInfo(data);
          }
        });
      }

      // Passes the item at the holder's layout position to ShowBgView so the background can react
      // to its row leaving the screen; any exception from the lookup or call is caught and
      // ignored.
      @Override
      public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        try {
          ShowBgView showBgView = ((CommViewHolder)holder).getView(R.id.showBgView);
          int pos = holder.getLayoutPosition();
          showBgView.onViewDetachedFromWindow(datas.get(pos));
        } catch (Exception e){

        }
      }

      @Override
      public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Unlike the attach and detach hooks, this call does not read datas and is not wrapped in
        // a try block.
        ShowBgView showBgView = ((CommViewHolder)holder).getView(R.id.showBgView);
        showBgView.onViewRecycled();
      }

      @Override
      public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Mirrors the detach hook with the same position lookup and the same caught exceptions.
        try {
          ShowBgView showBgView = ((CommViewHolder)holder).getView(R.id.showBgView);
          int pos = holder.getLayoutPosition();
          showBgView.onViewAttachedToWindow(datas.get(pos));
        } catch (Exception e){

        }
      }
    };
    //item 点击
    adapter.setOnItemClickListener(new CommAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(int pos) {
        // Options depend on status: preview and delete always, dress-up only for status 1, edit
        // only for status -1; for example, a failed item offers preview, edit and delete.
        final MaterialInfo info = datas.get(pos);
        if(info != null){
          final List<KVSelectOption> options = new ArrayList<KVSelectOption>();
          options.add(new KVSelectOption("预览", "0"));
          //审核通过后可以选择装扮
          if(info.getStatus() == 1){
            options.add(new KVSelectOption("装扮", "1"));
          }
          //审核失败后可以选择修改
          if(info.getStatus() == -1){
            options.add(new KVSelectOption("修改", "2"));
          }
          options.add(new KVSelectOption("删除", "3"));
          DialogUtil.showListSelectDialog(getActivity(), "操作", options, new DialogUtil.ListSelectDialogCallBack() {
            @Override
            public void onItemClick(Dialog dialog, int otherPos) {
              // otherPos indexes the options list built above, and the action is chosen by the
              // option's display name, so the values "0" to "3" are not read here.
              KVSelectOption option = options.get(otherPos);
              //预览
              if("预览".equals(option.getName())){
                Intent intent = new Intent(getActivity(), MaterialsPreViewActivity.class);
                intent.putExtra("materials_type", info.getMaterials_type());
                intent.putExtra("materials_json", info.getMaterials_json());
                startActivity(intent);
              } else if("装扮".equals(option.getName())){
                //装扮
                download(info);
              } else if("修改".equals(option.getName())){
                //编辑
                editMyMaterialInfo(info);
              } else if("删除".equals(option.getName())){
                //删除
                deleteMyMaterialInfo(info);
              }
            }
          });
        }
      }
    });
    rv_list.setAdapter(adapter);
    //设置布局
    LinearLayoutManager manager = new LinearLayoutManager(getActivity());
    manager.setOrientation(RecyclerView.VERTICAL);
    rv_list.setLayoutManager(manager);
    rv_list.setEmptyView(empty_view);

    //设置刷新头
    refreshLayout.setRefreshHeader(new MyRefreshHeader(getActivity()));
    //设置刷新脚
    refreshLayout.setRefreshFooter(new MyRefreshFooter(getActivity()));
    //刷新监听
    refreshLayout.setOnRefreshListener(this);
    //加载监听
    refreshLayout.setOnLoadMoreListener(this);
    //允许刷新
    refreshLayout.setEnableRefresh(true);
    //允许加载
    refreshLayout.setEnableLoadMore(true);
  }


  /**
   * 下载并装扮素材
   * @param info
   */
  private void download(MaterialInfo info){
    //已经下载
    if(DataUtils.isDownlodCached(info)){
      // In the uncached branch the download is started first, and showLoadMsg is called in both
      // branches as soon as the preceding call returns.
      DataUtils.showLoadMsg(getActivity(), info);
    } else {
      DataUtils.downlodMaterials(info);
      DataUtils.showLoadMsg(getActivity(), info);
    }
  }


  /**
   * 修改MyMaterialInfo
   * @param info
   */
  private void editMyMaterialInfo(final MaterialInfo info){
    // Passes the item's current fields as extras so the upload screen opens filled in for this
    // materials_id; it is started with startActivity, so no result comes back here.
    Intent intent = new Intent(getActivity(), UploadFanXinGeAvtivity.class);
    intent.putExtra("materials_type", info.getMaterials_type());
    intent.putExtra("materials_id", info.getMaterials_id());
    intent.putExtra("materials_name", info.getMaterials_name());
    intent.putExtra("materials_desc", info.getMaterials_desc());
    intent.putExtra("materials_price", info.getPrice());
    intent.putExtra("materials_json", info.getMaterials_json());
    startActivity(intent);
  }

  /**
   * 删除MyMaterialInfo
   * @param info
   */
  private void deleteMyMaterialInfo(final MaterialInfo info){
    // Only the confirm button sends the request, posting materials_id; a successful response
    // reloads the list from page 1 through initData, and an error leaves the list as it is.
    DialogUtil.showMsgDialog(getActivity(), "是否确定要删除？", "取消", null, "确定",
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                //删除我的素材
                OkHttpUtils.post().url(API.delete_my_materials)
                        .addParams("materials_id", info.getMaterials_id() + "")
                        .build()
                        .execute(new ObjCallBack<Object>(getActivity()) {
                          @Override
                          public void onResponse(Object response, int code, String msg) {
                            //刷新
                            initData();
                          }

                          @Override
                          public void onError(HttpError e) {

                          }
                        });
              }
            });
  }

  //刷新
  @Override
  public void onRefresh(RefreshLayout refreshLayout){
    // A refresh gesture while a request is running is ignored, and page stays unchanged.
    if(isLoad) return;
    page = 1;
    loadData();
  }

  //加载下一页
  @Override
  public void onLoadMore(RefreshLayout refreshLayout){
    if(isLoad) return;
    // Incremented before the request; if it fails, onError steps back so the same page is asked
    // for again on the next load-more.
    page++;
    loadData();
  }

  @Override
  protected void initData(){
    super.initData();
    // Resetting to page 1 makes the next response replace datas instead of appending to it.
    page = 1;
    loadData();
  }

  private void loadData(){
    // Checked again here because initData and the delete callback call loadData directly, without
    // going through the gesture listeners.
    if(isLoad) return;
    isLoad = true;
    //我的素材列表
    OkHttpUtils.get().url(API.get_my_materials)
                    .addParams("page", String.valueOf(page))
                    .addParams("count", String.valueOf(count))
                    .build()
                    .execute(new ListCallBack<MaterialInfo>(getActivity()) {
                      @Override
                      public void onResponse(List<MaterialInfo> list, int code, String msg) {
                        //关闭刷新
                        RefreshUtils.stopRefresh(refreshLayout);
                        isLoad = false;
                        // Page 1 replaces the list and later pages append; with count 20, a
                        // successful page 3 grows datas from 40 to 60 items, and a null list adds
                        // nothing but still updates the load-more state.
                        if(page == 1){
                          datas.clear();
                        }
                        if(list != null){
                          datas.addAll(list);
                        }
                        //是否显示加载更多，还是显示已经全部加载
                        RefreshUtils.setEnableLoadMore(refreshLayout, list);
                        adapter.notifyDataSetChanged();
                      }

                      @Override
                      public void onError(HttpError e) {
                        //关闭刷新
                        RefreshUtils.stopRefresh(refreshLayout);
                        // On error the list keeps its current items, and a failed load-more asks for
                        // the same page again next time.
                        isLoad = false;
                        if(page > 1) page--;
                      }
                    });
  }
}
