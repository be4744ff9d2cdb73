/*
 * Material spinner header for the pull-to-refresh layout, drawn in one colour from the
 * always_text_color_black resource.
 */
package com.bririvan.wonderfish.view;

import android.content.Context;

import com.bririvan.wonderfish.R;
import com.scwang.smart.refresh.header.MaterialHeader;

public class MyRefreshHeader extends MaterialHeader {
    public MyRefreshHeader(Context context) {
        super(context);
        setColorSchemeColors(context.getResources().getColor(R.color.always_text_color_black));
    }
}
