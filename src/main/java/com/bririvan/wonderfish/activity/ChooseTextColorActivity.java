/*
 * Lets the user choose the wish text color from a five-column grid. The grid lists the built-in
 * SystemConfig.FISH_TEXT_COLORS first, followed by custom colors stored as JSON under the
 * preference key zdy_colors. refreshColors rebuilds the shared datas list from both sources;
 * initData calls it once, and addCustomColor calls it again after saving. Tapping a color stores
 * it with SystemConfig.setWishTextColor and closes the screen. The top-right button opens a color
 * picker, and the picked color is appended unless it is already in the grid.
 */
package com.bririvan.wonderfish.activity;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.adapter.SquareItemDecoration;
import com.bririvan.wonderfish.adapter.recyclerview.CommAdapter;
import com.bririvan.wonderfish.adapter.recyclerview.CommViewHolder;
import com.bririvan.wonderfish.base.BaseTitleActivity;
import com.bririvan.wonderfish.utils.DialogUtil;
import com.bririvan.wonderfish.utils.JsonUtil;
import com.bririvan.wonderfish.utils.SpTools;
import com.bririvan.wonderfish.utils.SystemConfig;
import com.bririvan.wonderfish.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChooseTextColorActivity extends BaseTitleActivity {

    private CommAdapter<Integer> adapter;
    private List<Integer> datas;

    @BindView(R.id.rv_list)
    RecyclerView rv_list;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_choose_muyu;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("选择许愿文字颜色");

        addImageButtonRight(R.drawable.add_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showPickColorDialog(ChooseTextColorActivity.this, new DialogUtil.PickColorCallBack() {
                    @Override
                    public void onPickColor(int color) {
                        // The duplicate check runs against datas, which holds both built-in and
                        // custom colors, so picking a built-in color does not save it again.
                        if (isColorExists(color)) {
                            toastShort("颜色已存在！");
                            return;
                        }
                        addCustomColor(color);
                    }
                });
            }
        });

        datas = new ArrayList<>();

        (adapter = new CommAdapter<Integer>(this, datas, R.layout.item_wish_text_color) {
            @Override
            public void convert(CommViewHolder holder, Integer info, int itemPos, int position) {
                ImageView iv_icon = holder.getView(R.id.iv_icon);

                // The boxed Integer is unboxed into ColorDrawable's ARGB int, so each cell shows a
                // solid swatch of its color.
                iv_icon.setImageDrawable(new ColorDrawable(info));

                // equals compares the boxed values, so the cell with the same color value as the
                // stored wish color gets the selected background.
                if (info.equals(SystemConfig.getWishTextColor())) {
                    holder.itemView.setBackgroundResource(R.drawable.bg_grey_select_10);
                } else {
                    holder.itemView.setBackgroundResource(R.drawable.bg_grey_10);
                }
            }
        }).setOnItemClickListener(new CommAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                SystemConfig.setWishTextColor(datas.get(position));
                adapter.notifyDataSetChanged();
                finish();
            }
        });

        int space = Utils.dip2px(15);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_list.addItemDecoration(new SquareItemDecoration(5, space));
        rv_list.setAdapter(adapter);
        rv_list.setLayoutManager(gridLayoutManager);
    }


    @Override
    protected void initData() {
        super.initData();
        refreshColors();
    }

    private void refreshColors(){
        // Clearing first means repeated calls never duplicate entries; with, say, 8 built-ins and
        // 2 saved customs, the grid holds 10 cells and the customs sit at positions 8 and 9 in the
        // order they were saved.
        datas.clear();

        // Arrays.asList never returns null, and for this to be a List<Integer>, FISH_TEXT_COLORS
        // must be an Integer array rather than an int array.
        List<Integer> temp = Arrays.asList(SystemConfig.FISH_TEXT_COLORS);
        if (temp != null && !temp.isEmpty()) {
            datas.addAll(temp);
        }

        temp = getCustomColors();
        if (temp != null && !temp.isEmpty()) {
            datas.addAll(temp);
        }

        adapter.notifyDataSetChanged();
    }

    private List<Integer> getCustomColors(){
        // The empty default means nothing has been saved yet; in that case, and when parsing
        // yields nothing, a new empty ArrayList is returned that callers can add to.
        String zdy = SpTools.getString("zdy_colors", "");

        if (!TextUtils.isEmpty(zdy)) {
            List<Integer> colors = JsonUtil.toList(zdy, Integer.class);
            if (colors != null && !colors.isEmpty()) {
                return colors;
            }
        }

        return new ArrayList<>();
    }

    /**
     * Reads the saved custom list, appends the new color, rewrites the whole list as JSON under
     * zdy_colors and then rebuilds the grid, so the new color appears after all earlier ones.
     */
    private void addCustomColor(int color){
        List<Integer> zdy = getCustomColors();
        zdy.add(color);
        SpTools.setString("zdy_colors", JsonUtil.toJson(zdy));
        refreshColors();
    }

    /**
     * A linear scan over the current grid; Integer.equals boxes the int argument, so colors are
     * compared by value rather than by reference.
     */
    private boolean isColorExists(int color){
        for (Integer integer : datas) {
            if (integer.equals(color)) {
                return true;
            }
        }
        return false;
    }

}
