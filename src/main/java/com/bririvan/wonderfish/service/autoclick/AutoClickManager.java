/*
 * Drives automatic clicking as a process-wide singleton. start launches AutoClickService, restores
 * the saved click count and remaining time for the current mode, and posts two runnables to a
 * main-looper handler. One runnable clicks at the configured interval, playing sound and vibrating
 * when enabled and checking the mode's end condition; the other runs about once a second to report
 * remaining time or an expected finish time. Both reschedule themselves only while status is
 * playing and shorten their next delay by any lateness. stop cancels both, stops the service and
 * saves count and remaining time under mode-specific keys so a later start resumes; listeners
 * receive progress through StatusChangeListener.
 */
package com.bririvan.wonderfish.service.autoclick;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.bririvan.wonderfish.App;
import com.bririvan.wonderfish.greendao.bean.KemuInfo;
import com.bririvan.wonderfish.manager.NewSoundManager;
import com.bririvan.wonderfish.media.MediaPlayerManager;
import com.bririvan.wonderfish.service.AutoClickService;
import com.bririvan.wonderfish.utils.SpTools;
import com.bririvan.wonderfish.utils.SystemConfig;

import java.util.ArrayList;

/**
 * 自动敲击
 */
public class AutoClickManager {
    /**
     * Main-looper handler: both runnables, and the listener callbacks they make, run on the main
     * thread, and start and stop cancel pending posts through it.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    private static AutoClickManager sInstance;

    private AutoClickManager(){

    }

    public static final int AUTO_CLICK_SET_MIN_COUNT = 10;
    public static final int AUTO_CLICK_SET_MAX_COUNT  = 10000;
    public static final int AUTO_CLICK_SET_MIN_TIME_MINUTE = 1;
    public  static final int AUTO_CLICK_SET_MAX_TIME_MINUTE  = 60;

    public static final int AUTO_PLAY_STATUS_STOP = 0;
    public static final int AUTO_PLAY_STATUS_PLAYING = 1;


    /**
     * Kept free of duplicates by addStatusChangeListener; it is iterated directly, so adding or
     * removing a listener from inside a callback would throw ConcurrentModificationException.
     */
    private ArrayList<StatusChangeListener> statusChangeListeners =new ArrayList<>();

    /**
     * 播放剩余时间
     */
    private Runnable countDownTickThread = new Runnable() {
        @Override
        public void run() {
            // COUNTDOWN runs and type-2 kemu runs report remaining time as the cached left time
            // minus time since start (60000 cached and 15000 elapsed give 45000) plus a finish
            // time; CYCLES runs and type-1 kemu runs report only a finish time.
            int type= SystemConfig.getAutoPlayType();
            Log.d("countDownTickThread","type = "+type);
            if(type ==SystemConfig.AUTO_PLAY_TYPE_COUNTDOWN){
                //限时模式
                long time=getCacheLeftTime()- (System.currentTimeMillis()-start_time);
                // Clamped so a tick after the deadline, before the click runnable ends the run,
                // reports zero rather than a negative time.
                if(time<0)time=0;
                for (StatusChangeListener listener:statusChangeListeners){
                    listener.onAutoClickTimeTick(type,time);
                    listener.onAutoClickFinishTimeTick(type,System.currentTimeMillis()+time);
                }
            }else if(type ==SystemConfig.AUTO_PLAY_TYPE_CYCLES){

                //变速循环模式
                long countLeft=SystemConfig.getAutoPlayCyclesCount()-auto_click_count;
                if(countLeft<0) countLeft=0;
                //间隔
                long sdelay=getAutoPlayDuration();

                // Example: 100 cycles, 40 done and a 500 ms interval give 60 times 500 = 30000 ms
                // until the expected finish.
                long time=countLeft*sdelay;
                for (StatusChangeListener listener:statusChangeListeners){
                    listener.onAutoClickFinishTimeTick(type,System.currentTimeMillis()+time);
                }
            }else if(type ==SystemConfig.AUTO_PLAY_TYPE_KEMU){
                //开始课目
                KemuInfo kemuInfo=SystemConfig.getSelectKemuInfo();
                if(kemuInfo!=null){
                    // A kemu whose type is neither 1 nor 2 gets no report here, although the click
                    // runnable treats any type other than 1 as time-limited.
                    if(kemuInfo.getType() ==2) {
                        //限时模式
                        long time=getCacheLeftTime();
                        Log.d("countDownTickThread","time = "+time);
                        time = time - (System.currentTimeMillis() - start_time);
                        if(time<0)time=0;
                        Log.d("countDownTickThread","left_time = "+time);
                        for (StatusChangeListener listener:statusChangeListeners){
                            listener.onAutoClickTimeTick(type,time);
                            listener.onAutoClickFinishTimeTick(type,System.currentTimeMillis()+time);
                        }
                    }else if(kemuInfo.getType() ==1) {
                        //变速循环模式
                        long countLeft=kemuInfo.getValue()-auto_click_count;
                        if(countLeft<0) countLeft=0;
                        //间隔
                        long sdelay=getAutoPlayDuration();

                        long time=countLeft*sdelay;
                        for (StatusChangeListener listener:statusChangeListeners){
                            listener.onAutoClickFinishTimeTick(type,System.currentTimeMillis()+time);
                        }
                    }
                }
            }


            // Lateness beyond the nominal 1000 ms is subtracted from the next delay: a tick
            // running 1150 ms after the previous one schedules the next in 850 ms, and the 800 ms
            // floor keeps a long stall from producing a burst of rapid ticks. The chain ends once
            // status is no longer playing.
            if(getStatus() == AUTO_PLAY_STATUS_PLAYING){
                long nextTime=1000;
                long cur_time= System.currentTimeMillis();
                long  buchang=0;
                if(cur_time-mLastCountDownTickTime>nextTime){
                    buchang=cur_time-mLastCountDownTickTime-nextTime;
                }else{
                    buchang=0;
                }
                long leixingResultTime=nextTime-buchang;
                if(leixingResultTime<=800)leixingResultTime=800;
                // Baseline for the next lateness check; start seeds it just before the first post.
                mLastCountDownTickTime =System.currentTimeMillis();
                Log.d("CnextTime","duration = " + nextTime);
                Log.d("CnextTime","buchang = " +buchang);
                Log.d("CnextTime","nextTime = " +leixingResultTime);
                mHandler.postDelayed(countDownTickThread, leixingResultTime);
            }
        }
    };
    private long mLastCountDownTickTime;
    /**
     * Wall-clock time of the last start; elapsed run time is measured from it and subtracted from
     * the cached left time.
     */
    private long start_time;
    /**
     * Baseline for the click runnable's lateness correction, seeded by start.
     */
    private long mLastAutoClickTickTime;

    /**
     * 自动敲击任务
     */
    private Runnable autoPalyThread =new Runnable() {
        @Override
        public void run() {
            // Each mode's end condition is checked before clicking, so a fresh run of N cycles
            // makes N clicks and stops on the following scheduled run, one interval after the last
            // click.
            int type= SystemConfig.getAutoPlayType();

            if(type ==SystemConfig.AUTO_PLAY_TYPE_COUNTDOWN) {
                //限时模式
                long time=getCacheLeftTime();
                if(System.currentTimeMillis()-start_time>=time){
                    // Zeroing the count before stop makes stop save 0, so the next start of this
                    // mode begins a fresh run; stop also saves a left time of 0, which start
                    // replaces with the full default.
                    auto_click_count =0;
                    stopWithMusic();
                    return;
                }
            }else if(type ==SystemConfig.AUTO_PLAY_TYPE_CYCLES){
                //变速循环模式
                long count=SystemConfig.getAutoPlayCyclesCount();
                if(auto_click_count >=count){
                    auto_click_count =0;
                    stopWithMusic();
                    return;
                }
            }else if(type ==SystemConfig.AUTO_PLAY_TYPE_KEMU){
                //开始课目
                KemuInfo kemuInfo=SystemConfig.getSelectKemuInfo();
                // With no selected kemu the run ends through stop alone, leaving the music as it
                // is.
                if(kemuInfo == null){
                    auto_click_count =0;
                    stop();
                    return;
                }
                if(kemuInfo.getType() == 1) {
                    long count=kemuInfo.getValue();
                    if(auto_click_count>=count){
                        auto_click_count =0;
                        stopWithMusic();
                        return;
                    }
                }else{
                    long time=getCacheLeftTime();
                    if(System.currentTimeMillis()-start_time>=time){
                        auto_click_count =0;
                        stopWithMusic();
                        return;
                    }

                }
            }
            onClickOnce();
            // Reschedules only while still playing. Example: a 500 ms interval with the last click
            // 620 ms ago gives a lateness of 120 and a next delay of 380 ms; the 30 ms floor
            // bounds catch-up bursts after a stall.
            if(getStatus()==AUTO_PLAY_STATUS_PLAYING){
                long nextTime=getAutoPlayDuration();
                long cur_time= System.currentTimeMillis();
                long  buchang=0;
                if(cur_time-mLastAutoClickTickTime>nextTime){
                    buchang=cur_time-mLastAutoClickTickTime-nextTime;
                }else{
                    buchang=0;
                }
                long leixingResultTime=nextTime-buchang;
                if(leixingResultTime<=30)leixingResultTime=30;
                mLastAutoClickTickTime=System.currentTimeMillis();
                Log.d("nextTime","duration = " + nextTime);
                Log.d("nextTime","buchang = " +buchang);
                Log.d("nextTime","nextTime = " +leixingResultTime);
                mHandler.postDelayed(autoPalyThread,leixingResultTime);
            }
        }
    };

    /**
     * Clicks made in the current mode's run: restored from the saved count on start, saved on
     * stop, and zeroed when a run completes or is reset.
     */
    private long auto_click_count =0;

    /**
     * Read through getStatus; within this class only start and stop change it.
     */
    int auto_play_status =AUTO_PLAY_STATUS_STOP;



    /**
     * Music is paused only when the setting is on and the player is playing.
     */
    private void stopWithMusic() {
        // stop runs first, so clicking and ticking are cancelled before the music player is
        // touched.
        stop();
        if(SystemConfig.isStopMusicWhenAutoClickStop()){
            if(MediaPlayerManager.getInstance().getPlayStatus()== MediaPlayerManager.STATUS_PLAYING){
                MediaPlayerManager.getInstance().pause();
            }
        }

    }

    private void onClickOnce() {
        int type= SystemConfig.getAutoPlayType();

        // Defaults to the cycles target; it is replaced by the kemu value only for a type-1 kemu,
        // and isKemu records that case for the reporting below.
        long count=SystemConfig.getAutoPlayCyclesCount();
        boolean isKemu=false;
        if(type ==SystemConfig.AUTO_PLAY_TYPE_KEMU){
            KemuInfo kemuInfo=SystemConfig.getSelectKemuInfo();
            if(kemuInfo!=null){
                if(kemuInfo.getType()==1) {
                    count = kemuInfo.getValue();
                    isKemu=true;
                }
            }
        }



        long left_count;
        // Remaining clicks are taken before the increment, so the reported number still counts
        // this click: a target of 10 with 3 done reports 7 and leaves the count at 4.
        left_count =count-auto_click_count;

        if(left_count<0) left_count=0;



        auto_click_count++;

        if(SystemConfig.isPlayMuyuSound()){
            NewSoundManager.getInstance().playOnce();
        }
        if(SystemConfig.isVibrate()){
            App.vibrator();
        }

        // Every listener hears each click; the remaining count goes only to CYCLES runs and type-1
        // kemu runs.
        for (StatusChangeListener listener:statusChangeListeners){
            listener.onAutoClickOnce();
            if(type ==SystemConfig.AUTO_PLAY_TYPE_CYCLES){
                listener.onAutoClickCountTick(type,left_count);
            }else if(type ==SystemConfig.AUTO_PLAY_TYPE_KEMU){
                if(isKemu){
                    listener.onAutoClickCountTick(type,left_count);
                }
            }
        }

    }

    /**
     * Interval between clicks in milliseconds: in kemu mode a selected kemu supplies its own
     * delay; otherwise the speed setting maps linearly, p of 0 giving 100 ms, 0.5 giving 5050 ms
     * and 1 giving 10000 ms.
     */
    public long getAutoPlayDuration() {
        int type= SystemConfig.getAutoPlayType();
        if(type ==SystemConfig.AUTO_PLAY_TYPE_KEMU){
            KemuInfo kemuInfo=SystemConfig.getSelectKemuInfo();
            if(kemuInfo!=null) {
                return kemuInfo.getDelay();
            }
        }
        float p=SystemConfig.getAutoSpeed();
        return (long)(9900*p+100);
    }


    /**
     * Creates the single instance on first use; the second null check inside the lock keeps two
     * racing callers from creating two instances.
     */
    public static AutoClickManager getInstance() {
        if(sInstance==null){
            synchronized (AutoClickManager.class){
                if(sInstance==null){
                    sInstance=new AutoClickManager();
                }
            }
        }
        return sInstance;
    }


    public int getStatus() {
        return auto_play_status;
    }

    public void toggle() {
        if(getStatus()==AUTO_PLAY_STATUS_STOP){
            start();
        }else{
            stop();
        }
    }
    public void stop() {

        // Stopping the service ends the foreground notification and releases its wake lock.
        Intent it =new Intent(App.getContext(),AutoClickService.class);
        App.getContext().stopService(it);
        mHandler.removeCallbacks(autoPalyThread);
        mHandler.removeCallbacks(countDownTickThread);
        auto_play_status =AUTO_PLAY_STATUS_STOP;
        for (StatusChangeListener listener:statusChangeListeners){
            listener.onAutoClickStatusChange(auto_play_status);
        }
        // Saved under the key for the current mode and kemu, so each mode keeps its own progress.
        SpTools.setLong(getAutoClickCountCacheKey(),auto_click_count);
        // Saves what remains: the cached left time, or the mode default when none is cached, minus
        // time since start, floored at 0. For example 60000 cached and 20000 elapsed save 40000
        // for the next start.
        long time=getCacheLeftTime();
        if(time<=0){
            time=getDefLeftTime();
        }
        time=time-(System.currentTimeMillis()-start_time);
        if(time<=0){
            time = 0;
        }
        setCacheLeftTime(time);
    }

    private void setCacheLeftTime(long time) {
        Log.d("left_time","setCacheLeftTime left_time = "+time);
        SpTools.setLong(getAutoClickLeftTimeCacheKey(),time);
    }
    /**
     * 0 means nothing is stored, which start and stop treat as a signal to use the mode default.
     */
    private long getCacheLeftTime(){
        return SpTools.getLong(getAutoClickLeftTimeCacheKey(),0);
    }

    /**
     * Produces keys like "count_cachetype_2", or "count_cachetype_4_Kemu_7" for kemu id 7.
     */
    private String getAutoClickCountCacheKey() {
        int type= SystemConfig.getAutoPlayType();
        String key= "count_cache";
        key+=  "type_" + type;
        if(type == SystemConfig.AUTO_PLAY_TYPE_KEMU){
            key+="_"+"Kemu"+"_"+SystemConfig.getSelectKemuId();
        }
        return key;
    }

    /**
     * Same shape as the count key with a time_cache prefix; both keys are built from the mode at
     * call time, so saved values are only found again while the same mode and kemu are selected.
     */
    private String getAutoClickLeftTimeCacheKey() {
        int type= SystemConfig.getAutoPlayType();
        String key= "time_cache";
        key+=  "type_" + type;
        if(type == SystemConfig.AUTO_PLAY_TYPE_KEMU){
            key+="_"+"Kemu"+"_"+SystemConfig.getSelectKemuId();
        }
        return key;

    }

    public void start() {

        Intent it =new Intent(App.getContext(),AutoClickService.class);
        // The service registers itself as a listener when it is created and keeps the run going
        // while the app is in the background.
        ContextCompat.startForegroundService(App.getContext(),it);
        // Restoring the saved count resumes an interrupted run where it stopped.
        auto_click_count = SpTools.getLong(getAutoClickCountCacheKey(),0);
        start_time=System.currentTimeMillis();

        // Clearing pending posts keeps a repeated start from running two click chains at once.
        mHandler.removeCallbacks(autoPalyThread);
        mHandler.removeCallbacks(countDownTickThread);
        auto_play_status =AUTO_PLAY_STATUS_PLAYING;
        int type= SystemConfig.getAutoPlayType();
        // A stored left time of 0 or none reloads the full time, whether or not anyone listens.
        if(getCacheLeftTime()<=0) setCacheLeftTime(getDefLeftTime());
        // Each listener gets an initial remaining count or time and a finish time before the first
        // click, then the playing status.
        for (StatusChangeListener listener:statusChangeListeners){
            if(type ==SystemConfig.AUTO_PLAY_TYPE_COUNTDOWN) {
                long time = getCacheLeftTime();
                if(time<=0){
                    time = SystemConfig.getAutoPlayCountdownTime();
                    setCacheLeftTime(time);
                }
                listener.onAutoClickTimeTick(type, time);
                listener.onAutoClickFinishTimeTick(type,System.currentTimeMillis()+time);
            }else if(type ==SystemConfig.AUTO_PLAY_TYPE_CYCLES){
                long count=SystemConfig.getAutoPlayCyclesCount()-auto_click_count;
                if(count<0) count=0;
                listener.onAutoClickCountTick(type,count);
                //间隔
                long sdelay=getAutoPlayDuration();

                long time=count*sdelay;
                listener.onAutoClickFinishTimeTick(type,System.currentTimeMillis()+time);
            }else if(type ==SystemConfig.AUTO_PLAY_TYPE_KEMU){
                //开始课目
                KemuInfo kemuInfo=SystemConfig.getSelectKemuInfo();
                if(kemuInfo!=null) {
                    if(kemuInfo.getType() ==1) {
                        //变速循环模式
                        long count = kemuInfo.getValue() - auto_click_count;
                        if(count<0) count=0;
                        listener.onAutoClickCountTick(type, count);
                        //间隔
                        long sdelay=getAutoPlayDuration();

                        long time=count*sdelay;
                        listener.onAutoClickFinishTimeTick(type, System.currentTimeMillis()+time);
                    }else{
                        long time = getCacheLeftTime();
                        if (time <= 0) {
                            time = kemuInfo.getValue();
                            setCacheLeftTime(time);
                        }
                        listener.onAutoClickTimeTick(type, time);
                        listener.onAutoClickFinishTimeTick(type,System.currentTimeMillis()+time);
                    }
                }
            }
            listener.onAutoClickStatusChange(auto_play_status);
        }
        // Baselines are set just before posting so the first lateness check measures from now;
        // clicking begins at once and time reporting after one second.
        mLastAutoClickTickTime=System.currentTimeMillis();
        mLastCountDownTickTime=System.currentTimeMillis();
        mHandler.post(autoPalyThread);
        mHandler.postDelayed(countDownTickThread,1000);

    }

    /**
     * Full remaining time for the current mode from settings: the countdown setting, remaining
     * clicks times the interval for cycles and type-1 kemu, the kemu value for other kemu types,
     * and 0 with no kemu or for any other mode. Clicks already made shrink the cycles value, which
     * is why reset zeroes the count before calling this.
     */
    private long getDefLeftTime() {
        long left_time=0;
        int type=SystemConfig.getAutoPlayType();
        if(type ==SystemConfig.AUTO_PLAY_TYPE_COUNTDOWN){
            return SystemConfig.getAutoPlayCountdownTime();
        }
        if(type == SystemConfig.AUTO_PLAY_TYPE_CYCLES){
            long count=SystemConfig.getAutoPlayCyclesCount()-auto_click_count;
            if(count<0)count=0;
            long duration=getAutoPlayDuration();
            left_time=count*duration;
        }else if(type == SystemConfig.AUTO_PLAY_TYPE_KEMU){
            KemuInfo kemuInfo =SystemConfig.getSelectKemuInfo();
            if(kemuInfo == null){
                return 0;
            }

            if(kemuInfo.getType() == 1) {
                long count = kemuInfo.getValue() - auto_click_count;
                if (count < 0) count = 0;
                long duration = getAutoPlayDuration();
                left_time = count * duration;
            }else{
                left_time=kemuInfo.getValue();
            }
        }

        return left_time;

    }

    public void addStatusChangeListener(StatusChangeListener listener) {
        // Registering the same listener twice has no effect, so it is called once per event.
        if(!statusChangeListeners.contains(listener)){
            statusChangeListeners.add(listener);
        }
    }

    public void removeStatusChangeListener(StatusChangeListener listener) {
        if(statusChangeListeners.contains(listener)){
            statusChangeListeners.remove(listener);
        }
    }

    public boolean isRuning() {
        return getStatus()==AUTO_PLAY_STATUS_PLAYING;
    }

    public void reset() {
        // stop saves the current state, which the next lines overwrite: the count is zeroed before
        // getDefLeftTime so a cycles default covers the whole target, then start begins a fresh
        // run.
        stop();
        SpTools.setLong(getAutoClickCountCacheKey(),0);
        auto_click_count =0;
        setCacheLeftTime(getDefLeftTime());
        start();
    }

    /**
     * Times passed to these callbacks are milliseconds, counts are remaining clicks, and
     * finish_time is an epoch-millisecond estimate.
     */
    public interface StatusChangeListener{
        void onAutoClickOnce();
        void onAutoClickTimeTick(int type, long time);
        void onAutoClickCountTick(int type, long count);
        void onAutoClickStatusChange(int play_status);
        void onAutoClickFinishTimeTick(int type, long finish_time);
    }

}
