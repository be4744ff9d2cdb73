package com.bririvan.wonderfish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.bririvan.wonderfish.activity.ChengjiuListActivity;
import com.bririvan.wonderfish.activity.GongdeHistoryActivity;
import com.bririvan.wonderfish.activity.MainActivity;
import com.bririvan.wonderfish.activity.MuyuSettingActivity;
import com.bririvan.wonderfish.activity.PaiHangBangActivity;
import com.bririvan.wonderfish.activity.wishing.PublishWishingActivity;
import com.bririvan.wonderfish.greendao.bean.BgCacheInfo;
import com.bririvan.wonderfish.greendao.bean.HammerCacheInfo;
import com.bririvan.wonderfish.greendao.bean.MuyuCacheInfo;
import com.bririvan.wonderfish.greendao.bean.SoundCacheInfo;
import com.bririvan.wonderfish.greendao.gen.BgCacheInfoDao;
import com.bririvan.wonderfish.manager.NewBgManager;
import com.bririvan.wonderfish.manager.NewHammerManager;
import com.bririvan.wonderfish.manager.NewMuyuManager;
import com.bririvan.wonderfish.manager.NewSoundManager;
import com.bririvan.wonderfish.utils.DateUtil;
import com.bririvan.wonderfish.utils.SpTools;
import com.bririvan.wonderfish.utils.SystemConfig;
import com.bririvan.wonderfish.view.AlimamaTitleTextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** 个性化设置, the drawer (theme, font, province), merit history and badges. */
@RunWith(RobolectricTestRunner.class)
public class PersonaliseTest {

    @After
    public void followSystemTheme() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /** tapping a fish selects it and highlights its cell; the main screen then shows it. */
    @Test
    public void chooseFish() {
        Host host = settings("ll_select_muyu");
        List<MuyuCacheInfo> rows = App.getDaoSession().getMuyuCacheInfoDao().loadAll();
        assertEquals(rows.size(), list(host).getAdapter().getItemCount());
        tapCell(host, 1);
        assertEquals(rows.get(1).getMuyu_id(), SpTools.getString("f_m_select_muyu_id", ""));
        assertEquals(rows.get(1).getMuyu_id(), NewMuyuManager.getInstance().getSelectMuyuInfo().getMuyu_id());
        assertTrue(selected(host, 1));
        assertTrue(!selected(host, 0));
        host.back();
        host.back();
        assertEquals(MuyuCacheInfo.MUYU_TYPE_DRAWABLE, rows.get(1).getMuyu_type());
        assertTrue(host.waitFor(() -> shadowOf(((ImageView) host.find("iv_fish")).getDrawable()).getCreatedFromResId()
                == rows.get(1).getMuyu_drawable_id(), 5000));
    }

    /** "+" adds a picked solid colour as a background; tapping it selects it for the main screen. */
    @Test
    public void addAndChooseColourBackground() {
        Host host = settings("ll_select_bg");
        int before = list(host).getAdapter().getItemCount();
        int colour = pickColour(host, 0.3f, 0.8f);
        BgCacheInfo row = bg("color_" + colour);
        assertNotNull(row);
        assertEquals(2, row.getBg_type());
        assertEquals(colour, (int) row.getBg_color());
        assertEquals(before + 1, list(host).getAdapter().getItemCount());
        tapCell(host, before);
        assertEquals("color_" + colour, SpTools.getString("f_m_select_bg_id", ""));
        assertEquals("color_" + colour, NewBgManager.getInstance().getSelectBgInfo().getBg_id());
        assertTrue(selected(host, before));
        host.back();
        host.back();
        assertTrue(host.activity() instanceof MainActivity);
        assertTrue(host.waitFor(() -> ((ImageView) host.find("iv_bg")).getDrawable() instanceof ColorDrawable
                && ((ColorDrawable) ((ImageView) host.find("iv_bg")).getDrawable()).getColor() == colour, 5000));
    }

    /** the same colour twice is refused with a message and adds no row. */
    @Test
    public void duplicateColourBackgroundIsRefused() {
        Host host = settings("ll_select_bg");
        int colour = pickColour(host, 0.6f, 0.2f);
        int count = list(host).getAdapter().getItemCount();
        assertEquals(colour, pickColour(host, 0.6f, 0.2f));
        assertEquals("该背景颜色已存在！", ShadowToast.getTextOfLatestToast());
        assertEquals(count, list(host).getAdapter().getItemCount());
        assertEquals(1, App.getDaoSession().getBgCacheInfoDao().queryBuilder()
                .where(BgCacheInfoDao.Properties.Bg_id.eq("color_" + colour)).count());
    }

    /** choosing "无" selects the empty hammer, which the settings screen then shows. */
    @Test
    public void chooseNoHammer() {
        Host host = settings("ll_select_hammer");
        List<HammerCacheInfo> rows = App.getDaoSession().getHammerCacheInfoDao().loadAll();
        host.click("无");
        assertEquals(rows.get(0).getHammer_id(), SpTools.getString("f_m_select_hammer_id", ""));
        assertEquals(rows.get(0).getHammer_id(), NewHammerManager.getInstance().getSelectHammerInfo().getHammer_id());
        assertTrue(selected(host, 0));
        host.back();
        assertTrue(host.activity() instanceof MuyuSettingActivity);
        assertEquals("无", text(host, "tv_text"));
    }

    /** tapping a numbered sound selects it, and the settings screen names it. */
    @Test
    public void chooseSound() {
        Host host = settings("ll_select_sound");
        host.click("3");
        SoundCacheInfo third = App.getDaoSession().getSoundCacheInfoDao().load(3L);
        assertEquals(third.getSound_id(), SpTools.getString("f_m_select_sound_id", ""));
        assertEquals(third.getSound_id(), NewSoundManager.getInstance().getSelectSoundId());
        assertTrue(selected(host, 2));
        host.back();
        assertEquals("3", text(host, "tv_sound_name"));
    }

    /** tapping a built-in colour saves it and closes the screen; settings shows it, and a tap's merit text wears it. */
    @Test
    public void chooseTextColour() {
        Host host = settings("ll_select_color");
        tapCell(host, 2);
        assertEquals(SystemConfig.FISH_TEXT_COLORS[2].intValue(), SystemConfig.getWishTextColor());
        assertTrue(host.activity() instanceof MuyuSettingActivity);
        ImageView shown = (ImageView) host.find("iv_select_text_color");
        assertEquals(SystemConfig.FISH_TEXT_COLORS[2].intValue(), ((ColorDrawable) shown.getDrawable()).getColor());
        host.back();
        assertEquals(SystemConfig.FISH_TEXT_COLORS[2].intValue(), floated(host).getCurrentTextColor());
    }

    /** a picked colour is kept in "zdy_colors" and listed; a colour already listed is refused. */
    @Test
    public void customTextColours() {
        Host host = settings("ll_select_color");
        int builtIns = SystemConfig.FISH_TEXT_COLORS.length;
        int colour = pickColour(host, 0.45f, 0.7f);
        assertEquals("[" + colour + "]", SpTools.getString("zdy_colors", ""));
        assertEquals(builtIns + 1, list(host).getAdapter().getItemCount());

        pickColour(host, 0.45f, 0.7f);
        assertEquals("颜色已存在！", ShadowToast.getTextOfLatestToast());
        assertEquals(builtIns + 1, list(host).getAdapter().getItemCount());

        tapCell(host, builtIns);
        assertEquals(colour, SystemConfig.getWishTextColor());
        assertTrue(host.activity() instanceof MuyuSettingActivity);
    }

    /** "悄悄许愿" edits the merit text, which settings shows and a tap on the fish floats. */
    @Test
    public void editMeritText() {
        Host host = settings("ll_wish_text");
        host.click("悄悄许愿");
        assertEquals("编辑许愿文字", text(host, "tv_title"));
        assertEquals(SystemConfig.getGongDeText(), text(host, "et_title"));
        host.type("et_title", "南无阿弥陀佛");
        host.click("tv_done");
        assertEquals("南无阿弥陀佛", SystemConfig.getGongDeText());
        assertEquals("南无阿弥陀佛", text(host, "tv_wish_text"));
        host.back();
        assertEquals("南无阿弥陀佛", floated(host).getText().toString());
    }

    /** empty text is refused, text stops at 88 characters, and "去发布" opens Publish Wish instead. */
    @Test
    public void meritTextRules() {
        Host host = settings("ll_wish_text");
        host.click("悄悄许愿");
        String old = SystemConfig.getGongDeText();
        host.type("et_title", "");
        host.click("tv_done");
        assertEquals("不能为空！", ShadowToast.getTextOfLatestToast());
        assertEquals(old, SystemConfig.getGongDeText());
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 100; i++) longText.append(i % 10);
        host.type("et_title", longText.toString());
        assertEquals(88, ((EditText) host.find("et_title")).getText().length());
        host.click("tv_done");
        assertEquals(longText.substring(0, 88), SystemConfig.getGongDeText());

        host.click("ll_wish_text");
        host.click("去发布");
        assertTrue(host.activity() instanceof PublishWishingActivity);
        for (int i = 0; i < host.stack.size(); i++) {
            assertTrue(!(host.stack.get(i).get() instanceof MuyuSettingActivity));
        }
    }

    /** choosing the dark theme restarts the app in night mode and the drawer names it; on the start command's phone, with its steps. */
    @Test
    public void changeTheme() throws Exception {
        Host host = new Host();
        AppRunner.phone(host);
        host.launch();
        for (String view : new String[]{"tv_agree", "iv_menu", "menu_change_theme", "暗色主题"}) {
            AppRunner.frames(host);
            host.click(view);
        }
        AppRunner.frames(host);
        host.advance(3000);
        assertTrue(host.activity() instanceof MainActivity);
        assertEquals(1, host.stack.size());
        assertEquals("暗色主题", SystemConfig.getThemeName());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        drawer(host);
        assertEquals("暗色主题", text(host, "tv_theme_name"));
    }

    /** choosing a font restarts the app (its titles built with that font file), which then names it. */
    @Test
    public void changeFont() {
        Host host = main();
        menu(host, "menu_change_font");
        assertEquals("选择字体", text(host, "tv_title"));
        tapCell(host, 6);
        host.advance(500);
        assertTrue(host.waitFor(() -> host.activity() instanceof MainActivity, 5000));
        assertEquals(1, host.stack.size());
        assertEquals(AlimamaTitleTextView.DingTalkJinBuTi, SystemConfig.getFontName());
        drawer(host);
        assertEquals(AlimamaTitleTextView.DingTalkJinBuTi, text(host, "tv_font_name"));
    }

    /** the province picked from the drawer is saved and shown. */
    @Test
    public void setProvince() {
        Host host = main();
        menu(host, "menu_province");
        host.click("3    河北");
        assertEquals("河北", SystemConfig.getSaveProvince());
        assertEquals("河北", text(host, "tv_province"));
    }

    /** the rankings ask for a province first; closing the list opens nothing, picking one opens them. */
    @Test
    public void rankingsNeedAProvince() {
        Host host = main();
        host.click("iv_phb");
        host.click("稍后绑定");
        host.click("确定");
        host.click("tv_done");
        assertTrue(host.activity() instanceof MainActivity);
        assertEquals("", SystemConfig.getSaveProvince());

        host.click("iv_phb");
        host.click("稍后绑定");
        host.click("确定");
        host.click("1    北京");
        assertEquals("北京", SystemConfig.getSaveProvince());
        assertTrue(host.activity() instanceof PaiHangBangActivity);
    }

    /** each day's taps show in "我的功德"; a day below 100 has no badge, one with 100 its first, which replays. */
    @Test
    public void meritHistoryAndBadges() {
        Host host = main();
        tapFish(host, 99);
        menu(host, "ll_menu_gongde_list");
        assertTrue(host.activity() instanceof GongdeHistoryActivity);
        assertEquals("我的功德 99", text(host, "tv_title"));
        assertEquals(DateUtil.getToday(), text(host, "tv_create_time"));
        assertEquals("99", text(host, "tv_count"));
        host.click("tv_count");
        assertTrue(host.activity() instanceof ChengjiuListActivity);
        assertEquals(DateUtil.getToday() + "成就", text(host, "tv_title"));
        assertEquals("您当日没有任何功德，快去主页敲木鱼吧！", text(host, "tv_msg"));
        host.back();
        host.back();

        tapFish(host, 1);
        menu(host, "ll_menu_gongde_list");
        assertEquals("我的功德 100", text(host, "tv_title"));
        assertEquals("100", text(host, "tv_count"));
        host.click("tv_count");
        assertEquals(1, list(host).getAdapter().getItemCount());
        assertNull(host.find("tv_msg"));
        tapCell(host, 0);
        assertNotNull(host.find("iv_dengji"));
    }

    // ---- helpers ----

    private Host main() {
        Host host = new Host();
        host.launch();
        host.click("tv_agree");
        assertTrue(host.waitFor(() -> host.activity() instanceof MainActivity, 5000));
        return host;
    }

    /** Opens the drawer and taps a menu entry. */
    private static void menu(Host host, String id) {
        drawer(host);
        host.click(id);
    }

    /** Opens the drawer; its slides (this one, and a close left pending) run on drawn frames. */
    private static void drawer(Host host) {
        host.openDrawer();
    }

    /** Main screen, drawer "个性化设置", then one of its rows. */
    private Host settings(String row) {
        Host host = main();
        menu(host, "menu_muyu_settings");
        assertTrue(host.activity() instanceof MuyuSettingActivity);
        host.click(row);
        return host;
    }

    /** Taps the fish, closing the milestone animation and the rating prompt after it. */
    private static void tapFish(Host host, int times) {
        for (int i = 0; i < times; i++) {
            host.click("rl_root");
            if (host.find("iv_dengji") != null) host.click("iv_close");
        }
        host.advance(3000);
        if (host.find("下次再说") != null) host.click("下次再说");
    }

    /** Taps the fish once; returns the merit text that floats up from it. */
    private static TextView floated(Host host) {
        host.click("rl_root");
        ViewGroup gongDe = (ViewGroup) host.find("gongDeView");
        return (TextView) gongDe.getChildAt(gongDe.getChildCount() - 1);
    }

    private static RecyclerView list(Host host) {
        return (RecyclerView) host.waitView("rv_list");
    }

    private static void tapCell(Host host, int position) {
        RecyclerView rv = list(host);
        rv.scrollToPosition(position);
        host.idle();
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        host.idle();
    }

    private static boolean selected(Host host, int position) {
        View cell = list(host).findViewHolderForAdapterPosition(position).itemView;
        return cell.getBackground().getConstantState()
                == cell.getResources().getDrawable(R.drawable.bg_grey_select_10, null).getConstantState();
    }

    /** Taps "+" in the title bar, touches the colour picker at (fx, fy) and confirms; returns the colour shown. */
    private static int pickColour(Host host, float fx, float fy) {
        ViewGroup right = (ViewGroup) host.find("ll_right");
        right.getChildAt(right.getChildCount() - 1).performClick();
        host.idle();
        View picker = host.waitView("color_picker_view");
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fx * picker.getWidth(), fy * picker.getHeight(), 0);
        picker.dispatchTouchEvent(down);
        int colour = ((com.flask.colorpicker.ColorPickerView) picker).getSelectedColor();
        host.click("tv_conform");
        return colour;
    }

    private static BgCacheInfo bg(String id) {
        return App.getDaoSession().getBgCacheInfoDao().queryBuilder()
                .where(BgCacheInfoDao.Properties.Bg_id.eq(id)).unique();
    }

    private static String text(Host host, String id) {
        View v = host.find(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }
}
