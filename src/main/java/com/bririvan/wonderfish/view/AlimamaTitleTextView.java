/*
 * Text view that, like AlimamaEditText, chooses its typeface once at construction from
 * SystemConfig.getFontName(), and also holds the set of font names that setting can take. The
 * constructor compares the name with the public constants below and loads the matching file from
 * fonts/ in the assets. The fonts array collects those constants plus a system-default entry that
 * has no branch, so choosing it leaves the inherited typeface.
 */
package com.bririvan.wonderfish.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.fonts.FontVariationAxis;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.bririvan.wonderfish.utils.SystemConfig;

public class AlimamaTitleTextView extends AppCompatTextView {
    public AlimamaTitleTextView(Context context) {
        this(context, null);
    }

    public AlimamaTitleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlimamaTitleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        // equals is called on the constant, so a null font name matches no branch instead of
        // throwing.
        String fontname = SystemConfig.getFontName();

        if(AlibabaPuHuiTi.equals(fontname)){//阿里巴巴普惠体
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/AlibabaPuHuiTi-3-115-Black.ttf");
            this.setTypeface(tf);
        }else if(AlimamaShuHeiTi.equals(fontname)){//阿里妈妈数黑体
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/AlimamaShuHeiTi-Bold.ttf");
            this.setTypeface(tf);
        }else if(AlimamaFangYuanTiVF.equals(fontname)) {//阿里妈妈方圆体
            // The weight axis of 900 and italic 0 apply only where Typeface.Builder exists (API 26
            // and later); below that, the file loads with its default settings.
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
        }else if(AlimamaDongFangDaKai.equals(fontname)) {//阿里妈妈东方大楷
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/AlimamaDongFangDaKai-Regular.ttf");
            this.setTypeface(tf);
        }else if(AlimamaDaoLiTi.equals(fontname)) {
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/AlimamaDaoLiTi.ttf");
            this.setTypeface(tf);
        }else if(TaoBaoMaiCaiTi.equals(fontname)) {//淘宝买菜体
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/TaoBaoMaiCaiTi-Regular.ttf");
            this.setTypeface(tf);
        }else if(DingTalkJinBuTi.equals(fontname)) {//钉钉进步体
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/DingTalkJinBuTi-Regular.ttf");
            this.setTypeface(tf);
        }

    }

    /**
     * The stored setting is matched against these values with String.equals, so if one is edited
     * and the stored value is not, that font stops being applied. AlimamaEditText repeats the same
     * text as literals.
     */
    public static final String AlimamaShuHeiTi      = "阿里妈妈数黑体";
    public static final String AlibabaPuHuiTi       = "阿里妈妈普惠体";
    public static final String AlimamaFangYuanTiVF  = "阿里妈妈方圆体";
    public static final String AlimamaDongFangDaKai = "阿里妈妈东方大楷";
    public static final String AlimamaDaoLiTi       = "阿里妈妈刀隶体";
    public static final String TaoBaoMaiCaiTi       = "淘宝买菜体";
    public static final String DingTalkJinBuTi       = "钉钉进步体";
    public static final String SystemZiTi           = "系统默认字体";

    /**
     * Holds eight entries: the seven loadable fonts, then SystemZiTi last. The constructor matches
     * the setting by its text, not by its position here.
     */
    public static final String[] fonts = {
        AlimamaShuHeiTi,
        AlibabaPuHuiTi,
        AlimamaFangYuanTiVF,
        AlimamaDongFangDaKai,
        AlimamaDaoLiTi,
        TaoBaoMaiCaiTi,
        DingTalkJinBuTi,
        SystemZiTi};


}
