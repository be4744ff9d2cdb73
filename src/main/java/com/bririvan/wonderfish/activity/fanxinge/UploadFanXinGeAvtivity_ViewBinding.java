/*
 * Connects UploadFanXinGeAvtivity to its layout: the constructor looks up each required view by
 * id, stores six of them in the activity's fields and attaches debounced click listeners that call
 * the five handler methods. The one-argument constructor uses the activity window's decor view as
 * the lookup root. unbind reverses this by nulling the fields and removing the listeners, and it
 * may run only once.
 */
package com.bririvan.wonderfish.activity.fanxinge;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bririvan.wonderfish.R;

public class UploadFanXinGeAvtivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null afterwards marks the bindings as cleared.
     */
    private UploadFanXinGeAvtivity target;

    /**
     * Views that carry click listeners, kept so unbind can remove those listeners.
     */
    private View viewLlPrice;
    private View viewLlName;
    private View viewLlDesc;
    private View viewTvSalesXieyi;
    private View viewTvPublish;


    public UploadFanXinGeAvtivity_ViewBinding(UploadFanXinGeAvtivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public UploadFanXinGeAvtivity_ViewBinding(final UploadFanXinGeAvtivity target, View source) {
        this.target = target;
        // findRequiredViewAsType fails when a view is missing or has another type, naming the
        // field in its message.
        target.fl_content = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'fl_content'", FrameLayout.class);
        target.tv_materials_name = Utils.findRequiredViewAsType(source, R.id.tv_materials_name, "field 'tv_materials_name'", TextView.class);
        target.tv_materials_desc = Utils.findRequiredViewAsType(source, R.id.tv_materials_desc, "field 'tv_materials_desc'", TextView.class);
        target.tv_materials_price = Utils.findRequiredViewAsType(source, R.id.tv_materials_price, "field 'tv_materials_price'", TextView.class);
        target.checkbox_xieyi = Utils.findRequiredViewAsType(source, R.id.checkbox_xieyi, "field 'checkbox_xieyi'", CheckBox.class);
        View view;
        // ll_price is both a bound field and a click target, so one lookup serves both the cast
        // into the field and the listener.
        view = Utils.findRequiredView(source, R.id.ll_price, "field 'll_price' and method 'll_price'");
        target.ll_price = Utils.castView(view, R.id.ll_price, "field 'll_price'", LinearLayout.class);
        viewLlPrice = view;
        // DebouncingOnClickListener filters out taps that arrive in quick succession, so rapid
        // repeated taps do not all reach the handlers.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ll_price();
            }
        });
        // ll_name, ll_desc, tv_sales_xieyi and tv_publish are only click targets and have no field
        // in the activity.
        view = Utils.findRequiredView(source, R.id.ll_name, "method 'll_name'");
        viewLlName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ll_name();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_desc, "method 'll_desc'");
        viewLlDesc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ll_desc();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sales_xieyi, "method 'tv_sales_xieyi'");
        viewTvSalesXieyi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_sales_xieyi();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_publish, "method 'tv_publish'");
        viewTvPublish = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_publish();
            }
        });
    }

    @Override
    public void unbind() {
        UploadFanXinGeAvtivity target = this.target;
        // A second unbind throws instead of clearing the bindings twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fl_content = null;
        target.tv_materials_name = null;
        target.tv_materials_desc = null;
        target.tv_materials_price = null;
        target.checkbox_xieyi = null;
        target.ll_price = null;

        // Listeners are removed so these views no longer call into the released activity.
        viewLlPrice.setOnClickListener(null);
        viewLlPrice = null;
        viewLlName.setOnClickListener(null);
        viewLlName = null;
        viewLlDesc.setOnClickListener(null);
        viewLlDesc = null;
        viewTvSalesXieyi.setOnClickListener(null);
        viewTvSalesXieyi = null;
        viewTvPublish.setOnClickListener(null);
        viewTvPublish = null;


    }
}
