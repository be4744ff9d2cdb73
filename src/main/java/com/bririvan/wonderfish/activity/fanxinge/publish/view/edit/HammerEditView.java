/*
 * Lets the user pick a set of hammer images, shows them in a grid of thumbnails plus an add tile,
 * previews them and uploads them as JSON. dynamics_uris is the one shared list. initData
 * (downloaded files), onActivityResult (gallery picks) and the delete buttons change it. Each
 * change is followed by refreshDynamic, which rebuilds the grid and preview from the list.
 * uploadResource sends the list through COSManger and passes PublishHammerInfo JSON to the
 * callback only when every image got a URL.
 */
package com.bririvan.wonderfish.activity.fanxinge.publish.view.edit;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bririvan.wonderfish.App;
import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.activity.fanxinge.bean.PublishHammerInfo;
import com.bririvan.wonderfish.activity.fanxinge.publish.view.BaseFanXinGeView;
import com.bririvan.wonderfish.activity.fanxinge.utils.DataUtils;
import com.bririvan.wonderfish.base.BaseActivity;
import com.bririvan.wonderfish.manager.ResourceManager;
import com.bririvan.wonderfish.utils.FileUtils;
import com.bririvan.wonderfish.utils.JsonUtil;
import com.bririvan.wonderfish.utils.Utils;
import com.bririvan.wonderfish.utils.cos.COSManger;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;

public class HammerEditView extends BaseFanXinGeView {

    /**
     * Request code that links the Matisse picker opened in iv_add_dynamic to its branch in
     * onActivityResult.
     */
    private static final int CHOOSE_REQUEST_IMAGE_DYNAMIC = 0x72;

    @BindView(R.id.gl_fishs_dynamic)
    GridLayout gl_fishs_dynamic;
    @BindView(R.id.ll_fishs_dynamic)
    LinearLayout ll_fishs_dynamic;
    @BindView(R.id.iv_fish_dynamic)
    ImageView iv_fish_dynamic;

    /**
     * Ordered image URIs; grid positions, delete indexes, animation frames and upload order all
     * follow this list.
     */
    private final ArrayList<Uri> dynamics_uris;

    public HammerEditView(Context context) {
        this(context, null);
    }

    public HammerEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HammerEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout is inflated before binding so ButterKnife can find the child views inside
        // this view.
        View.inflate(context, R.layout.view_hammer_publish_edit, this);
        ButterKnife.bind(this);

        dynamics_uris = new ArrayList<>();

        refreshDynamic();//refreshDynamic的时候要用到此数组
    }

    @Override
    public void initData(String json) {
        // Empty JSON, or JSON that DataUtils cannot parse, leaves the editor empty.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        PublishHammerInfo hammerData = DataUtils.parseToHammerData(json);
        if (hammerData == null) {
            return;
        }
        // Stored URLs are downloaded to local files, and their paths become file URIs appended to
        // the list, so any images picked before the download finishes stay in front.
        ResourceManager.getInstance().downloadFiles(hammerData.getUrls(), new ResourceManager.MutiDownloadCallBack() {
            @Override
            public void onSuccess(List<String> paths) {
                if (paths == null || paths.size() == 0) {
                    return;
                }
                dynamics_uris.addAll(FileUtils.getUriFromFile(paths));
                refreshDynamic();
            }
        });
    }

    // 刷新视图数据
    private void refreshDynamic() {
        gl_fishs_dynamic.removeAllViews();
        int i;
        for (i = 0; i < dynamics_uris.size(); i++) {
            addDynamicFishItemView(i);
        }
        // The loop leaves i equal to the list size, so this extra call adds the add tile after the
        // last image: with 3 images, tiles 0 to 2 are images and tile 3 is the add tile.
        addDynamicFishItemView(i);

        if (dynamics_uris.size() != 0) {
            // With one image, it is shown still. With two or more, they play as an animation. With
            // none, iv_fish_dynamic is cleared.
            if (dynamics_uris.size() == 1) {
                Glide.with(getActivity()).load(dynamics_uris.get(0)).centerCrop().into(iv_fish_dynamic);
            } else {
                startPreviewAnimation();
            }
        } else {
            Glide.with(getActivity()).clear(iv_fish_dynamic);
            iv_fish_dynamic.setImageDrawable(null);
        }
    }

    private void addDynamicFishItemView(final int i) {
        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
        int gap = Utils.dip2px(10);
        int columnCount = gl_fishs_dynamic.getColumnCount();

        View view = View.inflate(getActivity(), R.layout.edit_item_fish, null);
        ImageView iv_fish = view.findViewById(R.id.iv_fish);
        ImageView iv_delete = view.findViewById(R.id.iv_delete);

        // An index inside the list makes an image tile with a delete button; the index equal to
        // the size makes the add tile.
        if (i >= 0 && i < dynamics_uris.size()) {
            Glide.with(getActivity()).load(dynamics_uris.get(i)).centerCrop().into(iv_fish);
            iv_delete.setVisibility(VISIBLE);
            iv_delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by the index captured when the tile was built; this stays correct
                    // because refreshDynamic rebuilds every tile with fresh indexes after each
                    // removal.
                    dynamics_uris.remove(i);
                    refreshDynamic();
                }
            });
        } else {
            iv_delete.setVisibility(GONE);
            iv_fish.setImageResource(R.drawable.add_g);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    iv_add_dynamic();
                }
            });
        }

        // Square tile side is the screen width minus four 12dp paddings and the gaps between
        // columns, split by the column count. If dip2px(12) is 36 and gap is 30, a 1080 screen
        // with 3 columns gives (1080 - 144 - 60) / 3 = 292.
        layoutParams.width = layoutParams.height = (App.getScreenWidth() - Utils.dip2px(12) * 4 - gap * (columnCount - 1)) / columnCount;
        // The first column has no left margin and the last has no right margin; the others take
        // half a gap on each side, so neighbours end up one full gap apart.
        if (i % columnCount == 0) {
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = gap / 2;
        } else if (i % columnCount == columnCount - 1) {
            layoutParams.leftMargin = gap / 2;
            layoutParams.rightMargin = 0;
        } else {
            layoutParams.leftMargin = layoutParams.rightMargin = gap / 2;
        }
        // Tiles after the first row get a top gap; with 3 columns, index 3 is the first such tile.
        if (i > columnCount - 1) {
            layoutParams.topMargin = gap;
        }

        gl_fishs_dynamic.addView(view, layoutParams);
    }

    void iv_add_dynamic() {
        requestImageWithMsgDialog("请授权手机存储权限，用于访问相册选取图片。", new BaseActivity.PermissionCallBack() {
            @Override
            public void gotPermissions() {
                // The picker opens only from the permission callback. It offers JPEG and PNG with
                // the camera off and allows up to 10 images per pick, but each pick is appended,
                // so the list itself has no cap.
                Matisse.from(getActivity())
                        .choose(MimeType.ofJpegPng(), true)
                        .countable(true)
                        .capture(false)
                        .captureStrategy(new CaptureStrategy(true, "com.bririvan.wonderfish.fileprovider"))
                        .maxSelectable(10)
                        .showSingleMediaType(true)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(new GlideEngine())
                        .forResult(CHOOSE_REQUEST_IMAGE_DYNAMIC);
            }
        });
    }

    /**
     * Also runs when the preview is tapped; it does nothing for zero or one image, which
     * refreshDynamic shows as a still image instead.
     */
    @OnClick(R.id.iv_fish_dynamic)
    void startPreviewAnimation() {
        if (dynamics_uris.size() <= 1) {
            return;
        }
        AnimationDrawable animationDrawable = new AnimationDrawable();
        // Frame time splits about one second across the images, with a floor of 10 ms: 4 images
        // give 250 ms each, and 200 images give 5, raised to 10.
        int i, duration = 1000 / dynamics_uris.size();
        if (duration < 10) {
            duration = 10;
        }
        for (i = 0; i < dynamics_uris.size(); i++) {
            Drawable drawable = FileUtils.fileToDrawable(dynamics_uris.get(i));
            // Images that cannot be turned into a drawable are skipped, so the animation can have
            // fewer frames than the list.
            if (drawable == null) {
                continue;
            }
            animationDrawable.addFrame(drawable, duration);
        }
        // Plays once and stops on its last frame; tapping the preview builds and plays a new
        // animation.
        animationDrawable.setOneShot(true);
        iv_fish_dynamic.setImageDrawable(animationDrawable);
        animationDrawable.start();
    }

    @Override
    public void uploadResource(final UploadResourceCallBack callBack) {
        // With no images, nothing is uploaded and the callback is never called; the user gets a
        // toast instead.
        if (dynamics_uris.isEmpty()) {
            toastShort("请选择木鱼槌图片");
            return;
        }
        COSManger.getInstance().uploadHammers(getActivity(), dynamics_uris, new COSManger.MutiUploadCallBack() {
            @Override
            public void onUploadResult(List<String> urls) {
                // A missing or partial result, for example 3 URLs for 4 images, drops the
                // callback, so the caller never gets JSON with fewer images than the list holds.
                if (urls == null || urls.size() == 0 || urls.size() != dynamics_uris.size()) {
                    return;
                }
                if (callBack != null) {
                    callBack.done(JsonUtil.toJson(new PublishHammerInfo(urls)));
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker request is handled here; an empty selection leaves the list and grid
        // unchanged.
        switch (requestCode) {
            case CHOOSE_REQUEST_IMAGE_DYNAMIC:
                List<Uri> tmp = Matisse.obtainResult(data);
                if (tmp == null || tmp.size() == 0) {
                    return;
                }
                dynamics_uris.addAll(tmp);
                refreshDynamic();
                break;
        }
    }
}
