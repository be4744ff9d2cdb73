/*
 * Supplies the audio materials base with the "sound" type and pulls the single playable URL out of
 * each sound material's JSON.
 */
package com.bririvan.wonderfish.activity.fanxinge.fragment;

import com.bririvan.wonderfish.activity.fanxinge.bean.PublishSoundInfo;
import com.bririvan.wonderfish.activity.fanxinge.utils.DataUtils;

/**
 *
 * 类描述：声音
 *
 */
public class SoundMaterialsFragment extends BaseAudioMaterialsFragment{


    @Override
    protected String parseDataUrl(String materialsJson) {
        PublishSoundInfo soundInfo = DataUtils.parseToSoundData(materialsJson);
        // When parsing yields null, an empty string is returned in place of a URL.
        if(soundInfo != null){
            return soundInfo.getUrl();
        }
        return "";
    }

    @Override
    protected String getMaterials_type(){
        return "sound";
    }
}
