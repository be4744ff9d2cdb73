/*
 * Inflates view_muyu_publish_dialog into itself as its children and adds no other behaviour.
 */
package com.bririvan.wonderfish.activity.fanxinge.publish.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bririvan.wonderfish.R;

public class MuyuPublishDialogView extends LinearLayout {
    /**
     * Both shorter constructors chain to the three-argument one, so inflation happens whichever
     * one is used.
     */
    public MuyuPublishDialogView(Context context) {
        this(context,null);
    }

    public MuyuPublishDialogView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MuyuPublishDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(context, R.layout.view_muyu_publish_dialog,this);
    }

}
