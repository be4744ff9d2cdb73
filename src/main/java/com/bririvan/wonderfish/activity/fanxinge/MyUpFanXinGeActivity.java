/*
 * Shows a screen titled 我的上传 with the activity_my_up2 layout, and adds a right-side image button
 * that opens the publishing dialog from DialogUtil.
 */
package com.bririvan.wonderfish.activity.fanxinge;

import android.view.View;

import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.base.BaseTitleActivity;
import com.bririvan.wonderfish.utils.DialogUtil;

public class MyUpFanXinGeActivity extends BaseTitleActivity {
    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_up2;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("我的上传");

        addImageButtonRight(R.drawable.publish_b, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showPublishFanxingeDialog(MyUpFanXinGeActivity.this);
            }
        });
    }
}
