/*
 * A plain container that only inflates the sound publish dialog layout into itself. Every
 * constructor funnels into the three-argument one, and the class adds no state or behaviour.
 */
package com.bririvan.wonderfish.activity.fanxinge.publish.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bririvan.wonderfish.R;

public class SoundPublishDialogView extends LinearLayout {

    public SoundPublishDialogView(Context context) {
        this(context, null);
    }

    public SoundPublishDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SoundPublishDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_sound_publish_dialog, this);
    }
}
