/*
 * Looks up three views in a KemuListActivity's hierarchy by resource id, stores them in the
 * activity's fields, and clears those fields again on unbind; construct it only after the layout
 * is set, and call unbind once when the views are no longer needed.
 */
package com.bririvan.wonderfish.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.view.EmptyView;
import com.bririvan.wonderfish.view.RecyclerViewEmptySupport;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class KemuListActivity_ViewBinding implements Unbinder {
    private KemuListActivity target;

    public KemuListActivity_ViewBinding(KemuListActivity target) {
        // Uses the window's decor view as the search root, so the activity's content must already
        // be attached or the lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    public KemuListActivity_ViewBinding(KemuListActivity target, View source) {
        this.target = target;

        target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", EmptyView.class);
        target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerViewEmptySupport.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    }

    @Override
    public void unbind() {
        KemuListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.empty_view = null;
        target.rv_list = null;
        target.refreshLayout = null;
    }
}
