/*
 * Shows a bottom-sheet dialog previewing one material (type "bg", "muyu", "hammer", "sound" or
 * "music") with its author, like count, price and an action button. The constructor sets up the
 * window and binds the views. initView then fills them, and initData asks the server, for
 * logged-in users only, whether the material is already downloaded. The reply sets is_downloaded,
 * and refreshPrice redraws the price and button text. The download button reads that flag to
 * choose between dressing up at once, a free-download request or a WeChat payment; after a free or
 * paid success the material is downloaded if not cached and the dialog is dismissed.
 */
package com.bririvan.wonderfish.activity.fanxinge.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bririvan.chen.okhttputils.OkHttpUtils;
import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.activity.ReportActivity;
import com.bririvan.wonderfish.activity.WebViewActivity;
import com.bririvan.wonderfish.activity.fanxinge.MaterialsPreViewActivity;
import com.bririvan.wonderfish.activity.fanxinge.bean.PublishHammerInfo;
import com.bririvan.wonderfish.activity.fanxinge.bean.PublishMuyuInfo;
import com.bririvan.wonderfish.activity.fanxinge.publish.view.ShowBgView;
import com.bririvan.wonderfish.activity.fanxinge.utils.DataUtils;
import com.bririvan.wonderfish.http.API;
import com.bririvan.wonderfish.http.HttpError;
import com.bririvan.wonderfish.http.callback.ObjCallBack;
import com.bririvan.wonderfish.http.entry.MaterialInfo;
import com.bririvan.wonderfish.manager.ResourceManager;
import com.bririvan.wonderfish.utils.DialogUtil;
import com.bririvan.wonderfish.utils.NewLoginUtils;
import com.bririvan.wonderfish.utils.Utils;
import com.bririvan.wonderfish.utils.WeChatPayUtils;

public class MaterialsPreViewDialog extends Dialog {

    /**
     * The material being shown; its price string, type and JSON decide every branch in the view
     * setup and the click handlers.
     */
    private final MaterialInfo mData;
    /**
     * Kept so activities can be started from the caller's context; it may be a wrapper, which
     * getActivityFromContext unwraps when an Activity is required.
     */
    private final Context mContext;

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_price_big)
    TextView tv_price_big;
    @BindView(R.id.iv_type_image)
    ImageView iv_type_image;
    @BindView(R.id.showBgView)
    ShowBgView showBgView;
    @BindView(R.id.ll_type_audio)
    LinearLayout ll_type_audio;
    @BindView(R.id.tv_materials_name)
    TextView tv_materials_name;
    @BindView(R.id.tv_materials_desc)
    TextView tv_materials_desc;
    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_like_count)
    TextView tv_like_count;
    @BindView(R.id.tv_download)
    TextView tv_download;
    @BindView(R.id.tv_preview)
    TextView tv_preview;
    @BindView(R.id.ll_xieyi)
    LinearLayout ll_xieyi;
    @BindView(R.id.checkbox_xieyi)
    CheckBox checkbox_xieyi;
    @BindView(R.id.tv_buy_xieyi)
    TextView tv_buy_xieyi;



    public MaterialsPreViewDialog(Context context, MaterialInfo materialInfo) {
        super(context, R.style.dialog_bottom_full);
        this.mData = materialInfo;
        this.mContext = context;
        // Must come before setContentView, since Android refuses window features once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_materials_preview);
        setCanceledOnTouchOutside(true);
        // Places the window at the bottom, full width and content height, with a transparent
        // background so only the layout's own shape shows.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setWindowAnimations(R.style.dialog_bottom_animation);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Binding has to follow setContentView because views are looked up in the window's decor
        // view, and initView and initData run after it because both use the bound fields.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    // true已下载，false未下载
    private boolean is_downloaded = false;

    /**
     * Logged-out users never query, so is_downloaded stays false and the button offers download or
     * payment; tapping it then prompts login instead.
     */
    private void initData() {
        if(!NewLoginUtils.isLogin()){
            return;
        }
        // 是否已下载
        OkHttpUtils.get().url(API.is_downloaded)
                .addParams("materials_id", "" + mData.getMaterials_id())
                .build().execute(new ObjCallBack<Boolean>(mContext) {
            @Override
            public void onResponse(Boolean object, int code, String message) {
                // The reply arrives after initView has already drawn the price with is_downloaded
                // false, so refreshPrice is called again to switch the button text.
                is_downloaded = object;
                refreshPrice();
            }

            @Override
            public void onError(HttpError httpError) {

            }
        });
    }

    private void initView() {
        // 默认全部隐藏，根据type显示
        iv_type_image.setVisibility(View.GONE);
        showBgView.setVisibility(View.GONE);
        ll_type_audio.setVisibility(View.GONE);

        ResourceManager.getInstance().showHeadImage(getActivity(), iv_head, mData.getUser_head());
        tv_name.setText(Utils.showUserName(mData.getUser_nickname(), mData.getUser_name()));
        tv_like_count.setText("" + mData.getLike_count());

        tv_title.setText(mData.getMaterials_name());

        tv_materials_name.setText(mData.getMaterials_name());
        tv_materials_desc.setText(mData.getMaterials_desc());

        // First pass, always with is_downloaded false; the server reply may redraw it later.
        refreshPrice();

        // Comparing the constant first keeps a null type from throwing: it falls through every
        // branch, leaving all three type views hidden and only the text showing.
        if ("bg".equals(mData.getMaterials_type())) {
            showBgView.setVisibility(View.VISIBLE);
            showBgView.showBg(mData);
        } else if ("muyu".equals(mData.getMaterials_type())) {
            iv_type_image.setVisibility(View.VISIBLE);
            PublishMuyuInfo muyuData = DataUtils.parseToMuyuData(mData.getMaterials_json());
            // An image-type payload shows one static picture from its url; any other type loops an
            // animation over its urls list.
            if (muyuData.getType() == PublishMuyuInfo.TYPE_IMAGE) {
                ResourceManager.getInstance().showFishImage(getActivity(), iv_type_image, muyuData.getUrl());
            } else {
                ResourceManager.getInstance().showStartImageAnimationLoop(getActivity(), iv_type_image, muyuData.getUrls());
            }
        } else if ("hammer".equals(mData.getMaterials_type())) {
            iv_type_image.setVisibility(View.VISIBLE);
            PublishHammerInfo hammerData = DataUtils.parseToHammerData(mData.getMaterials_json());
            ResourceManager.getInstance().showStartImageAnimationLoop(getActivity(), iv_type_image, hammerData.getUrls());
        } else if ("sound".equals(mData.getMaterials_type())) {
            // Sound and music only reveal the audio row; nothing here plays them.
            ll_type_audio.setVisibility(View.VISIBLE);
        } else if ("music".equals(mData.getMaterials_type())) {
            ll_type_audio.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Unwraps nested ContextWrapper layers until an Activity turns up; for example, a wrapper
     * around an Activity returns that Activity, while an application context ends at a base that
     * is neither and yields null.
     */
    public Activity getActivityFromContext(Context context) {
        if (null == context) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return getActivityFromContext(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    private Activity getActivity() {
        return getActivityFromContext(mContext);
    }

    /**
     * Price is compared as a string, so only exactly "0" counts as free. For "0" the green flag
     * shows the free label and the agreement row and big price are hidden. For "6" the yellow flag
     * shows "¥6", the button shows "¥6  立即支付", the big price shows "¥ 6元" and the agreement row is
     * shown. In both cases an already-downloaded material's button text is overridden.
     */
    private void refreshPrice() {
        if ("0".equals(mData.getPrice())) {
            tv_price.setText("免费");
            tv_price.setBackgroundResource(R.drawable.flag_g);
            if (is_downloaded) {
                tv_download.setText("立即装扮");
            } else {
                tv_download.setText("免费下载");
            }
            ll_xieyi.setVisibility(View.GONE);
            tv_price_big.setText("");
            tv_price_big.setVisibility(View.GONE);

        } else {
            tv_price.setText("¥" + mData.getPrice());
            tv_price.setBackgroundResource(R.drawable.flag_y);
            if (is_downloaded) {
                tv_download.setText("立即装扮");
            } else {
                tv_download.setText("¥" + mData.getPrice() + "  立即支付");
            }
            ll_xieyi.setVisibility(View.VISIBLE);
            tv_price_big.setText("¥ " + mData.getPrice() + "元");
            tv_price_big.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d("MaterialsPreViewDialog", "MaterialsPreViewDialog  onDetachedFromWindow");
        // Calls ShowBgView.onDestroy once the window detaches; the null check covers the field
        // having been cleared by unbinding.
        if (showBgView != null) {
            showBgView.onDestroy();
        }
    }

    @OnClick(R.id.ll_report)
    void ll_report() {
        // Reporting needs a login; the report screen gets type 0 plus the material id.
        if (NewLoginUtils.isLogin()) {
            Intent intent = new Intent(mContext, ReportActivity.class);
            intent.putExtra("type", 0);
            intent.putExtra("materials_id", mData.getMaterials_id());
            mContext.startActivity(intent);
        } else {
            NewLoginUtils.showLogin(getActivity());
        }
    }

    @OnClick(R.id.tv_done)
    void tv_done() {
        dismiss();
    }

    @OnClick(R.id.tv_buy_xieyi)
    void tv_buy_xieyi() {
        // Opens the purchase agreement page in the in-app web view.
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("url", API.wonderfish_goods_buy);
        mContext.startActivity(intent);
    }

    @OnClick(R.id.tv_preview)
    void preview() {
        // Hands over the type and raw JSON so the preview screen can parse the material itself,
        // without another request.
        Intent intent = new Intent(mContext, MaterialsPreViewActivity.class);
        intent.putExtra("materials_type", mData.getMaterials_type());
        intent.putExtra("materials_json", mData.getMaterials_json());
        mContext.startActivity(intent);
    }

    @OnClick(R.id.tv_download)
    void tv_download() {
        // Login is checked first, so the downloaded flag and agreement row are only read for
        // logged-in users.
        if (!NewLoginUtils.isLogin()) {
            NewLoginUtils.showLogin(getActivity());
            return;
        }

        // Reads the flag set by initData; a tap before the reply arrives treats the material as
        // not yet downloaded.
        if (is_downloaded) {
            // 下载过的，如果有缓存，直接装扮；如果缓存没有，先重新下载，再装扮
            if (DataUtils.isDownlodCached(mData)) {
                DataUtils.goGetDressedNow(mContext, mData);
            } else {
                DataUtils.downlodMaterials(mData); //下载任务
                DataUtils.goGetDressedNow(mContext, mData);
            }
        } else {

            // The agreement box is only enforced while its row is visible, which refreshPrice
            // allows only for priced items, so free items skip it.
            if (ll_xieyi.getVisibility() == View.VISIBLE && !checkbox_xieyi.isChecked()) {
                DialogUtil.showMsgDialog(mContext, "请阅读同意并勾选《幽幽木鱼虚拟商品购买协议》", "取消", null, "确定", null);
                return;
            }

            // 免费，直接提交接口/auth/add_free_download
            if ("0".equals(mData.getPrice())) {
                goFreeDownload();
            } else {
                // 调用微信支付
                goWxPayDownload();

            }
        }
    }

    /**
     * On success the material is downloaded if not cached, a message is shown and the dialog
     * closes; errors only show a toast and keep the dialog open.
     */
    private void goWxPayDownload() {
        WeChatPayUtils.pay(mContext, mData.getMaterials_id(), new WeChatPayUtils.CallBack() {
            @Override
            public void onError(String errorMsg) {
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPaySuccess() {

                if (DataUtils.isDownlodCached(mData)) {
                    DataUtils.showLoadMsg(mContext, mData);
                } else {
                    DataUtils.downlodMaterials(mData); //下载任务
                    DataUtils.showLoadMsg(mContext, mData);
                }
                dismiss();
            }

            @Override
            public void onWXSendSuccess() {

            }
        });
    }

    private void goFreeDownload() {
        // Registers the free download with the server first; only a successful reply starts the
        // local download and closes the dialog, and a failure leaves it open without feedback.
        OkHttpUtils.post().url(API.add_free_download)
                .addParams("materials_id", "" + mData.getMaterials_id())
                .build().execute(new ObjCallBack(mContext) {
            @Override
            public void onResponse(Object object, int code, String message) {

                if (DataUtils.isDownlodCached(mData)) {
                    DataUtils.showLoadMsg(mContext, mData);
                } else {
                    DataUtils.downlodMaterials(mData); //下载任务
                    DataUtils.showLoadMsg(mContext, mData);
                }
                dismiss();
            }

            @Override
            public void onError(HttpError httpError) {

            }
        });
    }
}
