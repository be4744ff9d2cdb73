/*
 * A RecyclerView that shows or hides an attached EmptyView by watching its adapter's item count.
 * setAdapter moves one shared observer from the old adapter to the new one. On every change,
 * insert or remove notification, the observer rechecks the count, showing the empty view at zero
 * items and hiding it otherwise. The error setters recheck the same state and then pass their
 * details on to the empty view.
 */
package com.bririvan.wonderfish.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bririvan.wonderfish.http.HttpError;

/**
 * 空布局的recyclerview
 */
public class RecyclerViewEmptySupport extends RecyclerView {
    private EmptyView emptyView;

    public RecyclerViewEmptySupport(@NonNull Context context) {
        super(context);
    }

    public RecyclerViewEmptySupport(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewEmptySupport(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 判断数据集合是否为空，为空则显示空布局，否则不显示
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    /**
     * Unregisters the observer from the previous adapter and registers it on the new one.
     * @param adapter adapter
     */
    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        // Unregistering first stops the old adapter from driving this view's empty state after a
        // swap.
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
    }

    /**
     * 设置空布局
     * @param emptyView emptyView
     */
    public void setEmptyView(EmptyView emptyView) {
        this.emptyView = emptyView;
        // The empty view starts hidden and becomes visible only when a later check finds zero
        // items.
        emptyView.setVisibility(GONE);
    }

    /**
     * 根据数据数量检查是否显示空布局
     */
    void checkIfEmpty() {
        // Does nothing until both an empty view and an adapter are attached.
        if (emptyView != null && getAdapter() != null) {
            final boolean emptyViewVisible =
                    getAdapter().getItemCount() == 0;
            emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
        }
    }

    /**
     * 设置默认失败布局
     */
    public void setErrorButton(String title,String buttonText,int icon,EmptyView.RefreshCallBack refreshCallBack){
        checkIfEmpty();
        emptyView.setErrorButton(title,buttonText,icon,refreshCallBack);
    }

    /**
     * 设置失败布局
     */
    public void setError(HttpError error, EmptyView.RefreshCallBack refreshCallBack){
        checkIfEmpty();
        emptyView.setError(error,refreshCallBack);
    }
}
