/*
 * Defines six date and time markers, each a label wrapped between TAG_START and TAG_END, and a
 * default title template built from them. A template is saved and read through SpTools under one
 * key, and getDefFileName fills the saved template, or the default, with the current calendar
 * values. Each instance holds the display data for one tag: colors, text, size, saved text and
 * start position. Instances are made only through Builder and sort by start position.
 */
package com.bririvan.wonderfish.view.tagedit;

import com.bririvan.wonderfish.utils.SpTools;

import java.util.Calendar;
import java.util.Date;

public class TitleTag implements Comparable<TitleTag> {
    /**
     * Preference key for the title template; setTitleTemplate and getTitleTemplate both use it.
     */
    private static final String TITLETEMPLATE_KEY = "titletemplate_key";

    public static final String TAG_START = "##==&&";
    public static final String TAG_END = "&&==##";

    /**
     * Each marker wraps its label in both delimiters, and getTagName strips them off again to give
     * back the bare label, such as 年.
     */
    public static final String TAG_YEAR = TAG_START + "年" + TAG_END;
    public static final String TAG_MONTH = TAG_START + "月" + TAG_END;
    public static final String TAG_DAY = TAG_START + "日" + TAG_END;
    public static final String TAG_HOUR = TAG_START + "小时" + TAG_END;
    public static final String TAG_MINUTE = TAG_START + "分钟" + TAG_END;
    public static final String TAG_SECOND = TAG_START + "秒" + TAG_END;

    /**
     * All six markers, in order from year to second.
     */
    public static final String[] TAGS = {
            TAG_YEAR,
            TAG_MONTH,
            TAG_DAY,
            TAG_HOUR,
            TAG_MINUTE,
            TAG_SECOND
    };

    /**
     * Template used when none has been saved; it has markers from year to minute but none for
     * seconds.
     */
    public static final String DEF_FILE_NAME = String.format("幽幽木鱼 %s-%s-%s %s.%s", TAG_YEAR, TAG_MONTH, TAG_DAY, TAG_HOUR, TAG_MINUTE);


    private int start;//开始位置
    private int bgColor;
    private int textColor;
    private String text;
    private float textSize;
    private String save_text;

    public static String getDefFileName() {
        Date nowDate = new Date(System.currentTimeMillis());
        Calendar cal = Calendar.getInstance();
        cal.setTime(nowDate);
        int YEAR = cal.get(Calendar.YEAR);//获取年份
        // Calendar counts months from 0, so the +1 turns January into 1.
        int MONTH = cal.get(Calendar.MONTH) + 1;//获取月份
        int DATE = cal.get(Calendar.DATE);//获取日
        int hour = cal.get(Calendar.HOUR_OF_DAY);//小时
        int min = cal.get(Calendar.MINUTE);//分钟
        int second = cal.get(Calendar.SECOND);//秒

        // replaceAll reads each marker as a regex, which matches it literally here because #, =
        // and & have no special meaning. Values are not zero-padded, so minute 5 gives 5, not 05.
        // Markers missing from the template are left out without error.
        return getTitleTemplate()
                .replaceAll(TitleTag.TAG_YEAR, String.valueOf(YEAR))
                .replaceAll(TitleTag.TAG_MONTH, String.valueOf(MONTH))
                .replaceAll(TitleTag.TAG_DAY, String.valueOf(DATE))
                .replaceAll(TitleTag.TAG_HOUR, String.valueOf(hour))
                .replaceAll(TitleTag.TAG_MINUTE, String.valueOf(min))
                .replaceAll(TitleTag.TAG_SECOND, String.valueOf(second));
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public static void setTitleTemplate(String titleTemplate) {
        SpTools.setString(TITLETEMPLATE_KEY, titleTemplate);
    }

    public static String getTitleTemplate() {
        return SpTools.getString(TITLETEMPLATE_KEY, DEF_FILE_NAME);
    }

    public String getSave_text() {
        return save_text;
    }

    public void setSave_text(String save_text) {
        this.save_text = save_text;
    }

    /**
     * Package-private, so instances come from Builder.build(); any field never set on the builder
     * stays 0 or null.
     */
    TitleTag(Builder builder) {
        this.bgColor = builder.bgColor;
        this.textColor = builder.textColor;
        this.text = builder.text;
        this.textSize = builder.textSize;
        this.save_text = builder.save_text;
        this.start = builder.start;
    }

    /**
     * Removes every delimiter, so the year marker becomes 年; a null input is returned as null.
     */
    public static String getTagName(String save_name) {
        if (save_name != null) {
            return save_name.replaceAll(TAG_START, "").replaceAll(TAG_END, "");
        }
        return save_name;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getTextSize() {
        return textSize;
    }

    @Override
    public int compareTo(TitleTag another) {
        // A null argument counts as equal instead of throwing.
        if (another == null)
            return 0;
        // Orders by ascending start position: start 3 sorts before start 10 because 3 - 10 is
        // negative.
        return this.getStart() - another.getStart();
    }

    /**
     * Each setter returns this builder so calls can be chained before build().
     */
    public static class Builder {
        private int bgColor;
        private int textColor;
        private String text;
        private String save_text;
        private float textSize;
        private int start;

        public Builder bgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder save_text(String save_text) {
            this.save_text = save_text;
            return this;
        }

        /**
         * Takes an int and stores it in the float field.
         */
        public Builder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder start(int start) {
            this.start = start;
            return this;
        }

        public TitleTag build() {
            return new TitleTag(this);
        }
    }

}
