/*
 * Binds three views of ChengjiuListActivity by id with type checks and clears them again in
 * unbind; it attaches no click handlers.
 */
package com.bririvan.wonderfish.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.view.EmptyView;
import com.bririvan.wonderfish.view.RecyclerViewEmptySupport;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class ChengjiuListActivity_ViewBinding implements Unbinder {
    private ChengjiuListActivity target;

    @UiThread
    public ChengjiuListActivity_ViewBinding(ChengjiuListActivity target) {
        // Searches from the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChengjiuListActivity_ViewBinding(ChengjiuListActivity target, View source) {
        this.target = target;

        target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", EmptyView.class);
        target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerViewEmptySupport.class);
        // The found view must implement the RefreshLayout interface, or binding throws.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChengjiuListActivity target = this.target;
        // unbind fails if it has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.empty_view = null;
        target.rv_list = null;
        target.refreshLayout = null;
    }
}
