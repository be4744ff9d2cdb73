/*
 * Edit text that picks its typeface at construction from the font name returned by
 * SystemConfig.getFontName(). The name is compared against seven fixed strings, the same values as
 * the constants in AlimamaTitleTextView, and the matching file under fonts/ in the assets is
 * loaded and applied. Any other name, including null, keeps the inherited typeface. The setting is
 * read only in the constructor, so changing it affects only views created afterwards.
 */
package com.bririvan.wonderfish.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.fonts.FontVariationAxis;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.bririvan.wonderfish.utils.SystemConfig;

public class AlimamaEditText extends AppCompatEditText {
    public AlimamaEditText(Context context) {
        // The shorter constructors chain to the three-argument one so that the font logic runs on
        // every construction path, including inflation from XML.
        this(context, null);
    }

    public AlimamaEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlimamaEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);

        String fontname = SystemConfig.getFontName();

        if("阿里妈妈普惠体".equals(fontname)){//阿里巴巴普惠体
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/AlibabaPuHuiTi-3-115-Black.ttf");
            this.setTypeface(tf);
        }else if("阿里妈妈数黑体".equals(fontname)){//阿里妈妈数黑体
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/AlimamaShuHeiTi-Bold.ttf");
            this.setTypeface(tf);
        }else if("阿里妈妈方圆体".equals(fontname)) {//阿里妈妈方圆体
            // Typeface.Builder needs API 26, so only there is the variable font given a weight
            // axis of 900 and italic off; older versions load the same file with its default
            // settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Typeface.Builder builder = new Typeface.Builder(context.getAssets(), "fonts/AlimamaFangYuanTiVF-Thin.ttf");
                builder.setFontVariationSettings(new FontVariationAxis[]{
                        new FontVariationAxis("wght", 900), //weight
                        new FontVariationAxis("ital", 0) //italics
                });
                Typeface tf = builder.build();
                this.setTypeface(tf);
            } else {
                Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/AlimamaFangYuanTiVF-Thin.ttf");
                this.setTypeface(tf);
            }
        }else if("阿里妈妈东方大楷".equals(fontname)) {//阿里妈妈东方大楷
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/AlimamaDongFangDaKai-Regular.ttf");
            this.setTypeface(tf);
        }else if("阿里妈妈刀隶体".equals(fontname)) {//阿里妈妈刀隶体
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/AlimamaDaoLiTi.ttf");
            this.setTypeface(tf);
        }else if("淘宝买菜体".equals(fontname)) {//淘宝买菜体
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/TaoBaoMaiCaiTi-Regular.ttf");
            this.setTypeface(tf);
        }else if("钉钉进步体".equals(fontname)) {//钉钉进步体
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/DingTalkJinBuTi-Regular.ttf");
            this.setTypeface(tf);
        }
    }


}
