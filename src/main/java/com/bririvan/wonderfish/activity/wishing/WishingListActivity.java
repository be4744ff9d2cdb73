/*
 * Shows public wishes as a vertical list that snaps one item per page, or only one user's wishes
 * when a user_name extra is given, and keeps replaying the snapped wish on a timer. Pages of 20
 * come from the server into datas. Binding parses each item's stored JSON into a PublishWishInfo,
 * and the item at current_position hands its views to startAutoClick. A Handler loop then calls
 * onClickOnce every getDuration() ms to tap the fish image, run the hammer frames, play the sound
 * and add the gong_de text. Scroll stops, deletions, onResume and onPause move, restart or stop
 * that loop.
 */
package com.bririvan.wonderfish.activity.wishing;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bririvan.chen.okhttputils.OkHttpUtils;
import com.bririvan.chen.okhttputils.builder.GetBuilder;
import com.bririvan.wonderfish.App;
import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.activity.ReportActivity;
import com.bririvan.wonderfish.activity.fanxinge.bean.PublishHammerInfo;
import com.bririvan.wonderfish.activity.fanxinge.bean.PublishSoundInfo;
import com.bririvan.wonderfish.activity.fanxinge.publish.view.ShowBgView;
import com.bririvan.wonderfish.activity.fanxinge.utils.DataUtils;
import com.bririvan.wonderfish.activity.wishing.bean.PublishWishInfo;
import com.bririvan.wonderfish.adapter.recyclerview.CommAdapter;
import com.bririvan.wonderfish.adapter.recyclerview.CommViewHolder;
import com.bririvan.wonderfish.base.BaseActivity;
import com.bririvan.wonderfish.greendao.bean.HammerCacheInfo;
import com.bririvan.wonderfish.greendao.bean.SoundCacheInfo;
import com.bririvan.wonderfish.greendao.gen.HammerCacheInfoDao;
import com.bririvan.wonderfish.greendao.gen.SoundCacheInfoDao;
import com.bririvan.wonderfish.http.API;
import com.bririvan.wonderfish.http.HttpError;
import com.bririvan.wonderfish.http.callback.ListCallBack;
import com.bririvan.wonderfish.http.callback.ObjCallBack;
import com.bririvan.wonderfish.http.entry.WishingInfo;
import com.bririvan.wonderfish.manager.NewMuyuManager;
import com.bririvan.wonderfish.manager.NewSoundManager;
import com.bririvan.wonderfish.manager.ResourceManager;
import com.bririvan.wonderfish.service.autoclick.AutoClickManager;
import com.bririvan.wonderfish.utils.DialogUtil;
import com.bririvan.wonderfish.utils.JsonUtil;
import com.bririvan.wonderfish.utils.NewLoginUtils;
import com.bririvan.wonderfish.utils.RefreshUtils;
import com.bririvan.wonderfish.utils.SpTools;
import com.bririvan.wonderfish.utils.SystemConfig;
import com.bririvan.wonderfish.utils.Utils;
import com.bririvan.wonderfish.view.EmptyView;
import com.bririvan.wonderfish.view.GongDePreView;
import com.bririvan.wonderfish.view.MyRefreshFooter;
import com.bririvan.wonderfish.view.MyRefreshHeader;
import com.bririvan.wonderfish.view.RecyclerViewEmptySupport;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The refresh layout calls back into onRefresh and onLoadMore here because initView registers this
 * activity as both listeners.
 */
public class WishingListActivity extends BaseActivity implements OnRefreshListener , OnLoadMoreListener {
    @BindView(R.id.empty_view)
    EmptyView empty_view;
    @BindView(R.id.rv_list)
    RecyclerViewEmptySupport rv_list;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.tv_name)
    TextView tv_name;
    /**
     * Author filter read from the intent. When it is empty, the list holds all public wishes and
     * requests carry no user_name.
     */
    String user_name;
    /**
     * Backing list shared with the adapter. Page 1 responses replace it, later pages are appended,
     * and a successful delete removes one entry in place.
     */
    private ArrayList<WishingInfo> datas;
    private CommAdapter<WishingInfo> adapter;

    //缩放动画相关
    ScaleAnimation mAnimation;
    /**
     * The fish grows 5% over 80 ms and, with one reverse repeat, shrinks back over another 80 ms,
     * so each pulse lasts 160 ms.
     */
    private static final float NORMAL_SCALE = 1.0f;
    private static final float LARGE_SCALE = 1.05f;
    private static final long SCALE_DURATION = 80;

    LinearLayoutManager layoutManager;
    PagerSnapHelper snapHelper;

    /**
     * Adapter position of the snapped item. Only the item bound at this position drives the tap
     * loop, and it starts at 0 so the first wish plays as soon as it is bound.
     */
    int current_position = 0;

    /**
     * Last sound row looked up by playOnceById, and its id. They are kept so repeated taps of the
     * same sound skip the database query.
     */
    SoundCacheInfo tem_soundInfo;//记录临时音效的状态
    String tem_sound_id;

    /**
     * Wish data and item views of the playing item. startAutoClick sets them, and onClickOnce and
     * clickHammerAnimation read them on every tap. They stay null until an item with parsable JSON
     * is bound at current_position.
     */
    PublishWishInfo current_wishInfo = null;
    ShowBgView current_showBgView = null;
    ImageView current_iv_fish = null;
    ImageView current_iv_qiao = null;
    GongDePreView current_gongDePreView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wishing_list);
        ButterKnife.bind(this);


        // When the screen is opened for one user, the header shows that user until startAutoClick
        // replaces it with the author of the first playing wish.
        user_name = getIntent().getStringExtra("user_name");
        if (!TextUtils.isEmpty(user_name)) {
            String user_head = getIntent().getStringExtra("user_head");
            String user_nickname = getIntent().getStringExtra("user_nickname");
            tv_name.setText(Utils.showUserName(user_nickname,user_name));
            ResourceManager.getInstance().showHeadImage(this,iv_head,user_head);
        }

        initView();
        initData();
    }

    @OnClick({R.id.iv_back})
    void iv_back() {
        finish();
    }


    /**
     * datas is created here, so this must run before initData starts filling it. The
     * PagerSnapHelper added below makes one wish fill a page.
     */
    private void initView(){
        datas = new ArrayList<>();
        (adapter = new CommAdapter<WishingInfo>(this,datas,R.layout.wishing_list_item) {

            @Override
            public void convert(CommViewHolder holder, WishingInfo data,  int itemPos, int position) {
                ShowBgView showBgView = holder.getView(R.id.showBgView);
                ImageView iv_delete = holder.getView(R.id.iv_delete);
                ImageView iv_fish = holder.getView(R.id.iv_fish);
                ImageView iv_qiao = holder.getView(R.id.iv_qiao);
                GongDePreView gongDePreView = holder.getView(R.id.gongDePreView);
                LinearLayout ll_like = holder.getView(R.id.ll_like);
                LinearLayout ll_report = holder.getView(R.id.ll_report);

                ImageView iv_like = holder.getView(R.id.iv_like);
                TextView tv_like1 = holder.getView(R.id.tv_like1);
                TextView tv_like2 = holder.getView(R.id.tv_like2);


                if (NewLoginUtils.isLogin() && data.getUser_name().equals(NewLoginUtils.getLoginUserName())) {//登录且心愿是当前用户发布的才允许删除
                    iv_delete.setVisibility(View.VISIBLE);
                    iv_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDelete(data);
                        }
                    });
                }else {
                    iv_delete.setVisibility(View.GONE);
                }

                // Every visual state is set on each bind, including both colour branches below,
                // because holders are reused for other wishes.
                tv_like2.setText(String.format("当前:%d人支持",data.getLike_count()));
                if (data.isIs_my_like()) {
                    iv_like.setImageResource(R.drawable.dianzan_red);
                    tv_like1.setText("已支持TA的心愿");
                    tv_like1.setTextColor(getColor(R.color.red));
                    tv_like2.setTextColor(getColor(R.color.red));
                }else {
                    iv_like.setImageResource(R.drawable.dianzan_black);
                    tv_like1.setText("支持TA的心愿");
                    tv_like1.setTextColor(getColor(R.color.always_text_color_black));
                    tv_like2.setTextColor(getColor(R.color.always_text_color_black));
                }

                // Tapping an already liked wish does nothing. postLike is therefore reached only
                // for unliked items, and a like can't be withdrawn from this screen.
                ll_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!data.isIs_my_like()) {//用户未点赞
                            postLike(data);
                        }
                    }
                });

                ll_report.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reporting needs a login; without one, the login prompt opens and no
                        // report screen starts.
                        if (NewLoginUtils.isLogin()) {
                            Intent intent = new Intent(WishingListActivity.this,ReportActivity.class);
                            intent.putExtra("type",ReportActivity.TYPE_WISHING);
                            intent.putExtra("wishing_id",data.getWishing_id());
                            startActivity(intent);
                        }else {
                            NewLoginUtils.showLogin(WishingListActivity.this);
                        }
                    }
                });

                // The wish's look is stored as JSON and parsed on every bind. If the string is
                // empty or parses to null, the background and fish are left untouched, and that
                // item never starts the loop even when it is current.
                String wishing_data_json = data.getWishing_data_json();
                if (!TextUtils.isEmpty(wishing_data_json)) {
                    PublishWishInfo wishInfo = JsonUtil.toObj(wishing_data_json, PublishWishInfo.class);
                    if (wishInfo != null) {
                        showBgView.showBg(wishInfo.getBg_info());
                        NewMuyuManager.getInstance().showFishLastImage(WishingListActivity.this,wishInfo.getMuyu_info(),iv_fish);

                        // Every rebind of the current item restarts the loop with this holder's
                        // views. This is how notifyDataSetChanged hands playback to a newly
                        // snapped item.
                        if (position == current_position) {
                            startAutoClick(data,wishInfo,showBgView,iv_fish,iv_qiao,gongDePreView);
                        }
                    }
                }
            }
        }).setOnItemClickListener(new CommAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_list.setLayoutManager(layoutManager);
        empty_view.setMsg("无欲无求，无心愿！");
        empty_view.setDefMsg("无欲无求，无心愿！");
        rv_list.setAdapter(adapter);
        rv_list.setEmptyView(empty_view);


        // Snapping makes each fling settle on a single item, and refreshCurrentPosition asks this
        // helper which one that is.
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(rv_list);


        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The position is read only after the snap settles, so the playing wish changes
                // once per swipe rather than during the scroll.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//停止滚动
                    refreshCurrentPosition();
                }
            }
        });

        refreshLayout.setRefreshHeader(new MyRefreshHeader(this));
        refreshLayout.setRefreshFooter(new MyRefreshFooter(this));
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
    }


    /**
     * 刷新当前滑动到的位置
     */
    private void refreshCurrentPosition(){
        // findSnapView gives the view the helper would snap to. A null result, as with an empty
        // list, leaves current_position and playback as they are. Rebinding all items is what
        // moves startAutoClick to the new position.
        View inViewSnap = snapHelper.findSnapView(layoutManager);
        if (inViewSnap != null) {
            current_position = layoutManager.getPosition(inViewSnap);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * 显示删除
     */
    private void showDelete(WishingInfo data) {
        // The delete request is sent only from the confirm button's listener.
        DialogUtil.showMsgDialog(this, "是否要删除此心愿?", "取消", null, "删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postDelete(data);
            }
        });
    }


    /**
     * 提交删除
     */
    private void postDelete(WishingInfo data) {
        OkHttpUtils
                .post()
                .url(API.delete_my_wishing_info)
                .addParams("wishing_id",""+data.getWishing_id())
                .build()
                .execute(new ObjCallBack(this) {
                    @Override
                    public void onResponse(Object response, int code, String msg) {
                        // The local item is removed only after the server accepts the delete; an
                        // error leaves the list as it was.
                        datas.remove(data);
                        adapter.notifyDataSetChanged();
                        // The snapped view is looked up again after the removal so the loop moves
                        // to whichever wish now fills the page.
                        rv_list.post(new Runnable() {
                            @Override
                            public void run() {
                                refreshCurrentPosition();
                            }
                        });
                    }

                    @Override
                    public void onError(HttpError error) {

                    }
                });
    }


    /**
     * Sends a like for one wish and, on success, updates its flag and count locally instead of
     * reloading the page. Without a login it opens the login prompt and sends nothing.
     */
    private void postLike(WishingInfo data) {
        if (!NewLoginUtils.isLogin()) {
            NewLoginUtils.showLogin(this);
            return;
        }
        // is_like is the opposite of the current flag. The only caller runs only for unliked
        // wishes, so here it is "1", and a success raises the count by one, for example from 4 to
        // 5.
        String is_like = data.isIs_my_like() ? "0" : "1";
        OkHttpUtils
                .post()
                .url(API.wishing_like)
                .addParams("wishing_id",""+data.getWishing_id())
                .addParams("is_like",is_like)
                .build()
                .execute(new ObjCallBack(this,true,false) {
                    @Override
                    public void onResponse(Object response, int code, String msg) {
                        if ("0".equals(is_like)) {//取消点赞
                            data.setIs_my_like(false);
                            data.setLike_count(data.getLike_count()-1);
                        }else {//点赞
                            data.setIs_my_like(true);
                            data.setLike_count(data.getLike_count()+1);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(HttpError error) {

                    }
                });
    }



    /**
     * Tap interval is the wish's own auto_click_duration when that exceeds 1600 ms, otherwise
     * 1600, so a wish can slow the loop but not speed it up. For example, 1000 gives 1600 and 2500
     * gives 2500; with no current wish the interval is 1600.
     */
    private long getDuration(){
        long defDuration = 1600;
        if (current_wishInfo != null && current_wishInfo.getAuto_click_duration() > defDuration) {
            return current_wishInfo.getAuto_click_duration();
        }
        return defDuration;
    }


    /**
     * Created with the thread that builds the activity, the main thread, so the task it runs may
     * touch views.
     */
    Handler handler = new Handler();
    Runnable autoClickTask = new Runnable() {
        @Override
        public void run() {
            // An empty list stops the loop by not rescheduling. startAutoClick and onResume revive it.
            if (datas.size() > 0) {
                onClickOnce();
                handler.postDelayed(autoClickTask,getDuration());
            }
        }
    };


    /**
     * Makes the given item the playing one, points the header at its author, then restarts the
     * loop.
     */
    private void startAutoClick(WishingInfo wishingInfo,PublishWishInfo wishInfo,ShowBgView showBgView,ImageView iv_fish,ImageView iv_qiao,GongDePreView gongDePreView){
        current_wishInfo = wishInfo;
        current_showBgView = showBgView;
        current_iv_fish = iv_fish;
        current_iv_qiao = iv_qiao;
        current_gongDePreView = gongDePreView;
        if (wishingInfo != null) {
            tv_name.setText(Utils.showUserName(wishingInfo.getUser_nickname(),wishingInfo.getUser_name()));
            ResourceManager.getInstance().showHeadImage(this,iv_head,wishingInfo.getUser_head());
        }

        // Removing before posting keeps a single pending task, so repeated rebinds don't stack
        // loops, and the first tap comes at once instead of after a delay.
        handler.removeCallbacks(autoClickTask);
        handler.post(autoClickTask);
    }


    /**
     * Each step takes its data from current_wishInfo and is skipped when its view is null.
     */
    private void  onClickOnce() {
        if (current_wishInfo == null) return;
        //木鱼一次
        if (current_iv_fish != null) NewMuyuManager.getInstance().showMuyuOneShot(this,current_wishInfo.getMuyu_info(),current_iv_fish);
        if (current_iv_fish != null && current_wishInfo.isIs_fish_scale()) {
            if (mAnimation == null) {
                // One animation object is reused, and reset() rewinds it for each later tap. With
                // this constructor the pivot arguments are pixels, so the fish grows from near its
                // top-left corner.
                mAnimation = new ScaleAnimation(NORMAL_SCALE,LARGE_SCALE,NORMAL_SCALE,LARGE_SCALE,1.0f,1.0f);
                mAnimation.setDuration(SCALE_DURATION);
                mAnimation.setRepeatCount(1);
                mAnimation.setRepeatMode(Animation.REVERSE);
                mAnimation.setFillAfter(false);
            }else {
                mAnimation.reset();
            }
            current_iv_fish.startAnimation(mAnimation);
        }
        //敲击一次
        clickHammerAnimation();
        //播放一次声音
        playOnce(current_wishInfo.getSound_info());
        //功德文字
        if (current_gongDePreView != null) {
            // Colour and size are applied on every tap so the view follows the style of whichever
            // wish is playing now.
            current_gongDePreView.setTextColor(current_wishInfo.getGong_text_color());
            current_gongDePreView.setTextSize(current_wishInfo.getGong_text_size());
            current_gongDePreView.addGongDe(current_wishInfo.getGong_de_text(),null);
        }
    }


    /**
     * 播放一次
     */
    private void playOnce(SoundCacheInfo soundInfo){
        // A wish without sound info plays nothing on its taps.
        if (soundInfo == null) {
            return;
        }
        // Built-in sounds are resolved through their cached row by id. Other sounds are rebuilt
        // from the stored JSON and played by NewSoundManager.
        if (soundInfo.getSound_type() == SoundCacheInfo.SOUND_TYPE_RAW) {//系统音效
            playOnceById(soundInfo.getSound_id());
        }else {//编辑音效
            PublishSoundInfo publishSoundInfo = DataUtils.parseToSoundData(soundInfo.getSound_info_json());
            NewSoundManager.getInstance().playOnceSoundInfo(publishSoundInfo);
        }
    }

    private void playOnceById(String sound_id){
        if (TextUtils.isEmpty(sound_id)) {
            return;
        }
        // For the same id as the previous tap, the cached row is reused and queried again only if
        // the last lookup found nothing. A new id replaces both the id and the row.
        if (tem_sound_id != null && tem_sound_id.equals(sound_id)) {
            if (tem_soundInfo == null) {
                tem_soundInfo = App.getDaoSession().getSoundCacheInfoDao().queryBuilder().where(SoundCacheInfoDao.Properties.Sound_id.eq(sound_id)).unique();
            }
        }else {
            tem_sound_id = sound_id;
            tem_soundInfo = App.getDaoSession().getSoundCacheInfoDao().queryBuilder().where(SoundCacheInfoDao.Properties.Sound_id.eq(sound_id)).unique();
        }
        if (tem_soundInfo == null) {
            return;
        }
        // Only raw-resource rows play here; a row of any other type ends without sound.
        if (tem_soundInfo.getSound_type() == SoundCacheInfo.SOUND_TYPE_RAW) {//系统音效
            // A new player is created for every play, at the volume from SystemConfig, and
            // released when it has played.
            MediaPlayer mediaPlayer = MediaPlayer.create(App.app, tem_soundInfo.getSound_raw_id());
            // create returns null when the resource can't be prepared, and that tap is silent.
            if (mediaPlayer == null) {
                return;
            }
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.setVolume(SystemConfig.getSoundVolume(), SystemConfig.getSoundVolume());
            mediaPlayer.start();
        }

    }


    /**
     * 敲击一次动画
     */
    private void clickHammerAnimation() {
        // A built-in hammer is looked up in the hammer cache table by id, and its frame ids become
        // a one-shot AnimationDrawable. A custom hammer is parsed from JSON and passed to
        // ResourceManager.
        if (current_wishInfo == null) {
            return;
        }
        if (current_iv_qiao == null) return;
        HammerCacheInfo hammerCacheInfo = current_wishInfo.getHammer_info();
        if (hammerCacheInfo.getHammer_type() == HammerCacheInfo.HAMMER_TYPE_DRAWABLE) {//系统锤子
            Log.d("showHammer","data.getHammer_id() = " + hammerCacheInfo.getHammer_id());
            if ("drawable_hammer_null".equals(hammerCacheInfo.getHammer_id())) {//空锤子
                current_iv_qiao.setImageDrawable(null);
                return;
            }
            // If no cached row matches the id, the hammer view keeps whatever it showed last.
            HammerCacheInfo temInfo = App.getDaoSession().getHammerCacheInfoDao().queryBuilder().where(HammerCacheInfoDao.Properties.Hammer_id.eq(hammerCacheInfo.getHammer_id())).unique();
            if (temInfo != null) {
                String json = temInfo.getHammer_drawable_ids_json();
                List<Integer> drawable_ids = JsonUtil.toList(json, Integer.class);
                Log.d("showHammer","json = " + json);
                // Returning on an empty list also keeps the division by size below from dividing
                // by zero.
                if (drawable_ids == null || drawable_ids.isEmpty()) {
                    current_iv_qiao.setImageDrawable(null);
                    return;
                }
                AnimationDrawable drawable = new AnimationDrawable();
                int size = drawable_ids.size();
                // Frame length is the auto-play duration split across the frames, capped at 66 ms.
                // For example, 600 ms over 10 frames gives 60, and over 4 frames gives 150, which
                // is capped to 66.
                long all_duration = AutoClickManager.getInstance().getAutoPlayDuration();
                int one_duration = (int) (all_duration / size);
                if (one_duration > 66) {
                    one_duration = 66;
                }
                // When AutoClickManager isn't running, the time since the previous hammer tap is
                // split instead, again capped at 66. With 1600 ms between taps and 8 frames that
                // is 200, so 66. last_time is updated only on this branch.
                if (! AutoClickManager.getInstance().isRuning()) {
                    long new_last_time = System.currentTimeMillis();
                    one_duration = (int) ((new_last_time - last_time) / size);
                    if (one_duration > 66) {
                        one_duration = 66;
                    }
                    last_time = new_last_time;
                }


                // Ids whose drawable comes back null are skipped, so fewer frames than ids may
                // play.
                for (int i = 0; i < drawable_ids.size() ; i++) {
                    Drawable d = getResources().getDrawable(drawable_ids.get(i));
                    if (d != null) {
                        drawable.addFrame(d,one_duration);
                    }
                }
                //不设置循环输出
                drawable.setOneShot(true);
                // Setting a new drawable on every tap makes each tap start from the first frame.
                current_iv_qiao.setImageDrawable(drawable);
                drawable.start();
            }
        }else {//自定义锤子
            PublishHammerInfo publishHammerInfo = DataUtils.parseToHammerData(hammerCacheInfo.getHammer_info_json());
            ResourceManager.getInstance().showStartHammerImageAnimationOneShot(this,current_iv_qiao,publishHammerInfo.getUrls());
        }
    }
    /**
     * Time of the previous hammer tap taken while AutoClickManager is idle. It starts at creation
     * time, so the first such tap's frame length is measured from then.
     */
    long last_time = System.currentTimeMillis();






    /**
     * Next page to request, starting at 1. initData and onRefresh reset it, and onLoadMore
     * advances it.
     */
    int page = 1;
    private void initData(){
        page = 1;
        loadData();
    }


    /**
     * Requests one page of 20 wishes. The response replaces datas for page 1 and is appended for
     * later pages.
     */
    private void loadData() {
        GetBuilder builder = OkHttpUtils
                .get()
                .url(API.get_public_wishings)
                .addParams("page",""+page)
                .addParams("count","20");
        // user_name limits the list to one author's wishes when the screen was opened for that
        // user.
        if (!TextUtils.isEmpty(user_name)) {
            builder.addParams("user_name",user_name);
        }
        builder
                .build()
                .execute(new ListCallBack<WishingInfo>(this) {
                    @Override
                    public void onError(HttpError error) {
                        RefreshUtils.stopRefresh(refreshLayout);
                        // A failed later page is asked for again on the next load-more.
                        if (page > 1) page--;
                    }

                    @Override
                    public void onResponse(List<WishingInfo> list, int code, String msg) {
                        RefreshUtils.stopRefresh(refreshLayout);
                        // A first-page response replaces the whole list, so a refresh shows only
                        // what the server now returns.
                        if (page == 1) {
                            datas.clear();
                        }
                        // A null list adds nothing, but the load-more state and the adapter are
                        // still updated.
                        if (list != null) {
                            datas.addAll(list);
                        }
                        RefreshUtils.setEnableLoadMore(refreshLayout,list);
                        // This rebind is what starts the loop on the first load: the item at
                        // current_position, 0 at first, calls startAutoClick.
                        adapter.notifyDataSetChanged();
                        // The swipe hint shows the first time more than one wish is loaded. The
                        // flag is cleared before the dialog opens, so later loads skip it.
                        if (datas.size() > 1 && SpTools.getBoolean("is_show_wish_list",true)) {
                            SpTools.setBoolean("is_show_wish_list",false);
                            DialogUtil.showWishListHint(WishingListActivity.this);
                        }
                    }
                });
    }


    /**
     * Pull-to-refresh restarts from page 1; current_position is left as it was.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // page advances before the request and is rolled back on error.
        page ++ ;
        loadData();
    }

    /**
     * On the first resume datas is still empty, so the task runs once without rescheduling. The
     * first load then starts the loop through binding.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The loop taps and sounds only while the screen is in view: onPause stops it.
        handler.removeCallbacks(autoClickTask);
        handler.post(autoClickTask);
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(autoClickTask);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Dropping the queued task here matters because the Handler holds the Runnable, which
        // refers to this activity.
        handler.removeCallbacks(autoClickTask);
        super.onDestroy();
    }
}
