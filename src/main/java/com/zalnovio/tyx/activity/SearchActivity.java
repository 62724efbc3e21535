/*
 * Search entry screen. A keyword typed in the box or picked from the history list opens
 * SearchResultActivity under extra "content", while the JD button opens JdSearchRestultActivity
 * under extra "key". Both paths go through open, which refuses blank input. The history list is
 * the adapter's backing list and is rebuilt from AccountPrefs on every onResume, so entries saved
 * by the result screen show up on return.
 */
package com.zalnovio.tyx.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalnovio.tyx.R;
import com.zalnovio.tyx.base.TitleBarActivity;
import com.zalnovio.tyx.bean.SearchHistoryBean;
import com.zalnovio.tyx.common.AccountPrefs;
import com.zalnovio.tyx.utils.EditTextUtils;
import com.zalnovio.tyx.widget.AutoClearEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索：输入关键词或点选搜索历史，打开淘宝商品搜索结果；也可搜京东商品
 */
public class SearchActivity extends TitleBarActivity {

    private AutoClearEditText searchBox;
    /**
     * Backing list of historyAdapter; it is changed in place and never replaced, so the adapter
     * keeps seeing it.
     */
    private final List<String> history = new ArrayList<>();
    private ArrayAdapter<String> historyAdapter;

    @Override
    protected int layoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        searchBox = findViewById(R.id.et_search);
        historyAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, history);
        ListView historyList = findViewById(R.id.lv_history);
        historyList.setAdapter(historyAdapter);
        // Tapping a history row searches with that row's text.
        historyList.setOnItemClickListener((parent, view, position, id) -> search(history.get(position)));
    }

    @Override
    protected void initListener() {
        findViewById(R.id.tv_search).setOnClickListener(v -> search(EditTextUtils.getText(searchBox)));
        findViewById(R.id.tv_search_jd).setOnClickListener(v -> open(JdSearchRestultActivity.class, "key", EditTextUtils.getText(searchBox)));
        // Any editor action, not only search, triggers a search; returning true consumes it.
        searchBox.setOnEditorActionListener((v, actionId, event) -> {
            search(EditTextUtils.getText(searchBox));
            return true;
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onResume() {
        super.onResume();
        // 历史由搜索结果页写入，回到本页时重读，最近的在前
        history.clear();
        List<SearchHistoryBean> saved = (List<SearchHistoryBean>) AccountPrefs.get(this).getAsObject("HISTORICAL_RECORDS");
        if (saved != null) {
            for (SearchHistoryBean bean : saved) {
                // Inserting each item at index 0 reverses the saved order: saved [a, b, c] is
                // shown as c, b, a.
                history.add(0, bean.getContent());
            }
        }
        historyAdapter.notifyDataSetChanged();
    }

    private void search(String keyword) {
        open(SearchResultActivity.class, "content", keyword);
    }

    private void open(Class<?> screen, String key, String keyword) {
        // TextUtils.isEmpty covers both null and an empty string, so blank input opens nothing.
        if (TextUtils.isEmpty(keyword)) {
            showToast("你未输入搜索内容");
            return;
        }
        Bundle extras = new Bundle();
        extras.putString(key, keyword);
        openActivity(screen, extras);
    }
}
