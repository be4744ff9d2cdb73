/*
 * Connects the settings screen's layout views to fields on MuyuSettingActivity and sends taps on
 * eleven views to the activity's handler methods. The constructor looks up each required view by
 * id under the source view, casts it to the field's class and stores it on the target. For
 * clickable views it also keeps the view in a private field and attaches a debouncing listener
 * that calls the matching target method. unbind reverses this by nulling every target field and
 * detaching every listener, and it may run only once per binding.
 */
package com.bririvan.wonderfish.activity;

import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.activity.fanxinge.publish.view.ShowBgView;
import com.bririvan.wonderfish.activity.fanxinge.publish.view.ShowHammerView;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * Implements Unbinder so the owner can release everything this constructor set up; the target is
 * held only until unbind runs.
 */
public class MuyuSettingActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; the null value is how a second unbind call is
     * detected.
     */
    private MuyuSettingActivity target;

    /**
     * Each clickable view is kept here so unbind can remove its listener. This includes layouts
     * that have no matching field on the activity and would otherwise not be reachable from this
     * binding.
     */
    private View viewTvInfiniteLoop;
    private View viewTvCountdown;
    private View viewTvNumberOfCycles;
    private View viewTvKemu;
    private View viewLlWishText;
    private View viewLlSelectMuyu;
    private View viewLlSelectBg;
    private View viewLlSelectHammer;
    private View viewLlSelectSound;
    private View viewLlSelectColor;
    private View viewTvSetKemu;

    /**
     * Uses the window's decor view as the search root, so it must run after the activity has set
     * its content view; before that the required lookups find nothing and throw.
     */
    public MuyuSettingActivity_ViewBinding(MuyuSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every view is looked up before it is cast or given a listener. A missing id or a view of the
     * wrong class makes the Utils lookup throw, and the quoted description names the field or
     * method involved so the message points at the binding that failed.
     */
    public MuyuSettingActivity_ViewBinding(final MuyuSettingActivity target, View source) {
        this.target = target;

        // Scratch reference reused for each view that needs both a field and a click listener, or
        // a listener alone.
        View view;
        // Switch toggles are found and cast in one step. No listener is attached to them here, so
        // their state is read or observed only through the activity's own code.
        target.sb_zd = Utils.findRequiredViewAsType(source, R.id.sb_zd, "field 'sb_zd'", SwitchButton.class);
        target.sb_sound = Utils.findRequiredViewAsType(source, R.id.sb_sound, "field 'sb_sound'", SwitchButton.class);
        target.sb_bx = Utils.findRequiredViewAsType(source, R.id.sb_bx, "field 'sb_bx'", SwitchButton.class);
        target.sb_screen = Utils.findRequiredViewAsType(source, R.id.sb_screen, "field 'sb_screen'", SwitchButton.class);
        target.sb_show_kemus_to_main = Utils.findRequiredViewAsType(source, R.id.sb_show_kemus_to_main, "field 'sb_show_kemus_to_main'", SwitchButton.class);
        target.sb_auto_speed = Utils.findRequiredViewAsType(source, R.id.sb_auto_speed, "field 'sb_auto_speed'", SeekBar.class);
        target.tv_auto_duration = Utils.findRequiredViewAsType(source, R.id.tv_auto_duration, "field 'tv_auto_duration'", TextView.class);
        target.sb_text_size = Utils.findRequiredViewAsType(source, R.id.sb_text_size, "field 'sb_text_size'", SeekBar.class);
        target.sb_muyu_volume = Utils.findRequiredViewAsType(source, R.id.sb_muyu_volume, "field 'sb_muyu_volume'", SeekBar.class);
        target.sb_music_volume = Utils.findRequiredViewAsType(source, R.id.sb_music_volume, "field 'sb_music_volume'", SeekBar.class);
        target.tv_wish_text = Utils.findRequiredViewAsType(source, R.id.tv_wish_text, "field 'tv_wish_text'", TextView.class);
        target.gl_vibrates = Utils.findRequiredViewAsType(source, R.id.gl_vibrates, "field 'gl_vibrates'", GridLayout.class);
        // For views that are both a field and a click target, the view is found once, cast for the
        // field, remembered for unbind and then given the listener. The same four steps repeat for
        // the countdown, cycles and kemu options below.
        view = Utils.findRequiredView(source, R.id.tv_infinite_loop, "field 'tv_infinite_loop' and method 'selectAutoPlayLoop'");
        target.tv_infinite_loop = Utils.castView(view, R.id.tv_infinite_loop, "field 'tv_infinite_loop'", TextView.class);
        viewTvInfiniteLoop = view;
        // The debouncing listener drops clicks that arrive before its re-enable has run on the
        // main thread. After that it forwards to the activity handler, so a double tap does not
        // call the handler twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectAutoPlayLoop();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_countdown, "field 'tv_countdown' and method 'selectAutoPlayCountdown'");
        target.tv_countdown = Utils.castView(view, R.id.tv_countdown, "field 'tv_countdown'", TextView.class);
        viewTvCountdown = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectAutoPlayCountdown();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_number_of_cycles, "field 'tv_number_of_cycles' and method 'selectAutoPlayCycles'");
        target.tv_number_of_cycles = Utils.castView(view, R.id.tv_number_of_cycles, "field 'tv_number_of_cycles'", TextView.class);
        viewTvNumberOfCycles = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectAutoPlayCycles();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_kemu, "field 'tv_kemu' and method 'selectAutoKemu'");
        target.tv_kemu = Utils.castView(view, R.id.tv_kemu, "field 'tv_kemu'", TextView.class);
        viewTvKemu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectAutoKemu();
            }
        });
        // The countdown, cycles, auto-stop and kemu containers and their seek bars are bound
        // without listeners. Showing or hiding them and reading their values happens outside this
        // binding.
        target.ll_countdown_set = Utils.findRequiredViewAsType(source, R.id.ll_countdown_set, "field 'll_countdown_set'", LinearLayout.class);
        target.tv_countdown_set = Utils.findRequiredViewAsType(source, R.id.tv_countdown_set, "field 'tv_countdown_set'", TextView.class);
        target.sb_countdown_set = Utils.findRequiredViewAsType(source, R.id.sb_countdown_set, "field 'sb_countdown_set'", SeekBar.class);
        target.ll_cycles_set = Utils.findRequiredViewAsType(source, R.id.ll_cycles_set, "field 'll_cycles_set'", LinearLayout.class);
        target.tv_cycles_set = Utils.findRequiredViewAsType(source, R.id.tv_cycles_set, "field 'tv_cycles_set'", TextView.class);
        target.sb_cycles_set = Utils.findRequiredViewAsType(source, R.id.sb_cycles_set, "field 'sb_cycles_set'", SeekBar.class);
        target.ll_auto_stop_music = Utils.findRequiredViewAsType(source, R.id.ll_auto_stop_music, "field 'll_auto_stop_music'", LinearLayout.class);
        target.sb_auto_stop_music = Utils.findRequiredViewAsType(source, R.id.sb_auto_stop_music, "field 'sb_auto_stop_music'", SwitchButton.class);
        target.ll_set_kemus = Utils.findRequiredViewAsType(source, R.id.ll_set_kemus, "field 'll_set_kemus'", LinearLayout.class);
        target.ll_kemus = Utils.findRequiredViewAsType(source, R.id.ll_kemus, "field 'll_kemus'", LinearLayout.class);
        target.ll_auto_duration = Utils.findRequiredViewAsType(source, R.id.ll_auto_duration, "field 'll_auto_duration'", LinearLayout.class);
        // The preview views are cast to their own custom classes, so the layout must declare views
        // of these types, or subclasses of them, under these ids; any other class makes the cast
        // throw.
        target.showBgView = Utils.findRequiredViewAsType(source, R.id.showBgView, "field 'showBgView'", ShowBgView.class);
        target.showHammerView = Utils.findRequiredViewAsType(source, R.id.showHammerView, "field 'showHammerView'", ShowHammerView.class);
        target.iv_select_muyu = Utils.findRequiredViewAsType(source, R.id.iv_select_muyu, "field 'iv_select_muyu'", ImageView.class);
        target.tv_sound_name = Utils.findRequiredViewAsType(source, R.id.tv_sound_name, "field 'tv_sound_name'", TextView.class);
        target.iv_select_text_color = Utils.findRequiredViewAsType(source, R.id.iv_select_text_color, "field 'iv_select_text_color'", ImageView.class);
        // The remaining clickable layouts have no field on the activity. Each view is kept only in
        // this binding so that its listener can be removed in unbind.
        view = Utils.findRequiredView(source, R.id.ll_wish_text, "method 'll_wish_text'");
        viewLlWishText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ll_wish_text();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_select_muyu, "method 'selectMuyu'");
        viewLlSelectMuyu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectMuyu();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_select_bg, "method 'selectBg'");
        viewLlSelectBg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectBg();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_select_hammer, "method 'selectHammer'");
        viewLlSelectHammer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectHammer();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_select_sound, "method 'selectSound'");
        viewLlSelectSound = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectSound();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_select_color, "method 'selectTextColor'");
        viewLlSelectColor = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectTextColor();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_set_kemu, "method 'editKemus'");
        viewTvSetKemu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.editKemus();
            }
        });
    }

    /**
     * Releases the activity's view references and detaches all eleven click listeners. A second
     * call throws IllegalStateException because target was already nulled by the first.
     */
    @Override
    public void unbind() {
        MuyuSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are touched, so any later call is caught by the check above.
        this.target = null;

        // Nulling these fields drops the activity's references to the views, so after unbinding
        // the activity no longer keeps the view tree reachable through them.
        target.sb_zd = null;
        target.sb_sound = null;
        target.sb_bx = null;
        target.sb_screen = null;
        target.sb_show_kemus_to_main = null;
        target.sb_auto_speed = null;
        target.tv_auto_duration = null;
        target.sb_text_size = null;
        target.sb_muyu_volume = null;
        target.sb_music_volume = null;
        target.tv_wish_text = null;
        target.gl_vibrates = null;
        target.tv_infinite_loop = null;
        target.tv_countdown = null;
        target.tv_number_of_cycles = null;
        target.tv_kemu = null;
        target.ll_countdown_set = null;
        target.tv_countdown_set = null;
        target.sb_countdown_set = null;
        target.ll_cycles_set = null;
        target.tv_cycles_set = null;
        target.sb_cycles_set = null;
        target.ll_auto_stop_music = null;
        target.sb_auto_stop_music = null;
        target.ll_set_kemus = null;
        target.ll_kemus = null;
        target.ll_auto_duration = null;
        target.showBgView = null;
        target.showHammerView = null;
        target.iv_select_muyu = null;
        target.tv_sound_name = null;
        target.iv_select_text_color = null;

        // Removing each listener breaks the view-to-listener-to-activity chain that the anonymous
        // listeners created; the private copy is then nulled as well.
        viewTvInfiniteLoop.setOnClickListener(null);
        viewTvInfiniteLoop = null;
        viewTvCountdown.setOnClickListener(null);
        viewTvCountdown = null;
        viewTvNumberOfCycles.setOnClickListener(null);
        viewTvNumberOfCycles = null;
        viewTvKemu.setOnClickListener(null);
        viewTvKemu = null;
        viewLlWishText.setOnClickListener(null);
        viewLlWishText = null;
        viewLlSelectMuyu.setOnClickListener(null);
        viewLlSelectMuyu = null;
        viewLlSelectBg.setOnClickListener(null);
        viewLlSelectBg = null;
        viewLlSelectHammer.setOnClickListener(null);
        viewLlSelectHammer = null;
        viewLlSelectSound.setOnClickListener(null);
        viewLlSelectSound = null;
        viewLlSelectColor.setOnClickListener(null);
        viewLlSelectColor = null;
        viewTvSetKemu.setOnClickListener(null);
        viewTvSetKemu = null;
    }
}
