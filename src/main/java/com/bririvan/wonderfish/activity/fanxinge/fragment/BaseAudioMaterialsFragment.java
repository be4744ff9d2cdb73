/*
 * Plays the audio clip behind a material row and keeps the list in step with the player. Tapping a
 * row's play icon does one of two things. If that row is current, it pauses or resumes the shared
 * MediaPlayer. Otherwise it fetches the clip through ResourceManager and starts it from scratch.
 * current_pos and current_status are the shared state: each player change updates them and then
 * redraws the whole list, and convertItem reads them to spin the playing row's icon. Subclasses
 * supply only how a row's JSON yields its audio URL.
 */
package com.bririvan.wonderfish.activity.fanxinge.fragment;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvan.wonderfish.App;
import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.adapter.recyclerview.CommViewHolder;
import com.bririvan.wonderfish.http.entry.MaterialInfo;
import com.bririvan.wonderfish.manager.ResourceManager;
import com.bririvan.wonderfish.utils.Utils;

import java.io.IOException;

public abstract class BaseAudioMaterialsFragment extends BaseMaterialsFragment implements MediaPlayer.OnCompletionListener {
    /**
     * Player states read by convertItem and the click handler; STATUS_STOP is also set after a
     * clip finishes or fails to start.
     */
    protected static final int STATUS_STOP = 0;
    protected static final int STATUS_PLAYING = 1;
    protected static final int STATUS_PAUSE = 2;
    protected MediaPlayer mediaPlayer;
    protected int current_status = STATUS_STOP;
    /**
     * Adapter position of the row last started; it begins at 0, but row 0 only spins once the
     * status is STATUS_PLAYING.
     */
    protected int current_pos;

    /**
     * One player is built per view and reused for every clip; its completion event is routed to
     * onCompletion.
     */
    @Override
    protected void initView() {
        super.initView();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
    }

    /**
     * Looks up or downloads the clip for row pos and plays it once the path arrives. With an empty
     * list it only shows a loading toast and returns. The waiting dialog stays up until the
     * callback runs.
     */
    public void playPos(int pos) {
        if (datas.isEmpty()) {
            Toast.makeText(App.app, "正在加载请稍后重试...", Toast.LENGTH_LONG).show();
            return;
        }
        String url = parseDataUrl(datas.get(pos).getMaterials_json());
        showWaitingDialog();
        ResourceManager.getInstance().getAudio(url, new ResourceManager.CallBack() {
            @Override
            public void onSuccess(String path) {
                dismissWaitingDialog();
                if (TextUtils.isEmpty(path)) {
                    toastShort("下载失败");
                } else if (mediaPlayer != null) { // null once the view was destroyed during the download
                    current_pos = pos;
                    try {
                        // reset returns the player to idle from any earlier clip, which
                        // setDataSource needs; prepare is synchronous, so start can follow at
                        // once.
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(path);
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        current_status = STATUS_PLAYING;
                        adapter.notifyDataSetChanged();
                    } catch (IOException e) {
                        Log.d("setDataSource", "e : " + e.getMessage());
                        // The player was reset, so nothing plays now.
                        current_status = STATUS_STOP;
                        adapter.notifyDataSetChanged();
                        toastShort("播放失败");
                    }
                }
            }
        });
    }

    /**
     * A clip that played to its end goes back to stop. current_pos is kept, so the next tap on
     * that row starts it again through playPos.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        current_status = STATUS_STOP;
        adapter.notifyDataSetChanged();
    }

    /**
     * Stops and frees the native player before the views go. The null check in playPos's callback
     * relies on the field being cleared here.
     */
    @Override
    public void onDestroyView() {
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
        super.onDestroyView();
    }

    /**
     * Returns the audio URL stored in a row's materials JSON.
     */
    protected abstract String parseDataUrl(String json);

    /**
     * The base calls this with the data-list index and then the adapter position; play state is
     * matched against the adapter position.
     */
    @Override
    protected void convertItem(CommViewHolder holder, MaterialInfo data, int datas_position, int position) {
        holder.setText(R.id.tv_name, Utils.showUserName(data.getUser_nickname(), data.getUser_name()));
        ImageView iv_head = holder.getView(R.id.iv_head);
        TextView tv_materials_name = holder.getView(R.id.tv_materials_name);
        TextView tv_materials_desc = holder.getView(R.id.tv_materials_desc);
        TextView tv_price = holder.getView(R.id.tv_price);
        final ImageView iv_playing = holder.getView(R.id.iv_playing);
        ResourceManager.getInstance().showHeadImage(getActivity(), iv_head, data.getUser_head());
        tv_materials_name.setText(data.getMaterials_name());
        tv_materials_desc.setText(data.getMaterials_desc());

        // Only the exact string "0" counts as free, shown on the green flag; any other price, e.g.
        // "12", shows as "¥12" on the yellow flag.
        if ("0".equals(data.getPrice())) {
            tv_price.setText("免费");
            tv_price.setBackgroundResource(R.drawable.flag_g);
        } else {
            tv_price.setText("¥" + data.getPrice());
            tv_price.setBackgroundResource(R.drawable.flag_y);
        }
        if (current_pos == position && current_status == STATUS_PLAYING) {
            // One full turn around the icon's centre every 9 seconds, linear and endless, for the
            // row that is playing.
            RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            rotateAnimation.setDuration(9000L);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setRepeatMode(Animation.RESTART);
            iv_playing.startAnimation(rotateAnimation);
        }
        iv_playing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If this row is playing, it pauses; if it is paused, it resumes without
                // reloading. Any other case, including a stopped row, goes through playPos. The
                // redraw below runs at once, before an async download finishes, and playPos
                // redraws again when it does.
                if (current_pos == position && current_status == STATUS_PLAYING) {
                    mediaPlayer.pause();
                    current_status = STATUS_PAUSE;
                } else if (current_pos == position && current_status == STATUS_PAUSE) {
                    mediaPlayer.start();
                    current_status = STATUS_PLAYING;
                } else {
                    playPos(position);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int getListItemViewResId() {
        return R.layout.item_materials_music;
    }
}
