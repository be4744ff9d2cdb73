/*
 * Connects PaiHangBangActivity's eight view fields and five click handlers to the layout. The
 * three tab labels are each found once and used both as fields and as click targets. The back and
 * share icons are kept only in this binding so their listeners can be removed later. unbind nulls
 * the fields, detaches all five listeners and throws if it runs a second time.
 */
package com.bririvan.wonderfish.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bririvan.wonderfish.R;

public class PaiHangBangActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null as its marker that the bindings
     * were already cleared.
     */
    private PaiHangBangActivity target;

    /**
     * Each clickable view is retained here so unbind can detach its listener, including the two
     * icons that have no activity field.
     */
    private View viewTvDay;
    private View viewTvYear;
    private View viewTvProvince;
    private View viewIvBack;
    private View viewIvShare;

    /**
     * Searches the decor view, so it must run after the activity has set its content view or the
     * required lookups throw.
     */
    public PaiHangBangActivity_ViewBinding(PaiHangBangActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PaiHangBangActivity_ViewBinding(final PaiHangBangActivity target, View source) {
        this.target = target;

        View view;
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        // The day tab is both a field and a click target; its click calls selectDay, which
        // restyles the tabs and moves the pager to page 0.
        view = Utils.findRequiredView(source, R.id.tv_day, "field 'tv_day' and method 'selectDay'");
        target.tv_day = Utils.castView(view, R.id.tv_day, "field 'tv_day'", TextView.class);
        viewTvDay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectDay();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_year, "field 'tv_year' and method 'selectYear'");
        target.tv_year = Utils.castView(view, R.id.tv_year, "field 'tv_year'", TextView.class);
        viewTvYear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectYear();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_province, "field 'tv_province' and method 'selectProvince'");
        target.tv_province = Utils.castView(view, R.id.tv_province, "field 'tv_province'", TextView.class);
        viewTvProvince = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectProvince();
            }
        });
        target.ll_root_content = Utils.findRequiredViewAsType(source, R.id.ll_root_content, "field 'll_root_content'", LinearLayout.class);
        target.ll_title_content = Utils.findRequiredViewAsType(source, R.id.ll_title_content, "field 'll_title_content'", LinearLayout.class);
        target.ll_share_title_content = Utils.findRequiredViewAsType(source, R.id.ll_share_title_content, "field 'll_share_title_content'", LinearLayout.class);
        target.tv_share_title = Utils.findRequiredViewAsType(source, R.id.tv_share_title, "field 'tv_share_title'", TextView.class);
        // The back and share icons have no activity field, so only this binding holds references
        // to them.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'iv_back'");
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.iv_back();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_share, "method 'iv_share'");
        viewIvShare = view;
        // Debounced, so a second tap on share that arrives before the re-enable runs on the main
        // thread is dropped instead of starting another capture.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.iv_share();
            }
        });
    }

    /**
     * Throws IllegalStateException on a second call, because the first call nulls target before
     * clearing anything.
     */
    @Override
    public void unbind() {
        PaiHangBangActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.tv_day = null;
        target.tv_year = null;
        target.tv_province = null;
        target.ll_root_content = null;
        target.ll_title_content = null;
        target.ll_share_title_content = null;
        target.tv_share_title = null;

        // Detaching the listeners removes the views' references back to the activity that the
        // anonymous listeners held.
        viewTvDay.setOnClickListener(null);
        viewTvDay = null;
        viewTvYear.setOnClickListener(null);
        viewTvYear = null;
        viewTvProvince.setOnClickListener(null);
        viewTvProvince = null;
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewIvShare.setOnClickListener(null);
        viewIvShare = null;
    }
}
