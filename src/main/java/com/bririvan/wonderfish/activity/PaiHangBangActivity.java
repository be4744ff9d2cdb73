/*
 * Shows three ranking pages (personal daily, personal yearly, province weekly) in a ViewPager with
 * three tab labels, and lets the user share a screenshot of the current page. Tab clicks and page
 * swipes go through the same styling steps: reset dims every tab, then the chosen tab is whitened
 * and enlarged and the root background switches to that page's gradient. Sharing swaps the title
 * row for a share title, captures the root layout in a posted task, saves it as a cache PNG and
 * opens a share dialog with the saved path.
 */
package com.bririvan.wonderfish.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.adapter.CommFragmentPagerAdapter;
import com.bririvan.wonderfish.base.BaseActivity;
import com.bririvan.wonderfish.base.BasePaiHangFragment;
import com.bririvan.wonderfish.fragment.ProvincePaiHangFragment;
import com.bririvan.wonderfish.fragment.UserDayPaiHangFragment;
import com.bririvan.wonderfish.fragment.UserYearPaiHangFragment;
import com.bririvan.wonderfish.utils.BitmapUtil;
import com.bririvan.wonderfish.utils.DialogUtil;
import com.bririvan.wonderfish.utils.ShareUtil;
import com.bririvan.wonderfish.utils.Utils;

import java.util.ArrayList;

/**
 * 排行榜
 */

public class PaiHangBangActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.tv_day)
    TextView tv_day;
    @BindView(R.id.tv_year)
    TextView tv_year;
    @BindView(R.id.tv_province)
    TextView tv_province;

    @BindView(R.id.ll_root_content)
    LinearLayout ll_root_content;

    @BindView(R.id.ll_title_content)
    LinearLayout ll_title_content;
    @BindView(R.id.ll_share_title_content)
    LinearLayout ll_share_title_content;
    @BindView(R.id.tv_share_title)
    TextView tv_share_title;

    private ArrayList<BasePaiHangFragment> fragments;
    private CommFragmentPagerAdapter adapter;

    /**
     * The selected tab is white at size 15 and the other tabs are pale blue-grey at size 12.
     * TextView.setTextSize(float) reads these sizes as scaled pixels.
     */
    int selectColor = Color.parseColor("#FFFFFF");
    int normalColor = Color.parseColor("#D8E3EB");
    float selectSize = 15;
    float normalSize = 12;

    /**
     * Backgrounds by page index: 0 uses bg1, 1 uses bg2 and 2 uses bg3. The same mapping is
     * repeated in onPageSelected and in the three select methods, so they must be changed
     * together.
     */
    int bg1_resid = R.drawable.gradient_background;
    int bg2_resid = R.drawable.gradient_background2;
    int bg3_resid = R.drawable.gradient_background3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pai_hang_bang);
        // Binding has to follow setContentView because the generated binding searches the decor
        // view for required ids.
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        fragments = new ArrayList<>();
        fragments.add(new UserDayPaiHangFragment());//个人日榜
        fragments.add(new UserYearPaiHangFragment());//个人年榜
        fragments.add(new ProvincePaiHangFragment());//省份周榜

        // The titles array has one empty entry per fragment, so the adapter has a title for each
        // of the three pages.
        String[] titles = new String[]{"", "", ""};
        adapter = new CommFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // A limit equal to the page count, which is 3, keeps all three ranking fragments alive
        // while the user switches tabs.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        adapter.notifyDataSetChanged();
        viewPager.addOnPageChangeListener(this);
        // Styles the day tab explicitly because the pager already starts at page 0. Moving to the
        // page it is already on may not report a page change, so onPageSelected alone might never
        // apply the initial styling.
        selectDay();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps the tab styling in step when the user swipes. A position outside 0 to 2 would only
     * reset the tabs and leave the background unchanged.
     */
    @Override
    public void onPageSelected(int position) {
        reset();
        if (position == 0) {
            tv_day.setTextColor(selectColor);
            tv_day.setTextSize(selectSize);
            ll_root_content.setBackgroundResource(bg1_resid);
        } else if (position == 1) {
            tv_year.setTextColor(selectColor);
            tv_year.setTextSize(selectSize);
            ll_root_content.setBackgroundResource(bg2_resid);
        } else if (position == 2) {
            tv_province.setTextColor(selectColor);
            tv_province.setTextSize(selectSize);
            ll_root_content.setBackgroundResource(bg3_resid);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @OnClick(R.id.iv_back)
    void iv_back() {
        finish();
    }

    @OnClick(R.id.iv_share)
    void iv_share() {
        // Each share gets a new UUID-based name after a fixed prefix, so earlier captures are not
        // overwritten.
        final String saveFileName = "cd_" + Utils.getUUIDStr();

        // Swaps the normal title row for the share title so the screenshot shows the ranking's
        // name instead of the normal title row.
        ll_title_content.setVisibility(View.GONE);
        ll_share_title_content.setVisibility(View.VISIBLE);

        int curPos = viewPager.getCurrentItem();
        if (curPos == 0) {
            tv_share_title.setText("幽幽木鱼个人日榜");
        } else if (curPos == 1) {
            tv_share_title.setText("幽幽木鱼个人年榜");
        } else if (curPos == 2) {
            tv_share_title.setText("幽幽木鱼省份周榜");
        } else {
            tv_share_title.setText("幽幽木鱼排行榜");
        }

        // The capture is posted so that the visibility and text changes above can be laid out
        // before the root layout is drawn into a bitmap.
        ll_root_content.post(new Runnable() {
            @Override
            public void run() {
                Bitmap shotBitmap = null;
                String pathGood = "";
                // Any failure while capturing or saving is swallowed and leaves pathGood empty,
                // which the check below reports as a failed share.
                try {
                    shotBitmap = BitmapUtil.shotView(ll_root_content);
                    pathGood = BitmapUtil.saveBitmapToCachePNG(PaiHangBangActivity.this, shotBitmap, saveFileName);
                } catch (Exception e) {
                }
                // The normal title row comes back whether or not the capture worked.
                ll_title_content.setVisibility(View.VISIBLE);
                ll_share_title_content.setVisibility(View.GONE);
                if (TextUtils.isEmpty(pathGood)) {
                    toastShort("分享失败");
                    return;
                }
                // Copied into a final local so the anonymous dialog callbacks can capture it; each
                // callback sends the same saved image path to its share target.
                final String path = pathGood;
                DialogUtil.showShareDialog(PaiHangBangActivity.this, new DialogUtil.ShareDialogCallBack() {
                    @Override
                    public void shareQQ() {
                        ShareUtil.sendImageToQQ(PaiHangBangActivity.this, path);
                    }

                    @Override
                    public void shareWechat() {
                        ShareUtil.sendImageToWeiXinFriend(PaiHangBangActivity.this, path);
                    }
                });
            }
        });
    }

    /**
     * Each select method resets all tabs, highlights its own tab and moves the pager. When the
     * page actually changes, onPageSelected then repeats the same styling, which is harmless
     * because it sets the same values.
     */
    @OnClick(R.id.tv_day)
    void selectDay() {
        reset();
        tv_day.setTextColor(selectColor);
        tv_day.setTextSize(selectSize);
        viewPager.setCurrentItem(0);
        ll_root_content.setBackgroundResource(bg1_resid);
    }

    @OnClick(R.id.tv_year)
    void selectYear() {
        reset();
        tv_year.setTextColor(selectColor);
        tv_year.setTextSize(selectSize);
        viewPager.setCurrentItem(1);
        ll_root_content.setBackgroundResource(bg2_resid);
    }

    @OnClick(R.id.tv_province)
    void selectProvince() {
        reset();
        tv_province.setTextColor(selectColor);
        tv_province.setTextSize(selectSize);
        viewPager.setCurrentItem(2);
        ll_root_content.setBackgroundResource(bg3_resid);
    }

    /**
     * Returns all three tabs to the normal colour and size, so only the tab styled right after
     * this call stands out.
     */
    void reset() {
        tv_day.setTextColor(normalColor);
        tv_year.setTextColor(normalColor);
        tv_province.setTextColor(normalColor);
        tv_day.setTextSize(normalSize);
        tv_year.setTextSize(normalSize);
        tv_province.setTextSize(normalSize);
    }
}
