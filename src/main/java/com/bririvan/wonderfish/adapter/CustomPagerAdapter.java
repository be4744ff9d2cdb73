/*
 * instantiateItem adds the caller's view at a position to the container and returns that view as
 * the page key, and destroyItem removes it again. As a result each view sits in the container only
 * while its page is alive.
 */
package com.bririvan.wonderfish.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * ViewPager adapter over ready-made page views, one title per page (for TabLayout). The context
 * is not needed: the views are built by the caller.
 */
public class CustomPagerAdapter extends PagerAdapter {
    private final List<View> views;
    private final String[] titles;

    /**
     * context is accepted but never stored or read.
     */
    public CustomPagerAdapter(Context context, List<View> views, String[] titles) {
        this.views = views;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page key is the view itself, so an identity check is enough to match them.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least as many entries as views; for a later page this throws
        // ArrayIndexOutOfBoundsException.
        return titles[position];
    }
}
