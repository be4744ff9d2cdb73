/*
 * Base screen that wraps every subclass layout in a shared title bar holding a back icon, a title
 * text and a right-hand strip of buttons. onCreate sets the shared layout, looks up the title
 * views, inflates the subclass layout from getContentViewId into the content frame, binds
 * ButterKnife, then calls initView and initData in that order. The addTextButtonRight,
 * addImageButtonRight and addMenuButtonRight helpers append views to the right strip, so they and
 * setTitle need onCreate to have run first.
 */
package com.bririvan.wonderfish.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.ButterKnife;

import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.base.menu.TitleMenu;
import com.bririvan.wonderfish.view.AlimamaTitleTextView;

/**
 * 封装了通用的带Title和返回按钮的Activity
 *
 */
public abstract class BaseTitleActivity extends BaseActivity {
    protected AlimamaTitleTextView tv_title;
    protected  ImageView iv_back;
    protected LinearLayout ll_title_content;
    /**
     * Right-hand strip of the title bar; each add...ButtonRight call appends one child, so buttons
     * appear left to right in call order.
     */
    private LinearLayout ll_right;
    protected FrameLayout content_box;

    /**
     * Holds the return of inflate with attachToRoot true, which LayoutInflater defines as the root
     * passed in, so this is content_box rather than the root of the subclass layout.
     */
    protected View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before the findViewById calls below, which look in this shared layout.
        setContentView(R.layout.activity_base_title);

        tv_title = findViewById(R.id.tv_title);
        iv_back = findViewById(R.id.iv_back);
        ll_title_content = findViewById(R.id.ll_title_content);
        ll_right = findViewById(R.id.ll_right);


        // Back clicks go through the overridable onBackClick rather than calling finish directly.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });


        content_box = findViewById(R.id.fl_base_content_tag);

        LayoutInflater inflater = getLayoutInflater();
        // Attaching to content_box places the subclass layout inside the title frame;
        // getContentViewId is the only abstract hook and must return a layout resource.
        contentView = inflater.inflate(getContentViewId(), content_box, true);

        // Binding after the inflate lets ButterKnife find views from the subclass layout as well
        // as the shared title views.
        ButterKnife.bind(this);

        // initView runs before initData, and both after binding, so either can use bound views.
        initView();
        initData();
    }

    /**
     * 是哟经给返回按钮一点击，可能要回退到主页面
     */
    protected void onBackClick() {
        finish();
    }

    @Override
    public void setTitle(CharSequence title) {
        // Writes into the custom title view instead of the window title; tv_title is null until
        // onCreate runs, so a call before that throws.
        tv_title.setText(title);
    }

    protected abstract int getContentViewId();

    protected  void initView(){}


    protected  void initData() {

    }

    protected void setNavigationIcon(Drawable drawable) {
        iv_back.setImageDrawable(drawable);
    }

    protected void setNavigationIcon(int id) {
        iv_back.setImageResource(id);
    }

    /**
     * 在右边添加文字按钮
     * @param text
     * @param w：按钮的宽度
     * @param onClickListener
     * @return
     */
    protected TextView addTextButtonRight(String text, int w, View.OnClickListener onClickListener) {
        // Text buttons get 16sp text, a fixed theme colour and the shared click-selector
        // background; height fills the title bar while width is the caller's w in pixels.
        TextView btn = new TextView(this);
        btn.setText(text);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        btn.setTextColor(this.getColor(R.color.color_zhuti_dark));
        btn.setGravity(Gravity.CENTER);
        btn.setBackgroundResource(R.drawable.iv_title_menu_bg_click_selector);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                w, LinearLayout.LayoutParams.MATCH_PARENT);
        btn.setLayoutParams(layoutParams);
        btn.setOnClickListener(onClickListener);

        ll_right.addView(btn);
        return btn;
    }

    /**
     * 在右边添加文字按钮
     * @param text
     * @param onClickListener
     * @return
     */
    protected TextView addTextButtonRight(String text, View.OnClickListener onClickListener) {
        // Default width is whatever dip2px returns for 43, the same size used for image and menu
        // buttons.
        return addTextButtonRight(text, dip2px(43), onClickListener);
    }

    /**
     * 在右边添加图片按钮
     * @param res
     * @param onClickListener
     * @return
     */
    protected AppCompatImageView addImageButtonRight(int res, View.OnClickListener onClickListener) {
        // Default padding of 10 goes through dip2px before being applied on all four sides.
        return addImageButtonRight(res, 10, onClickListener);
    }

    /**
     * 在右边添加图片按钮
     * @param res
     * @param padding_dp
     * @param onClickListener
     * @return
     */
    protected AppCompatImageView addImageButtonRight(int res,int padding_dp, View.OnClickListener onClickListener) {
        AppCompatImageView btn = new AppCompatImageView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                dip2px(43), dip2px(43));
        btn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        btn.setImageResource(res);
        btn.setLayoutParams(layoutParams);

        btn.setBackgroundResource(R.drawable.iv_title_menu_bg_click_selector);
        btn.setOnClickListener(onClickListener);
        // A padding of zero or less leaves the view's own padding unchanged.
        if (padding_dp > 0) {
            int padding = dip2px(padding_dp);
            btn.setPadding(padding, padding, padding, padding);
        }

        ll_right.addView(btn);
        return btn;
    }

    /**
     * 在titlebar右边添加一个菜单，菜单的项由用户编辑
     * @param menus
     * @param onMenuItemClickListener
     */
    protected void addMenuButtonRight(TitleMenu menus,TitleMenu.OnMenuItemClickListener onMenuItemClickListener) {
        // Same default padding of 10 as the image-button helper.
        addMenuButtonRight(menus, 10, onMenuItemClickListener);
    }


    /**
     * 在titlebar右边添加一个菜单，菜单的项由用户编辑
     * @param menus
     * @param padding_dp
     * @param onMenuItemClickListener
     */
    protected void addMenuButtonRight(TitleMenu menus,int padding_dp,TitleMenu.OnMenuItemClickListener onMenuItemClickListener) {
        // 为弹出窗口实现监听类

        menus.setOnMenuItemClickListener(onMenuItemClickListener);

        // Styled and sized like an image button so menu and image buttons line up in the strip.
        menus.setBackgroundResource(R.drawable.iv_title_menu_bg_click_selector);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                dip2px(43), dip2px(43));
        menus.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        menus.setLayoutParams(layoutParams);
        if (padding_dp > 0) {
            int padding = dip2px(padding_dp);
            menus.setPadding(padding, padding, padding, padding);
        }


        menus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // X offset is screen width minus popup width minus dip2px(10); if getScreenWidth
                // gives 1080, popup width is 450 and dip2px(10) is 30, the offset is 600, putting
                // the popup's right edge 30 pixels from the screen edge when the title content
                // starts at the screen's left.
                menus.getPopupWindow().showAsDropDown(ll_title_content, getScreenWidth() - menus.getPopupWidth() - dip2px(10), 0);
            }
        });
        ll_right.addView(menus);
    }


}
