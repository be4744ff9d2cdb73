/*
 * Edits a publish item's background, which is a static image, a GIF or a video, supplied either as
 * a local file picked from the gallery or as a remote URL. Two selector groups hold the state: the
 * type buttons set select_bg_type, and the source buttons mark file or URL mode. The shared label
 * shows bg_uri or bg_url, whichever belongs to the active mode. Picking a file goes through a
 * permission request, the Matisse picker and onActivityResult, while entering a URL goes through a
 * test download. uploadResource reads both groups when it is called, then either uploads the file
 * through COSManger or sends the URL directly, as PublishBgInfo JSON.
 */
package com.bririvan.wonderfish.activity.fanxinge.publish.view.edit;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.activity.fanxinge.bean.PublishBgInfo;
import com.bririvan.wonderfish.activity.fanxinge.publish.view.BaseFanXinGeView;
import com.bririvan.wonderfish.activity.fanxinge.publish.view.ShowBgView;
import com.bririvan.wonderfish.activity.fanxinge.utils.DataUtils;
import com.bririvan.wonderfish.base.BaseActivity;
import com.bririvan.wonderfish.dialog.CircleProgressDialog;
import com.bririvan.wonderfish.manager.BaseManager;
import com.bririvan.wonderfish.manager.NewMusicManager;
import com.bririvan.wonderfish.manager.ResourceManager;
import com.bririvan.wonderfish.utils.DialogUtil;
import com.bririvan.wonderfish.utils.JsonUtil;
import com.bririvan.wonderfish.utils.cos.COSManger;
import com.bririvan.wonderfish.utils.cos.MyUploadCallBack;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.List;
import java.util.Set;

public class BgEditView extends BaseFanXinGeView {
    //背景图片
    public static final int CHOOSE_REQUEST_IMAGE = 101;
    /**
     * Each request code stands for one background type, and onActivityResult turns it back into
     * image, gif or video for the preview.
     */
    public static final int CHOOSE_REQUEST_GIF = 102;
    public static final int CHOOSE_REQUEST_VIDEO = 103;

    @BindView(R.id.ll_static)
    LinearLayout ll_static;
    @BindView(R.id.ll_dynamic)
    LinearLayout ll_dynamic;
    @BindView(R.id.ll_video)
    LinearLayout ll_video;
    @BindView(R.id.ll_type_file)
    LinearLayout ll_type_file;
    @BindView(R.id.ll_type_url)
    LinearLayout ll_type_url;
    @BindView(R.id.tv_show_url_uri)
    TextView tv_show_url_uri;
    @BindView(R.id.showBgView)
    ShowBgView showBgView;

    /**
     * The chosen gallery file, used in file mode. It is kept apart from bg_url, so switching modes
     * shows and uploads the value that belongs to that mode.
     */
    private Uri bg_uri;
    /**
     * The remote link used in URL mode. It is set only by initData or after a successful test
     * download.
     */
    private String bg_url;

    /** 1=静态，2=动态，3=视频 */
    int select_bg_type = 1;

    public BgEditView(Context context) {
        this(context, null);
    }

    public BgEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BgEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = View.inflate(context, R.layout.view_bg_publish_edit, this);
        ButterKnife.bind(view);

        // Starts with the static image type and file mode, and the label is empty because bg_uri
        // is still null.
        showStatic();
        showTypeFile();

    }

    /**
     * Saved data restores the type, switches to URL mode with the stored link, and downloads the
     * file for the preview. A type outside 1 to 3 leaves the current type selection unchanged, and
     * the file is previewed as an image.
     */
    @Override
    public void initData(String dataJson) {
        if(!TextUtils.isEmpty(dataJson)){
            PublishBgInfo info = DataUtils.parseToBgData(dataJson);
            if(info != null && !TextUtils.isEmpty(info.getUrl())){
                if(info.getType() == 1){
                    showStatic();
                }else if(info.getType() == 2){
                    showDynamic();
                }else if(info.getType() == 3){
                    showVideo();
                }
                bg_url = info.getUrl();
                showTypeUrl();
                // The preview kind is derived again from info rather than from select_bg_type, so
                // clicking a type during the download does not change how this file is shown.
                ResourceManager.getInstance().downloadFile(info.getUrl(), new ResourceManager.CallBack() {
                    @Override
                    public void onSuccess(String filePath) {
                        String type = "image";
                        if(info.getType() == 1) type = "image";
                        else if(info.getType() == 2) type = "gif";
                        else if(info.getType() == 3) type = "video";
                        showBgView.showBg(getActivity(), type,new File(filePath));
                    }
                });
            }
        }
    }

    /**
     * Each type handler marks exactly one of the three buttons and records its code, 1, 2 or 3, in
     * select_bg_type, which iv_add and uploadResource read when they run.
     */
    @OnClick(R.id.ll_static)
    void showStatic(){
        ll_static.setSelected(true);
        ll_dynamic.setSelected(false);
        ll_video.setSelected(false);
        select_bg_type = 1;
    }
    @OnClick(R.id.ll_dynamic)
    void showDynamic(){
        ll_static.setSelected(false);
        ll_dynamic.setSelected(true);
        ll_video.setSelected(false);
        select_bg_type = 2;
    }
    @OnClick(R.id.ll_video)
    void showVideo(){
        ll_static.setSelected(false);
        ll_dynamic.setSelected(false);
        ll_video.setSelected(true);
        select_bg_type = 3;
    }


    /**
     * File mode is read from the file button's selected state, which only showTypeFile and
     * showTypeUrl change.
     */
    private boolean isSelectInputTypeFile(){
        return ll_type_file.isSelected();
    }
    /**
     * Switching modes only changes the label. The value of the other mode is kept and reappears
     * when switching back.
     */
    @OnClick(R.id.ll_type_file)
    void showTypeFile(){
        ll_type_file.setSelected(true);
        ll_type_url.setSelected(false);
        if(bg_uri != null){
            tv_show_url_uri.setText(bg_uri.toString());
        }else{
            tv_show_url_uri.setText("");
        }
    }
    @OnClick(R.id.ll_type_url)
    void showTypeUrl(){
        ll_type_url.setSelected(true);
        ll_type_file.setSelected(false);

        if(!TextUtils.isEmpty(bg_url)){
            tv_show_url_uri.setText(bg_url);
        }else {
            tv_show_url_uri.setText("");
        }
    }


    @OnClick(R.id.iv_add)
    void iv_add(){
        // The picker's MIME filter and request code follow select_bg_type, and any value other
        // than 1 or 2 falls through to video.
        if(isSelectInputTypeFile()){
            requestImageWithMsgDialog("请授权手机存储权限，用于访问相册选取图片。", new BaseActivity.PermissionCallBack() {
                @Override
                public void gotPermissions() {
                    //跳到相册
                    int requestCode;
                    Set<MimeType> mimeTypes;
                    if(select_bg_type == 1){
                        requestCode = CHOOSE_REQUEST_IMAGE;
                        mimeTypes = MimeType.ofJpegPng();
                    }else if(select_bg_type == 2){
                        requestCode = CHOOSE_REQUEST_GIF;
                        mimeTypes = MimeType.ofGif();
                    }else{
                        requestCode = CHOOSE_REQUEST_VIDEO;
                        mimeTypes = MimeType.ofVideo();
                    }
                    // Only one item can be picked, so onActivityResult uses the first returned
                    // Uri.
                    Matisse.from(getActivity()).choose(mimeTypes,true)
                            .countable(true)
                            .capture(false)
                            .captureStrategy(new CaptureStrategy(true,"com.bririvan.wonderfish.fileprovider"))
                            .maxSelectable(1)
                            .showSingleMediaType(true)
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .thumbnailScale(0.85f)
                            .imageEngine(new GlideEngine())
                            .forResult(requestCode);
                }
            });
        }else {
            // In URL mode the prompt is prefilled with the current link, and a null or unchanged
            // entry is ignored.
            DialogUtil.showInputTextDialog(getActivity(), "添加文件链接", "请输入URL链接", bg_url,1000, new DialogUtil.InputTextDialogCallBack() {
                @Override
                public void onInputed(String url) {
                    if(url != null && !url.equals(bg_url)){
                        checkAndSetUrl(url);
                    }
                }
            });
        }
    }

    /**
     * A URL is accepted only if the test download succeeds. The downloaded file serves only the
     * preview, while bg_url stores the remote link. The preview kind follows select_bg_type at
     * completion time. Closing the dialog only dismisses it, so a late success still sets the
     * link.
     */
    private void checkAndSetUrl(String url) {
        CircleProgressDialog progressDialog = new CircleProgressDialog(getActivity());
        progressDialog.setOnCloseClick(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
        progressDialog.setTitle("正在下载");
        progressDialog.show();
        NewMusicManager.getInstance().downloadFile(url, new BaseManager.FileCallBack() {
            @Override
            public void onResult(String filePath) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                setBg_url(url);
                if(select_bg_type == 1){
                    showBgView.showBg(getActivity(),"image",new File(filePath));
                }else if(select_bg_type == 2){
                    showBgView.showBg(getActivity(),"gif",new File(filePath));
                }else {
                    showBgView.showBg(getActivity(),"video",new File(filePath));
                }
            }

            @Override
            public void onError(String err) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                DialogUtil.showMsgDialog(getActivity(),"文件下载失败，请检查链接是否有效！");
            }
        });
    }

    private void setBg_url(String url) {
        bg_url = url;
        tv_show_url_uri.setText(bg_url);
    }

    /**
     * A null Uri clears the label; otherwise the label shows the Uri string.
     */
    private void setBg_uri(Uri uri) {
        bg_uri = uri;
        if(uri != null){
            tv_show_url_uri.setText(uri.toString());
        }else{
            tv_show_url_uri.setText("");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code picks the branch. Each branch stores the first Uri and previews it
        // with the kind tied to that code, and an empty or null list changes nothing.
        if(requestCode == CHOOSE_REQUEST_IMAGE){
            //图片路径 同样视频地址也是这个 根据requestCode
            List<Uri> uris = Matisse.obtainResult(data);
            if(uris != null && uris.size() != 0){
                bg_uri = uris.get(0);
                setBg_uri(bg_uri);
                showBgView.showBg(getActivity(),"image",bg_uri);
            }
        }else if(requestCode == CHOOSE_REQUEST_GIF){
            List<Uri> uris = Matisse.obtainResult(data);
            if(uris != null && uris.size() != 0){
                bg_uri = uris.get(0);
                setBg_uri(bg_uri);
                showBgView.showBg(getActivity(),"gif",bg_uri);
            }
        }else if(requestCode == CHOOSE_REQUEST_VIDEO){
            List<Uri> uris = Matisse.obtainResult(data);
            if(uris != null && uris.size() != 0){
                bg_uri = uris.get(0);
                setBg_uri(bg_uri);
                showBgView.showBg(getActivity(),"video",bg_uri);
            }
        }
    }
    /**
     * 上传背景图片，或者背景GIF图片，或背景视频
     */
    @Override
    public void uploadResource(final UploadResourceCallBack callBack) {
        // The type sent is select_bg_type at upload time, not at the time the file was picked, so
        // changing the type after picking relabels the same file. File mode uploads bg_uri first
        // and calls back only with a non-empty URL, while URL mode sends bg_url straight away.
        if(this.isSelectInputTypeFile()){
            if(bg_uri == null){
                // A missing file or link only shows a toast, and the callback is not called.
                toastShort("请选择背景图片");
                return;
            }
            COSManger.getInstance().uploadBg(bg_uri, new MyUploadCallBack(getActivity()){
                @Override
                public void onUploadSuccess(String url) {
                    super.onUploadSuccess(url);
                    if(!TextUtils.isEmpty(url) && callBack != null){
                        /**
                         * 1=静态，2=动态，3=视频
                         */
                        callBack.done(JsonUtil.toJson(new PublishBgInfo(select_bg_type,url)));
                    }
                }
            });
        }else{
            if(TextUtils.isEmpty(bg_url)){
                toastShort("请输入背景图片URL");
                return;
            }
            if(callBack != null){
                /**
                 * 1=静态，2=动态，3=视频
                 */
                callBack.done(JsonUtil.toJson(new PublishBgInfo(select_bg_type,bg_url)));
            }
        }
    }

    /**
     * Passes destruction on to the preview view after the base class has handled it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(showBgView != null) showBgView.onDestroy();
    }
}
