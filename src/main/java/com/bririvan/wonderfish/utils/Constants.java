package com.bririvan.wonderfish.utils;

import com.bririvan.wonderfish.manager.NewHammerManager;
import com.bririvan.wonderfish.manager.NewSoundManager;

public class Constants {
    /**
     * The old position-based hammer and sound lists. They are the managers' built-in lists, in the
     * same order, because the one-time migration maps an old position onto that order.
     */
    public static final int[][] QIAOS = NewHammerManager.RES_IDS;
    public static final int[] SOUNDS = NewSoundManager.RES_IDS;

    /**
     * WelcomeActivity maps "暗色主题" and "亮色主题" to night mode on and off; anything else
     * follows the system.
     */
    public static final String[] THEME_NAMES = {"跟随系统", "亮色主题", "暗色主题"};

    /**
     * Province names offered for the rankings; the chosen one is sent with the click uploads.
     */
    public static final String[] provinces = {
            "北京", "天津", "河北", "山西", "内蒙古", "辽宁", "吉林", "黑龙江", "上海", "江苏", "浙江", "安徽",
            "福建", "江西", "山东", "河南", "湖北", "湖南", "广东", "广西", "海南", "重庆", "四川", "贵州",
            "云南", "西藏", "陕西", "甘肃", "青海", "宁夏", "新疆", "台湾", "香港", "澳门"
    };
}
