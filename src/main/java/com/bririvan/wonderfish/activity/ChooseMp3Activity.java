/*
 * Scans external storage for .mp3 and .wav files, lists them, lets the user preview each one in
 * place, and returns the chosen file's absolute path to the caller under the mp3_path extra. One
 * MediaPlayer is shared by all rows. current_pos and current_status together record which row it
 * last played and whether it is stopped, playing or paused, and each bind reads them to spin or
 * stop that row's icon. The scan runs on a background thread, and datas and the adapter are
 * touched only back on the UI thread. The player is created in initView and released in onDestroy.
 */
package com.bririvan.wonderfish.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bririvan.wonderfish.App;
import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.adapter.recyclerview.CommAdapter;
import com.bririvan.wonderfish.adapter.recyclerview.CommViewHolder;
import com.bririvan.wonderfish.base.BaseTitleActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChooseMp3Activity extends BaseTitleActivity implements MediaPlayer.OnCompletionListener {

    List<File> datas = new ArrayList<>();
    @BindView(R.id.rv_list) RecyclerView rv_list;
    CommAdapter<File> adapter;
    private MediaPlayer mediaPlayer;
    /**
     * Index of the row last passed to playPos; it is only read together with current_status.
     */
    private int current_pos;
    /**
     * Holds one of the three STATUS_ constants below and starts as STATUS_STOP.
     */
    private int current_status = 0;
    private static final int STATUS_STOP = 0;
    private static final int STATUS_PLAYING = 1;
    private static final int STATUS_PAUSE = 2;

    @Override protected void initView() {
        super.initView();
        setTitle("选择音频文件");

        adapter = new CommAdapter<File>(this, datas, R.layout.choose_mp3_list_item) {

            @Override
            public void convert(CommViewHolder holder, File item, int itemPos, final int position) {
                TextView tv_name = holder.getView(R.id.tv_name);
                ImageView iv_playing = holder.getView(R.id.iv_playing);

                View ll_root_view = holder.getView(R.id.ll_root_view);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_root_view.getLayoutParams();
                // Only the last row gets a 12dp bottom margin; the else branch resets it so a view
                // reused from the last row does not carry the gap elsewhere.
                if (position == datas.size() - 1) {
                    params.bottomMargin = ChooseMp3Activity.this.dip2px(12);
                } else {
                    params.bottomMargin = 0;
                }

                tv_name.setText(item.getName());

                // Only the row that is playing spins its icon, one turn every 9 seconds around its
                // centre and repeating without end; every other row has its animation cleared.
                if (current_pos == position && current_status == STATUS_PLAYING) {
                    RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(9000);//设置动画持续时间
                    animation.setRepeatCount(Animation.INFINITE);
                    animation.setFillAfter(true);//动画执行完后是否停留在执行完的状态
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setRepeatMode(RotateAnimation.RESTART);
                    iv_playing.startAnimation(animation);
                } else {
                    iv_playing.clearAnimation();
                }

                iv_playing.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the icon pauses the same row if it is playing, resumes it if it
                        // is paused, and otherwise, for another row or a stopped player, starts
                        // that row from the beginning through playPos.
                        if (current_pos == position && current_status == STATUS_PLAYING) {
                            mediaPlayer.pause();
                            current_status = STATUS_PAUSE;
                        } else if (current_pos == position && current_status == STATUS_PAUSE) {
                            mediaPlayer.start();
                            current_status = STATUS_PLAYING;
                        } else {
                            playPos(position);
                        }
                        // Rebinds every row so the spinning icon follows the new state.
                        adapter.notifyDataSetChanged();
                    }
                });
            }

        };

        // Tapping the row itself rather than its icon ends the screen with RESULT_OK and the file
        // path; the player is stopped and released in onDestroy.
        adapter.setOnItemClickListener(new CommAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                File file = datas.get(position);
                Intent intent = new Intent();
                intent.putExtra("mp3_path", file.getAbsolutePath());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_list.setLayoutManager(layoutManager);
        rv_list.setAdapter(adapter);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);

    }

    public void playPos(int position) {
        // datas stays empty until the background scan posts its results, so a toast is shown
        // instead of indexing into it.
        if (datas.isEmpty()) {
            Toast.makeText(App.app, "正在加载请稍后重试...", Toast.LENGTH_LONG).show();
            return;
        }
        current_pos = position;
        File file = datas.get(position);

        try {
            // reset returns the player to the idle state, which setDataSource requires even when
            // another file is loaded or playing.
            mediaPlayer.reset();
            //设置要播放的文件
            mediaPlayer.setDataSource(file.getAbsolutePath());
            // prepare is synchronous and blocks the UI thread until the file is ready; start runs
            // only after it returns.
            mediaPlayer.prepare();
            mediaPlayer.start();
            current_status = STATUS_PLAYING;
            adapter.notifyDataSetChanged();
        } catch (IOException e) {
            // If reading or preparing the file throws IOException, the row is marked stopped so no
            // icon spins.
            current_status = STATUS_STOP;
            Log.d("setDataSource", "e : " + e.getMessage());
        }
    }

    @Override protected void initData() {
        super.initData();
        showWaitingDialog();
        // The recursive scan can take long on a full storage volume, so it runs off the UI thread;
        // the waiting dialog stays up until the results are posted back.
        new Thread(() -> {
            final List<File> list = findMp3Files();
            runOnUiThread(() -> {
                if (list != null) {
                    datas.addAll(list);
                }
                adapter.notifyDataSetChanged();
                dismissWaitingDialog();
            });
        }).start();
    }

    public List<File> findMp3Files() {
        List<File> mp3Files = new ArrayList<>();
        traverseDirectory(Environment.getExternalStorageDirectory(), mp3Files);
        return mp3Files;
    }

    private void traverseDirectory(File dir, List<File> mp3Files) {
        if (dir != null && dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            // listFiles returns null for a directory that cannot be read, and such a directory is
            // skipped.
            if (files == null) {
                return;
            }
            for (File file : files) {
                if (file.isDirectory()) {
                    traverseDirectory(file, mp3Files);
                } else if (isMp3File(file)) {
                    mp3Files.add(file);
                }
            }
        }
    }

    private boolean isMp3File(File file) {
        // Lower-casing makes the suffix check case-insensitive, e.g. Song.WAV becomes song.wav and
        // matches.
        String fileName = file.getName().toLowerCase();
        return fileName.endsWith(".mp3") || fileName.endsWith(".wav");
    }

    @Override protected int getContentViewId() {
        return R.layout.activity_choose_mp3;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // When a file plays to its end the row returns to stopped, so its icon stops spinning.
        current_status = STATUS_STOP;
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Stops and frees the player before the activity goes away, then drops the reference.
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
        super.onDestroy();
    }
}
