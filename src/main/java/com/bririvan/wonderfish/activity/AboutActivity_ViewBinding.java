/*
 * Connects AboutActivity to its layout. The constructor looks up tv_version and each clickable row
 * in the source view, keeps the rows, and gives each row a Butter Knife debouncing listener that
 * calls the matching handler. unbind reverses this: it clears the activity's field, removes each
 * listener and drops the stored rows. Binding fails with an exception if any required id is absent
 * from the layout, and unbind may run only once.
 */
package com.bririvan.wonderfish.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bririvan.wonderfish.R;

public class AboutActivity_ViewBinding implements Unbinder {
    /**
     * Held so unbind can clear the activity's fields; it is set to null to mark the binding as
     * released.
     */
    private AboutActivity target;

    /**
     * These row references exist only so unbind can detach the listeners from exactly these views.
     */
    private View llWebView;
    private View llIcpView;
    private View llEmailView;
    private View tvFwxyView;
    private View tvYszcView;
    private View llHaopingView;
    private View llChapingView;

    @UiThread
    public AboutActivity_ViewBinding(AboutActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's content
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        this.target = target;

        View view;
        // A missing id, or a view that is not a TextView, throws at bind time with a message
        // naming the field.
        target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);

        view = Utils.findRequiredView(source, R.id.ll_web, "method 'll_web'");
        llWebView = view;
        // The debouncing listener ignores a click that arrives while an earlier click is still
        // being dispatched, so a quick double tap runs the handler once instead of opening two
        // pages.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ll_web();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_icp, "method 'icp'");
        llIcpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.icp();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_email, "method 'll_email'");
        llEmailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ll_email();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_fwxy, "method 'tv_fwxy'");
        tvFwxyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_fwxy();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_yszc, "method 'tv_yszc'");
        tvYszcView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_yszc();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_haoping, "method 'll_haoping'");
        llHaopingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ll_haoping();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_chaping, "method 'll_chaping'");
        llChapingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ll_chaping();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutActivity target = this.target;
        // A second unbind fails here with a clear message rather than failing later on the
        // already-nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the binding counts as released even if a later step throws.
        this.target = null;

        target.tv_version = null;

        // Each listener is removed before its view reference is dropped, so the views stop holding
        // handlers that point back at the activity.
        llWebView.setOnClickListener(null);
        llWebView = null;
        llIcpView.setOnClickListener(null);
        llIcpView = null;
        llEmailView.setOnClickListener(null);
        llEmailView = null;
        tvFwxyView.setOnClickListener(null);
        tvFwxyView = null;
        tvYszcView.setOnClickListener(null);
        tvYszcView = null;
        llHaopingView.setOnClickListener(null);
        llHaopingView = null;
        llChapingView.setOnClickListener(null);
        llChapingView = null;
    }
}
