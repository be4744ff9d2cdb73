/*
 * Browsing screen for shared materials, with five tabs backed by the muyu, background, hammer,
 * sound and music fragments in that order. onCreate sets the layout, binds the views and builds
 * the pager. Every page stays alive and each tab gets a white custom label. When a page is
 * selected, the root view's background is switched to the drawable at the same index in bgs. The
 * publish button opens the publish dialog.
 */
package com.bririvan.wonderfish.activity.fanxinge;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.activity.fanxinge.fragment.BgMaterialsFragment;
import com.bririvan.wonderfish.activity.fanxinge.fragment.HammerMaterialsFragment;
import com.bririvan.wonderfish.activity.fanxinge.fragment.MusicMaterialsFragment;
import com.bririvan.wonderfish.activity.fanxinge.fragment.MuyuMaterialsFragment;
import com.bririvan.wonderfish.activity.fanxinge.fragment.SoundMaterialsFragment;
import com.bririvan.wonderfish.adapter.CommFragmentPagerAdapter;
import com.bririvan.wonderfish.base.BaseActivity;
import com.bririvan.wonderfish.utils.DialogUtil;
import com.bririvan.wonderfish.view.AlimamaTitleTextView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class FanXinGeActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
  @BindView(R.id.tab_collect)
  TabLayout tabLayout;
  @BindView(R.id.viewPager)
  ViewPager viewPager;
  @BindView(R.id.ll_root_content)
  View ll_root_content;

  private CommFragmentPagerAdapter adapter;

  // 每个分页对应的背景
  int[] bgs = new int[]{R.drawable.fan_xin_bg1,
      R.drawable.fan_xin_bg2,
      R.drawable.fan_xin_bg3,
      R.drawable.fan_xin_bg4,
      R.drawable.fan_xin_bg6};

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_fan_xin_ge);
    ButterKnife.bind(this);

    initView();
  }

  private void initView() {
    List<Fragment> fragments = new ArrayList<>();
    fragments.add(new MuyuMaterialsFragment());
    fragments.add(new BgMaterialsFragment());
    fragments.add(new HammerMaterialsFragment());
    fragments.add(new SoundMaterialsFragment());
    fragments.add(new MusicMaterialsFragment());
    // Titles match the fragments by index, so reordering one list means reordering the titles and
    // bgs too.
    String[] titles = {"禅鱼汇", "净界绘", "叩心杵", "梵音海", "莲韵台"};
    adapter = new CommFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
    viewPager.setAdapter(adapter);
    // With five pages the limit is 5, so no material fragment is destroyed when tabs change.
    viewPager.setOffscreenPageLimit(adapter.getCount());
    adapter.notifyDataSetChanged();
    viewPager.addOnPageChangeListener(this);
    tabLayout.setTabMode(TabLayout.MODE_AUTO);
    tabLayout.setupWithViewPager(viewPager);

    // Runs after setupWithViewPager, which creates the tabs, and replaces each default label with
    // a white custom text view.
    for (int i = 0; i < tabLayout.getTabCount(); i++) {
      TabLayout.Tab tab = tabLayout.getTabAt(i);
      if (tab != null) {
        TextView tabTextView = new AlimamaTitleTextView(this);
        tabTextView.setText(tab.getText());
        tabTextView.setTextColor(Color.WHITE);
        tabTextView.setTextSize(18);
        tab.setCustomView(tabTextView);
      }
    }
  }

  @OnClick(R.id.iv_back)
  void iv_back() {
    finish();
  }

  @OnClick(R.id.iv_publish)
  void iv_publish() {
    DialogUtil.showPublishFanxingeDialog(this);
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    // An index past the end of bgs would throw here, which is why bgs and the fragment list must
    // stay the same length.
    ll_root_content.setBackgroundResource(bgs[position]);
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }
}
