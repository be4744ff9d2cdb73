/*
 * Shows the login screen by setting activity_login as content after the base activity's own
 * onCreate steps run.
 */
package com.bririvan.wonderfish.activity;

import android.os.Bundle;

import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.base.BaseActivity;

public class LoginActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }
}
