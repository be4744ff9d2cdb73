/*
 * Screen for writing and publishing a wish over a live preview of the currently selected
 * background, muyu, hammer and sound. A Handler reposts autoClickTask every getDuration()
 * milliseconds from onResume until onPause or onDestroy. Each run calls onClickOnce, which shows
 * the muyu frame, an optional scale pulse, the hammer animation and the sound, and adds the typed
 * text to GongDePreView. tv_commit needs a login and non-empty text. It then serialises the
 * managers' current selections with the text into PublishWishInfo JSON and posts it. On success it
 * saves the text and offers the wish list, and the activity finishes once that dialog closes.
 */
package com.bririvan.wonderfish.activity.wishing;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bririvan.chen.okhttputils.OkHttpUtils;
import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.activity.MuyuSettingActivity;
import com.bririvan.wonderfish.activity.fanxinge.bean.PublishHammerInfo;
import com.bririvan.wonderfish.activity.fanxinge.publish.view.ShowBgView;
import com.bririvan.wonderfish.activity.fanxinge.utils.DataUtils;
import com.bririvan.wonderfish.activity.wishing.bean.PublishWishInfo;
import com.bririvan.wonderfish.base.BaseTitleActivity;
import com.bririvan.wonderfish.greendao.bean.BgCacheInfo;
import com.bririvan.wonderfish.greendao.bean.HammerCacheInfo;
import com.bririvan.wonderfish.greendao.bean.MuyuCacheInfo;
import com.bririvan.wonderfish.http.API;
import com.bririvan.wonderfish.http.HttpError;
import com.bririvan.wonderfish.http.callback.ObjCallBack;
import com.bririvan.wonderfish.manager.NewBgManager;
import com.bririvan.wonderfish.manager.NewHammerManager;
import com.bririvan.wonderfish.manager.NewMuyuManager;
import com.bririvan.wonderfish.manager.NewSoundManager;
import com.bririvan.wonderfish.manager.ResourceManager;
import com.bririvan.wonderfish.service.autoclick.AutoClickManager;
import com.bririvan.wonderfish.utils.DialogUtil;
import com.bririvan.wonderfish.utils.JsonUtil;
import com.bririvan.wonderfish.utils.NewLoginUtils;
import com.bririvan.wonderfish.utils.SpTools;
import com.bririvan.wonderfish.utils.SystemConfig;
import com.bririvan.wonderfish.view.GongDePreView;

import java.util.List;

public class PublishWishingActivity extends BaseTitleActivity {

    /**
     * Views set by PublishWishingActivity_ViewBinding and set back to null by its unbind, so they
     * are usable only while bound.
     */
    @BindView(R.id.showBgView)
    ShowBgView showBgView;
    @BindView(R.id.iv_fish)
    ImageView iv_fish;
    @BindView(R.id.iv_qiao)
    ImageView iv_qiao;
    @BindView(R.id.gongDePreView)
    GongDePreView gongDePreView;
    @BindView(R.id.et_gonde)
    EditText et_gonde;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_publish_wishing;
    }

    /**
     * With the animation repeating once in reverse, the fish grows from 1 to 1.05 over 80 ms and
     * shrinks back, 160 ms in all.
     */
    private static final float NORMAL_SCALE = 1;     // 正常图大小
    private static final float LARGE_SCALE = 1.05f;     // 稍微大一些
    private static final long SCALE_DURATION = 80;  //缩放持续的时间

    /**
     * Created on first use and reused afterwards; scaleViewAnimation resets it before each
     * restart.
     */
    ScaleAnimation mAnimation;

    /**
     * Sets a 1600 ms floor on the auto-play period: a setting of 1000 gives 1600, while 2500 stays
     * 2500. The result paces the tap loop and is also published as auto_click_duration.
     */
    private long getDuration(){
        long duration = AutoClickManager.getInstance().getAutoPlayDuration();
        if(duration < 1600){
            duration = 1600;
        }
        return duration;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("许愿");
        addImageButtonRight(R.drawable.info_circle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showMsgDialog(PublishWishingActivity.this,hintMsg);
            }
        });
        // Shows the content rules once. The flag defaults to true and is cleared straight after
        // the first showing, so later visits skip the dialog while the right-hand info button
        // still shows it on demand.
        if(SpTools.getBoolean("is_up_hint_show2",true)){
            DialogUtil.showMsgDialog(this,hintMsg);
            SpTools.setBoolean("is_up_hint_show2",false);
        }
    }
    /**
     * Created with the activity on the main thread, so the taps, animations and view changes run
     * on the UI thread.
     */
    Handler handler = new Handler();
    /**
     * Each run taps once and schedules the next run. The delay is read again every time, so a
     * changed auto-play setting takes effect from the next tap.
     */
    Runnable autoClickTask = new Runnable() {
        @Override
        public void run() {
            onClickOnce();
            handler.postDelayed(autoClickTask, getDuration());
        }
    };

    @OnClick(R.id.change_look)
    void change_look(){
        startActivity(new Intent(this,MuyuSettingActivity.class));
    }

    String hintMsg = "请勿上传低俗，血腥，暴力，反动，宗教，政治敏感的内容，否则将会被删除，谢谢！";

    @OnClick(R.id.tv_commit)
    void tv_commit(){

        // Without a login nothing is sent. The dialog's second button opens the login flow, and
        // the user has to press commit again afterwards.
        if(!NewLoginUtils.isLogin()){
            DialogUtil.showMsgDialog(this, "请先登录后发布心愿，是否现在登录？", "取消",
                    null, "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NewLoginUtils.showLogin(PublishWishingActivity.this);
                        }
                    });
            return;
        }

        final String show_text = et_gonde.getText().toString();
        // Empty text is rejected before any network call; whitespace-only text is not, since
        // TextUtils.isEmpty checks only for null and zero length.
        if(TextUtils.isEmpty(show_text)){
            toastShort("请输入心愿！");
            return;
        }

        // Takes the managers' selections as they are at this moment, so the published wish carries
        // the same look as the preview.
        PublishWishInfo wishData = new PublishWishInfo();
        wishData.setMuyu_info(NewMuyuManager.getInstance().getSelectMuyuInfo());
        wishData.setIs_fish_scale(SystemConfig.isAnimation());
        wishData.setBg_info(NewBgManager.getInstance().getSelectBgInfo());
        wishData.setHammer_info(NewHammerManager.getInstance().getSelectHammerInfo());
        wishData.setSound_info(NewSoundManager.getInstance().getSelectSoundInfo());

        wishData.setGong_de_text(show_text);
        wishData.setGong_text_color(SystemConfig.getWishTextColor());
        wishData.setGong_text_size(SystemConfig.getGongDeTextSize());
        // Publishes the floored period, so the value sent is never below 1600.
        wishData.setAuto_click_duration(getDuration());

        String json = JsonUtil.toJson(wishData);

        // The whole wish travels as one JSON form field. Only onResponse acts: it saves the text
        // through SystemConfig and shows the result dialog.
        OkHttpUtils.post()
                .url(API.create_wishing_info)
                .addParams("wishing_data_json", json)
                .build()
                .execute(new ObjCallBack(this) {

                    @Override
                    public void onResponse(Object data, int code, String msg) {
                        SystemConfig.setGongDeText(show_text);
                        DialogUtil.showMsgDialog(PublishWishingActivity.this, "发布成功，是否前往许愿池查看？", "取消",
                                new View.OnClickListener() {
                                    @Override public void onClick(View v) {finish();}
                                }, "确定", new View.OnClickListener() {
                                    @Override public void onClick(View v) {
                                        startActivity(new Intent(PublishWishingActivity.this,WishingListActivity.class));
                                        finish();
                                    }
                                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                            // Finishes on any dismissal, whether by a button or by back. A button
                            // handler may already have called finish() before this runs.
                            @Override public void onDismiss(DialogInterface dialog) {
                                try {
                                    finish();
                                }catch (Exception e){}
                            }
                        });
                    }
                    // Errors get no handling here, so the screen stays open with the text kept for
                    // another try.
                    @Override public void onError(HttpError error) {}
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so a background chosen on another screen shows when the user
        // comes back.
        refreshBG();
        // The preview uses a fixed size of 14, while the published data carries
        // SystemConfig.getGongDeTextSize().
        gongDePreView.setTextSize(14);
        gongDePreView.setTextColor(SystemConfig.getWishTextColor());
        // Starts the tap loop, which reposts itself; onPause and onDestroy stop it. Removing first
        // keeps a single loop, as posting it a second time would double the tap rate.
        handler.removeCallbacks(autoClickTask);
        handler.post(autoClickTask);
    }

    @Override
    protected void onPause() {
        // The loop taps and sounds only while the screen is in view.
        handler.removeCallbacks(autoClickTask);
        super.onPause();
    }

    // 刷新背景
    private void refreshBG() {
        BgCacheInfo bgInfo = NewBgManager.getInstance().getSelectBgInfo();
        showBgView.showBg(bgInfo);
    }

    // 敲一次：木鱼、缩放、木锤动画、声音和功德文字
    private void onClickOnce() {
        // One tap, in this order: muyu frame, optional scale pulse, hammer, sound, then the text.
        // The loop and the auto-click setting decide how often it runs.
        MuyuCacheInfo data = NewMuyuManager.getInstance().getSelectMuyuInfo();
        NewMuyuManager.getInstance().showMuyuOneShot(this,data,iv_fish);

        if(SystemConfig.isAnimation()) {
            scaleViewAnimation();
        }
        clickHammerAnimation();
        NewSoundManager.getInstance().playOnce();

        //增加功德
        String gongde_text = et_gonde.getText().toString();
        // With an empty field, the preview shows the same prompt text that tv_commit shows in its
        // toast.
        if(TextUtils.isEmpty(gongde_text)){
            gongde_text = "请输入心愿！";
        }
        gongDePreView.addGongDe(gongde_text,null);
    }

    private void scaleViewAnimation(){
        if(mAnimation == null) {
            // The last two arguments are absolute pixel pivots, so the fish scales about the point
            // one pixel in from its top-left corner.
            mAnimation = new ScaleAnimation(NORMAL_SCALE, LARGE_SCALE, NORMAL_SCALE, LARGE_SCALE, 1.0f, 1.0f);
            mAnimation.setDuration(SCALE_DURATION);
            mAnimation.setRepeatCount(1);
            mAnimation.setRepeatMode(Animation.REVERSE);
            mAnimation.setFillAfter(false);
        }else{
            // The reset lets startAnimation replay the shared instance from its first frame.
            mAnimation.reset();
        }
        iv_fish.startAnimation(mAnimation);
    }

    /**
     * Time of the previous hammer animation, used to pace frames while auto-click is off. It
     * starts at construction, so the first gap covers the time spent opening the screen.
     */
    long last_time = System.currentTimeMillis();

    private void clickHammerAnimation(){
        HammerCacheInfo data = NewHammerManager.getInstance().getSelectHammerInfo();

        // Built-in hammers are frame lists of drawable ids held as JSON. Other hammers are loaded
        // from URLs by ResourceManager.
        if(data.getHammer_type() == HammerCacheInfo.HAMMER_TYPE_DRAWABLE){
            Log.d("showHammer","data.getHammer_id() = "+data.getHammer_id());
            // This id stands for the no-hammer choice, so the image is cleared and nothing
            // animates.
            if("drawable_hammer_null".equals(data.getHammer_id())){
                iv_qiao.setImageDrawable(null);
                return;
            }
            String json = data.getHammer_drawable_ids_json();
            List<Integer> drawable_ids = JsonUtil.toList(json, Integer.class);
            Log.d("showHammer","json = "+json);
            // A missing or empty id list also clears the image. This keeps size above zero for the
            // divisions below.
            if(drawable_ids == null || drawable_ids.isEmpty()) {
                iv_qiao.setImageDrawable(null);
                return;
            }

            AnimationDrawable anim = new AnimationDrawable();

            int size = drawable_ids.size();
            // Spreads the auto-play period over the frames, at most 66 ms each. For example, 1000
            // ms over 10 frames gives 100, capped to 66, while 1000 ms over 20 frames gives 50.
            long allTime = AutoClickManager.getInstance().getAutoPlayDuration();  // 帧动画最大时间
            int frameTime = (int) (allTime / size);
            int max_frame_time_ms = 66;
            if(frameTime > max_frame_time_ms){
                frameTime = max_frame_time_ms;
            }
            // When auto-click is not running, frame time follows the real gap since the previous
            // call instead. Taps 300 ms apart with 6 frames give 50 ms per frame, and any gap
            // above 66 ms per frame is capped to 66.
            if(!AutoClickManager.getInstance().isRuning()){

                long current_time = System.currentTimeMillis();
                int gapFrameTime = (int) ((current_time - last_time) / size);
                if(gapFrameTime > max_frame_time_ms){
                    gapFrameTime = max_frame_time_ms;
                }
                last_time = current_time;
                frameTime = gapFrameTime;
            }

            for (int i = 0; i < drawable_ids.size(); i++) {
                // Ids whose drawable comes back null are skipped, so the animation can have fewer
                // frames than the list has ids.
                Drawable d = getResources().getDrawable(drawable_ids.get(i));
                if(null != d) {
                    anim.addFrame(d, frameTime);
                }
            }
            // Plays once and stops on its last frame. Each call builds a new AnimationDrawable,
            // which replaces the previous one on iv_qiao.
            anim.setOneShot(true);
            iv_qiao.setImageDrawable(anim);
            anim.start();

        }else{
            // Non-drawable hammers keep their frame URLs in the stored JSON, written by
            // DataUtils.downlodMaterials for downloaded ones.
            PublishHammerInfo hammerInfo = DataUtils.parseToHammerData(data.getHammer_info_json());
            //显示木锤
            ResourceManager.getInstance().showStartHammerImageAnimationOneShot(this, iv_qiao, hammerInfo.getUrls());
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the tap loop before the background view is released, so no queued tap runs after
        // destruction.
        handler.removeCallbacks(autoClickTask);
        showBgView.onDestroy();
        super.onDestroy();
    }

}
