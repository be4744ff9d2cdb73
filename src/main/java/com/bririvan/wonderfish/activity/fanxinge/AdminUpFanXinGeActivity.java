/*
 * Two-tab screen for a user's own uploads ("我的上传", MyUpFanXinGeFragment) and their sales records
 * ("销售记录", MySaleFragment), shown in a ViewPager linked to a TabLayout. onCreate sets the layout,
 * binds the views and then builds the pager and tabs. Both pages are kept alive, and each tab's
 * default label is replaced with a custom styled text view. The page-change callbacks are
 * registered but do nothing.
 */
package com.bririvan.wonderfish.activity.fanxinge;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.activity.fanxinge.fragment.MySaleFragment;
import com.bririvan.wonderfish.activity.fanxinge.fragment.MyUpFanXinGeFragment;
import com.bririvan.wonderfish.adapter.CommFragmentPagerAdapter;
import com.bririvan.wonderfish.base.BaseActivity;
import com.bririvan.wonderfish.view.AlimamaTitleTextView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class AdminUpFanXinGeActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
  @BindView(R.id.tab_collect)
  TabLayout tabLayout;
  @BindView(R.id.viewPager)
  ViewPager viewPager;

  private CommFragmentPagerAdapter adapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_up);
    // Binding must come before initView, which uses tabLayout and viewPager; without it those
    // fields are still null.
    ButterKnife.bind(this);

    initView();
  }

  void initView() {
    List<Fragment> fragments = new ArrayList<>();
    fragments.add(new MyUpFanXinGeFragment());
    fragments.add(new MySaleFragment());
    // Titles pair with fragments by index, so the order of the two lists must match.
    String[] titles = {"我的上传", "销售记录"};
    adapter = new CommFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
    viewPager.setAdapter(adapter);
    // The limit equals the page count (2 here), so neither fragment is destroyed when the user
    // switches tabs.
    viewPager.setOffscreenPageLimit(adapter.getCount());
    adapter.notifyDataSetChanged();
    viewPager.addOnPageChangeListener(this);
    tabLayout.setTabMode(TabLayout.MODE_AUTO);
    tabLayout.setupWithViewPager(viewPager);

    // Tabs exist only after setupWithViewPager has built them from the adapter's titles; this loop
    // then swaps each label for a custom view using the same text.
    for (int i = 0; i < tabLayout.getTabCount(); i++) {
      TabLayout.Tab tab = tabLayout.getTabAt(i);
      if (tab != null) {
        TextView tabTextView = new AlimamaTitleTextView(this);
        tabTextView.setText(tab.getText());
        tabTextView.setTextColor(getColor(R.color.color_zhuti));
        tabTextView.setTextSize(18);
        tab.setCustomView(tabTextView);
      }
    }
  }

  @OnClick(R.id.iv_back)
  void iv_back() {
    finish();
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {

  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }


}
