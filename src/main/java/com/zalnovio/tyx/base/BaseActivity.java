/*
 * Base for all screens. onCreate calls initLayout, initView, initData and initListener in that
 * order; each is empty here for subclasses to override. The class also bundles toasts, one
 * reusable loading dialog, and helpers that start activities with an optional Bundle of extras.
 */
package com.zalnovio.tyx.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnovio.tyx.widget.LoadingDialog;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * 所有页面的基类：onCreate 依次调用 initLayout、initView、initData、initListener
 */
public class BaseActivity extends AppCompatActivity {

    protected MaterialDialog materialDialog;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the layout must be set before initView looks up views, and initListener
        // runs last so it attaches listeners to views already found.
        initLayout();
        initView();
        initData();
        initListener();
    }

    /** setContentView 与绑定 */
    protected void initLayout() {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    public void showToast(String msg) {
        // A null message becomes an empty toast instead of failing.
        Toast.makeText(this, msg == null ? "" : msg, Toast.LENGTH_SHORT).show();
    }

    public void showLoading() {
        showLoading(null);
    }

    public void showLoading(String message) {
        // A finishing activity gets no dialog, since showing a window on a closing activity can
        // fail.
        if (isFinishing()) {
            return;
        }
        // Created once and reused; later calls only change its message.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void setStatusBarColor(int color) {
        // Window.setStatusBarColor exists from API 21 on.
        getWindow().setStatusBarColor(color);
    }

    public Activity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    public void openActivityForResult(Class<?> cls, Bundle extras, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivityForResult(intent, requestCode);
    }

    public String getTextString(TextView view) {
        // Trimmed, so whitespace-only input reads as empty.
        return view.getText().toString().trim();
    }
}
