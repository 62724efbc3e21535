/*
 * Lets the user crop a square from the image file named by the "url" extra. On confirm it writes
 * the crop as a JPEG into the cache directory and returns that file's path under "url". Back, or
 * an unreadable source, ends without a result.
 */
package com.zalnovio.tyx.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;
import com.zalnovio.tyx.R;
import com.zalnovio.tyx.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * 裁剪头像：extra url 为图片路径，确定后返回裁剪图的路径（url）
 */
public class CropActivity extends BaseActivity {

    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.CropImageView)
    CropImageView CropImageView;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_crop);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        tvTitle.setText("裁剪");
        // A fixed 1:1 ratio keeps every crop square whatever the source shape.
        CropImageView.setFixedAspectRatio(true);
        CropImageView.setAspectRatio(1, 1);
        // decodeFile gives null for a missing or undecodable file; the view then stays empty.
        Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("url"));
        if (bitmap != null) {
            CropImageView.setImageBitmap(bitmap);
        }
    }

    @OnClick({R.id.tv_left, R.id.btn_ok})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_ok) {
            // The timestamp in the name gives each confirm its own file in the cache directory, so
            // an earlier crop is not overwritten.
            File file = new File(getCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                CropImageView.getCroppedImage().compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException | RuntimeException e) {
                showToast("裁剪失败");
                return;
            }
            setResult(Activity.RESULT_OK, new Intent().putExtra("url", file.getAbsolutePath()));
        }
        // tv_left reaches here without setResult, so the caller gets the default RESULT_CANCELED.
        finish();
    }
}
