/*
 * Helpers for SmartRefreshLayout lists: finish both the refresh and load-more animations, and
 * enable load-more only when the latest page came back full.
 */
package com.bririvan.wonderfish.utils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

public class RefreshUtils {

    public static void stopRefresh(RefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(1000);
            refreshLayout.finishLoadMore(1000);
        }
    }

    public static void setEnableLoadMore(RefreshLayout refreshLayout, List list, int pageSize) {
        // A null list or a short page counts as the last page. For example, 12 items with pageSize
        // 20 disable load-more, while 20 enable it.
        if (list == null || list.size() < pageSize) {
            if (refreshLayout != null) {
                refreshLayout.setEnableLoadMore(false);
            }
        } else {
            if (refreshLayout != null) {
                refreshLayout.setEnableLoadMore(true);
            }
        }
    }

    public static void setEnableLoadMore(RefreshLayout refreshLayout, List list) {
        // The default page size is 20.
        setEnableLoadMore(refreshLayout, list, 20);
    }

}
