/*
 * Lets the user pick a school. initData fetches the list once, filling two parallel lists of ids
 * and names with the same index per school, and the SearchView filters the names shown. Picking a
 * row returns that school's id and name through setResult and closes the screen.
 */
package com.zalnovio.tyx.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SearchView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.zalnovio.tyx.R;
import com.zalnovio.tyx.base.TitleBarActivity;
import com.zalnovio.tyx.http.HttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * 选择学校：可搜索的学校列表，选中后返回 id、name
 */
public class SelSchoolActivity extends TitleBarActivity {

    /**
     * Parallel to schoolNames: index i of both lists belongs to one school, and both are appended
     * together in initData.
     */
    private final List<String> schoolIds = new ArrayList<>();
    private final List<String> schoolNames = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void initView() {
        // With a non-null root, inflate attaches the layout to the container and returns the
        // container, so the lookups below search inside it.
        View content = getLayoutInflater().inflate(R.layout.dialog_search, (ViewGroup) findViewById(R.id.container));
        SearchView searchView = content.findViewById(R.id.searchView);
        ListView listView = content.findViewById(R.id.listView);
        searchView.setIconifiedByDefault(false);
        adapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_item, schoolNames);
        listView.setAdapter(adapter);
        listView.setTextFilterEnabled(true);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // ArrayAdapter's filter runs asynchronously and shows only the names matching the
                // text; empty text brings back the full list.
                adapter.getFilter().filter(newText);
                return false;
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            String name = adapter.getItem(position);
            // position counts rows of the filtered list, so the name is mapped back to the full
            // list to find its id. For example, names [A, B, C] filtered to [C]: position 0 gives
            // "C", indexOf gives 2, and the id is schoolIds.get(2).
            setResult(RESULT_OK, new Intent().putExtra("id", schoolIds.get(schoolNames.indexOf(name))).putExtra("name", name));
            finish();
        });
    }

    @Override
    protected void initData() {
        HttpClient.request("http://open.example/app/taoyx/schoolList", new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Any body code other than 200 shows the server message and adds nothing.
                    if (object.getInt("code") != 200) {
                        showToast(object.optString("message"));
                        return;
                    }
                    JSONArray array = object.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        schoolIds.add(array.getJSONObject(i).getString("school_id"));
                        schoolNames.add(array.getJSONObject(i).getString("school_name"));
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    showToast("服务器错误");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                showToast(getResources().getString(R.string.error_network));
            }
        });
    }
}
