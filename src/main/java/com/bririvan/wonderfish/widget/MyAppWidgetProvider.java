/*
 * Home-screen widget provider whose update callback only defers to the AppWidgetProvider default,
 * so it draws no content of its own.
 */
package com.bririvan.wonderfish.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

/**
 * 桌面小工具
 */

public class MyAppWidgetProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
