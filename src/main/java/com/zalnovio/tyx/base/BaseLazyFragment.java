/*
 * Base fragment that runs lazyLoad once, at the first moment its view exists and it is visible to
 * the user. Two paths reach that point: onActivityCreated when the fragment was visible from the
 * start, or setUserVisibleHint(true) once a view exists. The lazyLoaded flag in fireLazyLoad lets
 * only one of them load. The class also keeps the attached Context for toasts, a loading dialog
 * and starting activities.
 */
package com.zalnovio.tyx.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.zalnovio.tyx.widget.LoadingDialog;

import java.io.Serializable;

/**
 * 懒加载 Fragment 基类：视图已建且可见时调用一次 lazyLoad
 */
public class BaseLazyFragment extends Fragment {

    protected Context context;
    protected boolean isPrepared;
    private boolean lazyLoaded;
    private LoadingDialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Saved for the toast, dialog and intent helpers; the toast and dialog helpers do nothing
        // while it is null.
        this.context = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint()) {
            fireLazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before the view is created; then getView() is null and
        // loading waits for onActivityCreated.
        if (isVisibleToUser && getView() != null) {
            fireLazyLoad();
        }
    }

    private void fireLazyLoad() {
        if (!lazyLoaded) {
            // Set before calling lazyLoad so a visibility change during loading cannot run it
            // twice.
            lazyLoaded = true;
            lazyLoad();
        }
    }

    /** 首次可见时加载数据 */
    protected void lazyLoad() {
    }

    public void showToast(String msg) {
        if (context != null) {
            Toast.makeText(context, msg == null ? "" : msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showLoading() {
        if (context == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(context);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    protected void startActivityWithExtras(String key1, String value1, Serializable dataList, Intent intent) {
        intent.putExtra(key1, value1);
        startActivity(intent);
    }
}
