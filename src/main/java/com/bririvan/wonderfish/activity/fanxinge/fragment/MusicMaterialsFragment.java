/*
 * Audio list for the material type "music". A row's URL comes from its parsed PublishMusicInfo, or
 * is the empty string when parsing returns null.
 */
package com.bririvan.wonderfish.activity.fanxinge.fragment;

import com.bririvan.wonderfish.activity.fanxinge.bean.PublishMusicInfo;
import com.bririvan.wonderfish.activity.fanxinge.utils.DataUtils;

public class MusicMaterialsFragment extends BaseAudioMaterialsFragment {
    @Override
    protected String parseDataUrl(String json) {
        PublishMusicInfo info = DataUtils.parseToMusicData(json);
        if (info != null) {
            return info.getUrl();
        } else {
            return "";
        }
    }

    @Override
    protected String getMaterials_type() {
        return "music";
    }
}
