/*
 * Welcome screen with two entry points: initLayout keeps the running screen in a static field and
 * sets the layout, and initListener wires the login and register buttons.
 */
package com.zalnovio.tyx.login;

import android.content.Intent;

import com.zalnovio.tyx.R;
import com.zalnovio.tyx.base.BaseActivity;

/**
 * 欢迎页：去登录或注册；注册页下面垫着登录页，注册成功后两页与本页一起关闭
 */
public class WelActivity extends BaseActivity {

    public static WelActivity instance;

    @Override
    protected void initLayout() {
        instance = this;
        setContentView(R.layout.activity_wel);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.tv_login).setOnClickListener(v -> openActivity(LoginActivity.class));
        // Register starts LoginActivity and RegisterActivity together as one back stack, so
        // backing out of registration lands on login rather than here.
        findViewById(R.id.tv_register).setOnClickListener(v -> startActivities(new Intent[]{
                new Intent(this, LoginActivity.class), new Intent(this, RegisterActivity.class)}));
    }
}
