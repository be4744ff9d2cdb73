/*
 * Image-button view that owns a popup list of menu entries and reports the tapped entry to a
 * listener. Each constructor chains to the four-argument one, which stores the width, creates an
 * empty list and builds the popup once; setMenus later refills that list and notifies the adapter.
 * The host calls getPopupWindow and getPopupWidth to show and place the popup, as
 * BaseTitleActivity does in its click handler.
 */
package com.bririvan.wonderfish.base.menu;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.adapter.listview.ListCommAdapter;
import com.bririvan.wonderfish.adapter.listview.ListViewHolder;
import com.bririvan.wonderfish.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Title上的菜单按钮
 *
 */
public class TitleMenu extends AppCompatImageView {
    /**
     * Computed once when the class loads, from Utils.sp2px(150); the one-argument constructor uses
     * it.
     */
    private static final int MENU_WIDTH_DEF = Utils.sp2px(150);


    private List<TitleMenuItem> menus;
    private OnMenuItemClickListener onMenuItemClickListener;
    private PopupWindow mPopupWindow;

    private ListCommAdapter<TitleMenuItem> adapter;
    private final Context context;
    /**
     * Width in pixels handed to the PopupWindow and returned by getPopupWidth for positioning.
     */
    private int menu_width;


    public TitleMenu(Context context) {
        this(MENU_WIDTH_DEF, context);
    }

    public TitleMenu(int menu_width, Context context) {
        this(menu_width, context, null);
    }

    public TitleMenu(int menu_width, Context context, AttributeSet attrs) {
        this(menu_width, context, attrs, 0);
    }

    public TitleMenu(int menu_width, Context context, AttributeSet attrs, int defStyleAttr) {
        // Fields must be set before initPopupWindow, which reads context, menu_width and menus.
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.menu_width = menu_width;
        this.menus = new ArrayList<>();
        initPopupWindow();

    }

    private void initPopupWindow() {
        LinearLayout ll_box = new LinearLayout(context);
        ll_box.setOrientation(LinearLayout.VERTICAL);
        View v_line = new View(context);
        // A transparent strip one Utils.dip2px(1) high sits above the list, spacing it from the
        // anchor.
        v_line.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        v_line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(1)));
        ll_box.addView(v_line);



        ListView lv_menu = new ListView(context);
        lv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes on every tap, even when no listener is set; position then
                // indexes into menus to find the tapped entry.
                mPopupWindow.dismiss();
                if (onMenuItemClickListener != null) {
                    TitleMenuItem menuItem = menus.get(position);
                    onMenuItemClickListener.onMenuItemClick(menuItem);
                }
            }
        });

        ll_box.addView(lv_menu);
        lv_menu.setBackgroundResource(R.drawable.menu_pop_bg);


        // Each row shows the item's icon resource and name in the item_titlemenu_menu layout.
        adapter = new ListCommAdapter<TitleMenuItem>(context, menus, R.layout.item_titlemenu_menu) {
            @Override
            public void convert(ListViewHolder holder, TitleMenuItem menuItem) {

                ImageView iv_icon = (ImageView) holder.getView(R.id.iv_icon);
                TextView tv_menu_name = (TextView) holder.getView(R.id.tv_name);

                iv_icon.setImageResource(menuItem.menu_icon);
                tv_menu_name.setText(menuItem.menu_name);
            }
        };

        lv_menu.setAdapter(adapter);


        // The fourth argument makes the popup focusable, so it takes focus while shown.
        mPopupWindow = new PopupWindow(ll_box, menu_width,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background together with outside-touchable lets a touch outside the popup dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }

                });
    }



    /**
     * 点击Menu菜单项回调接口
     *
     */
    public interface OnMenuItemClickListener {
        /**
         * 点击右端菜单按钮回调
         * @param menuItem 被点击的菜单项
         */
        void onMenuItemClick(TitleMenuItem menuItem);
    }

    /**
     *
     * 设置点击菜单项
     * @param onMenuItemClickListener the onMenuItemClickListener to set
     */
    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }


    public List<TitleMenuItem> getMenus() {
        // Returns the field itself rather than a copy.
        return menus;
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }



    public void setMenus(List<TitleMenuItem> menus) {
        // Clears and refills in place instead of replacing the field, then refreshes the list; a
        // null argument throws at addAll.
        this.menus.clear();
        this.menus.addAll(menus);
        adapter.notifyDataSetChanged();
    }

    public int getPopupWidth() {
        return this.menu_width;
    }
}
