/*
 * Builds, wires and mostly shows the app's dialogs: a waiting spinner, message boxes, a color
 * picker, bottom sheets for text and link input, the playback queue, provinces, sharing, list
 * choice and publishing, plus a full-screen hint, a self-closing picture and a stored-flag prompt.
 * Every builder makes a fresh Dialog, sets the layout, removes the title bar and gives the window
 * a transparent background. Bottom sheets also pin to the bottom edge at full width with a slide
 * animation. Results go back through the callback interfaces declared in the class. Most builders
 * call show() themselves; createWaitingDialog and createMsgDialog leave that to the caller.
 */
package com.bririvan.wonderfish.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bririvan.wonderfish.App;
import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.activity.fanxinge.UploadFanXinGeAvtivity;
import com.bririvan.wonderfish.activity.fanxinge.publish.view.BgPublishDialogView;
import com.bririvan.wonderfish.activity.fanxinge.publish.view.HammerPublishDialogView;
import com.bririvan.wonderfish.activity.fanxinge.publish.view.MusicPublishDialogView;
import com.bririvan.wonderfish.activity.fanxinge.publish.view.MuyuPublishDialogView;
import com.bririvan.wonderfish.activity.fanxinge.publish.view.SoundPublishDialogView;
import com.bririvan.wonderfish.adapter.CustomPagerAdapter;
import com.bririvan.wonderfish.adapter.recyclerview.CommAdapter;
import com.bririvan.wonderfish.adapter.recyclerview.CommViewHolder;
import com.bririvan.wonderfish.base.BaseActivity;
import com.bririvan.wonderfish.greendao.bean.MusicCacheInfo;
import com.bririvan.wonderfish.greendao.gen.MusicCacheInfoDao;
import com.bririvan.wonderfish.media.MediaPlayerManager;
import com.bririvan.wonderfish.view.AlimamaTitleTextView;
import com.bririvan.wonderfish.view.FSLVCircularSmile;
import com.flask.colorpicker.ColorPickerView;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Only static builders and nested callback interfaces. No state is kept between calls except the
 * stored flag read by checkAndShowHaoPingDialog and the player listener that stays registered
 * while the queue dialog is open.
 */
public class DialogUtil {

    /**
     * 等待中的dialog
     * @param context
     * @return
     */
    public static Dialog createWaitingDialog(Context context) {
        // Not shown here; the caller calls show(). The smile view's animation starts from the show
        // listener, so it runs each time the dialog is shown, not when it is built.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除Title
        dialog.setContentView(R.layout.dialog_waiting);

        // A touch outside cancels it, so the user can close a waiting dialog before the work
        // behind it ends.
        dialog.setCanceledOnTouchOutside(true);
        // With a transparent window background, the layout's own shape and corners are what
        // appear, not the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The view is found through the dialog passed to the listener, which is this same
                // dialog.
                FSLVCircularSmile lv_circularSmile = ((Dialog) dialog).findViewById(R.id.lv_circularSmile);
                lv_circularSmile.startAnim();
            }
        });

        return dialog;
    }

    /**
     * Two-button shortcut whose listeners are both null, so either button only dismisses. Callers
     * that need to react to the choice use the six-argument overload.
     */
    public static Dialog showMsgDialog(Context context, String message) {
        return showMsgDialog(context, message, "取消", null, "确定", null);
    }

    /**
     * Lets the user pick a color and reports it as an ARGB int. Closing or cancelling reports
     * nothing.
     */
    public static Dialog showPickColorDialog(Context context, final PickColorCallBack callBack) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除Title
        dialog.setContentView(R.layout.dialog_pick_color);

        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The lookups come after setContentView; before it, findViewById has no views to search
        // and returns null.
        final ColorPickerView color_picker_view = dialog.findViewById(R.id.color_picker_view);
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        TextView tv_conform = dialog.findViewById(R.id.tv_conform);
        ImageView iv_close = dialog.findViewById(R.id.iv_close);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tv_conform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker's selection is read only when confirm is tapped, so changing the
                // color has no effect until then.
                int selectedColor = color_picker_view.getSelectedColor();

                if (callBack != null) {
                    callBack.onPickColor(selectedColor);
                }
                // Here the callback runs before dismiss, the reverse of the order in most bottom
                // sheets below.
                dialog.dismiss();
            }
        });


        // Any exception from show() is dropped, so the returned dialog may never have appeared,
        // and the return value does not tell the caller.
        try {
            dialog.show();
        }catch (Exception e){}

        return dialog;
    }

    /**
     * Shows a message with up to two buttons. An empty or null label hides its button. Each button
     * dismisses first and then runs its listener, so the listener runs with this dialog already
     * closing.
     */
    public static Dialog showMsgDialog(Context context, String message, String btn1, final View.OnClickListener listener1, String btn2, final View.OnClickListener listener2) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除Title
        dialog.setContentView(R.layout.dialog_msg);

        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tv_msg = dialog.findViewById(R.id.tv_msg);
        TextView tv_button1 = dialog.findViewById(R.id.tv_button1);
        TextView tv_button2 = dialog.findViewById(R.id.tv_button2);
        ImageView iv_close = dialog.findViewById(R.id.iv_close);

        tv_msg.setText(message);

        // With the left button gone, the right button's left margin is set to 0 so it does not
        // keep the spacing meant to separate two buttons. Example: btn1 = null and btn2 = "OK"
        // leave one button with no left offset.
        if (TextUtils.isEmpty(btn1)) {
            tv_button1.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams lp_tv_button2 = (ViewGroup.MarginLayoutParams) tv_button2.getLayoutParams();
            if(lp_tv_button2 != null) {
                lp_tv_button2.leftMargin = 0;
            }
        }

        // If both labels are empty, both buttons are hidden and only iv_close can dismiss.
        if (TextUtils.isEmpty(btn2)) {
            tv_button2.setVisibility(View.GONE);
        }

        // Text is set even on hidden buttons, where it has no visible effect.
        tv_button1.setText(btn1);
        tv_button2.setText(btn2);

        tv_button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener1 != null) {
                    listener1.onClick(v);
                }
            }
        });

        tv_button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener2 != null) {
                    listener2.onClick(v);
                }
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        try {
            dialog.show();
        }catch (Exception e){}

        return dialog;
    }

    /**
     * Same layout and label rules as showMsgDialog, but it is not shown and the listeners are
     * attached directly. Tapping a button does not dismiss, so listener1 and listener2 must
     * dismiss the returned dialog themselves. A null listener leaves that button doing nothing;
     * only iv_close always dismisses.
     */
    public static Dialog createMsgDialog(final Activity context, String message, String btn1, final View.OnClickListener listener1, String btn2, final View.OnClickListener listener2) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除Title
        dialog.setContentView(R.layout.dialog_msg);

        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tv_msg = dialog.findViewById(R.id.tv_msg);
        TextView tv_button1 = dialog.findViewById(R.id.tv_button1);
        TextView tv_button2 = dialog.findViewById(R.id.tv_button2);
        ImageView iv_close = dialog.findViewById(R.id.iv_close);

        tv_msg.setText(message);

        if (TextUtils.isEmpty(btn1)) {
            tv_button1.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams lp_tv_button2 = (ViewGroup.MarginLayoutParams) tv_button2.getLayoutParams();
            if(lp_tv_button2 != null) {
                lp_tv_button2.leftMargin = 0;
            }
        }

        if (TextUtils.isEmpty(btn2)) {
            tv_button2.setVisibility(View.GONE);
        }

        tv_button1.setText(btn1);
        tv_button2.setText(btn2);

        tv_button1.setOnClickListener(listener1);

        tv_button2.setOnClickListener(listener2);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return dialog;
    }


    /**
     * 审批资料的dialog
     * @param context
     * @return
     */
    public static Dialog showAuthMaterialDialog(Activity context, final AuthMaterialDialogCallBack callBack) {
        // Bottom sheet for accepting or rejecting a submission with a message. The callback gets
        // status "1" or "-1" and the message text.
        final Dialog dialog = new Dialog(context, R.style.dialog_bottom_full);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除Title
        dialog.setContentView(R.layout.dialog_admin_auth_material);

        dialog.setCanceledOnTouchOutside(true);
        // Bottom-sheet window setup shared by all the sheet builders: pinned to the bottom edge
        // and using the slide animation style.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setWindowAnimations(R.style.dialog_bottom_animation);
        // MATCH_PARENT width makes the sheet span the screen; WRAP_CONTENT height lets it grow
        // with its content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tv_done = dialog.findViewById(R.id.tv_done);
        TextView tv_auth = dialog.findViewById(R.id.tv_auth);
        final LinearLayout ll_tongguo = dialog.findViewById(R.id.ll_tongguo);
        final LinearLayout ll_jujue = dialog.findViewById(R.id.ll_jujue);
        final EditText et_msg = dialog.findViewById(R.id.et_msg);

        // ll_tongguo starts selected and the field is prefilled, so tapping tv_auth at once
        // submits status "1" with that text.
        ll_tongguo.setSelected(true);
        ll_jujue.setSelected(false);
        et_msg.setText("审核通过！");

        ll_tongguo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_tongguo.setSelected(true);
                ll_jujue.setSelected(false);
                et_msg.setText("审核通过！");
            }
        });

        ll_jujue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to ll_jujue clears the field, so a message must be typed before
                // tv_auth accepts the choice.
                ll_tongguo.setSelected(false);
                ll_jujue.setSelected(true);
                et_msg.setText("");
            }
        });

        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        tv_auth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is checked before the status is chosen: an empty message only shows a
                // toast and keeps the sheet open. The status depends only on whether ll_tongguo is
                // selected; anything else yields "-1".
                String msg = et_msg.getText().toString();
                if (TextUtils.isEmpty(msg)) {
                    toastShort("审核消息不能为空！");
                    return;
                }
                String auth = "";
                if (ll_tongguo.isSelected()) {
                    auth = "1";
                }else{
                    auth = "-1";
                }

                // The keyboard opened for et_msg is hidden through the activity passed in, before
                // the sheet closes.
                Utils.hideSoftKeyboard(context);

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // The callback runs after dismiss, so anything it shows appears once this sheet is
                // closing.
                if (callBack != null) {
                    callBack.done(auth, msg);
                }
            }
        });
        try {
            dialog.show();
        }catch (Exception e){}
        return dialog;
    }

    /**
     * 输入音乐url的dialog
     * @param context
     * @return
     */
    public static Dialog showInputMusicUrlDialog(final Context context, final InputMusicUrlDialogCallBack callBack) {
        // Asks for a name and a download link. Each must be non-empty, otherwise a toast explains
        // which one is missing and the sheet stays open.
        final Dialog dialog = new Dialog(context, R.style.dialog_bottom_full);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除Title
        dialog.setContentView(R.layout.dialog_input_music_url);

        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setWindowAnimations(R.style.dialog_bottom_animation);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tv_done = dialog.findViewById(R.id.tv_done);
        final EditText et_name = dialog.findViewById(R.id.et_name);
        final EditText et_url = dialog.findViewById(R.id.et_url);

        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String name = et_name.getText().toString();

                if (TextUtils.isEmpty(name)) {
                    toastShort("名称不能为空！");
                    return;
                }

                String url = et_url.getText().toString();

                if (TextUtils.isEmpty(url)) {
                    toastShort("下载链接不能为空！");
                    return;
                }

                // The keyboard is hidden only when the context is an Activity, since
                // hideSoftKeyboard takes one. With any other Context it is left as it is.
                if (context instanceof Activity) {
                    Utils.hideSoftKeyboard((Activity) context);
                }

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // The url gets no format check; any non-empty text reaches onInputed.
                if (callBack != null) {
                    callBack.onInputed(name, url);
                }
            }
        });
        try{
            dialog.show();
        }catch (Exception e){}

        return dialog;
    }

    /**
     * 输入文字的dialog
     * @param context
     * @return
     */
    public static Dialog showInputTextDialog(final Context context, final String btn, final String hint, final String title, final int length, final InputTextDialogCallBack callBack) {
        // Single-field input sheet. btn becomes the heading in tv_title, title prefills the field,
        // hint shows while it is empty, and length caps the text.
        final Dialog dialog = new Dialog(context, R.style.dialog_bottom_full);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除Title
        dialog.setContentView(R.layout.dialog_input);

        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setWindowAnimations(R.style.dialog_bottom_animation);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tv_done = dialog.findViewById(R.id.tv_done);
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        final EditText et_title = dialog.findViewById(R.id.et_title);

        // 最大长度限制…长度用一个InputFilter
        et_title.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });

        // Note the mapping: btn labels tv_title, while title becomes the field's starting text.
        tv_title.setText(btn);
        // The length filter also applies to setText, so prefill text that is too long is cut.
        // Example: length 5 and title "abcdefg" leave "abcde".
        et_title.setText(title);
        et_title.setHint(hint);

        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Spaces count as content: a field holding only spaces passes the emptiness check
                // below.
                String text = et_title.getText().toString();

                if (TextUtils.isEmpty(text)) {
                    toastShort("不能为空！");
                    return;
                }
                if (context instanceof Activity) {
                    Utils.hideSoftKeyboard((Activity) context);
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (callBack != null) {
                    callBack.onInputed(et_title.getText().toString());
                }
            }
        });
        try {
            dialog.show();
        }catch (Exception e){}

        return dialog;
    }

    /**
     * 播放队列列表
     * @param context
     * @return
     */
    public static Dialog showPlaylistDialog(Activity context, final PlaylistCallBack callBack) {
        // Lists the player's queue, marks the current track, passes taps to the caller and offers
        // deletion on long press. It shows a copy of the queue and redraws through a player status
        // listener that is registered only while the dialog is open.
        final Dialog dialog = new Dialog(context, R.style.dialog_bottom_full);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除Title
        dialog.setContentView(R.layout.dialog_play_list);

        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setWindowAnimations(R.style.dialog_bottom_animation);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tv_done = dialog.findViewById(R.id.tv_done);
        RecyclerView rv_list = dialog.findViewById(R.id.rv_list);

        // This is a copy of the player's list. After a deletion it is refilled from getMenus, so
        // adapter positions line up with the player's queue again.
        final List<MusicCacheInfo> datas = new ArrayList<>();
        datas.addAll(MediaPlayerManager.getInstance().getMenus());

        final CommAdapter<MusicCacheInfo> adapter = new CommAdapter<MusicCacheInfo>(context, datas, R.layout.dialog_play_list_item) {
            @Override
            public void convert(CommViewHolder holder, MusicCacheInfo musicCacheInfo, int itemPos, int datasPos) {
                TextView tv_name = holder.getView(R.id.tv_name);
                ImageView iv_playing = holder.getView(R.id.iv_playing);
                View ll_root_view = holder.getView(R.id.ll_root_view);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_root_view.getLayoutParams();
                // Only the last row gets a 12 dp bottom margin. Other rows are reset to 0 because
                // rows are recycled and may still carry the margin from an earlier binding.
                if(datasPos == datas.size()-1){
                    layoutParams.bottomMargin = Utils.dip2px(12);
                }else{
                    layoutParams.bottomMargin = 0;
                }

                // 当前播放项显示旋转的播放图标
                if(MediaPlayerManager.getInstance().getCurrentMusicPos() == datasPos){
                    iv_playing.setVisibility(View.VISIBLE);
                    // Clearing first stops a spin left over from a recycled row or an earlier
                    // redraw, before a new one may start.
                    iv_playing.clearAnimation();
                    // The icon spins only while the player is playing; otherwise it stays visible
                    // but still.
                    if(MediaPlayerManager.getInstance().getPlayStatus() == MediaPlayerManager.STATUS_PLAYING){
                        // One full turn about the view's center every 9000 ms, at constant speed
                        // and repeated without end, until the next redraw clears it.
                        RotateAnimation anim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                        anim.setDuration(9000);
                        anim.setRepeatCount(Animation.INFINITE);
                        anim.setFillAfter(true);//保持旋转后的效果
                        anim.setInterpolator(new LinearInterpolator()); // 设置插值器
                        anim.setRepeatMode(Animation.RESTART);
                        iv_playing.startAnimation(anim);
                    }
                }else{
                    iv_playing.setVisibility(View.GONE);
                    iv_playing.clearAnimation();
                }

                // Labels count from 1: datasPos 0 shows as "1." followed by the name.
                tv_name.setText((datasPos+1)+"."+musicCacheInfo.getMusic_name());
            }
        };

        // The tapped position goes to the caller. The list is redrawn at once so the marker can
        // move, and the status listener redraws it again on later player changes.
        adapter.setOnItemClickListener(new CommAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (callBack != null) {
                    callBack.onClick(position);
                }
                adapter.notifyDataSetChanged();
            }
        });

        // Every player status change redraws the whole list, so the marker and its spin follow the
        // player.
        MediaPlayerManager.StatusChangeListener statusChangeListener = new MediaPlayerManager.StatusChangeListener() {
            @Override
            public void onPlayerStatusChange(int status) {
                adapter.notifyDataSetChanged();
            }
        };

        // Registered here and removed in the dismiss listener below, or in the catch if show()
        // fails, so it stays in place only while the dialog is up.
        MediaPlayerManager.getInstance().addStatusChangeListener(statusChangeListener);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                MediaPlayerManager.getInstance().removeStatusChangeListener(statusChangeListener);
            }
        });

        adapter.setOnItemLongClickListener(new CommAdapter.OnItemLongClickListener() {
            @Override
            public void onLongClick(int pos) {
                final MusicCacheInfo info = datas.get(pos);

                // Deletion is offered only for rows whose music type is 3 or 4. Long-pressing any
                // other row does nothing.
                if (info.getMusic_type() == 3 || info.getMusic_type() == 4) {
                    DialogUtil.showMsgDialog(context, "是否要删除此音乐?", "取消", null, "删除", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Database rows with this music id are deleted first, then the file.
                            // Any failure in the file step is ignored.
                            App.getDaoSession().getMusicCacheInfoDao().queryBuilder()
                                    .where(MusicCacheInfoDao.Properties.Music_id.eq(info.getMusic_id())).buildDelete().executeDeleteWithoutDetachingEntities();
                            try {
                                // For type 4 the file sits at the cache path derived from the url.
                                // For type 3 the url value itself is used as the file path.
                                if(info.getMusic_type() == 4){
                                    File file = new File(FileUtils.getCacheFilePath(info.getMusic_url()));
                                    file.delete();
                                }else{
                                    File file = new File(info.getMusic_url());
                                    file.delete();
                                }
                            }catch (Exception e){}

                            // Captured before stop and refreshMenus, so the adjustment below works
                            // from the state before the deletion.
                            int playStatus = MediaPlayerManager.getInstance().getPlayStatus();
                            int currentMusicPos = MediaPlayerManager.getInstance().getCurrentMusicPos();

                            // Only a playing player is stopped; otherwise its status is left as it
                            // is.
                            if(playStatus == MediaPlayerManager.STATUS_PLAYING){
                                MediaPlayerManager.getInstance().stop();
                            }

                            MediaPlayerManager.getInstance().refreshMenus();

                            List<MusicCacheInfo> menus = MediaPlayerManager.getInstance().getMenus();
                            datas.clear();
                            datas.addAll(menus);

                            // Re-points the player after the queue shrank by one. If the deleted
                            // row was current, the same index now holds the next track, or the
                            // index wraps to 0 if the deleted row was last. Example: 5 tracks,
                            // current 4, delete 4 leaves 4 items, so setPos(0).
                            if(currentMusicPos == pos){ //正好是当前播放位置的删除了
                                if(currentMusicPos < datas.size()){
                                    MediaPlayerManager.getInstance().setPos(currentMusicPos);
                                }else{
                                    MediaPlayerManager.getInstance().setPos(0);
                                }
                            }else{
                                // If the deleted row was before the current one, the index shifts
                                // back by one. Example: current 3, delete 1 gives setPos(2). A
                                // deleted row after the current one leaves the index unchanged.
                                if(currentMusicPos > pos){
                                    int newPos = currentMusicPos - 1;
                                    if(newPos < datas.size()){
                                        MediaPlayerManager.getInstance().setPos(newPos);
                                    }else{
                                        MediaPlayerManager.getInstance().setPos(0);
                                    }
                                }else{
                                    MediaPlayerManager.getInstance().setPos(currentMusicPos);
                                }
                            }

                            // datas was refilled in place; the redraw shows the new contents and
                            // marker.
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });

        // Vertical list; the RecyclerView needs a layout manager before it can place any rows.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        rv_list.setLayoutManager(manager);
        rv_list.setAdapter(adapter);

        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        try {
            dialog.show();
        }catch (Exception e){
            // Never shown, so never dismissed: the listener goes here.
            MediaPlayerManager.getInstance().removeStatusChangeListener(statusChangeListener);
        }
        return dialog;
    }

    /**
     * 选择省份的dialog
     * @param context
     * @return
     */
    public static Dialog showProvinceDialog(Activity context, final ProvinceCallBack callBack) {
        // Picks one province from the fixed Constants.provinces list. A tap reports the name and
        // closes the sheet.
        final Dialog dialog = new Dialog(context, R.style.dialog_bottom_full);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除Title
        dialog.setContentView(R.layout.dialog_province_list);

        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setWindowAnimations(R.style.dialog_bottom_animation);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tv_done = dialog.findViewById(R.id.tv_done);
        RecyclerView rv_list = dialog.findViewById(R.id.rv_list);

        // Arrays.asList gives a fixed-size view of the array, so the list is only read here.
        final List<String> datas = Arrays.asList(Constants.provinces);

        final CommAdapter<String> adapter = new CommAdapter<String>(context, datas, R.layout.dialog_province_item) {
            @Override
            public void convert(CommViewHolder holder, String s, int itemPos, int datasPos) {
                TextView tv_name = holder.getView(R.id.tv_name);
                View ll_root_view = holder.getView(R.id.ll_root_view);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_root_view.getLayoutParams();
                if(datasPos == datas.size()-1){
                    layoutParams.bottomMargin = Utils.dip2px(12);
                }else{
                    layoutParams.bottomMargin = 0;
                }

                // Number and name are separated by four spaces. Example: index 0 shows "1"
                // followed by the spaces and the first province.
                tv_name.setText((datasPos+1)+"    "+s);
            }
        };

        adapter.setOnItemClickListener(new CommAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (callBack != null) {
                    // The name, not the index, is passed back. The callback runs first, then the
                    // sheet closes.
                    callBack.onClick(datas.get(position));
                }
                adapter.notifyDataSetChanged();

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        rv_list.setLayoutManager(manager);
        rv_list.setAdapter(adapter);

        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        try {
            dialog.show();
        }catch (Exception e){}
        return dialog;
    }


    /**
     * 分享的dialog
     * @param context
     * @return
     */
    public static Dialog showShareDialog(Activity context, final ShareDialogCallBack callBack) {
        // Two share targets and a cancel. Each target dismisses first and then calls its callback
        // method; cancel only dismisses.
        final Dialog dialog = new Dialog(context, R.style.dialog_bottom_full);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除Title
        dialog.setContentView(R.layout.dialog_share);

        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setWindowAnimations(R.style.dialog_bottom_animation);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        View iv_share_wechat =  dialog.findViewById(R.id.iv_share_wechat);
        View iv_share_qq =  dialog.findViewById(R.id.iv_share_qq);
        View tv_cancel =  dialog.findViewById(R.id.tv_cancel);

        iv_share_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (callBack != null) {
                    callBack.shareWechat();
                }
            }
        });

        iv_share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (callBack != null) {
                    callBack.shareQQ();
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        try {
            dialog.show();
        }catch (Exception e){}

        return dialog;
    }

    /**
     * 列表选择的dialog
     * @param context
     * @return
     */
    public static Dialog showListSelectDialog(Activity context, String title, final List<? extends ListSelectText> datas, final ListSelectDialogCallBack callBack) {
        // Shows any list whose items supply their own label. Tapping a row dismisses the sheet,
        // then passes the dialog and the row index to the callback.
        final Dialog dialog = new Dialog(context, R.style.dialog_bottom_full);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除Title
        dialog.setContentView(R.layout.dialog_list_select);

        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setWindowAnimations(R.style.dialog_bottom_animation);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        RecyclerView rv_list = dialog.findViewById(R.id.rv_list);
        TextView tv_title =  dialog.findViewById(R.id.tv_title);
        final TextView tv_close =  dialog.findViewById(R.id.tv_close);
        View v_top =  dialog.findViewById(R.id.v_top);

        // Tapping v_top closes the sheet, just as tv_close does.
        v_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        tv_title.setText(title);

        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        final CommAdapter<ListSelectText> adapter = new CommAdapter<ListSelectText>(context, datas,
                R.layout.dialog_list_select_item) {
            @Override
            public void convert(CommViewHolder holder, ListSelectText listSelectText, int itemPos, int datasPos) {
                TextView tv_text = holder.getView(R.id.tv_text);
                View v_line = holder.getView(R.id.v_line);
                tv_text.setText(listSelectText.getShowData());
                // The divider is hidden under the last row only. Recycled rows get it back
                // explicitly so a reused view never keeps it hidden.
                if(datasPos == datas.size()-1) {
                    v_line.setVisibility(View.GONE);
                }else{
                    v_line.setVisibility(View.VISIBLE);
                }
            }
        };

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        rv_list.setAdapter(adapter);
        rv_list.setLayoutManager(manager);

        adapter.setOnItemClickListener(new CommAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (callBack != null) {
                    // position indexes the datas list exactly as passed in.
                    callBack.onItemClick(dialog, position);
                }
            }
        });

        try {
            dialog.show();
        }catch (Exception e){}

        return dialog;
    }

    /**
     * 展示心愿单愿望示例图
     * @param context
     */
    public static Dialog showWishListHint(Context context) {
        // Full-screen overlay showing a fixed hint layout; ll_close dismisses it.
        final Dialog dialog = new Dialog(context, R.style.dialog_center_full);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除Title
        dialog.setContentView(R.layout.dialog_show_wish_list_hint);

        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setWindowAnimations(R.style.dialog_center_animation);
        // Both dimensions are MATCH_PARENT, unlike the bottom sheets, so the overlay covers the
        // whole screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        View ll_close = dialog.findViewById(R.id.ll_close);

        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        try {
            dialog.show();
        }catch (Exception e){}
        return dialog;
    }

    /**
     * 颜色选取回调
     */
    public interface PickColorCallBack{
        /**
         * Receives the picker's selected color as a packed ARGB int.
         */
        void onPickColor(int color);
    }

    /**
     * 审批资料的dialog
     */
    public interface AuthMaterialDialogCallBack{
        /**
         * status is "1" when ll_tongguo was selected and "-1" otherwise; msg is never empty.
         */
        void done(String status, String msg);
    }

    /**
     * 输入音乐信息的dialog
     */
    public interface InputMusicUrlDialogCallBack{
        /**
         * Both arguments are non-empty strings, exactly as typed.
         */
        void onInputed(String name, String url);
    }

    /**
     * 输入文字的dialog
     */
    public interface InputTextDialogCallBack{
        /**
         * value is non-empty and no longer than the length given to showInputTextDialog.
         */
        void onInputed(String value);
    }

    /**
     * 播放队列列表的dialog
     */
    public interface PlaylistCallBack{
        /**
         * pos is the tapped row's index in the queue copy the dialog shows.
         */
        void onClick(int pos);
    }

    /**
     * 选择省份的dialog
     */
    public interface ProvinceCallBack{
        /**
         * province is one entry of Constants.provinces.
         */
        void onClick(String province);
    }

    /**
     * 分享的dialog
     */
    public interface ShareDialogCallBack{
        /**
         * Both methods run after the sheet has been dismissed.
         */
        void shareWechat();
        void shareQQ();
    }

    /**
     * 列表选择
     */
    public interface ListSelectText {
        /**
         * Text shown for this item in a showListSelectDialog row.
         */
        String getShowData();
    }

    /**
     * 列表选择dialog
     */
    public interface ListSelectDialogCallBack {
        /**
         * 列表被点击，之后dialog会自动关闭
         * @param dialog
         * @param position
         */
        void onItemClick(Dialog dialog, int position);
    }



    /**
     * Uses the application context, so the toast does not depend on the dialog's activity.
     */
    private static void toastShort(String msg) {
        Toast.makeText(App.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 等级动画
     */
    public static Dialog showDengjiAnimation(Activity context, int dengjiResId, final DengjiDialogCallBack callBack) {
        // Shows the given picture in the center and keeps it up until iv_close is tapped or ten
        // seconds pass, calling onDengjiDialogDismiss either way. Neither a touch outside nor the
        // back key closes it.
        final Dialog dialog = new Dialog(context, R.style.dialog_center_full);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除Title
        dialog.setContentView(R.layout.dialog_dengji_animation);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // A single back press and its release both have repeat count 0 and are consumed
                // here, so back cannot close the dialog. Returning false for other keys leaves
                // them to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setWindowAnimations(R.style.dialog_center_animation);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ImageView iv_dengji = dialog.findViewById(R.id.iv_dengji);
        ImageView iv_close = dialog.findViewById(R.id.iv_close);

        iv_dengji.setImageResource(dengjiResId);

        // 10秒后自动关闭
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The isShowing check lets the callback fire only if the dialog was still up, so
                // the timer and iv_close never both report a dismissal.
                try {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        if (callBack != null) {
                            callBack.onDengjiDialogDismiss();
                        }
                    }
                }catch (Exception e){}
            }
        };

        // Posted on the app-wide handler for 10000 ms. It stays queued until it runs or iv_close
        // removes it.
        App.handler.postDelayed(runnable, 10000);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The pending timer is removed first, so it cannot fire after a manual close.
                    App.handler.removeCallbacks(runnable);

                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        if (callBack != null) {
                            callBack.onDengjiDialogDismiss();
                        }
                    }
                }catch (Exception e){}
            }
        });

        try {
            dialog.show();
        }catch (Exception e){}
        return dialog;
    }


    /**
     * Stored flag key; once it is true, checkAndShowHaoPingDialog returns without building
     * anything.
     */
    private static final String HAOPING_KEY = "is_showed_haoping1";
    /**
     * Shows the prompt unless the flag is set. Only tv_ok sets the flag, so cancelling or closing
     * lets the prompt appear again on the next call. Nothing is returned.
     */
    public static void checkAndShowHaoPingDialog(final Activity context) {
        boolean is_showed = SpTools.getBoolean(HAOPING_KEY, false);

        if(is_showed)
            return;

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除Title
        dialog.setContentView(R.layout.dialog_haoping);

        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        TextView tv_ok = dialog.findViewById(R.id.tv_ok);
        ImageView iv_close = dialog.findViewById(R.id.iv_close);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SpTools.setBoolean(HAOPING_KEY, true);
                // The flag is saved before goAppShop is called with the app's package name, so the
                // prompt stays off whatever that call does.
                AppShopUtils.goAppShop(context, "com.bririvan.wonderfish");
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        try {
            dialog.show();
        }catch (Exception e){}
    }

    /**
     * 发布素材的dialog
     * @param baseActivity
     * @return
     */
    public static Dialog showPublishFanxingeDialog(final BaseActivity baseActivity) {
        // Bottom sheet with five swipeable pages, one per material type. tv_done opens the upload
        // screen for the page in view, tv_moban shares a template zip, and ll_jiaocheng opens a
        // web page.
        final Dialog dialog = new Dialog(baseActivity, R.style.dialog_bottom_full);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除Title
        dialog.setContentView(R.layout.dialog_publish_fanxinge);

        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setWindowAnimations(R.style.dialog_bottom_animation);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tv_close = dialog.findViewById(R.id.tv_close);
        TextView tv_done = dialog.findViewById(R.id.tv_done);
        TextView tv_moban = dialog.findViewById(R.id.tv_moban);
        dialog.findViewById(R.id.ll_jiaocheng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://share.note.youdao.com/s/9PWRWau3");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // ACTION_VIEW on a web Uri hands the page to whichever app handles it;
                // FLAG_ACTIVITY_NEW_TASK starts that app in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                baseActivity.startActivity(intent);
            }
        });

        TabLayout tabLayout = dialog.findViewById(R.id.tab_collect);
        ViewPager viewPager = dialog.findViewById(R.id.viewPager);

        ArrayList<View> datasList = new ArrayList<>();

        // Page order is fixed here and must match datasTitles and types below, index for index,
        // because tv_done maps the current page through types.
        datasList.add(new MuyuPublishDialogView(baseActivity));
        datasList.add(new BgPublishDialogView(baseActivity));
        datasList.add(new HammerPublishDialogView(baseActivity));
        datasList.add(new SoundPublishDialogView(baseActivity));
        datasList.add(new MusicPublishDialogView(baseActivity));

        String[] datasTitles = new String[]{"禅鱼汇", "净界绘", "叩心杵", "梵音海", "莲韵台"};
        // types[i] is the materials_type sent for page i. Example: page 2 sends "hammer".
        final String[] types = new String[]{"muyu", "bg", "hammer", "sound", "music"};

        CustomPagerAdapter pagerAdapter = new CustomPagerAdapter(baseActivity, datasList, datasTitles);
        viewPager.setAdapter(pagerAdapter);
        // An offscreen limit equal to the page count keeps all five page views attached, instead
        // of recreating pages far from the current one.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        pagerAdapter.notifyDataSetChanged();
        // MODE_AUTO lets TabLayout choose between scrolling and fixed tabs based on the available
        // width.
        tabLayout.setTabMode(TabLayout.MODE_AUTO);
        // Tabs take their text from the pager adapter. The loop below copies that text into custom
        // views so size and color can be switched by hand.
        tabLayout.setupWithViewPager(viewPager);

        @ColorInt final int selectColor = baseActivity.getColor(R.color.text_color_black);
        @ColorInt final int normalColor = baseActivity.getColor(R.color.color_second);

        final List<TextView> tabViews = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                AlimamaTitleTextView textView = new AlimamaTitleTextView(baseActivity);
                textView.setText(tab.getText());
                textView.setTextColor(normalColor);
                textView.setTextSize(14);
                tab.setCustomView(textView);
                tabViews.add(textView);
            }
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected tab is 16 sp in selectColor; every other tab is 14 sp in
                // normalColor.
                for (int i = 0; i < tabViews.size(); i++) {
                    TextView tv = tabViews.get(i);
                    if (i == position) {
                        tv.setTextSize(16);
                        tv.setTextColor(selectColor);
                    } else {
                        tv.setTextSize(14);
                        tv.setTextColor(normalColor);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The listener above only reacts to page changes, so the first tab is styled here as
        // selected. get(0) relies on at least one tab existing.
        viewPager.setCurrentItem(0);
        tabViews.get(0).setTextSize(16);
        tabViews.get(0).setTextColor(selectColor);


        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        tv_moban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // The template is copied from assets into the cache once and reused after that. If
                // the copy returns null or no file exists, nothing is shared.
                String fileName = "幽幽木鱼资源模板2.zip";
                String path = FileUtils.getFileCachePath() + fileName;
                File file = new File(path);

                if (file.exists()) {
                    ShareUtil.sendZipFileToWeiXinFriend(baseActivity, file);
                } else {
                    File cacheFile = FileUtils.copyAssetFileToCache(fileName, path);
                    if (cacheFile != null && cacheFile.exists()) {
                        ShareUtil.sendZipFileToWeiXinFriend(baseActivity, cacheFile);
                    }
                }
            }
        });
        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // Read after dismiss. The pager keeps its current item, so the type matches the
                // page the user was on.
                int currentItem = viewPager.getCurrentItem();
                String type = types[currentItem];

                Intent intent = new Intent(baseActivity, UploadFanXinGeAvtivity.class);
                // The type string reaches the upload screen as the materials_type extra.
                intent.putExtra("materials_type", type);
                baseActivity.startActivity(intent);
            }
        });
        try {
            dialog.show();
        }catch (Exception e){}
        return dialog;
    }

    /**
     * 等级动画回调
     */
    public interface DengjiDialogCallBack{
        /**
         * Called once, after the dialog closes by the timer or by iv_close.
         */
        void onDengjiDialogDismiss();
    }
}
