/*
 * Audio edit view whose only own behaviour is to wrap an audio URL in a PublishSoundInfo and
 * serialise it to JSON; everything else comes from BaseAudioEditView.
 */
package com.bririvan.wonderfish.activity.fanxinge.publish.view.edit;

import android.content.Context;
import android.util.AttributeSet;

import com.bririvan.wonderfish.activity.fanxinge.bean.PublishSoundInfo;
import com.bririvan.wonderfish.utils.JsonUtil;

/**
 * 语音编辑框
 */
public class SoundEditView extends BaseAudioEditView {

    public SoundEditView(Context context) {
        super(context);
    }

    public SoundEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoundEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String parsToObjJson(String audioUrl) {
        return JsonUtil.toJson(new PublishSoundInfo(audioUrl));
    }

}
