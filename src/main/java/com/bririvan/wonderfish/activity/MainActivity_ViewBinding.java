/*
 * Connects MainActivity's layout to its code. The constructor finds each required view by id,
 * assigns the ones the activity keeps to its fields, and attaches click listeners that forward to
 * the activity's handler methods. Each clickable view is also kept in a private field here,
 * because several of them have no matching field on the activity and unbind needs them to detach
 * their listeners. The layout must be in place before construction, since a missing id throws.
 * unbind must be called exactly once, because a second call throws, and afterwards the activity's
 * bound fields are null.
 */
package com.bririvan.wonderfish.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.activity.fanxinge.publish.view.ShowBgView;
import com.bririvan.wonderfish.view.GongDeView;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled and whose methods receive clicks; unbind sets it to null,
     * which also marks that the bindings were already cleared.
     */
    private MainActivity target;

    /**
     * Each of these holds a view that received a click listener, in the order the constructor
     * wires them, so unbind can remove every listener, even for views the activity never stores,
     * such as iv_cang or menu_feedback.
     */
    private View rlRootView;
    private View ivPlayView;
    private View ivStartView;
    private View menuMyUploadView;
    private View menuMyDownloadView;
    private View menuAdminAuthView;
    private View ivCangView;
    private View menuFanXinGeView;
    private View llMenuHeadView;
    private View llAutoClickResetView;
    private View menuChangeThemeView;
    private View menuChangeFontView;
    private View tvClearView;
    private View menuProvinceView;
    private View menuPlayerView;
    private View menuWishingListView;
    private View menuPublishWishingView;
    private View menuMuyuSettingsView;
    private View llMenuPaihangbangView;
    private View ivPhbView;
    private View llMenuGongdeListView;
    private View menuFeedbackView;
    private View menuAboutusView;
    private View ivMenuView;

    public MainActivity_ViewBinding(MainActivity target) {
        // Searches from the window's decor view, so it only works once setContentView has attached
        // the layout; an absent id makes the first lookup throw.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The target parameter is final because every anonymous listener below captures it; those
     * listeners keep calling this activity until unbind removes them, whether or not this.target
     * has been cleared.
     */
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        // Reused scratch variable: each clickable view is found once, then assigned to the
        // activity field if there is one, to its private field here, and given its listener.
        View view;
        // The description string names both the field and the method, so if rl_root is missing
        // from the layout, the thrown exception says which binding failed.
        view = Utils.findRequiredView(source, R.id.rl_root, "field 'rl_root' and method 'onHandClick'");
        target.rl_root = view;
        rlRootView = view;
        // DebouncingOnClickListener forwards to doClick but ignores a further click that arrives
        // before the main thread re-enables clicks after the previous one, so near-simultaneous
        // taps do not both call onHandClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHandClick();
            }
        });
        // Views bound without a listener are looked up and cast in one call; if the view exists
        // but has a different class, the cast check throws instead of assigning.
        target.iv_fish = Utils.findRequiredViewAsType(source, R.id.iv_fish, "field 'iv_fish'", ImageView.class);
        target.iv_qiao = Utils.findRequiredViewAsType(source, R.id.iv_qiao, "field 'iv_qiao'", ImageView.class);
        target.showBgView = Utils.findRequiredViewAsType(source, R.id.showBgView, "field 'showBgView'", ShowBgView.class);
        view = Utils.findRequiredView(source, R.id.iv_play, "field 'iv_play' and method 'onClickPlay'");
        // For a view that is both a field and a click target, the view is first found untyped,
        // then castView checks that it is an ImageView before the field is set; the private field
        // keeps the untyped reference.
        target.iv_play = Utils.castView(view, R.id.iv_play, "field 'iv_play'", ImageView.class);
        ivPlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPlay();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_start, "field 'iv_start' and method 'autoPlay'");
        target.iv_start = Utils.castView(view, R.id.iv_start, "field 'iv_start'", ImageView.class);
        ivStartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.autoPlay();
            }
        });
        // The views from here to tv_user_desc are display-only, with no listener, so unbind only
        // nulls their activity fields.
        target.gongDeView = Utils.findRequiredViewAsType(source, R.id.gongDeView, "field 'gongDeView'", GongDeView.class);
        target.drawer_layout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer_layout'", DrawerLayout.class);
        target.ll_menu = Utils.findRequiredViewAsType(source, R.id.ll_menu, "field 'll_menu'", LinearLayout.class);
        target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
        target.tv_menu_total = Utils.findRequiredViewAsType(source, R.id.tv_menu_total, "field 'tv_menu_total'", TextView.class);
        target.tv_menu_today = Utils.findRequiredViewAsType(source, R.id.tv_menu_today, "field 'tv_menu_today'", TextView.class);
        target.ll_auto_click_msg = Utils.findRequiredViewAsType(source, R.id.ll_auto_click_msg, "field 'll_auto_click_msg'", LinearLayout.class);
        target.tv_show_count = Utils.findRequiredViewAsType(source, R.id.tv_show_count, "field 'tv_show_count'", TextView.class);
        target.tv_auto_click_desc = Utils.findRequiredViewAsType(source, R.id.tv_auto_click_desc, "field 'tv_auto_click_desc'", TextView.class);
        target.tv_province = Utils.findRequiredViewAsType(source, R.id.tv_province, "field 'tv_province'", TextView.class);
        target.iv_user_head = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'iv_user_head'", ImageView.class);
        target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
        target.tv_user_desc = Utils.findRequiredViewAsType(source, R.id.tv_user_desc, "field 'tv_user_desc'", TextView.class);
        // The three menu entries from here to menu_admin_auth are stored on the activity as plain
        // View fields, and each calls the activity method of the same name.
        view = Utils.findRequiredView(source, R.id.menu_my_upload, "field 'menu_my_upload' and method 'menu_my_upload'");
        target.menu_my_upload = view;
        menuMyUploadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.menu_my_upload();
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_my_download, "field 'menu_my_download' and method 'menu_my_download'");
        target.menu_my_download = view;
        menuMyDownloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.menu_my_download();
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_admin_auth, "field 'menu_admin_auth' and method 'menu_admin_auth'");
        target.menu_admin_auth = view;
        menuAdminAuthView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.menu_admin_auth();
            }
        });
        target.tv_font_name = Utils.findRequiredViewAsType(source, R.id.tv_font_name, "field 'tv_font_name'", TextView.class);
        target.tv_theme_name = Utils.findRequiredViewAsType(source, R.id.tv_theme_name, "field 'tv_theme_name'", TextView.class);
        target.tv_goneke_title = Utils.findRequiredViewAsType(source, R.id.tv_goneke_title, "field 'tv_goneke_title'", TextView.class);
        target.ll_kemu = Utils.findRequiredViewAsType(source, R.id.ll_kemu, "field 'll_kemu'", LinearLayout.class);
        // From here on, every clickable view is bound without an activity field, so the private
        // field here is the only reference to it and the only way unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.iv_cang, "method 'iv_cang'");
        ivCangView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.iv_cang();
            }
        });
        // menu_fan_xin_ge is a second view wired to the same handler as iv_cang, so tapping either
        // view runs target.iv_cang(); changing that method changes both.
        view = Utils.findRequiredView(source, R.id.menu_fan_xin_ge, "method 'iv_cang'");
        menuFanXinGeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.iv_cang();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_menu_head, "method 'll_menu_head'");
        llMenuHeadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ll_menu_head();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_auto_click_reset, "method 'll_auto_click_reset'");
        llAutoClickResetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ll_auto_click_reset();
            }
        });
        // menu_change_theme and menu_change_font only forward to their handlers; the tv_theme_name
        // and tv_font_name fields bound earlier are not updated by this binder.
        view = Utils.findRequiredView(source, R.id.menu_change_theme, "method 'menu_change_theme'");
        menuChangeThemeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.menu_change_theme();
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_change_font, "method 'menu_change_font'");
        menuChangeFontView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.menu_change_font();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_clear, "method 'tv_clear'");
        tvClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_clear();
            }
        });
        // The description names chooseProvince rather than menu_province because the id and the
        // handler differ; the message reflects the method that is actually called.
        view = Utils.findRequiredView(source, R.id.menu_province, "method 'chooseProvince'");
        menuProvinceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chooseProvince();
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_player, "method 'menu_player'");
        menuPlayerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.menu_player();
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_wishing_list, "method 'menu_wishing_list'");
        menuWishingListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.menu_wishing_list();
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_publish_wishing, "method 'menu_publish_wishing'");
        menuPublishWishingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.menu_publish_wishing();
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_muyu_settings, "method 'menu_muyu_settings'");
        menuMuyuSettingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.menu_muyu_settings();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_menu_paihangbang, "method 'll_menu_paihangbang'");
        llMenuPaihangbangView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ll_menu_paihangbang();
            }
        });
        // iv_phb is a second view wired to ll_menu_paihangbang(), like the iv_cang pair above;
        // unbind removes the two listeners separately.
        view = Utils.findRequiredView(source, R.id.iv_phb, "method 'll_menu_paihangbang'");
        ivPhbView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ll_menu_paihangbang();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_menu_gongde_list, "method 'll_menu_gongde_list'");
        llMenuGongdeListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ll_menu_gongde_list();
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_feedback, "method 'menu_feedback'");
        menuFeedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.menu_feedback();
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_aboutus, "method 'menu_aboutus'");
        menuAboutusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.menu_aboutus();
            }
        });
        // iv_menu is the last binding; any view added here needs a matching private field and a
        // matching removal in unbind, or its listener stays attached after unbind.
        view = Utils.findRequiredView(source, R.id.iv_menu, "method 'onMenuClick'");
        ivMenuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMenuClick();
            }
        });
    }

    @Override
    public void unbind() {
        // The field is copied to a local first so this.target can be nulled before the fields are
        // cleared; a second unbind then finds null and throws.
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Activity fields are nulled in the order they were bound, covering every field the
        // constructor assigned; handler-only views had no activity field to clear.
        target.rl_root = null;
        target.iv_fish = null;
        target.iv_qiao = null;
        target.showBgView = null;
        target.iv_play = null;
        target.iv_start = null;
        target.gongDeView = null;
        target.drawer_layout = null;
        target.ll_menu = null;
        target.tv_count = null;
        target.tv_menu_total = null;
        target.tv_menu_today = null;
        target.ll_auto_click_msg = null;
        target.tv_show_count = null;
        target.tv_auto_click_desc = null;
        target.tv_province = null;
        target.iv_user_head = null;
        target.tv_user_name = null;
        target.tv_user_desc = null;
        target.menu_my_upload = null;
        target.menu_my_download = null;
        target.menu_admin_auth = null;
        target.tv_font_name = null;
        target.tv_theme_name = null;
        target.tv_goneke_title = null;
        target.ll_kemu = null;

        // Listeners are detached before each reference is dropped, because each listener holds the
        // activity; without this, a retained view could keep calling into the activity and holding
        // it after unbind. rl_root is reached through rlRootView because target.rl_root was
        // already nulled above.
        rlRootView.setOnClickListener(null);
        rlRootView = null;
        ivPlayView.setOnClickListener(null);
        ivPlayView = null;
        ivStartView.setOnClickListener(null);
        ivStartView = null;
        menuMyUploadView.setOnClickListener(null);
        menuMyUploadView = null;
        menuMyDownloadView.setOnClickListener(null);
        menuMyDownloadView = null;
        menuAdminAuthView.setOnClickListener(null);
        menuAdminAuthView = null;
        ivCangView.setOnClickListener(null);
        ivCangView = null;
        // menuFanXinGeView and ivCangView carry separate listener instances for the same handler,
        // so each must be cleared on its own.
        menuFanXinGeView.setOnClickListener(null);
        menuFanXinGeView = null;
        llMenuHeadView.setOnClickListener(null);
        llMenuHeadView = null;
        llAutoClickResetView.setOnClickListener(null);
        llAutoClickResetView = null;
        menuChangeThemeView.setOnClickListener(null);
        menuChangeThemeView = null;
        menuChangeFontView.setOnClickListener(null);
        menuChangeFontView = null;
        tvClearView.setOnClickListener(null);
        tvClearView = null;
        menuProvinceView.setOnClickListener(null);
        menuProvinceView = null;
        menuPlayerView.setOnClickListener(null);
        menuPlayerView = null;
        menuWishingListView.setOnClickListener(null);
        menuWishingListView = null;
        menuPublishWishingView.setOnClickListener(null);
        menuPublishWishingView = null;
        menuMuyuSettingsView.setOnClickListener(null);
        menuMuyuSettingsView = null;
        llMenuPaihangbangView.setOnClickListener(null);
        llMenuPaihangbangView = null;
        // The same applies to the paihangbang pair: clearing llMenuPaihangbangView does not affect
        // ivPhbView's listener.
        ivPhbView.setOnClickListener(null);
        ivPhbView = null;
        llMenuGongdeListView.setOnClickListener(null);
        llMenuGongdeListView = null;
        menuFeedbackView.setOnClickListener(null);
        menuFeedbackView = null;
        menuAboutusView.setOnClickListener(null);
        menuAboutusView = null;
        // This is the last listener removal; after it, none of the views wired in the constructor
        // forwards clicks to the activity through this binder.
        ivMenuView.setOnClickListener(null);
        ivMenuView = null;
    }
}
