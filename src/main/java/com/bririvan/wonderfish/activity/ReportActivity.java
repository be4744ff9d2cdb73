/*
 * Collects a written report plus up to nine optional images about either a material or a wishing
 * entry and posts it to the server. initView reads the report type and target id from the
 * launching Intent, then builds the image grid. Picking images via Matisse adds URIs to
 * image_uris, and each change rebuilds the grid from that list. On submit, any images are uploaded
 * first and their returned URLs are sent with the text; the activity closes once the success
 * dialog is answered or dismissed.
 */
package com.bririvan.wonderfish.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bririvan.chen.okhttputils.OkHttpUtils;
import com.bririvan.wonderfish.App;
import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.base.BaseActivity;
import com.bririvan.wonderfish.base.BaseTitleActivity;
import com.bririvan.wonderfish.http.API;
import com.bririvan.wonderfish.http.HttpError;
import com.bririvan.wonderfish.http.callback.ObjCallBack;
import com.bririvan.wonderfish.utils.DialogUtil;
import com.bririvan.wonderfish.utils.JsonUtil;
import com.bririvan.wonderfish.utils.cos.COSManger;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;

public class ReportActivity extends BaseTitleActivity {

    /**
     * MAX_IMAGE caps the total across all picks, not one pick; CHOOSE_REQUEST_IMAGE is the request
     * code that onActivityResult matches.
     */
    private static final int MAX_IMAGE = 9, CHOOSE_REQUEST_IMAGE = 101;
    @BindView(R.id.gl_images)
    GridLayout gl_images;
    @BindView(R.id.et_report)
    EditText et_report;
    /**
     * 要显示的图片
     */
    private List<Uri> image_uris = new ArrayList<>();
    /**
     * Values of the "type" Intent extra; type decides which id extra is read and which URL
     * postData uses.
     */
    public static final int TYPE_MATERIALS = 0, TYPE_WISHING = 1;
    /**
     * Only the id matching type is read, so the other keeps its default 0 and is still sent by
     * postData.
     */
    int type, materials_id, wishing_id;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_report;
    }

    @Override
    protected void initView() {
        super.initView();
        // A missing extra means TYPE_MATERIALS; any value other than 0 or 1 skips both id checks
        // and later posts to the materials URL.
        type = getIntent().getIntExtra("type", TYPE_MATERIALS);
        if (type == TYPE_MATERIALS) {
            materials_id = getIntent().getIntExtra("materials_id", -1);
            if (materials_id < 0) {
                toastShort("请传入materials_id");
                finish();
                // Returning skips refreshImages, so no grid is built for an activity that is
                // already finishing.
                return;
            }
        } else if (type == TYPE_WISHING) {
            wishing_id = getIntent().getIntExtra("wishing_id", -1);
            if (wishing_id < 0) {
                toastShort("请传入wishing_id");
                finish();
                return;
            }
        }
        setTitle("举报");
        refreshImages();
    }

    /***
     * 提交
     */
    @OnClick(R.id.tv_done)
    void report() {
        // 先上传图片
        final String report_text = et_report.getText().toString();
        // Text is required; images are optional.
        if (TextUtils.isEmpty(report_text)) {
            toastShort("请输入举报内容");
            return;
        }
        // With no images the upload is skipped and the empty list itself is serialized as
        // report_images.
        if (image_uris.isEmpty()) {
            postData(report_text, JsonUtil.toJson(image_uris));
            return;
        }
        // The upload is asynchronous; report_text is final so the callback can use it, and the
        // returned URL list replaces the local URIs in the request.
        COSManger.getInstance().uploadImages(this, image_uris, true, "report", new COSManger.MutiUploadCallBack() {
            @Override
            public void onUploadResult(List<String> urls) {
                postData(report_text, JsonUtil.toJson(urls));
            }
        });
    }

    private void postData(String report_text, String report_images) {
        String url;
        if (type == TYPE_WISHING) {
            url = API.report_wishings;
        } else {
            url = API.report_materials;
        }
        // Both ids are always sent whatever the type; the server URL decides which one matters.
        OkHttpUtils.post().url(url)
                .addParams("materials_id", "" + materials_id)
                .addParams("wishing_id", "" + wishing_id)
                .addParams("report_text", report_text)
                .addParams("report_images", report_images)
                .build().execute(new ObjCallBack(this) {
            @Override
            public void onResponse(Object response, int status, String msg) {
                // Both buttons and any dismissal finish the activity, so the user cannot stay on
                // the form after a successful report.
                DialogUtil.showMsgDialog(ReportActivity.this, "已收到您的举报，管理员将尽快核实处理！" +
                                "感谢您为平台打造和谐优良环境做出的贡献！", "",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        }, "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();

                            }
                        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        try {
                            finish();
                        } catch (Exception ignored) {
                        }
                    }
                });
            }

            @Override
            public void onError(HttpError error) {

            }
        });
    }

    /**
     * The grid is rebuilt from scratch so each tile's captured index matches its current position
     * in image_uris. The trailing add tile at index size is always added, even at MAX_IMAGE;
     * addImage then refuses.
     */
    private void refreshImages() {
        gl_images.removeAllViews();
        for (int i = 0; i < image_uris.size(); i++) {
            addItemView(i);
        }
        addItemView(image_uris.size());
    }

    /**
     * Builds one square tile: an image with a delete button when index is within image_uris,
     * otherwise the add tile.
     */
    private void addItemView(final int index) {
        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
        int space = dip2px(12);
        int columnCount = gl_images.getColumnCount();

        View view = View.inflate(this, R.layout.item_report_image, null);
        ImageView iv_fish = view.findViewById(R.id.iv_fish);
        ImageView iv_delete = view.findViewById(R.id.iv_delete);
        if (index >= 0 && index < image_uris.size()) {
            Uri url = image_uris.get(index);
            Glide.with(this).load(url).centerCrop().into(iv_fish);
            iv_delete.setVisibility(View.VISIBLE);
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing by the captured index is valid only because refreshImages rebuilds
                    // every tile right after, re-capturing indices.
                    image_uris.remove(index);
                    refreshImages();
                }
            });
        } else {
            iv_delete.setVisibility(View.GONE);
            iv_fish.setImageResource(R.drawable.add_g);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addImage();
                }
            });
        }

        // Screen width minus a 12dp gutter on each side and the inner gaps, split evenly. Example:
        // 1080px wide, 12dp = 36px, 3 columns gives (1080 - 72 - 72) / 3 = 312px per tile.
        int width = (App.getScreenWidth() - dip2px(12) * 2 - (columnCount - 1) * space) / columnCount;
        layoutParams.height = layoutParams.width = width;

        // Edge columns drop their outer margin so the inner gaps total one space; with one column
        // the first branch always applies.
        if (index % columnCount == 0) {
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = space / 2;
        } else if (index % columnCount == columnCount - 1) {
            layoutParams.leftMargin = space / 2;
            layoutParams.rightMargin = 0;
        } else {
            layoutParams.leftMargin = layoutParams.rightMargin = space / 2;
        }
        // Only tiles past the first row get a top gap.
        if (index > columnCount - 1) {
            layoutParams.topMargin = space;
        }
        gl_images.addView(view, layoutParams);
    }

    /**
     * 添加照片
     */
    private void addImage() {
        // Checked before the permission request, so a full grid never opens the picker.
        int canNum = MAX_IMAGE - image_uris.size();
        if (canNum <= 0) {
            toastShort("最多上传" + MAX_IMAGE + "张");
            return;
        }
        requestImageWithMsgDialog("请授权手机存储权限，用于访问相册选取图片。", new BaseActivity.PermissionCallBack() {
            @Override
            public void gotPermissions() {
                // maxSelectable uses the remaining slots, so one pick cannot push the total past
                // MAX_IMAGE.
                Matisse.from(ReportActivity.this)
                        .choose(MimeType.ofJpegPng(), true)
                        .countable(true)
                        .capture(false)
                        .captureStrategy(new CaptureStrategy(true, "com.bririvan.wonderfish.fileprovider"))
                        .maxSelectable(MAX_IMAGE - image_uris.size())
                        .showSingleMediaType(true)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(new GlideEngine())
                        .forResult(CHOOSE_REQUEST_IMAGE);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves image_uris unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == CHOOSE_REQUEST_IMAGE) {
            List<Uri> paths = Matisse.obtainResult(data);
            if (paths == null || paths.size() == 0) {
                return;
            }
            // New picks are appended after existing images, keeping earlier order.
            image_uris.addAll(paths);
            refreshImages();
        }
    }
}
