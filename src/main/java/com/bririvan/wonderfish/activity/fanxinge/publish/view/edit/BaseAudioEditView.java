/*
 * Base editor for publishing an audio item by its download link. initData fills in the link from
 * saved JSON. The add button opens a text prompt, and a changed link is accepted only after
 * NewMusicManager manages to download it. uploadResource then hands the accepted link to the
 * subclass's parsToObjJson and returns that JSON through the callback. music_url is the only
 * shared state, and it is written only through setMusic_url, so the field and the label stay in
 * step.
 */
package com.bririvan.wonderfish.activity.fanxinge.publish.view.edit;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.activity.fanxinge.bean.PublishMusicInfo;
import com.bririvan.wonderfish.activity.fanxinge.publish.view.BaseFanXinGeView;
import com.bririvan.wonderfish.activity.fanxinge.utils.DataUtils;
import com.bririvan.wonderfish.dialog.CircleProgressDialog;
import com.bririvan.wonderfish.manager.BaseManager;
import com.bririvan.wonderfish.manager.NewMusicManager;
import com.bririvan.wonderfish.utils.DialogUtil;

public abstract class BaseAudioEditView extends BaseFanXinGeView {

    //选择音频文件
    public static final int CHOOSE_REQUEST_MP3 = 115;
    public static final int MANAGE_ALL_FILES_RESCODE = 116;

    @BindView(R.id.tv_music_url)
    TextView tv_music_url;
    /**
     * The accepted link. It is null until initData or a successful download sets it, and
     * uploadResource refuses to proceed while it is empty.
     */
    private String music_url;

    public BaseAudioEditView(Context context) {
        this(context, null);
    }

    public BaseAudioEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseAudioEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = View.inflate(context, R.layout.view_music_publish_edit, this);
        ButterKnife.bind(view);
    }

    @Override
    public void initData(String dataJson) {
        if(!TextUtils.isEmpty(dataJson)){
            PublishMusicInfo info = DataUtils.parseToMusicData(dataJson);
            if(info != null && !TextUtils.isEmpty(info.getUrl())){
                setMusic_url(info.getUrl());
            }
        }
    }

    @OnClick(R.id.iv_add_music)
    void iv_add_music(){
        // The prompt is prefilled with the label text, which mirrors music_url.
        String url = tv_music_url.getText().toString().trim();
        DialogUtil.showInputTextDialog(getActivity(), "添加音频", "请输入音频下载链接", url,1000, new DialogUtil.InputTextDialogCallBack() {
            @Override
            public void onInputed(String url) {
                // A null or unchanged entry skips the download entirely.
                if(url != null && !url.equals(music_url)){
                    checkAndSetMusicUrl(url);
                }
            }
        });
    }

    /**
     * The download only validates the link: filePath is ignored and the remote link itself is
     * stored. The close button only dismisses the dialog, so a later success callback can still
     * arrive and set the link.
     */
    private void checkAndSetMusicUrl(String url) {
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
                setMusic_url(url);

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

    private void setMusic_url(String url) {
        music_url = url;
        tv_music_url.setText(music_url);
    }

    /**
     * 上传音频
     */
    @Override
    public void uploadResource(UploadResourceCallBack callBack) {
        // With an empty link a toast is shown and the callback is never called, so the caller
        // receives no result.
        if(TextUtils.isEmpty(music_url)){
            toastShort("请添加音频文件链接");
            return;
        }
        if(!TextUtils.isEmpty(music_url) && callBack != null){
            //将音频路径封装成默认数据类型，填入发表内容
            callBack.done(parsToObjJson(music_url));
        }
    }

    /**
     * Subclasses wrap the link into the JSON shape that their content type publishes.
     */
    protected abstract String parsToObjJson(String music_url);
}
