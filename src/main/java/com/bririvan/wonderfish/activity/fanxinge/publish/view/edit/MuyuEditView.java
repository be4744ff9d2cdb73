/*
 * Edits the wooden-fish image for a publish form in one of two modes: a single still image, or an
 * ordered list of images. The list is shown as a grid of tiles and previewed as a frame animation.
 * Images come either from initData, which parses saved JSON and downloads the files, or from the
 * Matisse picker, whose result returns through onActivityResult keyed by request code. The
 * selected state of ll_static is the mode flag that uploadResource reads before it uploads through
 * COSManger and hands back JSON of the uploaded URLs. Every change to dynamics_uris is followed by
 * refreshDynamic, which rebuilds the grid and preview from the list.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bririvan.wonderfish.App;
import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.activity.fanxinge.bean.PublishMuyuInfo;
import com.bririvan.wonderfish.activity.fanxinge.publish.view.BaseFanXinGeView;
import com.bririvan.wonderfish.activity.fanxinge.utils.DataUtils;
import com.bririvan.wonderfish.base.BaseActivity;
import com.bririvan.wonderfish.manager.ResourceManager;
import com.bririvan.wonderfish.utils.FileUtils;
import com.bririvan.wonderfish.utils.JsonUtil;
import com.bririvan.wonderfish.utils.Utils;
import com.bririvan.wonderfish.utils.cos.COSManger;
import com.bririvan.wonderfish.utils.cos.MyUploadCallBack;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;

public class MuyuEditView extends BaseFanXinGeView {
    @BindView(R.id.ll_static)
    LinearLayout ll_static;
    @BindView(R.id.ll_dynamic)
    LinearLayout ll_dynamic;
    @BindView(R.id.rl_root_static)
    RelativeLayout rl_root_static;
    @BindView(R.id.iv_fish_static)
    ImageView iv_fish_static;
    @BindView(R.id.gl_fishs_dynamic)
    GridLayout gl_fishs_dynamic;
    @BindView(R.id.ll_fishs_dynamic)
    LinearLayout ll_fishs_dynamic;
    @BindView(R.id.iv_fish_dynamic)
    ImageView iv_fish_dynamic;

    /**
     * Request codes passed to the picker and matched in onActivityResult to tell a still pick from
     * a multi-image pick, so the two values must differ.
     */
    private static final int CHOOSE_REQUEST_IMAGE_STATIC = 1111;
    private static final int CHOOSE_REQUEST_IMAGE_DYNAMIC = 1112;
    /**
     * Still image for static mode; it stays null until one is picked or downloaded, and
     * uploadResource refuses to upload while it is null.
     */
    private Uri static_uri;
    /**
     * Ordered images for dynamic mode: list order is both tile order and animation frame order,
     * and the index each delete handler holds is a position in this list.
     */
    private List<Uri> dynamics_uris;

    public MuyuEditView(Context context) {
        this(context, null);
    }

    public MuyuEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MuyuEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout into this view and binds the annotated fields; this must run before
        // refreshDynamic and showStatic, which use those fields.
        ButterKnife.bind(View.inflate(context, R.layout.view_muyu_publish_edit, this));
        // Created before refreshDynamic reads its size; with the empty list the grid shows only
        // the add tile and the preview is cleared.
        dynamics_uris = new ArrayList<>();
        refreshDynamic();
        // Static mode is the default until initData or a click switches it.
        showStatic();
    }

    @Override
    public void initData(String data) {
        // Empty data leaves the default static mode with nothing chosen, and a string that
        // parseToMuyuData turns into null is ignored the same way.
        if (!TextUtils.isEmpty(data)) {
            PublishMuyuInfo muyuInfo = DataUtils.parseToMuyuData(data);
            if (muyuInfo != null) {
                if (muyuInfo.getType() == PublishMuyuInfo.TYPE_IMAGE) {
                    showStatic();
                    // The file is downloaded first and its local path turned into a Uri, so
                    // static_uri is set and the image shown only once onSuccess runs.
                    ResourceManager.getInstance().downloadFile(muyuInfo.getUrl(), new ResourceManager.CallBack() {
                        @Override
                        public void onSuccess(String path) {
                            static_uri = FileUtils.getUriFromFile(path);
                            Glide.with(getActivity()).load(static_uri).centerCrop().into(iv_fish_static);
                        }
                    });
                } else {
                    showDynamic();
                    ResourceManager.getInstance().downloadFiles(muyuInfo.getUrls(), new ResourceManager.MutiDownloadCallBack() {
                        @Override
                        public void onSuccess(List<String> paths) {
                            if (paths != null && paths.size() != 0) {
                                // Downloaded Uris are appended rather than substituted, so images
                                // already in the list stay ahead of them; a null or empty result
                                // changes nothing.
                                dynamics_uris.addAll(FileUtils.getUriFromFile(paths));
                                refreshDynamic();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Rebuilds the whole grid from dynamics_uris: one tile per Uri at indices 0 to n−1, then the
     * add tile at index n, so each rebuild renumbers tiles to match the list. The preview then
     * shows the lone image, plays the animation for two or more, or is cleared when the list is
     * empty.
     */
    private void refreshDynamic() {
        gl_fishs_dynamic.removeAllViews();
        for (int i = 0; i < dynamics_uris.size(); i++) {
            addDynamicFishItemView(i);
        }
        addDynamicFishItemView(dynamics_uris.size());
        if (dynamics_uris.size() != 0) {
            if (dynamics_uris.size() == 1) {
                Glide.with(getActivity()).load(dynamics_uris.get(0)).centerCrop().into(iv_fish_dynamic);
            } else {
                startPreviewAnimation();
            }
        } else {
            // Clearing through Glide cancels a pending load into the preview before the drawable
            // is dropped, so a late load cannot repaint an image that was removed.
            Glide.with(getActivity()).clear(iv_fish_dynamic);
            iv_fish_dynamic.setImageDrawable(null);
        }
    }

    /**
     * Builds a one-shot frame animation that splits one second evenly among all images; with one
     * or no image it returns, leaving the still preview. Also runs when the preview is tapped.
     */
    @OnClick(R.id.iv_fish_dynamic)
    void startPreviewAnimation() {
        if (dynamics_uris.size() <= 1) {
            return;
        }
        AnimationDrawable ad = new AnimationDrawable();
        // Per-frame duration: 4 images give 1000 / 4 = 250 ms each, while 150 images give 6 ms,
        // which is raised to the 10 ms floor, so long lists play for more than a second.
        int time = 1000 / dynamics_uris.size();
        if (time < 10) {
            time = 10;
        }
        for (int i = 0; i < dynamics_uris.size(); i++) {
            Drawable drawable = FileUtils.fileToDrawable(dynamics_uris.get(i));
            // Images that fileToDrawable cannot turn into a drawable are skipped, so fewer frames
            // may play than there are images.
            if (drawable != null) {
                ad.addFrame(drawable, time);
            }
        }
        ad.setOneShot(true);//声明只播放一次
        iv_fish_dynamic.setImageDrawable(ad);
        ad.start();
    }

    /**
     * Adds one tile for position which. An index inside dynamics_uris gives an image tile with a
     * delete button and the Uri path as label. Any other value gives the add tile that opens the
     * picker; refreshDynamic passes the list size to get it.
     */
    private void addDynamicFishItemView(int which) {
        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
        int gap = Utils.dip2px(10);
        int count = gl_fishs_dynamic.getColumnCount();
        View itemLayout = View.inflate(getActivity(), R.layout.edit_item_fish, null);
        ImageView iv_fish = itemLayout.findViewById(R.id.iv_fish);
        ImageView iv_delete = itemLayout.findViewById(R.id.iv_delete);
        TextView tv_name = itemLayout.findViewById(R.id.tv_name);
        if (which >= 0 && which < dynamics_uris.size()) {
            Uri uri = dynamics_uris.get(which);
            Glide.with(getActivity()).load(uri).centerCrop().into(iv_fish);
            iv_delete.setVisibility(View.VISIBLE);
            tv_name.setVisibility(View.VISIBLE);
            tv_name.setText(uri.getPath());
            iv_delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // which was fixed when this tile was built; it still matches the list because
                    // every removal is followed by refreshDynamic, which rebuilds all tiles with
                    // fresh indices.
                    dynamics_uris.remove(which);
                    refreshDynamic();
                }
            });
        } else {
            iv_delete.setVisibility(View.GONE);
            tv_name.setVisibility(View.GONE);
            iv_fish.setImageResource(R.drawable.add_g);
            itemLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    iv_add_dynamic();
                }
            });
        }

        // Square tile side: the screen width less four dip2px(12F) insets and count − 1 gaps,
        // shared by count columns. If dip2px gives 36 and 30 on a 1080 px screen with 4 columns,
        // width is 1080 − 144 = 936 and the side is (936 − 90) / 4 = 211 after integer division.
        int width = App.getScreenWidth() - Utils.dip2px(12F) * 4;
        layoutParams.height = layoutParams.width = (width - (count - 1) * gap) / count;

        // Edge columns get no outer margin and inner sides get half a gap. Neighbouring tiles
        // therefore sit one gap apart, matching the (count − 1) × gap taken from the width above.
        int column = which % count;
        if (column == 0) {//头
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = gap / 2;
        } else if (column == count - 1) {//尾
            layoutParams.leftMargin = gap / 2;
            layoutParams.rightMargin = 0;
        } else {
            layoutParams.leftMargin = gap / 2;
            layoutParams.rightMargin = gap / 2;
        }
        // Tiles after the first row get a one-gap top margin, so vertical spacing equals
        // horizontal spacing; with 4 columns this starts at index 4.
        if (which > count - 1) {
            layoutParams.topMargin = gap;
        }
        gl_fishs_dynamic.addView(itemLayout, layoutParams);
    }

    /**
     * Once storage permission is granted, opens the picker for exactly one image; the pick arrives
     * in onActivityResult under CHOOSE_REQUEST_IMAGE_STATIC.
     */
    @OnClick(R.id.iv_add_static)
    void iv_add_static() {
        requestImageWithMsgDialog("请授权手机存储权限，用于访问相册选取图片。", new BaseActivity.PermissionCallBack() {
            @Override
            public void gotPermissions() {
                Matisse.from(getActivity())
                        .choose(MimeType.ofImage(), true)
                        .countable(true)
                        .capture(false)
                        .captureStrategy(new CaptureStrategy(true, "com.bririvan.wonderfish.fileprovider"))
                        .maxSelectable(1)
                        .showSingleMediaType(true)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(new GlideEngine())
                        .forResult(CHOOSE_REQUEST_IMAGE_STATIC);
            }
        });
    }

    /**
     * Called from the add tile; lets the user pick up to 99 JPEG or PNG images, which
     * onActivityResult appends to dynamics_uris.
     */
    void iv_add_dynamic() {
        requestImageWithMsgDialog("请授权手机存储权限，用于访问相册选取图片。", new BaseActivity.PermissionCallBack() {
            @Override
            public void gotPermissions() {
                Matisse.from(getActivity())
                        .choose(MimeType.ofJpegPng(), true)
                        .countable(true)
                        .capture(false)
                        .captureStrategy(new CaptureStrategy(true, "com.bririvan.wonderfish.fileprovider"))
                        .maxSelectable(99)
                        .showSingleMediaType(true)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(new GlideEngine())
                        .forResult(CHOOSE_REQUEST_IMAGE_DYNAMIC);
            }
        });
    }

    /**
     * Switches to static mode; the selection set here is what isStatic, and so uploadResource,
     * reads. Images in dynamics_uris are kept while hidden.
     */
    @OnClick(R.id.ll_static)
    void showStatic() {
        ll_static.setSelected(true);
        ll_dynamic.setSelected(false);
        rl_root_static.setVisibility(View.VISIBLE);
        ll_fishs_dynamic.setVisibility(View.GONE);
    }

    @OnClick(R.id.ll_dynamic)
    void showDynamic() {
        ll_static.setSelected(false);
        ll_dynamic.setSelected(true);
        rl_root_static.setVisibility(View.GONE);
        ll_fishs_dynamic.setVisibility(View.VISIBLE);
    }

    /**
     * Uploads only the mode now shown and reports JSON through callBack; with nothing chosen it
     * shows a toast and returns without calling callBack.
     */
    @Override
    public void uploadResource(final UploadResourceCallBack callBack) {
        if (isStatic()) {
            if (static_uri == null) {
                toastShort("请选择木鱼图片");
                return;
            }
            COSManger.getInstance().uploadFish(static_uri, new MyUploadCallBack(getActivity()) {
                @Override
                public void onUploadSuccess(String url) {
                    // The base callback runs first; done is then called only for a non-empty URL.
                    super.onUploadSuccess(url);
                    if (!TextUtils.isEmpty(url) && callBack != null) {
                        callBack.done(JsonUtil.toJson(new PublishMuyuInfo(url)));
                    }
                }
            });
        } else {
            if (dynamics_uris.isEmpty()) {
                toastShort("请选择木鱼图片");
                return;
            }
            COSManger.getInstance().uploadFishs(getActivity(), dynamics_uris, new COSManger.MutiUploadCallBack() {
                @Override
                public void onUploadResult(List<String> list) {
                    // done is called only when one URL came back per image, so a partial upload
                    // produces no callback. The count is compared with the live list, so a change
                    // to the list during the upload also suppresses done.
                    if (list != null && list.size() != 0 && list.size() == dynamics_uris.size()) {
                        if (callBack != null) {
                            callBack.done(JsonUtil.toJson(new PublishMuyuInfo(list)));
                        }
                    }
                }
            });
        }
    }

    private boolean isStatic() {
        // The mode lives only in the selection state of ll_static, which showStatic and
        // showDynamic set.
        return ll_static.isSelected();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A static pick replaces the previous still image, while a dynamic pick appends to the
        // list; a null or empty result leaves either unchanged.
        if (requestCode == CHOOSE_REQUEST_IMAGE_STATIC) {
            List<Uri> uris = Matisse.obtainResult(data);
            if (uris != null && uris.size() != 0) {
                static_uri = uris.get(0);
                Glide.with(getActivity()).load(static_uri).centerCrop().into(iv_fish_static);
            }
        } else if (requestCode == CHOOSE_REQUEST_IMAGE_DYNAMIC) {
            List<Uri> uris = Matisse.obtainResult(data);
            if (uris != null && uris.size() != 0) {
                // Appended after existing images, so repeated picks accumulate beyond the 99
                // allowed per pick.
                dynamics_uris.addAll(uris);
                refreshDynamic();
            }
        }
    }
}
