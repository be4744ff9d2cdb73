/*
 * Runs a foreground service that keeps the process in the foreground and the CPU awake while
 * auto-clicking is active, and shows the run's progress in its ongoing notification.
 * AutoClickManager starts it with startForegroundService when a run begins and stops it when the
 * run ends. onCreate must post the foreground notification and register the service as a status
 * listener; onDestroy undoes both and releases the wake lock. Each progress callback rewrites the
 * content text of the same builder and reposts it under one notification id, so the title, tap
 * target and ongoing flag stay unchanged.
 */
package com.bririvan.wonderfish.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;

import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.activity.WelcomeActivity;
import com.bririvan.wonderfish.service.autoclick.AutoClickManager;
import com.bririvan.wonderfish.utils.DateUtil;
import com.bririvan.wonderfish.utils.SystemConfig;
import com.bririvan.wonderfish.utils.Utils;

public class AutoClickService extends Service implements AutoClickManager.StatusChangeListener {
    /**
     * Channel id used both by the channel created on Android O and later and by the notification
     * builder; on those versions both must match for the notification to appear.
     */
    private static final String CHANNEL_ID="robust_foreground_channel";
    /**
     * One id serves startForeground and the text updates, so each update replaces the single
     * notification instead of adding another.
     */
    private static final  int NOTIFICATION_ID = 1;
    private NotificationCompat.Builder notificationBuilder;
    private PowerManager.WakeLock wakeLock;
    private NotificationManager notificationManager;
    /**
     * Binding is not supported; the service is only started and stopped.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Not restarted after the process is killed: the auto-click run it served is gone with it.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Fetched first because channel creation below goes through this manager, and the channel
        // must exist before startForeground posts a notification on it.
        notificationManager= getSystemService(NotificationManager.class);
        acquireWakeLock(); // 获取唤醒锁
        createHighPriorityNotificationChannel(); // 创建高优先级通道
        notificationBuilder=buildNotificationBuilder();
        startForeground(NOTIFICATION_ID,notificationBuilder.build()); // 启动前台服务

        AutoClickManager.getInstance().addStatusChangeListener(this);

    }
// 获取 Partial Wake Lock
    private void acquireWakeLock() {
        try{
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // A partial lock keeps the CPU running with the screen off, so the main-thread handler
            // in AutoClickManager keeps firing; it stays held until onDestroy.
            wakeLock = pm.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    "MyApp::RobustWakeLock"
            );
            wakeLock.acquire(); // 无需超时参数，但需在 onDestroy 中释放
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    // 构建通知（确保包含图标和合法通道 ID）
    private NotificationCompat.Builder buildNotificationBuilder() {
        // Tapping the notification opens WelcomeActivity; a mutability flag such as FLAG_IMMUTABLE
        // is required for pending intents on Android 12 and later.
        Intent notificationIntent = new Intent(this, WelcomeActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        // setOnlyAlertOnce lets only the first post alert, so the frequent text updates repost
        // silently.
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle("幽幽木鱼正在运行")
                .setContentText("自动敲击执行中...")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent)
                .setOnlyAlertOnce(true)

                .setOngoing(true);
    }

    // 创建高优先级通知通道（Android 8.0+）
    private void createHighPriorityNotificationChannel() {
        // Notification channels exist only from Android O; earlier versions ignore the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    "重要服务", // 用户可见的通道名称
                    NotificationManager.IMPORTANCE_HIGH // 高重要性
            );
            channel.setDescription("确保服务在后台持续运行");
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC); // 锁屏可见
            notificationManager.createNotificationChannel(channel);
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered so the manager no longer calls back into a destroyed service.
        AutoClickManager.getInstance().removeStatusChangeListener(this);
        stopForeground(true);
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    public void onAutoClickOnce() {
        // Only loop mode refreshes on each click, showing today's total; other modes update the
        // text from the time and count tick callbacks.
        if(SystemConfig.getAutoPlayType() ==SystemConfig.AUTO_PLAY_TYPE_LOOP){
            String text="自动敲击执行中  " +"今日:"+ Utils.formatNumber(SystemConfig.getTodayGongDeCount());
            updateNotificationText(text);
        }

    }

    @Override
    public void onAutoClickTimeTick(int autoPlayType, long time) {

        // time is remaining milliseconds; the int cast keeps values only up to Integer.MAX_VALUE
        // milliseconds, about 24.8 days, intact.
        String strTime= DateUtil.getTime((int)time);
        String text="自动敲击执行中    "+strTime;
        updateNotificationText(text);
    }

    @Override
    public void onAutoClickCountTick(int autoPlayType, long count) {
        // count is the number of clicks left, taken before the click that triggered this callback.
        String text="自动敲击执行中    "+Utils.formatNumber(count);
        updateNotificationText(text);
    }

    /**
     * Finish-time and status changes leave the notification text as it is.
     */
    @Override
    public void onAutoClickFinishTimeTick(int autoPlayType, long finishTime) {

    }

    @Override
    public void onAutoClickStatusChange(int status) {

    }
    // 更新通知文本
    public void updateNotificationText(String newText) {

        // The builder is null until onCreate has run, and an update arriving then is dropped.
        if (notificationBuilder != null) {

            notificationBuilder.setContentText(newText); // 更新文本
            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build()); // 通过管理器提交更新
        }
    }
    private void simulateUpdate() {
        // 示例：3秒后更新文本
        new Handler().postDelayed(() -> {
            updateNotificationText("当前敲击次数: 10");
        }, 3000);
    }
}
