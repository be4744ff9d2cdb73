/*
 * Displays one background, which is an image, a solid color, a GIF or a video, using an ImageView,
 * a CenterCropTextureView and a message TextView. Each showBg branch makes only one of these
 * visible. Input arrives as a MaterialInfo, a cached BgCacheInfo or a parsed PublishBgInfo. The
 * first two are turned into a PublishBgInfo or a downloaded local file, and end in showBg
 * overloads that load through ResourceManager or Glide. Attach and detach hooks pause the video,
 * while recycling, destruction or window detach release its player.
 */
package com.bririvan.wonderfish.activity.fanxinge.publish.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bririvan.wonderfish.App;
import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.activity.fanxinge.bean.PublishBgInfo;
import com.bririvan.wonderfish.activity.fanxinge.utils.DataUtils;
import com.bririvan.wonderfish.greendao.bean.BgCacheInfo;
import com.bririvan.wonderfish.greendao.gen.BgCacheInfoDao;
import com.bririvan.wonderfish.http.entry.MaterialInfo;
import com.bririvan.wonderfish.manager.BaseManager;
import com.bririvan.wonderfish.manager.NewBgManager;
import com.bririvan.wonderfish.manager.ResourceManager;

import java.io.File;

public class ShowBgView extends LinearLayout {
    @BindView(R.id.iv_bg)
    ImageView imageBg;
    @BindView(R.id.textureView)
    CenterCropTextureView videoBg;
    @BindView(R.id.tv_msg)
    TextView tv_msg;

    /**
     * Used to find the hosting Activity and as the Glide context after a download finishes.
     */
    private final Context mContext;

    public ShowBgView(Context context) {
        this(context, null);
    }

    public ShowBgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShowBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ShowBgView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        mContext = context;

        // Inflating with this view as root returns this view, so ButterKnife binds the three
        // fields through ShowBgView_ViewBinding.
        View view = View.inflate(context, R.layout.view_show_bg, this);
        ButterKnife.bind(view);

        // All children start hidden until a showBg call picks one.
        imageBg.setVisibility(GONE);
        videoBg.setVisibility(GONE);
        tv_msg.setVisibility(GONE);

        tv_msg.setText("加载中...");
    }

    /**
     * Frees the texture view's player; its wrapper calls do nothing until a new data source is
     * set.
     */
    public void onViewRecycled(){
        videoBg.release();
    }

    public void onViewAttachedToWindow(MaterialInfo info) {
        // Only materials of type "bg" are shown; any other material leaves the view unchanged.
        if (info != null && "bg".equals(info.getMaterials_type())) {
            showBg(info);
        }
    }

    public void onViewAttachedToWindow(BgCacheInfo info) {
        showBg(info);
    }

    /**
     * Pauses instead of releasing, so the player survives until onViewRecycled or onDestroy.
     */
    public void onViewDetachedFromWindow(MaterialInfo info){
        if (info != null && "bg".equals(info.getMaterials_type())) {
            videoBg.pause();
        }
    }

    public void onViewDetachedFromWindow(BgCacheInfo info){
       if(videoBg != null){
           videoBg.pause();
       }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The texture view also releases on its own detach; a second release finds no player and
        // does nothing.
        onDestroy();
    }

    public void onDestroy() {
        if (videoBg != null) {
            videoBg.release();
        }
    }

    /**
     * The type codes follow the inline notes: 1 is an image, 2 a GIF and 3 a video. Each of these
     * branches stops the video before loading. Any other code shows the upgrade message, and a
     * null argument shows the parse-error message.
     */
    public void showBg(PublishBgInfo bgInfo) {

        if (bgInfo != null) {

            if (bgInfo.getType() == 1) {//图片

                imageBg.setVisibility(VISIBLE);
                videoBg.setVisibility(GONE);
                tv_msg.setVisibility(GONE);

                videoBg.stop();
                ResourceManager.getInstance().showBgImage(getActivity(), imageBg, bgInfo.getUrl());

            } else if (bgInfo.getType() == 2) {//gif

                imageBg.setVisibility(VISIBLE);
                videoBg.setVisibility(GONE);
                tv_msg.setVisibility(GONE);

                videoBg.stop();
                ResourceManager.getInstance().showBgGif(getActivity(), imageBg, bgInfo.getUrl());

            } else if (bgInfo.getType() == 3) {//视频

                imageBg.setVisibility(GONE);
                videoBg.setVisibility(VISIBLE);
                tv_msg.setVisibility(GONE);

                videoBg.stop();
                ResourceManager.getInstance().playVideo(getActivity(), videoBg, bgInfo.getUrl());

            } else {

                imageBg.setVisibility(GONE);
                videoBg.setVisibility(GONE);
                tv_msg.setVisibility(VISIBLE);

                tv_msg.setText("未知数据，请升级最新版本App查看");

            }

        } else {

            imageBg.setVisibility(GONE);
            videoBg.setVisibility(GONE);
            tv_msg.setVisibility(VISIBLE);

            tv_msg.setText("数据解析异常，请联系管理员");

        }

    }

    /**
     * bgInfo must not be null; its background type selects the source.
     */
    public void showBg(BgCacheInfo bgInfo) {

        if (bgInfo.getBg_type() == BgCacheInfo.BG_TYPE_DRAWABLE) {//图片

            // Re-reads the stored row by bg id and uses that row's drawable id; when no row
            // matches, the display is left as it was.
            BgCacheInfo bgCacheInfo = App.getDaoSession()
                    .getBgCacheInfoDao().queryBuilder()
                    .where(BgCacheInfoDao.Properties.Bg_id.eq(bgInfo.getBg_id()))
                    .unique();

            if (bgCacheInfo != null) {

                showBgImageResource(bgCacheInfo.getBg_drawable_id());
            }

        } else if (bgInfo.getBg_type() == BgCacheInfo.BG_TYPE_COLOR) {

            showBgImageColor(bgInfo.getBg_color());

        } else if (bgInfo.getBg_type() == BgCacheInfo.BG_TYPE_IMAGE_URL) {
            //图片需要展示
            NewBgManager.getInstance().downloadFile(bgInfo.getBg_image_url(), new BaseManager.FileCallBack() {
                // Shows the downloaded file through the File overload as a still image.
                @Override
                public void onResult(String filePath) {
                    //下载完成进行配置
                    showBg(mContext, "image", new File(filePath));
                }

                // Download failures are ignored, so the previous display stays.
                @Override
                public void onError(String msg) {

                }
            });

        } else if (bgInfo.getBg_type() == BgCacheInfo.BG_TYPE_GIF_URL) {

            // Same as the image URL case, except the downloaded file is shown as a GIF.
            NewBgManager.getInstance().downloadFile(bgInfo.getBg_gif_url(), new BaseManager.FileCallBack() {
                @Override
                public void onResult(String filePath) {
                    //下载完成进行配置
                    showBg(mContext, "gif", new File(filePath));
                }

                @Override
                public void onError(String msg) {

                }
            });

        } else if (bgInfo.getBg_type() == BgCacheInfo.BG_TYPE_UP_INFO) {

            // The stored JSON is parsed like a published background; if parsing returns null,
            // showBg(PublishBgInfo) shows the parse-error message.
            showBg(DataUtils.parseToBgData(bgInfo.getBg_info_json()));

        } else {

            imageBg.setVisibility(GONE);
            videoBg.setVisibility(GONE);
            tv_msg.setVisibility(VISIBLE);

            tv_msg.setText("未知数据，请升级最新版本App查看");

        }

    }

    /**
     * Only "bg" materials are parsed; a null info or any other type shows the upgrade message.
     */
    public void showBg(MaterialInfo info) {

        if (info != null && "bg".equals(info.getMaterials_type())) {

            showBg(DataUtils.parseToBgData(info.getMaterials_json()));

        } else {

            imageBg.setVisibility(GONE);
            videoBg.setVisibility(GONE);
            tv_msg.setVisibility(VISIBLE);

            tv_msg.setText("未知数据，请升级最新版本App查看");

        }

    }


    public void showBgImageResource(int bgResourceId) {

        imageBg.setVisibility(VISIBLE);
        videoBg.setVisibility(GONE);
        tv_msg.setVisibility(GONE);
        // Switching to the ImageView also stops the player, so hidden video does not keep playing.
        videoBg.stop();

        imageBg.setImageResource(bgResourceId);

    }

    public void showBgImageColor(int bgColor) {

        imageBg.setVisibility(VISIBLE);
        videoBg.setVisibility(GONE);
        tv_msg.setVisibility(GONE);
        videoBg.stop();

        // A ColorDrawable fills the ImageView with the solid color.
        imageBg.setImageDrawable(new ColorDrawable(bgColor));

    }

    /**
     * GIFs are center-cropped and still images load with Glide's defaults. A type other than
     * "gif", "image" or "video" changes nothing.
     */
    public void showBg(Context context, String type, Uri uri) {

        if ("gif".equals(type)) {

            imageBg.setVisibility(VISIBLE);
            videoBg.setVisibility(GONE);
            tv_msg.setVisibility(GONE);
            videoBg.stop();

            Glide.with(context).asGif().load(uri).centerCrop().into(imageBg);

        } else if ("image".equals(type)) {

            imageBg.setVisibility(VISIBLE);
            videoBg.setVisibility(GONE);
            tv_msg.setVisibility(GONE);
            videoBg.stop();

            Glide.with(context).load(uri).into(imageBg);

        } else if ("video".equals(type)) {

            imageBg.setVisibility(GONE);
            videoBg.setVisibility(VISIBLE);
            tv_msg.setVisibility(GONE);

            ResourceManager.getInstance().playLocalVideo(getActivity(), videoBg, uri);
        }
    }

    /**
     * Dispatches the same way as the Uri overload; the video branch passes the file's absolute
     * path.
     */
    public void showBg(Context context, String type, File file) {

        if ("gif".equals(type)) {

            imageBg.setVisibility(VISIBLE);
            videoBg.setVisibility(GONE);
            tv_msg.setVisibility(GONE);
            videoBg.stop();

            Glide.with(context).asGif().load(file).centerCrop().into(imageBg);

        } else if ("image".equals(type)) {

            imageBg.setVisibility(VISIBLE);
            videoBg.setVisibility(GONE);
            tv_msg.setVisibility(GONE);
            videoBg.stop();

            Glide.with(context).load(file).into(imageBg);

        } else if ("video".equals(type)) {

            imageBg.setVisibility(GONE);
            videoBg.setVisibility(VISIBLE);
            tv_msg.setVisibility(GONE);

            ResourceManager.getInstance().playLocalVideo(getActivity(), videoBg, file.getAbsolutePath());
        }

    }

    /**
     * Walks the ContextWrapper chain; for example, a ContextThemeWrapper around an Activity
     * returns that Activity. A chain that ends in a context that is neither a wrapper nor an
     * Activity gives null.
     */
    public Activity getActivityFromContext(Context context) {
        if (null == context) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return getActivityFromContext(((ContextWrapper) context).getBaseContext());
        } else {
            return null;
        }
    }

    /**
     * Can return null, and that null is passed on to ResourceManager.
     */
    private Activity getActivity() {
        return getActivityFromContext(mContext);
    }

}
