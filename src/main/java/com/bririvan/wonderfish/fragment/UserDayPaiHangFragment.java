/*
 * Shows a ranked daily list of users built on a paging base list. getLoadDataUrl and
 * createListCallBack give the base list its request and response path, refreshHeadUI fills three
 * header slots, and convertItem fills the rows after them. A separate request in initData fetches
 * the logged-in user's own entry for a row that initView pins below the list, so initView must
 * have run before initData writes to those views. Tapping a header avatar goes through
 * onItemClick, which opens WishingListActivity with that user's name, avatar and nickname as
 * extras; tapping the own row does the same when logged in.
 */
package com.bririvan.wonderfish.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvan.chen.okhttputils.OkHttpUtils;
import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.activity.wishing.WishingListActivity;
import com.bririvan.wonderfish.adapter.recyclerview.CommViewHolder;
import com.bririvan.wonderfish.base.BasePaiHangFragment;
import com.bririvan.wonderfish.http.API;
import com.bririvan.wonderfish.http.HttpError;
import com.bririvan.wonderfish.http.callback.ListCallBack;
import com.bririvan.wonderfish.http.callback.ObjCallBack;
import com.bririvan.wonderfish.manager.ResourceManager;
import com.bririvan.wonderfish.utils.NewLoginUtils;
import com.bririvan.wonderfish.utils.Utils;

import java.util.List;

/**
 * Typed on DayInfo, so the paged rows, the header slots and the own-entry request all share one
 * entry shape.
 */
public class UserDayPaiHangFragment extends BasePaiHangFragment<UserDayPaiHangFragment.DayInfo> {

    /**
     * Views of the own-entry row pinned below the list; they are looked up in initView and written
     * in initData.
     */
    TextView tv_pos;
    TextView tv_name;
    TextView tv_desc;
    ImageView iv_head;
    TextView tv_gd_data;
    ImageView bottom_iv_has_wish;
    View bottom_view;


    /**
     * Name labels of the three header slots; getHeadView clears them and refreshHeadUI fills them.
     */
    TextView tv_name1;
    TextView tv_name2;
    TextView tv_name3;

    TextView tv_data1;
    TextView tv_data2;
    TextView tv_data3;

    /**
     * Header avatars; each click listener reads mData1, mData2 or mData3 at tap time, so it
     * follows whatever entry the slot currently holds.
     */
    ImageView iv_head1;
    ImageView iv_head2;
    ImageView iv_head3;

    /**
     * Caption under the header, set once to a fixed text in getHeadView.
     */
    TextView tv_refresh_info;

    ImageView iv_has_wish1;
    ImageView iv_has_wish2;
    ImageView iv_has_wish3;

    /**
     * Builds the header for the top three entries and keeps its views in fields, so refreshHeadUI
     * can update them in place without looking them up again.
     */
    @Override
    protected View getHeadView() {
        View inflate = View.inflate(getActivity(), R.layout.pai_hang_bang_user_item_head, null);
        tv_name1 = inflate.findViewById(R.id.tv_name1);
        tv_name2 = inflate.findViewById(R.id.tv_name2);
        tv_name3 = inflate.findViewById(R.id.tv_name3);

        tv_data1 = inflate.findViewById(R.id.tv_data1);
        tv_data2 = inflate.findViewById(R.id.tv_data2);
        tv_data3 = inflate.findViewById(R.id.tv_data3);

        iv_head1 = inflate.findViewById(R.id.iv_head1);
        iv_head2 = inflate.findViewById(R.id.iv_head2);
        iv_head3 = inflate.findViewById(R.id.iv_head3);

        iv_has_wish1 = inflate.findViewById(R.id.iv_has_wish1);
        iv_has_wish2 = inflate.findViewById(R.id.iv_has_wish2);
        iv_has_wish3 = inflate.findViewById(R.id.iv_has_wish3);

        // Badges start hidden. refreshHeadUI shows them for entries that have a wish.
        iv_has_wish1.setVisibility(View.GONE);
        iv_has_wish2.setVisibility(View.GONE);
        iv_has_wish3.setVisibility(View.GONE);


        iv_head1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // onItemClick ignores null, so tapping a slot that has
                                            // no entry yet does nothing.
                                            onItemClick(mData1);
                                        }
                                    }
        );

        iv_head2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            onItemClick(mData2);
                                        }
                                    }
        );

        iv_head3.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            onItemClick(mData3);
                                        }
                                    }
        );

        tv_refresh_info = inflate.findViewById(R.id.tv_refresh_info);
        tv_refresh_info.setText("敲击停止后10秒刷新");

        // Names and scores start blank, so a slot that refreshHeadUI never fills, as happens when
        // it is passed null, shows empty text rather than the layout's own text.
        tv_name1.setText("");
        tv_name2.setText("");
        tv_name3.setText("");

        tv_data1.setText("");
        tv_data2.setText("");
        tv_data3.setText("");
        return inflate;
    }

    @Override
    protected int getListItemViewResId() {
        // The same layout is inflated again in initView for the own-entry row, so both use the
        // same view ids.
        return R.layout.pai_hang_bang_user_item;
    }

    @Override
    protected String getLoadDataUrl() {
        return API.get_today_datas;
    }

    @Override
    protected void convertItem(CommViewHolder holder, UserDayPaiHangFragment.DayInfo mData, int itemPos, int position) {
        // the top three are shown in the header, so list rows start at rank 4
        holder.setText(R.id.tv_pos, position + 4 + "");
        // Nickname and username are both passed; Utils.showUserName decides which one is shown.
        holder.setText(R.id.tv_name, Utils.showUserName(mData.getUser_nickname(), mData.getUser_name()));
        // data is the score column, the same value shown in the header and the own row.
        holder.setText(R.id.tv_gd_data, Utils.formatNumber(mData.getData()));


        ImageView iv_has_wish = holder.getView(R.id.iv_has_wish);
        // Visibility is set in both branches because a recycled holder keeps the previous row's
        // badge state.
        if (mData.isHas_wish()) {
            iv_has_wish.setVisibility(View.VISIBLE);
        } else {
            iv_has_wish.setVisibility(View.GONE);
        }

        ImageView iv_head = holder.getView(R.id.iv_head);
        TextView tv_desc = holder.getView(R.id.tv_desc);
        //加载头像
        ResourceManager.getInstance().showHeadImage(getActivity(), iv_head, mData.getUser_head());


        tv_desc.setText(mData.getUser_desc());
    }

    @Override
    protected void refreshHeadUI(DayInfo mData1, DayInfo mData2, DayInfo mData3) {
        // A null slot is skipped and keeps what it showed before. For example, if a refresh passes
        // only two entries, the third slot keeps its earlier name, score, avatar and badge.
        if (mData1 != null) {
            tv_name1.setText(Utils.showUserName(mData1.getUser_nickname(), mData1.getUser_name()));
            tv_data1.setText(Utils.formatNumber(mData1.getData()));

            //加载头像
            ResourceManager.getInstance().showHeadImage(getActivity(), iv_head1, mData1.getUser_head());
            // Both branches set the badge, since a refresh can put another user in the slot.
            if (mData1.isHas_wish()) {
                iv_has_wish1.setVisibility(View.VISIBLE);
            } else {
                iv_has_wish1.setVisibility(View.GONE);
            }
        }
        if (mData2 != null) {
            tv_name2.setText(Utils.showUserName(mData2.getUser_nickname(), mData2.getUser_name()));
            tv_data2.setText(Utils.formatNumber(mData2.getData()));
            //加载头像
            ResourceManager.getInstance().showHeadImage(getActivity(), iv_head2, mData2.getUser_head());
            if (mData2.isHas_wish()) {
                iv_has_wish2.setVisibility(View.VISIBLE);
            } else {
                iv_has_wish2.setVisibility(View.GONE);
            }
        }
        if (mData3 != null) {
            tv_name3.setText(Utils.showUserName(mData3.getUser_nickname(), mData3.getUser_name()));
            tv_data3.setText(Utils.formatNumber(mData3.getData()));
            //加载头像
            ResourceManager.getInstance().showHeadImage(getActivity(), iv_head3, mData3.getUser_head());
            if (mData3.isHas_wish()) {
                iv_has_wish3.setVisibility(View.VISIBLE);
            } else {
                iv_has_wish3.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected ListCallBack<UserDayPaiHangFragment.DayInfo> createListCallBack() {
        // The constructor flags are passed to ListCallBack as is; their effect is decided inside
        // that class.
        return new ListCallBack<UserDayPaiHangFragment.DayInfo>(getActivity(), true, false) {
            @Override
            public void onResponse(List<UserDayPaiHangFragment.DayInfo> response, int status, String msg) {
                // Both outcomes are forwarded to onHttpResponse and onHttpError, so this fragment
                // adds no response handling of its own.
                onHttpResponse(response, status, msg);
            }

            @Override
            public void onError(HttpError httpError) {
                onHttpError(httpError);
            }
        };
    }

    @Override
    protected boolean isEnableLoadMore() {
        // Paging and pull-to-refresh are both turned on for this ranking.
        return true;
    }

    @Override
    protected boolean isEnableRefresh() {
        return true;
    }

    @Override
    protected void initView() {
        // super.initView runs first. After that, the own-entry row is inflated from the list-item
        // layout and added to fl_bottom.
        super.initView();
        bottom_view = View.inflate(getActivity(), R.layout.pai_hang_bang_user_item, null);
        tv_pos = bottom_view.findViewById(R.id.tv_pos);
        tv_name = bottom_view.findViewById(R.id.tv_name);
        tv_desc = bottom_view.findViewById(R.id.tv_desc);
        iv_head = bottom_view.findViewById(R.id.iv_head);
        tv_gd_data = bottom_view.findViewById(R.id.tv_gd_data);
        bottom_iv_has_wish = bottom_view.findViewById(R.id.iv_has_wish);
        fl_bottom.addView(bottom_view);
        bottom_view.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               // Logged-out taps do nothing. The extras come from
                                               // the current login rather than a DayInfo, so they
                                               // are filled even when the own-entry request
                                               // returned no body.
                                               if (NewLoginUtils.isLogin()) {
                                                   Intent intent = new Intent(getActivity(), WishingListActivity.class);
                                                   intent.putExtra("user_name", NewLoginUtils.getLoginUserName());
                                                   intent.putExtra("user_head", NewLoginUtils.getLoginUserHead());
                                                   intent.putExtra("user_nickname", NewLoginUtils.getLoginUserNickName());
                                                   startActivity(intent);
                                               }
                                           }
                                       }

        );

    }

    @Override
    protected void onItemClick(DayInfo object) {
        // The null check covers header slots that have no entry.
        if (object != null) {
            Intent intent = new Intent(getActivity(), WishingListActivity.class);
            intent.putExtra("user_name", object.getUser_name());
            intent.putExtra("user_head", object.getUser_head());
            intent.putExtra("user_nickname", object.getUser_nickname());
            startActivity(intent);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // When logged out, the row is filled with placeholders (a dash for rank and score, the
        // default avatar, no badge) but kept hidden, and no request is sent.
        if (!NewLoginUtils.isLogin()) {
            bottom_view.setVisibility(View.GONE);
            tv_pos.setText("-");
            tv_name.setText(Utils.showUserName(NewLoginUtils.getLoginUserNickName(), NewLoginUtils.getLoginUserName()));
            tv_desc.setText(NewLoginUtils.getLoginUserDesc());
            tv_gd_data.setText("-");
            iv_head.setImageResource(R.drawable.head_def);
            bottom_iv_has_wish.setVisibility(View.GONE);
            return;
        }

        // The row stays hidden while the request is in flight; only onResponse makes it visible.
        bottom_view.setVisibility(View.GONE);
        // The query sends the login username, so the server returns this user's entry for the day.
        OkHttpUtils.get().url(API.get_my_today_data)
                .addParams("user_name", NewLoginUtils.getLoginUserName())
                .build().execute(new ObjCallBack<DayInfo>(getActivity()) {
            @Override
            public void onResponse(DayInfo dayInfo, int status, String msg) {
                bottom_view.setVisibility(View.VISIBLE);
                // A null body means no entry was returned. The row then falls back to the login
                // profile, with dashes for rank and score.
                if (dayInfo == null) {
                    tv_pos.setText("-");
                    tv_name.setText(Utils.showUserName(NewLoginUtils.getLoginUserNickName(), NewLoginUtils.getLoginUserName()));
                    tv_desc.setText(NewLoginUtils.getLoginUserDesc());
                    tv_gd_data.setText("-");
                    bottom_iv_has_wish.setVisibility(View.GONE);
                    ResourceManager.getInstance().showHeadImage(getActivity(), iv_head, NewLoginUtils.getLoginUserHead());
                } else {
                    // The server's pos is shown as is. List rows instead compute rank from
                    // position + 4, so this value is not offset.
                    tv_pos.setText(dayInfo.pos + "");
                    tv_name.setText(Utils.showUserName(dayInfo.getUser_nickname(), dayInfo.getUser_name()));
                    tv_desc.setText(dayInfo.getUser_desc());
                    tv_gd_data.setText(Utils.formatNumber(dayInfo.getData()));
                    ResourceManager.getInstance().showHeadImage(getActivity(), iv_head, dayInfo.getUser_head());
                    if (dayInfo.isHas_wish()) {
                        bottom_iv_has_wish.setVisibility(View.VISIBLE);
                    } else {
                        bottom_iv_has_wish.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(final HttpError e) {

            }
        });
    }

    /**
     * One ranking entry. The same type is used for list rows, header slots and the own-entry
     * response. It is declared without static, so each instance is tied to an enclosing fragment
     * instance.
     */
    class DayInfo {
        private int data_id;
        private String user_name;
        private String day_str;
        private long day_time;
        /**
         * The score shown in the list, the header and the own row, formatted by
         * Utils.formatNumber.
         */
        private long data;
        private String province;
        private String create_time;
        private String update_time;
        private String user_desc;
        private String user_head;
        /**
         * Rank as sent by the server. Only the own-entry row reads it; list rows compute their
         * rank from the adapter position.
         */
        private long pos;
        private int user_id;
        private String user_nickname;
        /**
         * Drives the wish badge in list rows, header slots and the own row alike.
         */
        private boolean has_wish;

        public boolean isHas_wish() {
            return has_wish;
        }

        public void setHas_wish(boolean has_wish) {
            this.has_wish = has_wish;
        }

        public long getPos() {
            return pos;
        }

        public void setPos(long pos) {
            this.pos = pos;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        public String getUser_desc() {
            return user_desc;
        }

        public void setUser_desc(String user_desc) {
            this.user_desc = user_desc;
        }

        public String getUser_head() {
            return user_head;
        }

        public void setUser_head(String user_head) {
            this.user_head = user_head;
        }

        public int getData_id() {
            return data_id;
        }

        public void setData_id(int data_id) {
            this.data_id = data_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getDay_str() {
            return day_str;
        }

        public void setDay_str(String day_str) {
            this.day_str = day_str;
        }

        public long getDay_time() {
            return day_time;
        }

        public void setDay_time(long day_time) {
            this.day_time = day_time;
        }

        public long getData() {
            return data;
        }

        public void setData(long data) {
            this.data = data;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }
    }


}
