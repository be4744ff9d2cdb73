/*
 * Pulsing-ball footer for the pull-to-refresh layout, with 5 dp between balls. It uses the theme
 * colour both when idle and when animating, so the balls never change colour.
 */
package com.bririvan.wonderfish.view;

import android.content.Context;

import com.bririvan.wonderfish.R;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.layout.util.SmartUtil;

public class MyRefreshFooter extends BallPulseFooter {
    public MyRefreshFooter(Context context) {
        super(context);
        mCircleSpacing =  SmartUtil.dp2px(5);
        setAnimatingColor(context.getResources().getColor(R.color.color_zhuti));
        setNormalColor(context.getResources().getColor(R.color.color_zhuti));
    }


}
