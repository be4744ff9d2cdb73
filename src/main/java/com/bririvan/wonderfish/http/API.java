/*
 * Lists the server endpoint URLs, each built by appending a fixed path to one of two base hosts.
 * All values are computed once when the class is initialized, so the host system property must be
 * set before API is first used; later changes have no effect.
 */
package com.bririvan.wonderfish.http;

public class API {
    /**
     * The property value replaces the whole built-in default host, scheme included. Every path
     * below starts with a slash, so a value ending in a slash yields a double slash, as in host +
     * "//common/get_fishs". Because these fields come from a method call, they are not
     * compile-time constants and are read at run time rather than copied into callers.
     */
    public static final String HOST = System.getProperty("wonderfish.host", "https://api.sample-app.example");
    /**
     * The page links follow HOST when the wonderfish.host property is set, and keep their own host otherwise.
     */
    public static final String PAGE_HOST = System.getProperty("wonderfish.host") == null ? "https://www.sample-app.example" : HOST;
    /**
     * These five page addresses are built from PAGE_HOST, while every endpoint below is built from
     * HOST; with the property unset, the two use different default hosts.
     */
    public static final String fc_yszc2 = PAGE_HOST + "/yszc/wonderfish_yszc.html";
    public static final String fc_yhfwxy = PAGE_HOST + "/yszc/wonderfish_yhfwxy.html";
    public static final String vip_xieyi = PAGE_HOST + "/yszc/wonderfish_vip_xy.html";
    public static final String wonderfish_goods_buy = PAGE_HOST + "/yszc/wonderfish_goods_buy.html";
    public static final String wonderfish_goods_sales = PAGE_HOST + "/yszc/wonderfish_goods_sales.html";
    //获取云存储配置
    public static final String get_qcloud_config = HOST + "/common/get_qcloud_config";
    //检测最新版本
    public static final String latest_version = HOST + "/common/latest_version";
    //登录相关
    //微信登录
    public static final String login_by_wx = HOST + "/login/login_by_wx";
    //QQ登录
    public static final String login_by_qq = HOST + "/login/login_by_qq";
    //刷新token
    public static final String refresh_token = HOST + "/login/refresh_token";
    //获取地区信息
    public static final String get_location = HOST + "/common/get_location";
    //获取鱼的数据
    public static final String get_fishs = HOST + "/common/get_fishs";
    //获取我的用户信息
    public static final String get_my_user_info = HOST + "/auth/get_my_user_info";
    //编辑用户个人信息校验
    public static final String edit_user_info_check = HOST + "/auth/edit_user_info_check";
    //获取我的反馈列表
    public static final String get_my_feedback_list = HOST + "/common/get_my_feedback_list";
    //绑定微信
    public static final String bind_wx = HOST + "/auth/bind_wx";
    //绑定QQ
    public static final String bind_qq = HOST + "/auth/bind_qq";
    //解除绑定
    public static final String unbind = HOST + "/auth/unbind";
    //删除用户账号
    public static final String delete_my_account = HOST + "/auth/delete_my_account";
    //添加免费下载记录
    public static final String add_free_download = HOST + "/auth/add_free_download";
    //获取背景列表
    public static final String get_bgs = HOST + "/common/get_bgs";
    //获取背景音乐列表
    public static final String get_musics = HOST + "/common/get_musics";
    //获取公开的许愿列表
    public static final String get_public_wishings = HOST + "/common/get_public_wishings";
    //发布素材包
    public static final String publish_material = HOST + "/auth/publish_material";
    //创建素材包支付订单
    public static final String create_materials_pay_order = HOST + "/auth/create_materials_pay_order";
    //举报素材包
    public static final String report_materials = HOST + "/auth/report_materials";
    //管理员审核素材状态
    public static final String admin_auth_materials_status = HOST + "/auth/admin_auth_materials_status";
    //管理员获取待审核素材列表
    public static final String admin_get_auth_materials = HOST + "/auth/admin_get_auth_materials";
    //获取我上传的素材包
    public static final String get_my_materials = HOST + "/auth/get_my_materials";
    //编辑我上传的素材包
    public static final String edit_my_material = HOST + "/auth/edit_my_material";
    //删除我的素材包
    public static final String delete_my_materials = HOST + "/auth/delete_my_materials";
    //获取公开的素材包
    public static final String get_public_materials = HOST + "/common/get_public_materials";
    //检测是否下载过该素材包
    public static final String is_downloaded = HOST + "/auth/is_downloaded";
    //上传点击数据
    public static final String upload_click_data_check_new2 = HOST + "/common/upload_click_data_check_new2";
    //获取今日数据
    public static final String get_today_datas = HOST + "/common/get_today_datas";
    //获取今年全部展示数据
    public static final String get_this_year_datas = HOST + "/common/get_this_year_datas";
    //获取今日我的数据
    public static final String get_my_today_data = HOST + "/common/get_my_today_data";
    //获取今年我的数据
    public static final String get_my_this_year_data = HOST + "/common/get_my_this_year_data";
    //创建许愿信息
    public static final String create_wishing_info = HOST + "/auth/create_wishing_info";
    //删除我的许愿信息
    public static final String delete_my_wishing_info = HOST + "/auth/delete_my_wishing_info";
    //查询订单支付状态
    public static final String query_order_pay_status = HOST + "/auth/query_order_pay_status";
    //获取统计配置
    public static final String get_tongji_config = HOST + "/common/get_tongji_config";
    //反馈与建议
    public static final String feedback = HOST + "/common/feedback";
    //获取省市列表
    public static final String get_province_datas = HOST + "/common/get_province_datas";
    //获取我下载过的素材包
    public static final String get_my_download_materials = HOST + "/auth/get_my_download_materials";
    //举报许愿信息
    public static final String report_wishings = HOST + "/auth/report_wishings";
    //获取我出售过的素材包列表
    public static final String get_my_sale_materials = HOST + "/auth/get_my_sale_materials";
    //获取我的素材包销售汇总信息
    public static final String get_my_total_materials_sales_info = HOST + "/auth/get_my_total_materials_sales_info";
    //许愿点赞
    public static final String wishing_like = HOST + "/auth/wishing_like";
    //素材包点赞
    public static final String materials_like = HOST + "/auth/materials_like";


}
