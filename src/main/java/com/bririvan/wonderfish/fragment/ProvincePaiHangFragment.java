/*
 * Shows a province leaderboard on top of BasePaiHangFragment, supplying the header view, row
 * layout, data URL and the HTTP callback that the base class works with. Responses go back through
 * onHttpResponse and onHttpError. The top three entries fill the header through refreshHeadUI, and
 * the rest are bound as rows by convertItem, which numbers rows from rank 4 and shows the change
 * against each row's previous rank. Pull-to-refresh is on and load-more is off, so the list is one
 * page. initData also makes a separate request for the ranking week and refresh description shown
 * above the list.
 */
package com.bririvan.wonderfish.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvan.chen.okhttputils.OkHttpUtils;
import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.adapter.recyclerview.CommViewHolder;
import com.bririvan.wonderfish.base.BasePaiHangFragment;
import com.bririvan.wonderfish.http.API;
import com.bririvan.wonderfish.http.HttpError;
import com.bririvan.wonderfish.http.callback.ListCallBack;
import com.bririvan.wonderfish.http.callback.ObjCallBack;
import com.bririvan.wonderfish.http.entry.RefreshConfigInfo;
import com.bririvan.wonderfish.utils.DateUtil;
import com.bririvan.wonderfish.utils.Utils;

import java.util.List;

public class ProvincePaiHangFragment extends BasePaiHangFragment<ProvincePaiHangFragment.ProvinceInfo> {
    /**
     * These header views stay null until getHeadView runs. After that they are written by
     * refreshHeadUI and by the config callback in initData.
     */
    TextView tv_refresh_info;
    TextView tv_name1;
    TextView tv_name2;
    TextView tv_name3;
    TextView tv_data1;
    TextView tv_data2;
    TextView tv_data3;
    ImageView iv_head1;
    ImageView iv_head2;
    ImageView iv_head3;

    @Override
    protected View getHeadView() {
        View head = View.inflate(getActivity(), R.layout.pai_hang_bang_user_item_head, null);
        tv_name1 = head.findViewById(R.id.tv_name1);
        tv_name2 = head.findViewById(R.id.tv_name2);
        tv_name3 = head.findViewById(R.id.tv_name3);
        tv_data1 = head.findViewById(R.id.tv_data1);
        tv_data2 = head.findViewById(R.id.tv_data2);
        tv_data3 = head.findViewById(R.id.tv_data3);
        iv_head1 = head.findViewById(R.id.iv_head1);
        iv_head2 = head.findViewById(R.id.iv_head2);
        iv_head3 = head.findViewById(R.id.iv_head3);
        //隐藏心愿图标
        head.findViewById(R.id.iv_has_wish1).setVisibility(View.GONE);
        head.findViewById(R.id.iv_has_wish2).setVisibility(View.GONE);
        head.findViewById(R.id.iv_has_wish3).setVisibility(View.GONE);
        //刷新时间信息
        tv_refresh_info = head.findViewById(R.id.tv_refresh_info);
        // Left empty until the refresh-config request answers.
        tv_refresh_info.setText("");
        //初始状态
        tv_name1.setText("");
        tv_name2.setText("");
        tv_name3.setText("");
        tv_data1.setText("");
        tv_data2.setText("");
        tv_data3.setText("");
        // Medal images are set once here. refreshHeadUI changes only names and numbers, so the
        // medals stay.
        iv_head1.setImageResource(R.drawable.xunzhang_1);
        iv_head2.setImageResource(R.drawable.xunzhang_2);
        iv_head3.setImageResource(R.drawable.xunzhang_3);
        return head;
    }

    @Override
    protected int getListItemViewResId() {
        return R.layout.pai_hang_bang_province_item;
    }

    @Override
    protected boolean isEnableRefresh() {
        return true;
    }

    @Override
    protected boolean isEnableLoadMore() {
        // With load-more off, the whole ranking comes from a single request to getLoadDataUrl.
        return false;
    }

    @Override
    protected String getLoadDataUrl() {
        return API.get_province_datas;
    }

    @Override
    protected void convertItem(CommViewHolder holder, ProvinceInfo item, int itemPos, int position) {
        // List items follow the three header entries, so position 0 is rank 4 and position 5 is
        // rank 9.
        int pos = position + 4;
        holder.setText(R.id.tv_pos, String.valueOf(pos));
        holder.setText(R.id.tv_name, item.getProvince());
        holder.setText(R.id.tv_gd_data, Utils.formatNumber(item.getData()));
        ImageView iv_grow = holder.getView(R.id.iv_grow);
        TextView tv_grow = holder.getView(R.id.tv_grow);
        // Change is last_pos minus displayed rank. With pos 4 and last_pos 7, grow is 3 and shows
        // a red up arrow with "+3". With pos 9 and last_pos 6, it shows a green down arrow with
        // "-3".
        int grow = item.getLast_pos() - pos;
        if (grow > 0) {
            // Both views are shown again in each branch because a reused row may still have them
            // hidden from an earlier item with no change.
            iv_grow.setVisibility(View.VISIBLE);
            tv_grow.setVisibility(View.VISIBLE);
            iv_grow.setImageResource(R.drawable.up_red);
            tv_grow.setTextColor(getContext().getColor(R.color.red));
            tv_grow.setText("+" + grow);
        } else if (grow < 0) {
            iv_grow.setVisibility(View.VISIBLE);
            tv_grow.setVisibility(View.VISIBLE);
            iv_grow.setImageResource(R.drawable.down_green);
            tv_grow.setTextColor(getContext().getColor(R.color.green));
            tv_grow.setText("-" + Math.abs(grow));
        } else {
            // Equal ranks, for example pos 5 and last_pos 5, give grow 0, so both views are
            // hidden.
            iv_grow.setVisibility(View.GONE);
            tv_grow.setVisibility(View.GONE);
        }
    }

    @Override
    protected void refreshHeadUI(ProvinceInfo head1, ProvinceInfo head2, ProvinceInfo head3) {
        // A null entry leaves that slot's name and number as they were, which is blank on first
        // display.
        if (head1 != null) {
            tv_name1.setText(head1.getProvince());
            tv_data1.setText(Utils.formatNumber(head1.getData()));
        }
        if (head2 != null) {
            tv_name2.setText(head2.getProvince());
            tv_data2.setText(Utils.formatNumber(head2.getData()));
        }
        if (head3 != null) {
            tv_name3.setText(head3.getProvince());
            tv_data3.setText(Utils.formatNumber(head3.getData()));
        }
    }

    @Override
    protected ListCallBack<ProvinceInfo> createListCallBack() {
        return new ListCallBack<ProvinceInfo>(getActivity(), true, false) {
            @Override
            public void onResponse(List<ProvinceInfo> response, int code, String msg) {
                // Both results are forwarded to the base class handlers, which then drive the
                // header and list updates.
                ProvincePaiHangFragment.this.onHttpResponse(response, code, msg);
            }

            @Override
            public void onError(HttpError error) {
                ProvincePaiHangFragment.this.onHttpError(error);
            }
        };
    }

    @Override
    protected void onItemClick(ProvinceInfo item) {
    }

    @Override
    protected void initData() {
        // The base load runs first. The config request below is independent and can answer in
        // either order.
        super.initData();
        //请求刷新时间配置
        OkHttpUtils.get()
                .url(API.get_tongji_config)
                .build()
                .execute(new ObjCallBack<RefreshConfigInfo>(getActivity(), false, false) {
                    @Override
                    public void onResponse(RefreshConfigInfo response, int code, String msg) {
                        // A null config hides the line entirely instead of showing a blank one.
                        if (response == null) {
                            tv_refresh_info.setVisibility(View.GONE);
                        } else {
                            tv_refresh_info.setVisibility(View.VISIBLE);
                            String weekStart = DateUtil.getDateStr(response.getWeek_start(), "yyyy-MM-dd");
                            String weekEnd = DateUtil.getDateStr(response.getWeek_end(), "yyyy-MM-dd");
                            String refreshTime = response.getUpdate_time_desc();
                            // The text is the formatted week start, "~", the formatted week end, a
                            // space, the server's update description, and then the suffix 刷新.
                            tv_refresh_info.setText(String.format("%s~%s %s刷新", weekStart, weekEnd, refreshTime));
                        }
                    }

                    @Override
                    public void onError(HttpError error) {
                    }
                });
    }

    /**
     * Holds one province's entry. last_pos is its previous rank, compared with the displayed rank
     * in convertItem. data is the value shown through Utils.formatNumber, and update_time is not
     * read in this class.
     */
    class ProvinceInfo {
        private int data_id;
        private String province;
        private Long data;
        private int last_pos;
        private String update_time;

        public int getData_id() {
            return data_id;
        }

        public void setData_id(int data_id) {
            this.data_id = data_id;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public Long getData() {
            return data;
        }

        public void setData(Long data) {
            this.data = data;
        }

        public int getLast_pos() {
            return last_pos;
        }

        public void setLast_pos(int last_pos) {
            this.last_pos = last_pos;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }
    }
}
