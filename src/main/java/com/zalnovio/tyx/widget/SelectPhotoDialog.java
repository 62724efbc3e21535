/*
 * Dialog for picking an image. The constructor reads every image file path from the media store,
 * newest first, and lists the paths as text, with a cancel button below. Picking a row or pressing
 * cancel dismisses the dialog and passes the path, or null, to the listener.
 */
package com.zalnovio.tyx.widget;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择头像：列出相册里的图片，选中给出本地路径，取消给出 null
 */
public class SelectPhotoDialog extends Dialog {

    public interface OnSelectListener {
        void onSelect(String path);
    }

    private OnSelectListener listener;

    public SelectPhotoDialog(Context context, int themeResId) {
        super(context, themeResId);
        final List<String> paths = new ArrayList<>();
        // Only the DATA column is requested, so column 0 is the file path. try-with-resources
        // closes the cursor and skips closing when the query returns null.
        try (Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // The null check on c lets a null cursor simply produce an empty list.
            while (c != null && c.moveToNext()) {
                paths.add(c.getString(0));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, paths));
        // The row position indexes the same list given to the adapter, so the clicked path is
        // exact.
        list.setOnItemClickListener((parent, view, position, id) -> select(paths.get(position)));
        // Zero height with weight 1 lets the list take all the space above the cancel button.
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> select(null));
        root.addView(cancel);
        setContentView(root);
    }

    public SelectPhotoDialog setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The dialog is dismissed before the listener runs. Closing it by back key or outside touch
     * never reaches the listener, so a caller cannot rely on getting null in every case.
     */
    private void select(String path) {
        dismiss();
        if (listener != null) {
            listener.onSelect(path);
        }
    }
}
