/*
 * Music variant of BaseAudioEditView: its constructors only pass through, and its one override
 * turns an uploaded audio URL into the JSON of a PublishMusicInfo built from that URL.
 */
package com.bririvan.wonderfish.activity.fanxinge.publish.view.edit;

import android.content.Context;
import android.util.AttributeSet;

import com.bririvan.wonderfish.activity.fanxinge.bean.PublishMusicInfo;
import com.bririvan.wonderfish.utils.JsonUtil;

public class MusicEditView extends BaseAudioEditView {
    public MusicEditView(Context context) {
        super(context);
    }

    public MusicEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String parsToObjJson(String url) {
        return JsonUtil.toJson(new PublishMusicInfo(url));
    }
}
