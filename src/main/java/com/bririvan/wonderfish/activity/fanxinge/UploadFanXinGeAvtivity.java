/*
 * Lets a user publish a new resource or edit an existing one of five kinds, picking a
 * kind-specific edit view from the intent's materials_type and placing it in fl_content. Name,
 * description and price are held in their TextViews; the price's raw value sits in the price
 * view's tag, while its text shows the label. Tapping publish checks login, the agreement checkbox
 * and a non-empty name and description, then asks the edit view to upload its resource. The edit
 * view's done callback returns a JSON string, which postData sends with the other fields. Activity
 * results and destruction are forwarded to the same edit view.
 */
package com.bririvan.wonderfish.activity.fanxinge;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bririvan.chen.okhttputils.OkHttpUtils;
import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.activity.WebViewActivity;
import com.bririvan.wonderfish.activity.fanxinge.dialog.KVSelectOption;
import com.bririvan.wonderfish.activity.fanxinge.publish.view.BaseFanXinGeView;
import com.bririvan.wonderfish.activity.fanxinge.publish.view.edit.BgEditView;
import com.bririvan.wonderfish.activity.fanxinge.publish.view.edit.HammerEditView;
import com.bririvan.wonderfish.activity.fanxinge.publish.view.edit.MusicEditView;
import com.bririvan.wonderfish.activity.fanxinge.publish.view.edit.MuyuEditView;
import com.bririvan.wonderfish.activity.fanxinge.publish.view.edit.SoundEditView;
import com.bririvan.wonderfish.base.BaseTitleActivity;
import com.bririvan.wonderfish.http.API;
import com.bririvan.wonderfish.http.HttpError;
import com.bririvan.wonderfish.http.callback.ObjCallBack;
import com.bririvan.wonderfish.utils.DialogUtil;
import com.bririvan.wonderfish.utils.NewLoginUtils;
import com.bririvan.wonderfish.utils.SpTools;

import java.util.ArrayList;
import java.util.List;

public class UploadFanXinGeAvtivity extends BaseTitleActivity {

    @BindView(R.id.fl_content)
    FrameLayout fl_content;
    @BindView(R.id.tv_materials_name)
    TextView tv_materials_name;
    @BindView(R.id.tv_materials_desc)
    TextView tv_materials_desc;
    @BindView(R.id.tv_materials_price)
    TextView tv_materials_price;
    @BindView(R.id.checkbox_xieyi)
    CheckBox checkbox_xieyi;
    @BindView(R.id.ll_price)
    LinearLayout ll_price;
    /**
     * Kind key from the intent; initView compares it against muyu, bg, hammer, sound and music,
     * and postData sends it unchanged.
     */
    private String materials_type;
    /**
     * A positive id means edit mode: initView fills the fields from the intent and postData posts
     * to the edit endpoint. It is -1 when the extra is absent.
     */
    private int materials_id;
    /**
     * Existing resource JSON, set only in edit mode and passed to the edit view's initData; it
     * stays null for a new resource.
     */
    private String materials_json;
    /**
     * Kind-specific editor chosen in initView; it produces the uploaded JSON and receives activity
     * results and onDestroy.
     */
    private BaseFanXinGeView eiditView;

    /**
     * 请勿上传低俗，血腥，暴力，反动，宗教，政治敏感，以及有版权保护的资源，谢谢！
     */
    String hintMsg = "请勿上传低俗，血腥，暴力，反动，宗教，政治敏感，以及有版权保护的资源，谢谢！";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_upload_fanxinge;
    }

    @Override
    protected void initView() {
        super.initView();


        addImageButtonRight(R.drawable.info_circle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showMsgDialog(UploadFanXinGeAvtivity.this, hintMsg);
            }
        });


        // Shows the content warning automatically only on the first visit, using a stored flag
        // that defaults to true and is cleared right after showing; the info button keeps the
        // warning reachable later.
        if (SpTools.getBoolean("is_up_hint_show", true)) {
            DialogUtil.showMsgDialog(this, hintMsg);
            SpTools.setBoolean("is_up_hint_show", false);
        }

        materials_type = getIntent().getStringExtra("materials_type");

        materials_id = getIntent().getIntExtra("materials_id", -1);

        // For example, an intent with materials_id 12 and price 9.9 shows ¥9.9 with tag 9.9, and
        // price 0 shows the free label with tag 0. Any id of 0 or below starts with blank fields
        // and a free price.
        if (materials_id > 0) {
            String materials_name = getIntent().getStringExtra("materials_name");
            String materials_desc = getIntent().getStringExtra("materials_desc");
            String price = getIntent().getStringExtra("materials_price");
            materials_json = getIntent().getStringExtra("materials_json");
            tv_materials_name.setText(materials_name);
            tv_materials_desc.setText(materials_desc);
            if ("0".equals(price)) {
                tv_materials_price.setText("免费");
            } else {
                tv_materials_price.setText("¥" + price);
            }
            // postData reads the tag, not the display text, as the price, so text and tag must
            // always be changed together.
            tv_materials_price.setTag(price);
        } else {
            tv_materials_price.setText("免费");
            tv_materials_price.setTag("0");
        }
        Log.e("materials_type", "materials_type = " + materials_type);
        String title = "发布资源";
        // Each branch builds the editor, feeds it materials_json and picks the matching title; a
        // type outside these five keeps the generic title.
        if (materials_type.equals("muyu")) {
            eiditView = new MuyuEditView(this);
            eiditView.initData(materials_json);
            title = "发布我的木鱼";
        } else if (materials_type.equals("bg")) {
            eiditView = new BgEditView(this);
            eiditView.initData(materials_json);
            title = "发布我的背景";
        } else if (materials_type.equals("hammer")) {
            eiditView = new HammerEditView(this);
            eiditView.initData(materials_json);
            title = "发布我的木鱼槌";
        } else if (materials_type.equals("sound")) {
            eiditView = new SoundEditView(this);
            eiditView.initData(materials_json);
            title = "发布我的音效";
        } else if (materials_type.equals("music")) {
            eiditView = new MusicEditView(this);
            eiditView.initData(materials_json);
            title = "发布我的背景音乐";
        }
        setTitle(title);

        fl_content.addView(eiditView);


        // Non-admins never see the price row, so they keep the tag set above: 0 for a new
        // resource, the intent's price when editing.
        if (!NewLoginUtils.isAdmin()) {
            ll_price.setVisibility(View.GONE);
        }
    }

    /**
     * Opens an input dialog seeded with the current name and a limit of 20; empty input is
     * rejected with a toast and leaves the old name in place.
     */
    @OnClick(R.id.ll_name)
    void ll_name() {
        DialogUtil.showInputTextDialog(UploadFanXinGeAvtivity.this, "编辑资源名称", "请输入资源名称", tv_materials_name.getText().toString(), 20, new DialogUtil.InputTextDialogCallBack() {
            @Override
            public void onInputed(String str) {
                if (TextUtils.isEmpty(str)) {
                    toastShort("资源名称不能为空");
                } else {
                    tv_materials_name.setText(str);
                }
            }
        });
    }

    /**
     * Everyone gets the free option with value 0, and admins also get eight paid amounts; the
     * chosen option's label becomes the text and its value the tag.
     */
    @OnClick(R.id.ll_price)
    void ll_price() {

        List<KVSelectOption> options = new ArrayList<>();
        options.add(new KVSelectOption("免费", "0"));
        if (NewLoginUtils.isAdmin()) {
            options.add(new KVSelectOption("¥1", "1"));
            options.add(new KVSelectOption("¥2.9", "2.9"));
            options.add(new KVSelectOption("¥5.9", "5.9"));
            options.add(new KVSelectOption("¥8.8", "8.8"));
            options.add(new KVSelectOption("¥9.9", "9.9"));
            options.add(new KVSelectOption("¥19.9", "19.9"));
            options.add(new KVSelectOption("¥29.9", "29.9"));
            options.add(new KVSelectOption("¥39.9", "39.9"));
        }


        DialogUtil.showListSelectDialog(this, "设置价格", options, new DialogUtil.ListSelectDialogCallBack() {
            @Override
            public void onItemClick(Dialog dialog, int position) {
                // position indexes options in the order the list was built above.
                KVSelectOption option = options.get(position);
                tv_materials_price.setText(option.getName());
                tv_materials_price.setTag(option.getValue());
            }
        });
    }

    /**
     * Works like the name dialog but with a limit of 200; empty input keeps the previous
     * description.
     */
    @OnClick(R.id.ll_desc)
    void ll_desc() {
        DialogUtil.showInputTextDialog(UploadFanXinGeAvtivity.this, "编辑资源描述", "请输入资源描述", tv_materials_desc.getText().toString(), 200, new DialogUtil.InputTextDialogCallBack() {
            @Override
            public void onInputed(String str) {
                if (TextUtils.isEmpty(str)) {
                    toastShort("资源描述不能为空");
                } else {
                    tv_materials_desc.setText(str);
                }
            }
        });
    }

    @OnClick(R.id.tv_sales_xieyi)
    void tv_sales_xieyi() {
        // The web view loads the sales agreement page passed under the extra key url.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", API.wonderfish_goods_sales);
        startActivity(intent);
    }

    @OnClick(R.id.tv_publish)
    void tv_publish() {
        // Checks run in order: login, agreement checkbox, name, description. The first failure
        // stops publishing, so the editor is asked to upload only for a complete form.
        if (!NewLoginUtils.isLogin()) {
            NewLoginUtils.showLogin(this);
            toastShort("请先登录！");
            return;
        }

        if (!checkbox_xieyi.isChecked()) {
            DialogUtil.showMsgDialog(this, "请阅读同意并勾选《幽幽木鱼资源分享协议》", "取消", null, "确定", null);
            return;
        }
        String materials_name = tv_materials_name.getText().toString();
        if (TextUtils.isEmpty(materials_name)) {
            toastShort("资源名称不能为空！");
            return;
        }
        String materials_desc = tv_materials_desc.getText().toString();
        if (TextUtils.isEmpty(materials_desc)) {
            toastShort("资源描述不能为空！");
            return;
        }
        // Name and description are captured now, but the server post waits for the editor's
        // callback carrying the JSON that describes the uploaded resource.
        eiditView.uploadResource(new BaseFanXinGeView.UploadResourceCallBack() {
            @Override
            public void done(String json) {
                postData(materials_name, materials_desc, json);
            }
        });
    }

    /**
     * Posts the form to the edit endpoint when materials_id is positive, otherwise to the publish
     * endpoint; materials_id is sent in both cases, so a new resource sends its non-positive id.
     */
    private void postData(String materials_name, String materials_desc, String json) {

        // Reads the raw price value from the tag, e.g. 2.9 rather than ¥2.9.
        String price = (String) tv_materials_price.getTag();

        String url = "";
        if (materials_id > 0) {
            url = API.edit_my_material;
        } else {
            url = API.publish_material;
        }

        OkHttpUtils.post().url(url)
                .addParams("materials_id", materials_id + "")
                .addParams("materials_type", materials_type)
                .addParams("materials_name", materials_name)
                .addParams("materials_desc", materials_desc)
                .addParams("materials_json", json)
                .addParams("price", price)
                .build().execute(new ObjCallBack(this) {
            @Override
            public void onResponse(Object obj, int code, String msg) {
                // On success, shows a notice that the upload awaits administrator review; both
                // buttons close the activity.
                DialogUtil.showMsgDialog(UploadFanXinGeAvtivity.this, "资源上传成功，等待管理员审核，如有疑问，请联系管理员，Email：admin@mail.example", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }

            @Override
            public void onError(HttpError error) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are forwarded, and only once an editor exists; the editor
        // decides which request codes it handles.
        if (resultCode == RESULT_OK) {
            if (eiditView != null) {
                eiditView.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Forwards destruction to the editor before the base class's onDestroy runs.
        eiditView.onDestroy();
        super.onDestroy();
    }
}
