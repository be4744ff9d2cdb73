/*
 * Displays a hammer preview in one of two ways: a looping frame animation built from drawable
 * resource ids cached in the local database, or a looping image animation over remote URLs handled
 * by ResourceManager. The layout is inflated and the icon and text views are bound once in the
 * constructor. Callers then pass a HammerCacheInfo to showHammer, which shows either the icon or a
 * text placeholder, never both. When the view leaves the window both views are cleared, which also
 * drops any animation drawable set on the icon.
 */
package com.bririvan.wonderfish.activity.fanxinge.publish.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bririvan.wonderfish.App;
import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.activity.fanxinge.bean.PublishHammerInfo;
import com.bririvan.wonderfish.activity.fanxinge.utils.DataUtils;
import com.bririvan.wonderfish.greendao.bean.HammerCacheInfo;
import com.bririvan.wonderfish.greendao.gen.HammerCacheInfoDao;
import com.bririvan.wonderfish.manager.ResourceManager;
import com.bririvan.wonderfish.utils.JsonUtil;

import java.util.List;

public class ShowHammerView extends LinearLayout {

    @BindView(R.id.iv_icon)
    ImageView iv_icon;
    @BindView(R.id.tv_text)
    TextView tv_text;
    /**
     * Kept for getActivity, which casts it to Activity in the URL branch of showHammer, so this
     * view must be created with an Activity context.
     */
    private final Context mContext;

    public ShowHammerView(Context context) {
        this(context, null);
    }

    public ShowHammerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShowHammerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // Inflating with this view as root returns this view, so the binding below finds iv_icon
        // and tv_text among its children.
        View view = View.inflate(context, R.layout.view_show_hammer, this);
        ButterKnife.bind(view);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        iv_icon.setImageDrawable(null);
        tv_text.setText("");
    }

    /**
     * The argument must be non-null, and its hammer type picks the branch. In the drawable branch
     * the frame ids come from the database row looked up by id, not from the passed object.
     */
    public void showHammer(HammerCacheInfo data) {
        if (data.getHammer_type() == HammerCacheInfo.HAMMER_TYPE_DRAWABLE) {
            //预设动画
            Log.d("showHammer", "data.getHammer_id() = " + data.getHammer_id());
            // This id is a placeholder meaning there is no hammer, so the icon is hidden and the
            // text is shown instead.
            if ("drawable_hammer_null".equals(data.getHammer_id())) {
                //无锤子，隐藏
                iv_icon.setVisibility(GONE);
                tv_text.setText("无");
                tv_text.setVisibility(VISIBLE);
            } else {
                // unique() expects at most one cached row for this id. If there is none, the
                // method returns without changing either view.
                HammerCacheInfo info = App.getDaoSession().getHammerCacheInfoDao().queryBuilder().where(HammerCacheInfoDao.Properties.Hammer_id.eq(data.getHammer_id())).unique();
                if (info != null) {
                    String json = info.getHammer_drawable_ids_json();
                    List<Integer> ids = JsonUtil.toList(json, Integer.class);
                    Log.d("showHammer", "json = " + json);
                    // A null or empty id list falls back to the same text placeholder as the
                    // no-hammer id.
                    if (ids == null || ids.isEmpty()) {
                        iv_icon.setVisibility(GONE);
                        tv_text.setText("无");
                        tv_text.setVisibility(VISIBLE);
                    } else {
                        //显示动画
                        iv_icon.setVisibility(VISIBLE);
                        tv_text.setVisibility(GONE);

                        AnimationDrawable animationDrawable = new AnimationDrawable();
                        // Splits a fixed 800 ms cycle over the frames with integer division, with
                        // a floor of 10 ms. For example, 4 frames get 200 ms each, 3 frames get
                        // 266 ms each, and 100 frames get 8 ms, which is raised to 10 ms, so that
                        // cycle runs 1000 ms.
                        int interval = 800 / ids.size();
                        if (interval < 10) {
                            interval = 10;
                        }
                        for (int i = 0; i < ids.size(); i++) {
                            int resid = ids.get(i);
                            // 通过ID获取图像
                            Drawable drawable = getResources().getDrawable(resid);
                            // Frames whose drawable is null are skipped, but the interval was
                            // already computed from the full list, so the cycle gets shorter.
                            if(drawable != null){
                                // 将帧添加到Drawable中
                                animationDrawable.addFrame(drawable, interval);
                            }
                        }

                        // 设置Drawable循环播放
                        animationDrawable.setOneShot(false);
                        // 设置ImageView的图像为Drawable
                        iv_icon.setImageDrawable(animationDrawable);
                        // 开始动画
                        animationDrawable.start();
                    }
                }
            }

        } else {
            // Remote hammers: the icon is shown, and ResourceManager animates the parsed URLs into
            // it in a loop.
            iv_icon.setVisibility(VISIBLE);
            tv_text.setVisibility(GONE);
            PublishHammerInfo publishHammerInfo = DataUtils.parseToHammerData(data.getHammer_info_json());
            ResourceManager.getInstance().showStartImageAnimationLoop(getActivity(), iv_icon, publishHammerInfo.getUrls());
        }
    }

    private Activity getActivity() {
        return (Activity) mContext;
    }

}
