/*
 * Binds AutoSetDurationTimeActivity to its layout. The constructor fills iv_fish, iv_qiao and
 * gongDePreView, then attaches debouncing click listeners that send the back button, the reset
 * text and the root content area to iv_back, tv_clear and onClickOnce. unbind nulls those fields
 * and detaches the three listeners, and it may run only once.
 */
package com.bririvan.wonderfish.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.view.GongDePreView;

public class AutoSetDurationTimeActivity_ViewBinding implements Unbinder {
    private AutoSetDurationTimeActivity target;

    private View ivBackView;
    private View tvClearView;
    private View llRootContentView;

    @UiThread
    public AutoSetDurationTimeActivity_ViewBinding(AutoSetDurationTimeActivity target) {
        // Searches the whole window from its decor view, so it must run after setContentView; the
        // activity calls ButterKnife.bind right after that call.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AutoSetDurationTimeActivity_ViewBinding(final AutoSetDurationTimeActivity target, View source) {
        this.target = target;

        View view;
        target.iv_fish = Utils.findRequiredViewAsType(source, R.id.iv_fish, "field 'iv_fish'", ImageView.class);
        target.iv_qiao = Utils.findRequiredViewAsType(source, R.id.iv_qiao, "field 'iv_qiao'", ImageView.class);
        // A missing id, or a view of another type, throws at bind time with a message naming the
        // field.
        target.gongDePreView = Utils.findRequiredViewAsType(source, R.id.gongDePreView, "field 'gongDePreView'", GongDePreView.class);

        view = Utils.findRequiredView(source, R.id.iv_back, "method 'iv_back'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.iv_back();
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
        view = Utils.findRequiredView(source, R.id.ll_root_content, "method 'onClickOnce'");
        llRootContentView = view;
        // Tap recording also goes through the debouncer, so two taps dispatched together cannot
        // both fill timestamp slots.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickOnce();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AutoSetDurationTimeActivity target = this.target;
        // Guards against unbinding a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_fish = null;
        target.iv_qiao = null;
        target.gongDePreView = null;

        // Each stored view loses its listener, so it stops calling into the released activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvClearView.setOnClickListener(null);
        tvClearView = null;
        llRootContentView.setOnClickListener(null);
        llRootContentView = null;
    }
}
