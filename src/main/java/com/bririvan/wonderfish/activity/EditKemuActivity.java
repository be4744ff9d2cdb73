/*
 * Creates or edits a KemuInfo record (name, type, value and delay) through a form. initView first
 * selects count mode. If the intent carries a positive kemu_id, it loads that record and fills the
 * fields and the mode from it; otherwise the form starts blank. save checks the three fields,
 * parses value and delay as long, applies range limits and writes the record through the DAO. The
 * delay field can also be filled from AutoSetDurationTimeActivity, which is started with request
 * code 101.
 */
package com.bririvan.wonderfish.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bririvan.wonderfish.App;
import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.base.BaseTitleActivity;
import com.bririvan.wonderfish.greendao.bean.KemuInfo;
import com.bririvan.wonderfish.greendao.gen.KemuInfoDao;
import com.bririvan.wonderfish.utils.SystemConfig;

public class EditKemuActivity extends BaseTitleActivity {

    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_value)
    EditText et_value;
    @BindView(R.id.et_delay)
    EditText et_delay;
    @BindView(R.id.ll_count)
    LinearLayout ll_count;
    @BindView(R.id.ll_time)
    LinearLayout ll_time;

    /**
     * -1 marks a new record; any value above 0 is treated as the id of an existing row.
     */
    long kemu_id = -1;
    /**
     * Set only by selectCount and selectTime; it picks the hint and error texts and is stored as
     * the record's type.
     */
    int select_type = 1;//1为次数，2为时间

    @Override
    protected int getContentViewId() {
        return R.layout.activity_edit_kemu;
    }

    @Override
    protected void initView() {
        super.initView();

        // Count mode is the default, so a new record starts in it; when editing, the loaded
        // record's type may switch it to time below.
        selectCount();

        kemu_id = getIntent().getLongExtra("kemu_id", -1);
        if (kemu_id > 0) {
            setTitle("编辑功课");
            //修改数据
            KemuInfo kemuInfo = App.getDaoSession().getKemuInfoDao().queryBuilder().where(KemuInfoDao.Properties.Id.eq(kemu_id)).unique();
            // If no row matches, the form stays blank but kemu_id keeps its value, so save will
            // still write under that id.
            if (kemuInfo != null) {
                et_name.setText(kemuInfo.getName());
                et_value.setText(String.valueOf(kemuInfo.getValue()));
                et_delay.setText(String.valueOf(kemuInfo.getDelay()));

                // Any type other than 1 shows time mode.
                if (kemuInfo.getType() == 1) {
                    selectCount();
                } else {
                    selectTime();
                }
            }
        } else {
            setTitle("添加功课");
        }
    }

    @OnClick(R.id.ll_count)
    void selectCount() {
        ll_count.setSelected(true);
        ll_time.setSelected(false);
        et_value.setHint("请输入总敲击次数(次)");
        select_type = 1;
    }

    @OnClick(R.id.ll_time)
    void selectTime() {
        ll_count.setSelected(false);
        ll_time.setSelected(true);
        et_value.setHint("请输入总敲击时间(毫秒)");
        select_type = 2;
    }

    @OnClick(R.id.tv_commit)
    void save() {
        String name = et_name.getText().toString();

        if (TextUtils.isEmpty(name)) {
            toastShort("请输入名称");
            return;
        }

        String value = et_value.getText().toString();
        if (TextUtils.isEmpty(value)) {
            if (select_type == 2) {
                toastShort("请输入总敲击时间");
            } else {
                toastShort("请输入总敲击次数");
            }
            return;
        }

        String delay = et_delay.getText().toString();
        if (TextUtils.isEmpty(delay)) {
            toastShort("请输入敲击间隔时间");
            return;
        }

        long value_long;

        try {
            // Text that is not a number makes parseLong throw; the exception message is shown and
            // nothing is saved.
            value_long = Long.parseLong(value);
        } catch (Exception e) {
            toastShort("数据转换异常：" + e.getMessage());
            return;
        }

        // Values of Integer.MAX_VALUE or more are refused: 2147483647 is rejected and 2147483646
        // is accepted.
        if (value_long >= Integer.MAX_VALUE) {
            if (select_type == 2) {
                toastShort("总敲击时间不能超过" + Integer.MAX_VALUE);
            } else {
                toastShort("总敲击次数不能超过" + Integer.MAX_VALUE);
            }
            return;
        }

        long delay_long;
        try {
            delay_long = Long.parseLong(delay);
        } catch (Exception e) {
            toastShort("数据转换异常：" + e.getMessage());
            return;
        }

        // Intervals under 100 ms are refused: 99 is rejected and 100 is accepted.
        if (delay_long < 100) {
            toastShort("敲击间隔时间最少为100毫秒");
            return;
        }

        KemuInfo info = new KemuInfo();
        // Without an id the DAO's save inserts a new row; with the existing id it updates that row
        // instead.
        if (kemu_id > 0) {
            info.setId(kemu_id);
        }
        info.setName(name);
        info.setType(select_type);
        info.setValue(value_long);
        info.setDelay(delay_long);
        App.getDaoSession().getKemuInfoDao().save(info);

        if (SystemConfig.getSelectKemuId() == kemu_id) {
            SystemConfig.setSelectKemuId(kemu_id);
        }
        finish();
    }

    @OnClick(R.id.ll_auto_set)
    void ll_auto_set() {
        // The request code 101 here must match the one checked in onActivityResult.
        startActivityForResult(new Intent(this, AutoSetDurationTimeActivity.class), 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // A missing extra defaults to -1, and only a positive time replaces the delay
                    // field; a cancelled result leaves the field unchanged.
                    long time = data.getLongExtra("time", -1);
                    if (time > 0) {
                        et_delay.setText(String.valueOf(time));
                    }
                }
            }
        }
    }
}
