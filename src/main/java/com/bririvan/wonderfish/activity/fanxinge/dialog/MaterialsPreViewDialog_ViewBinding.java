/*
 * Binds the preview dialog's fields and click handlers to views in its window, and can later
 * release them. The constructor looks up each view by id, stores it in the dialog's field and
 * wires the clickable ones to the dialog's handler methods. unbind reverses both steps: it clears
 * the fields, detaches the listeners and forgets the dialog.
 */
package com.bririvan.wonderfish.activity.fanxinge.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.activity.fanxinge.publish.view.ShowBgView;

public class MaterialsPreViewDialog_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; its null state marks the bindings as already
     * released.
     */
    private MaterialsPreViewDialog target;

    /**
     * Clickable views are kept separately so unbind can detach their listeners, including the
     * report and done views that have no field in the dialog.
     */
    private View viewTvDownload;
    private View viewTvPreview;
    private View viewTvBuyXieyi;
    private View viewLlReport;
    private View viewTvDone;

    public MaterialsPreViewDialog_ViewBinding(MaterialsPreViewDialog target) {
        // Uses the dialog window's decor view as the search root, so the dialog's content must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public MaterialsPreViewDialog_ViewBinding(final MaterialsPreViewDialog target, View source) {
        this.target = target;


        // Each required lookup fails at once if the id is missing from the layout or the view has
        // another type, rather than leaving a null field.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
        target.tv_price_big = Utils.findRequiredViewAsType(source, R.id.tv_price_big, "field 'tv_price_big'", TextView.class);
        target.iv_type_image = Utils.findRequiredViewAsType(source, R.id.iv_type_image, "field 'iv_type_image'", ImageView.class);
        target.showBgView = Utils.findRequiredViewAsType(source, R.id.showBgView, "field 'showBgView'", ShowBgView.class);
        target.ll_type_audio = Utils.findRequiredViewAsType(source, R.id.ll_type_audio, "field 'll_type_audio'", LinearLayout.class);
        target.tv_materials_name = Utils.findRequiredViewAsType(source, R.id.tv_materials_name, "field 'tv_materials_name'", TextView.class);
        target.tv_materials_desc = Utils.findRequiredViewAsType(source, R.id.tv_materials_desc, "field 'tv_materials_desc'", TextView.class);
        target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_like_count = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'tv_like_count'", TextView.class);
        View view;
        // The view is fetched once, then both cast into the field and given the click handler; the
        // label names both uses so a failure message shows which one needed it.
        view = Utils.findRequiredView(source, R.id.tv_download, "field 'tv_download' and method 'tv_download'");
        target.tv_download = Utils.castView(view, R.id.tv_download, "field 'tv_download'", TextView.class);
        viewTvDownload = view;
        // A debouncing listener drops rapid repeat clicks, so a double tap cannot, for example,
        // start two payments.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_download();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_preview, "field 'tv_preview' and method 'preview'");
        target.tv_preview = Utils.castView(view, R.id.tv_preview, "field 'tv_preview'", TextView.class);
        viewTvPreview = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.preview();
            }
        });
        target.ll_xieyi = Utils.findRequiredViewAsType(source, R.id.ll_xieyi, "field 'll_xieyi'", LinearLayout.class);
        target.checkbox_xieyi = Utils.findRequiredViewAsType(source, R.id.checkbox_xieyi, "field 'checkbox_xieyi'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.tv_buy_xieyi, "field 'tv_buy_xieyi' and method 'tv_buy_xieyi'");
        target.tv_buy_xieyi = Utils.castView(view, R.id.tv_buy_xieyi, "field 'tv_buy_xieyi'", TextView.class);
        viewTvBuyXieyi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_buy_xieyi();
            }
        });
        // The report and done views are only looked up for their click handlers; the dialog has no
        // field for them.
        view = Utils.findRequiredView(source, R.id.ll_report, "method 'll_report'");
        viewLlReport = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ll_report();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_done, "method 'tv_done'");
        viewTvDone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_done();
            }
        });
    }

    @Override
    public void unbind() {
        MaterialsPreViewDialog target = this.target;
        // A second call throws instead of silently doing nothing, since the dialog reference is
        // already gone.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.tv_title = null;
        target.tv_price = null;
        target.tv_price_big = null;
        target.iv_type_image = null;
        // Clearing this field is why the dialog's onDetachedFromWindow checks it for null before
        // use.
        target.showBgView = null;
        target.ll_type_audio = null;
        target.tv_materials_name = null;
        target.tv_materials_desc = null;
        target.iv_head = null;
        target.tv_name = null;
        target.tv_like_count = null;
        target.tv_download = null;
        target.tv_preview = null;
        target.ll_xieyi = null;
        target.checkbox_xieyi = null;
        target.tv_buy_xieyi = null;

        // Removing the listeners drops their references to the dialog, so the views no longer call
        // back into it.
        viewTvDownload.setOnClickListener(null);
        viewTvDownload = null;
        viewTvPreview.setOnClickListener(null);
        viewTvPreview = null;
        viewTvBuyXieyi.setOnClickListener(null);
        viewTvBuyXieyi = null;
        viewLlReport.setOnClickListener(null);
        viewLlReport = null;
        viewTvDone.setOnClickListener(null);
        viewTvDone = null;
    }
}
