/*
 * Shows a yearly user ranking on top of BasePaiHangFragment. Rows are loaded from
 * API.get_this_year_datas, and createListCallBack hands each response or error to the base's
 * onHttpResponse and onHttpError. Ranks one to three go into the head view built by getHeadView
 * and are filled by refreshHeadUI, while convertItem binds every later row. initView pins a bottom
 * row for the logged-in user, and initData fills that row from its own request and writes the
 * ranking period into the head. initData and refreshHeadUI write into views created by initView
 * and getHeadView, so those two must run first. Tapping a head avatar or the bottom row opens
 * WishingListActivity for that user.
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
import com.bririvan.wonderfish.http.entry.RefreshConfigInfo;
import com.bririvan.wonderfish.manager.ResourceManager;
import com.bririvan.wonderfish.utils.DateUtil;
import com.bririvan.wonderfish.utils.NewLoginUtils;
import com.bririvan.wonderfish.utils.Utils;

import java.util.List;

public class UserYearPaiHangFragment extends BasePaiHangFragment<UserYearPaiHangFragment.YearInfo> {

    /**
     * These views belong to the pinned bottom row and are assigned in initView. initData and its
     * response callback then write to them.
     */
    TextView tv_pos;
    TextView tv_name;
    TextView tv_desc;
    TextView tv_gd_data;
    TextView tv_refresh_info;
    ImageView iv_head;
    ImageView bottom_iv_has_wish;
    ImageView iv_has_wish1;
    ImageView iv_has_wish2;
    ImageView iv_has_wish3;

    /**
     * These views belong to the three head slots and are assigned in getHeadView. Suffixes 1 to 3
     * match the mData1 to mData3 slots passed to onItemClick.
     */
    TextView tv_name1;
    TextView tv_name2;
    TextView tv_name3;
    TextView tv_data1;
    TextView tv_data2;
    TextView tv_data3;

    ImageView iv_head1;
    ImageView iv_head2;
    ImageView iv_head3;
    /**
     * This row is inflated in initView and added to fl_bottom. It stays GONE until the logged-in
     * user's own ranking response arrives.
     */
    View bottom_view;


    @Override
    protected boolean isEnableLoadMore() {
        return true;
    }

    @Override
    protected boolean isEnableRefresh() {
        return true;
    }

    @Override
    protected View getHeadView() {
        // The layout is inflated without a parent. The base class decides where this head view is
        // attached.
        View view = View.inflate(getActivity(), R.layout.pai_hang_bang_user_item_head, null);

        tv_name1 = view.findViewById(R.id.tv_name1);
        tv_name2 = view.findViewById(R.id.tv_name2);
        tv_name3 = view.findViewById(R.id.tv_name3);

        tv_data1 = view.findViewById(R.id.tv_data1);
        tv_data2 = view.findViewById(R.id.tv_data2);
        tv_data3 = view.findViewById(R.id.tv_data3);

        iv_head1 = view.findViewById(R.id.iv_head1);
        iv_head2 = view.findViewById(R.id.iv_head2);
        iv_head3 = view.findViewById(R.id.iv_head3);

        tv_refresh_info = view.findViewById(R.id.tv_refresh_info);
        // The text starts empty and stays empty until the config request in initData answers with
        // data.
        tv_refresh_info.setText("");

        iv_has_wish1 = view.findViewById(R.id.iv_has_wish1);
        iv_has_wish2 = view.findViewById(R.id.iv_has_wish2);
        iv_has_wish3 = view.findViewById(R.id.iv_has_wish3);

        // Every badge starts hidden. refreshHeadUI shows a badge only for a filled slot whose user
        // has has_wish set.
        iv_has_wish1.setVisibility(View.GONE);
        iv_has_wish2.setVisibility(View.GONE);
        iv_has_wish3.setVisibility(View.GONE);


        // The slot's current item from the base class is passed on. onItemClick ignores null, so
        // tapping a slot that was never filled does nothing.
        iv_head1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(mData1);
            }
        });


        iv_head2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onItemClick(mData2);
            }
        });

        iv_head3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(mData3);
            }
        });

        // Names and values start blank, so empty slots show nothing until refreshHeadUI supplies
        // users.
        tv_name1.setText("");
        tv_name2.setText("");
        tv_name3.setText("");

        tv_data1.setText("");
        tv_data2.setText("");
        tv_data3.setText("");

        return view;
    }

    /**
     * This binds one list row. With the top three moved to the head, adapter position 0 shows "4"
     * and position 6 shows "10".
     */
    @Override
    protected void convertItem(CommViewHolder holder, YearInfo item, int itemPos, int position) {
        // the top three are shown in the head view, so list rows start at rank 4
        holder.setText(R.id.tv_pos, String.valueOf(position + 3 + 1));
        holder.setText(R.id.tv_name, Utils.showUserName(item.user_nickname, item.user_name));

        // data is a boxed Long passed straight to Utils.formatNumber, and the same call formats
        // the head slots and the bottom row.
        holder.setText(R.id.tv_gd_data, Utils.formatNumber(item.data));

        ImageView iv_has_wish = holder.getView(R.id.iv_has_wish);
        // Both visibility states are set because row holders are reused. Setting only VISIBLE
        // would leave a stale badge on a later row whose user has no wish.
        if (item.has_wish) {
            iv_has_wish.setVisibility(View.VISIBLE);
        } else {
            iv_has_wish.setVisibility(View.GONE);
        }
        ImageView iv_head = holder.getView(R.id.iv_head);
        TextView tv_desc = holder.getView(R.id.tv_desc);
        // The avatar is loaded through ResourceManager from the user_head value. The same call is
        // used for head slots and the bottom row.
        ResourceManager.getInstance().showHeadImage(getActivity(), iv_head, item.user_head);
        tv_desc.setText(item.user_desc);
    }

    /**
     * A null argument leaves that slot as it was, which is empty when it was never filled. Badges
     * start hidden in getHeadView, and each filled slot's badge follows its user.
     */
    @Override
    protected void refreshHeadUI(YearInfo data1, YearInfo data2, YearInfo data3) {
        if (data1 != null) {
            tv_name1.setText(Utils.showUserName(data1.user_nickname, data1.user_name));
            tv_data1.setText(Utils.formatNumber(data1.data));

            ResourceManager.getInstance().showHeadImage(getActivity(), iv_head1, data1.user_head);

            // The badge is set both ways, so a slot that is refreshed with a new user drops the
            // previous user's badge.
            if (data1.has_wish) {
                iv_has_wish1.setVisibility(View.VISIBLE);
            } else {
                iv_has_wish1.setVisibility(View.GONE);
            }
        }

        if (data2 != null) {
            tv_name2.setText(Utils.showUserName(data2.user_nickname, data2.user_name));
            tv_data2.setText(Utils.formatNumber(data2.data));

            ResourceManager.getInstance().showHeadImage(getActivity(), iv_head2, data2.user_head);

            if (data2.has_wish) {
                iv_has_wish2.setVisibility(View.VISIBLE);
            } else {
                iv_has_wish2.setVisibility(View.GONE);
            }
        }

        if (data3 != null) {
            tv_name3.setText(Utils.showUserName(data3.user_nickname, data3.user_name));
            tv_data3.setText(Utils.formatNumber(data3.data));

            ResourceManager.getInstance().showHeadImage(getActivity(), iv_head3, data3.user_head);

            if (data3.has_wish) {
                iv_has_wish3.setVisibility(View.VISIBLE);
            } else {
                iv_has_wish3.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected ListCallBack<YearInfo> createListCallBack() {
        // Both callbacks only forward to the base class, which handles the list update and error
        // display.
        return new ListCallBack<YearInfo>(getActivity(), true, false) {
            @Override
            public void onError(HttpError e) {
                onHttpError(e);
            }

            @Override
            public void onResponse(List<YearInfo> response, int status, String msg) {
                onHttpResponse(response, status, msg);
            }
        };
    }

    @Override
    protected String getLoadDataUrl() {
        // This URL is used for the paged list. The logged-in user's own entry comes from
        // API.get_my_this_year_data in initData.
        return API.get_this_year_datas;
    }

    @Override
    protected int getListItemViewResId() {
        // The bottom row in initView inflates this same layout, so it lines up with the list rows
        // and uses the same view IDs.
        return R.layout.pai_hang_bang_user_item;
    }

    @Override
    protected void initView() {
        // fl_bottom comes from the base class and is used only after super.initView() has run.
        super.initView();
        bottom_view = View.inflate(getActivity(), R.layout.pai_hang_bang_user_item, null);
        tv_pos = bottom_view.findViewById(R.id.tv_pos);
        tv_name = bottom_view.findViewById(R.id.tv_name);
        tv_desc = bottom_view.findViewById(R.id.tv_desc);
        iv_head = bottom_view.findViewById(R.id.iv_head);
        tv_gd_data = bottom_view.findViewById(R.id.tv_gd_data);
        bottom_iv_has_wish= bottom_view.findViewById(R.id.iv_has_wish);
        fl_bottom.addView(bottom_view);

        bottom_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out tap does nothing. When logged in, the extras come from the login
                // state rather than the ranking response.
                if (NewLoginUtils.isLogin()) {
                    Intent intent = new Intent(getActivity(), WishingListActivity.class);
                    intent.putExtra("user_name", NewLoginUtils.getLoginUserName());
                    intent.putExtra("user_head", NewLoginUtils.getLoginUserHead());
                    intent.putExtra("user_nickname", NewLoginUtils.getLoginUserNickName());
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    protected void initData() {
        super.initData();
        // While logged out, the row gets placeholder values but stays GONE, and no
        // personal-ranking request is sent.
        if (!NewLoginUtils.isLogin()) {
            bottom_view.setVisibility(View.GONE);
            tv_pos.setText("-");
            tv_name.setText(Utils.showUserName(NewLoginUtils.getLoginUserNickName(), NewLoginUtils.getLoginUserName()));
            tv_desc.setText(NewLoginUtils.getLoginUserDesc());
            tv_gd_data.setText("-");
            iv_head.setImageResource(R.drawable.head_def);
        } else {
            // While logged in, the row stays hidden until a response arrives. onError is empty, so
            // a failed request leaves it hidden.
            bottom_view.setVisibility(View.GONE);
            OkHttpUtils.get()
                    .url(API.get_my_this_year_data)
                    .addParams("user_name", NewLoginUtils.getLoginUserName())
                    .build()
                    .execute(new ObjCallBack<YearInfo>(getActivity()) {
                        @Override
                        public void onError(HttpError e) {
                        }

                        @Override
                        public void onResponse(YearInfo data, int status, String msg) {
                            // Any response shows the row, including a null body, which falls back
                            // to the user's login details with dashes for rank and value.
                            bottom_view.setVisibility(View.VISIBLE);
                            // A null body means the user has no entry this year. The name,
                            // description and avatar then come from the login state.
                            if (data == null) {
                                tv_pos.setText("-");
                                tv_name.setText(Utils.showUserName(NewLoginUtils.getLoginUserNickName(), NewLoginUtils.getLoginUserName()));
                                tv_desc.setText(NewLoginUtils.getLoginUserDesc());
                                tv_gd_data.setText("-");
                                ResourceManager.getInstance().showHeadImage(getActivity(), iv_head, NewLoginUtils.getLoginUserHead());

                                bottom_iv_has_wish.setVisibility(View.GONE);
                            } else {
                                // pos is the user's rank as the server reports it. It is shown as
                                // is, with no offset, unlike the list rows.
                                tv_pos.setText(String.valueOf(data.pos));
                                tv_name.setText(Utils.showUserName(data.getUser_nickname(), data.getUser_name()));

                                tv_desc.setText(data.getUser_desc());
                                tv_gd_data.setText(Utils.formatNumber(data.data));

                                ResourceManager.getInstance().showHeadImage(getActivity(), iv_head, data.getUser_head());

                                if (data.has_wish) {
                                    bottom_iv_has_wish.setVisibility(View.VISIBLE);
                                } else {
                                    bottom_iv_has_wish.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
        }

        // This request runs whether or not the user is logged in. Its result only affects
        // tv_refresh_info in the head view.
        OkHttpUtils.get()
                .url(API.get_tongji_config)
                .build()
                .execute(new ObjCallBack<RefreshConfigInfo>(getActivity(), false, false) {
                    @Override
                    public void onError(HttpError e) {
                    }

                    @Override
                    public void onResponse(RefreshConfigInfo data, int status, String msg) {
                        // A null config hides the period line. onError is empty, so on failure the
                        // line keeps the empty text set in getHeadView.
                        if (data == null) {
                            tv_refresh_info.setVisibility(View.GONE);
                        } else {
                            tv_refresh_info.setVisibility(View.VISIBLE);
                            // Each end is shown as a yyyy-MM-dd date followed by its description.
                            // The text reads "<start>~<end> <update description>刷新".
                            String start = DateUtil.getDateStr(data.getYear_start(), "yyyy-MM-dd") + data.getYear_start_desc();
                            String end = DateUtil.getDateStr(data.getYear_end(), "yyyy-MM-dd") + data.getYear_end_desc();
                            String desc = data.getUpdate_time_desc();
                            tv_refresh_info.setText(String.format("%s~%s %s刷新", start, end, desc));
                        }

                    }
                });
    }

    @Override
    protected void onItemClick(YearInfo item) {
        // item is null when a head slot has no user. The same three extras are used as in the
        // bottom row's click handler.
        if (item != null) {
            Intent intent = new Intent(getActivity(), WishingListActivity.class);
            intent.putExtra("user_name", item.getUser_name());
            intent.putExtra("user_head", item.getUser_head());
            intent.putExtra("user_nickname", item.getUser_nickname());
            startActivity(intent);
        }
    }

    /**
     * YearInfo holds one ranking entry as parsed by ListCallBack and ObjCallBack. The outer class
     * reads its private fields directly, and the nested class allows that.
     */
    class YearInfo {

        private int user_id;
        private String user_nickname;
        private String user_desc;
        private String user_head;
        /**
         * pos is the user's rank. Only the bottom row reads it, and list rows get their rank from
         * the adapter position instead.
         */
        private long pos;
        private int data_id;
        private String user_name;
        /**
         * data is boxed, so it can hold null, unlike the primitive fields. Every display path
         * passes it to Utils.formatNumber.
         */
        private Long data;
        /**
         * last_pos and update_time are parsed but never read in this class.
         */
        private int last_pos;
        private String update_time;
        /**
         * has_wish decides whether the wish badge is shown, in list rows, head slots and the
         * bottom row alike.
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
