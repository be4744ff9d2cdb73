/*
 * Drives one app-wide MediaPlayer over a playlist of MusicCacheInfo entries taken from
 * NewMusicManager, and keeps the selected index in SpTools so it survives restarts. playPos loads
 * and synchronously prepares a track, and start either resumes a paused track or plays the saved
 * index. pause, stop and track completion all pass through setStatus, which notifies status
 * listeners and starts or cancels a 100 ms polling loop that feeds progress listeners. On
 * completion, the stored loop mode decides whether to replay, advance, wrap or stay stopped. Types
 * 1, 2 and 4 play only once their file is in the local cache; type 3 plays straight from its URL.
 */
package com.bririvan.wonderfish.media;

import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.bririvan.wonderfish.App;
import com.bririvan.wonderfish.greendao.bean.MusicCacheInfo;
import com.bririvan.wonderfish.manager.NewMusicManager;
import com.bririvan.wonderfish.utils.FileUtils;
import com.bririvan.wonderfish.utils.SpTools;
import com.bririvan.wonderfish.utils.SystemConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 内部常用的播放器
 * <pre>
 * MediaPlayerManager manager = MediaPlayerManager.getInstance();
 * manager.addStatusChangeListener(new StatusChangeListener() {
 *
 *
 * 	&#064;Override
 * 	public void onPlayerStatusChange(int status) {
 *
 *  }
 * });
 * manager.addProgressChangeListener(new ProgressChangeListener() {
 *
 * 	&#064;Override
 * 	public void progress(int progress, int duration) {
 *
 * 	}
 * });
 * manager.start();
 * manager.pause();
 * manager.stop();
 *
 * </pre>
 */
public class MediaPlayerManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    /**
     * Preference key read by getLoopMod and written by setLoopMod; when nothing is stored, the
     * mode defaults to LOOP_MOD_LIST_CIRCULATE.
     */
    public static final String LOOP_MOD_KEY = "MEDIAPLAYER_LOOP_MOD_KEY";
    //单曲播放
    public static final int LOOP_MOD_NONE = 1;
    //单曲循环播放
    public static final int LOOP_MOD_SINGLE = 2;
    //列表顺序播放
    public static final int LOOP_MOD_LIST_ORDER = 3;
    //列表循环播放
    public static final int LOOP_MOD_LIST_CIRCULATE = 4;
    /**
     * Values held in current_status and passed to StatusChangeListener.onPlayerStatusChange.
     */
    public static final int STATUS_STOP = 0;

    public static final int STATUS_PLAYING = 1;
    public static final int STATUS_PAUSE = 2;

    private final MediaPlayer mediaPlayer;
    /**
     * refreshMenus clears and refills this list in place, so a list returned by getMenus reflects
     * later refreshes.
     */
    private final List<MusicCacheInfo> mMenus = new ArrayList<>();
    /**
     * Preference key for current_pos. playPos writes it before loading and writes the previous
     * index back if loading fails.
     */
    private static final String PLAYER_CACHE_POS = "PLAYER_CACHE_POS";
    private int current_pos = 0;

    private int current_status = MediaPlayerManager.STATUS_STOP;

    private ArrayList<StatusChangeListener> statusChangeListeners = new ArrayList<StatusChangeListener>();
    private ArrayList<ProgressChangeListener> progressChangeListeners = new ArrayList<ProgressChangeListener>();

    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private volatile static MediaPlayerManager sInstance = null;

    /**
     * Built with the no-argument constructor, so it uses the Looper of the thread that first calls
     * getInstance; the progress loop runs on that thread.
     */
    Handler mHandler = new Handler();
    /**
     * Last position and duration in milliseconds read by updateProgress; seekTo scales duration by
     * its ratio.
     */
    private int progress;
    private int duration;

    /***
     * 播放器状态变化监听器
     *
     */
    public interface StatusChangeListener {

        public void onPlayerStatusChange(int status);

    }

    private Runnable progressThread = new Runnable() {

        @Override
        public void run() {
            updateProgress();
            // Reposts itself every 100 ms. setStatus removes pending posts before starting it, and
            // starts it only while playing, so at most one loop is active.
            mHandler.postDelayed(progressThread, 100);
        }
    };

    /**
     * 播放器进度变化监听器
     *
     */
    public interface ProgressChangeListener {

        public void progress(int progress, int duration);

    }

    /**
     * 注册播放器状态监听，请对应Activity生命周期，Activity Destory释放请注意监听的释放
     */
    public void addStatusChangeListener(StatusChangeListener listener) {
        // The contains check stops a listener from being registered twice and then notified twice.
        if (!statusChangeListeners.contains(listener)) {
            statusChangeListeners.add(listener);
        }
    }

    public void removeStatusChangeListener(StatusChangeListener listener) {
        if (statusChangeListeners.contains(listener)) {
            statusChangeListeners.remove(listener);
        }
    }

    public void addProgressChangeListener(ProgressChangeListener listener) {
        if (!progressChangeListeners.contains(listener)) {
            progressChangeListeners.add(listener);
        }
    }

    public void removeProgressChangeListener(ProgressChangeListener listener) {
        if (progressChangeListeners.contains(listener)) {
            progressChangeListeners.remove(listener);
        }
    }

    /**
     * 构造函数
     */
    private MediaPlayerManager() {
        mediaPlayer = new MediaPlayer();
        // 设置播放音量，参数是 0~1 之间的浮点数，1 是最大音量
        setVolume(SystemConfig.getMusicVolume());

        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);

        // Loading the playlist here means the first getInstance call already has the menus and the
        // restored position.
        refreshMenus();
    }

    public List<MusicCacheInfo> getMenus() {
        return mMenus;
    }

    private void updateProgress() {
        progress = mediaPlayer.getCurrentPosition(); // 当前播放进度
        duration = mediaPlayer.getDuration(); // 音频总时长
        for (ProgressChangeListener listener : progressChangeListeners) {
            listener.progress(progress, duration);
        }
    }

    public void refreshMenus() {
        List<MusicCacheInfo> musics = NewMusicManager.getInstance().getMusics();
        mMenus.clear();
        if (musics != null) {
            mMenus.addAll(musics);
        }
        // The saved index is clamped: a saved 5 with 3 entries becomes 0, and an empty list also
        // gives 0.
        current_pos = SpTools.getInt(PLAYER_CACHE_POS, 0);
        if (current_pos >= mMenus.size())
            current_pos = 0;

    }

    public static MediaPlayerManager getInstance() {
        if (sInstance == null) {
            synchronized (MediaPlayerManager.class) {
                if (sInstance == null) {
                    sInstance = new MediaPlayerManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * 播放当前的歌曲
     */
    public void start() {
        // Playing is a no-op. Paused resumes without reloading. Stopped reloads the track at
        // current_pos through playPos.
        if (getPlayStatus() == STATUS_PLAYING) {
            return;
        }
        if (getPlayStatus() == STATUS_PAUSE) {
            mediaPlayer.start();
            setStatus(STATUS_PLAYING);
        } else {
            playPos(current_pos);
        }

    }

    public void setVolume(float volume) {
        mediaPlayer.setVolume(volume, volume);
    }
    /**
     * 播放指定位置的音乐
     */
    public void playPos(int pos) {
        String url = null;
        // With an empty playlist only a toast is shown; current_pos and the saved value stay
        // unchanged.
        if (mMenus.isEmpty()){
            Toast.makeText(App.app, "正在加载请稍后重试...", Toast.LENGTH_LONG).show();
            return ;
        }
        int lastPos = current_pos;
        current_pos = pos;
        // Persisted before loading; every failure path below writes lastPos back.
        SpTools.setInt(PLAYER_CACHE_POS, current_pos);
        // start play
        MusicCacheInfo menu = mMenus.get(current_pos);
        // Types 1, 2 and 4 play from the local cache file. Type 3 is handled below. Any other type
        // leaves the player untouched but keeps the new index.
        if (menu.getMusic_type() == 1 || menu.getMusic_type() == 2 || menu.getMusic_type() == 4) {//本地网络资源
            url = menu.getMusic_url();
            String local_path = "";
            if (FileUtils.isCacheFileExists(url)) {
                local_path = FileUtils.getCacheFilePath(url);
            } else {
                Toast.makeText(App.app, "正在下载，请稍后！若长时间未下载，请重启App后重试！", Toast.LENGTH_LONG).show();
                // The file is not downloaded yet, so the previous index is restored and the
                // current playback state is left as it was.
                current_pos = lastPos;
                SpTools.setInt(PLAYER_CACHE_POS, lastPos);
                return;
            }
            try {
                // reset returns the player to the idle state so it accepts a new data source.
                // prepare blocks the calling thread until the track is ready.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(local_path);
                Log.d("setDataSource", "local_path : " + local_path);
                Log.d("setDataSource", "url : " + menu.getMusic_url());
                mediaPlayer.prepare();
                mediaPlayer.start();
                setStatus(STATUS_PLAYING);
            } catch (IOException e) {
                Log.d("setDataSource", "e : " + e.getMessage());
                // On a load error the index is rolled back and listeners are told playback
                // stopped.
                current_pos = lastPos;
                SpTools.setInt(PLAYER_CACHE_POS, lastPos);
                setStatus(STATUS_STOP);
                return;
            }


        }else if (menu.getMusic_type() == 3) {
            // Type 3 passes the URL directly to setDataSource, with no cache check.
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(menu.getMusic_url());
                Log.d("setDataSource", "local_path : " + menu.getMusic_url());
                Log.d("setDataSource", "url : " + menu.getMusic_url());
                mediaPlayer.prepare();
                mediaPlayer.start();
                setStatus(STATUS_PLAYING);
            } catch (IOException e) {
                Log.d("setDataSource", "e : " + e.getMessage());
                current_pos = lastPos;
                SpTools.setInt(PLAYER_CACHE_POS, lastPos);
                setStatus(STATUS_STOP);
                return;
            }
        }
    }

    public MusicCacheInfo getCurrentMusic() {
        // Returns null for an empty list or an index past the end, for example after setPos with a
        // large value.
        if (null != mMenus && !mMenus.isEmpty() && current_pos < mMenus.size()) {
            return mMenus.get(current_pos);
        }
        return null;
    }

    public int getCurrentMusicPos() {
        return current_pos;
    }

    /**
     * 获取当前播放器播放状态（停止、播放中、播放暂停）
     */
    public int getPlayStatus() {
        return current_status;
    }

    /**
     * 暂停当前的歌曲
     */
    public void pause() {
        mediaPlayer.pause();// 把音乐暂停掉
        setStatus(STATUS_PAUSE);
    }

    /**
     * Changes only the in-memory index. It is neither persisted nor played; a later start from the
     * stopped state plays it.
     */
    public void setPos(int pos) {
        this.current_pos = pos;
    }

    /**
     * 停止当前的歌曲
     */
    public void stop() {
        mediaPlayer.stop();// 把音乐停止掉
        setStatus(STATUS_STOP);
    }

    /**
     * Listeners are notified first. Pending progress posts are then removed so that pause and stop
     * end the loop, and playing starts exactly one new loop.
     */
    private void setStatus(int status) {
        current_status = status;
        for (StatusChangeListener listener : statusChangeListeners) {
            listener.onPlayerStatusChange(current_status);
        }

        mHandler.removeCallbacks(progressThread);
        if (current_status == STATUS_PLAYING) {
            mHandler.post(progressThread);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Pushes the freshly prepared track's position and duration to progress listeners at once,
        // without waiting for the 100 ms loop.
        updateProgress();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Stopping first cancels the progress loop. In single mode, start then sees STATUS_STOP
        // and reloads the same index. In list order, playback advances until the last entry and
        // then stays stopped. In circulate mode, playback wraps: with 3 entries, index 2 goes to
        // 0. LOOP_MOD_NONE and unknown modes stay stopped.
        setStatus(STATUS_STOP);
        if (getLoopMod() == LOOP_MOD_SINGLE) {
            start();
        } else if (getLoopMod() == LOOP_MOD_LIST_ORDER) {
            int new_pos = current_pos + 1;
            if (new_pos < mMenus.size()) {
                playPos(new_pos);
            }
        } else if (getLoopMod() == LOOP_MOD_LIST_CIRCULATE) {
            int new_pos = current_pos + 1;
            if (new_pos >= mMenus.size()) {
                playPos(0);
            } else {
                playPos(new_pos);
            }
        }
    }

    /**
     * Read from preferences on every call, so a change made with setLoopMod affects the next
     * completion.
     */
    public int getLoopMod() {
        return SpTools.getInt(LOOP_MOD_KEY,LOOP_MOD_LIST_CIRCULATE);
    }

    public void setLoopMod(int mod){
        SpTools.setInt(LOOP_MOD_KEY,mod);
    }


    /**
     * Always wraps, whatever the loop mode: with 3 entries, index 2 goes to 0.
     */
    public void next() {
        int new_pos = current_pos + 1;
        if (new_pos >= mMenus.size()) {
            playPos(0);
        } else {
            playPos(new_pos);
        }

    }

    /**
     * Index 0 wraps to the last entry. An empty list gives -1, but playPos returns before using
     * it.
     */
    public void previous() {
        int new_pos = current_pos - 1;
        if (new_pos < 0) {
            playPos(mMenus.size()-1);
        } else {
            playPos(new_pos);
        }
    }

    /**
     * The target is duration times ratio, for example 200000 ms × 0.25 = 50000 ms. When stopped,
     * playback starts first and the seek waits 300 ms on App.handler, so it uses the duration
     * refreshed by the new track.
     */
    public void seekTo(final float ratio) {
        //如果播放器为停止状态，就先开始播放
        if (getPlayStatus() == STATUS_STOP){
            start();
            App.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int positionMsec = (int) (duration * ratio);
                    mediaPlayer.seekTo(positionMsec);
                }
            },300);

        }else {
            int positionMsec = (int) (duration * ratio);
            mediaPlayer.seekTo(positionMsec);
        }



    }

}
