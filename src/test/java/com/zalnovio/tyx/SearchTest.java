/*
 * Drives the search box and the search results screen under Robolectric. It checks the validation
 * toasts, the intents each search path starts, the order of the list after each sort button,
 * paging, the back-to-top icon and the coupon link opened from a row. Expected titles and counts
 * come from the goods and categories rows that Screen returns, so the assertions follow the data
 * files instead of fixed titles. Result tests build a fresh SearchResultActivity through search(),
 * which also keeps its RecyclerView, and the @After hook clears both login holders so each test
 * begins logged out.
 */
package com.zalnovio.tyx;

import static com.zalnovio.tyx.Screen.column;
import static com.zalnovio.tyx.Screen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalnovio.tyx.activity.JdSearchRestultActivity;
import com.zalnovio.tyx.activity.SearchActivity;
import com.zalnovio.tyx.activity.SearchResultActivity;
import com.zalnovio.tyx.bean.SearchHistoryBean;
import com.zalnovio.tyx.common.AccountPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** The search box (SearchActivity) and the haodanku search results (SearchResultActivity). */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Set only by search(), and view() reads it, so every result test must call search() before
     * touching any view.
     */
    private SearchResultActivity results;
    private RecyclerView list;

    /**
     * Builds SearchResultActivity through create, start and resume, with the search text under the
     * content extra, the same extra SearchActivity is shown to pass in the first test.
     */
    private void search(String content) {
        results = Robolectric.buildActivity(SearchResultActivity.class, new Intent().putExtra("content", content)).setup().get();
        list = results.findViewById(R.id.recyclerView);
    }

    private TextView view(int id) {
        return results.findViewById(id);
    }

    /** Title of the goods first by a column (largest first when `max`). */
    private static String firstBy(String col, boolean max) throws Exception {
        // Parses the column as a double for every row, so an empty or non-numeric cell throws and
        // fails the test. Taking min over the reversed comparator yields the largest value: rows
        // with 9.9, 39 and 15 give the title of the row with 39.
        Comparator<Map<String, String>> c = Comparator.comparingDouble(g -> Double.parseDouble(g.get(col)));
        return Screen.rows("goods").stream().min(max ? c.reversed() : c).get().get("itemtitle");
    }

    /**
     * The user bean is set through a static call and the AlibcLogin session lives on its shared
     * instance, so a login made by one test would otherwise still hold in the next.
     */
    @After
    public void logout() {
        AlibcLogin.getInstance().setSession(null);
        CaiNiaoApplication.setUserBean(null);
    }

    @Test
    public void searchBoxAndHistoryOpenResults() {
        ArrayList<SearchHistoryBean> saved = new ArrayList<>();
        SearchHistoryBean old = new SearchHistoryBean();
        old.setContent("耳机");
        saved.add(old);
        // History is written to the prefs before the activity is built, so the history list
        // already shows it when the screen is created.
        AccountPrefs.get(RuntimeEnvironment.getApplication()).put("HISTORICAL_RECORDS", saved);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // With an empty box a search must not start; the toast is the only effect checked here.
        activity.findViewById(R.id.tv_search).performClick();
        Screen.toast("你未输入搜索内容");
        ((EditText) activity.findViewById(R.id.et_search)).setText(" 保温杯 ");
        // The box holds the word with spaces around it, and the extra checked below holds it
        // without them, so the text is trimmed before it is passed on.
        activity.findViewById(R.id.tv_search).performClick();
        Intent next = Screen.started(activity);
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("保温杯", next.getStringExtra("content"));
        // The JD button takes the same box text but passes it under key instead of content.
        activity.findViewById(R.id.tv_search_jd).performClick();
        next = Screen.started(activity);
        assertEquals(JdSearchRestultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("保温杯", next.getStringExtra("key"));
        ListView history = activity.findViewById(R.id.lv_history);
        // After the two searches above, the shown list still holds only the seeded entry.
        assertEquals(List.of("耳机"), Screen.texts(history));
        // Tapping a history row starts a results search with that row's text as the content extra.
        history.performItemClick(history.getChildAt(0), 0, 0);
        assertEquals("耳机", Screen.started(activity).getStringExtra("content"));
    }

    @Test
    public void resultsSortPageAndGoBackToTop() throws Exception {
        search("综合");
        // Count of all goods rows; a search for this word is expected to list every one of them,
        // which the wait below checks.
        int all = Screen.rows("goods").size();
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == all));
        assertEquals("综合", view(R.id.tv_title).getText().toString());
        assertEquals(View.GONE, view(R.id.tv_three).getVisibility());
        view(R.id.tv_zero).performClick();
        // The first tap on the price button sorts highest price first, so the dearest title must
        // lead and the label turns to the descending text in the main colour.
        String dearest = firstBy("itemendprice", true);
        assertTrue(waitFor(() -> column(list, R.id.txt_title).get(0).equals(dearest)));
        assertEquals("价格(降)", view(R.id.tv_zero).getText().toString());
        assertEquals(results.getResources().getColor(R.color.app_main_color), view(R.id.tv_zero).getCurrentTextColor());
        // A second tap only flips the label to ascending; the list order after it is not checked.
        view(R.id.tv_zero).performClick();
        assertEquals("价格(升)", view(R.id.tv_zero).getText().toString());
        view(R.id.tv_one).performClick();
        String best = firstBy("itemsale", true);
        assertTrue(waitFor(() -> column(list, R.id.txt_title).get(0).equals(best)));
        assertEquals("销量(降)", view(R.id.tv_one).getText().toString());
        // The third button orders by commission rate (tkrates), highest first, the same way
        // firstBy picks the expected title.
        view(R.id.tv_two).performClick();
        String richest = firstBy("tkrates", true);
        assertTrue(waitFor(() -> column(list, R.id.txt_title).get(0).equals(richest)));
        // everything fits one page of 50: the next page adds nothing
        SmartRefreshLayout refresh = results.findViewById(R.id.refresh_layout);
        // autoLoadMore asks for the next page. Waiting until the loading flag drops and then
        // comparing the count shows that this page added no rows.
        refresh.autoLoadMore();
        assertTrue(waitFor(() -> !refresh.isLoading()));
        assertEquals(all, list.getAdapter().getItemCount());
        // Scrolls far below the top, and settle lets the scroll apply before the icon is tapped.
        // canScrollVertically(-1) returning false then means the list is back at its top.
        list.scrollBy(0, 3000);
        Screen.settle(100);
        results.findViewById(R.id.right_icon).performClick();
        assertTrue(waitFor(() -> !list.canScrollVertically(-1)));
    }

    @Test
    public void searchAgainKeepsHistoryAndBack() throws Exception {
        // An empty content makes the first load fail, which only shows a toast.
        search("");
        Screen.toast("获取数据失败");
        // The title view on this screen is an editable search box.
        EditText box = results.findViewById(R.id.tv_title);
        shadowOf(results).setCurrentFocus(box); // the IME action comes from the focused box
        // The search action with an empty box only toasts and starts no load.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screen.toast("你未输入搜索内容");
        box.setText("家居");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The expected titles are built from the category rows. First the cid of the category
        // named 家居 is found, then the cids whose pid is that cid, then the goods titles under each
        // of those cids in turn, concatenated in that order.
        List<String> want = new ArrayList<>();
        for (String cid : Screen.data("categories", "pid", Screen.data("categories", "name", "家居", "cid").get(0), "cid"))
            want.addAll(Screen.data("goods", "cid", cid, "itemtitle"));
        assertTrue(waitFor(() -> column(list, R.id.txt_title).equals(want)));
        // Read back from the same prefs key the first test seeds; the newest search is expected as
        // the last entry.
        @SuppressWarnings("unchecked")
        List<SearchHistoryBean> history = (List<SearchHistoryBean>) AccountPrefs.get(results).getAsObject("HISTORICAL_RECORDS");
        assertEquals("家居", history.get(history.size() - 1).getContent());
        // The left button finishes the activity instead of starting another screen.
        view(R.id.tv_left).performClick();
        assertTrue(results.isFinishing());
    }

    @Test
    public void tapOpensTheCoupon() throws Exception {
        // The tap is checked with both an app account and an AlibcLogin session in place.
        Screen.login("13800000006", "666666");
        AlibcLogin.getInstance().setSession(new AlibcLogin.Session("20250512345"));
        search("耳机");
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() > 0));
        String title = column(list, R.id.txt_title).get(0);
        // The started intent must carry the coupon link in the same form Tbk/getGoodsMsg in
        // StubServer builds from an item id. The expected id is looked up by the first row's
        // title.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("https://uland.taobao.com/coupon/edetail?itemId=" + Screen.data("goods", "itemtitle", title, "itemid").get(0),
                Screen.started(results).getDataString());
        assertTrue(Screen.lastOverHttps("User/whetherBindingTaobao"));
    }
}
