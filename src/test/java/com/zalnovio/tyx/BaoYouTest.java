/*
 * Checks the themed goods list for a given type extra. It covers the rows, the sort headers,
 * paging, the back-to-top button, per-theme shop and coupon filters, and the coupon link opened on
 * tap. Expected rows are computed from the goods rows of the server data, so list contents are
 * compared and not just counts. After each test, both the app user and the Alibc session are
 * cleared.
 */
package com.zalnovio.tyx;

import static com.zalnovio.tyx.Screen.column;
import static com.zalnovio.tyx.Screen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalnovio.tyx.activity.BaoYouActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Themed goods (BaoYouActivity with the `type` the home tiles pass) against the stand-in goods data. */
@RunWith(RobolectricTestRunner.class)
public class BaoYouTest {

    /**
     * The controller is kept so that a test can drive the activity through pause, stop and
     * destroy.
     */
    private ActivityController<BaoYouActivity> controller;
    private BaoYouActivity activity;
    private RecyclerView list;

    private void open(String type) {
        controller = Robolectric.buildActivity(BaoYouActivity.class, new Intent().putExtra("type", type)).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.recyclerView);
    }

    /** Goods of a theme, as "券后¥price" in the given order. */
    static List<String> prices(String theme, Comparator<Map<String, String>> order) throws Exception {
        // Themes are comma-separated and matched whole, so theme 1 does not match 12. A comparator
        // that always returns 0 keeps the data order, because stream sorting is stable.
        return Screen.rows("goods").stream().filter(g -> List.of(g.get("theme").split(",")).contains(theme)).sorted(order)
                .map(g -> "券后¥" + g.get("itemendprice")).collect(Collectors.toList());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @After
    public void logout() {
        AlibcLogin.getInstance().setSession(null);
        CaiNiaoApplication.setUserBean(null);
    }

    @Test
    public void listsSortsPagesAndScrollsBackToTop() throws Exception {
        open("1");
        Comparator<Map<String, String>> byPrice = Comparator.comparingDouble(g -> Double.parseDouble(g.get("itemendprice")));
        List<String> all = prices("1", (a, b) -> 0);
        // Waiting for the full count first means the column read below sees every row.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == all.size()));
        assertEquals(all, column(list, R.id.txt_price));
        assertEquals("佣金比例", text(R.id.yongjin_st));
        assertEquals(View.GONE, activity.findViewById(R.id.tuiguang_st).getVisibility());
        // Tapping price once sorts ascending, adds (升) to the header and colours it red1. Tapping
        // it again sorts descending.
        activity.findViewById(R.id.jiage_st).performClick();
        List<String> up = prices("1", byPrice);
        assertTrue(waitFor(() -> column(list, R.id.txt_price).equals(up)));
        assertEquals("价格(升)", text(R.id.jiage_st));
        assertEquals(activity.getResources().getColor(R.color.red1), ((TextView) activity.findViewById(R.id.jiage_st)).getCurrentTextColor());
        activity.findViewById(R.id.jiage_st).performClick();
        List<String> down = prices("1", byPrice.reversed());
        assertTrue(waitFor(() -> column(list, R.id.txt_price).equals(down)));
        assertEquals("价格(降)", text(R.id.jiage_st));
        // The sales and commission headers switch to descending on their first tap. Choosing
        // another header turns the price header back to black.
        activity.findViewById(R.id.xiaoliang_st).performClick();
        assertEquals("销量(降)", text(R.id.xiaoliang_st));
        Screen.settle(100); // clicks are debounced until the looper runs
        activity.findViewById(R.id.yongjin_st).performClick();
        assertEquals("佣金比例(降)", text(R.id.yongjin_st));
        assertEquals(activity.getResources().getColor(R.color.black), ((TextView) activity.findViewById(R.id.jiage_st)).getCurrentTextColor());
        // one page holds the theme: the next is empty, then pulling up says so
        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh_layout);
        assertTrue(waitFor(() -> !refresh.isRefreshing()));
        // The first load-more fetches an empty page. The second reports that nothing is left, and
        // the row count stays the same.
        refresh.autoLoadMore();
        assertTrue(waitFor(() -> !refresh.isLoading()));
        refresh.autoLoadMore();
        Screen.toast("没有更多数据了");
        assertEquals(all.size(), list.getAdapter().getItemCount());
        // Scrolling 2000 px down reveals the back-to-top icon. After it is tapped, the list cannot
        // scroll further up, which means it is at the top.
        list.scrollBy(0, 2000);
        assertTrue(waitFor(() -> activity.findViewById(R.id.right_icon).getVisibility() == View.VISIBLE));
        activity.findViewById(R.id.right_icon).performClick();
        assertTrue(waitFor(() -> !list.canScrollVertically(-1)));
    }

    @Test
    public void themesKeepTheirShopsAndCoupons() throws Exception {
        // Each pair is the type extra and the shop type that its rows must have.
        for (String[] c : new String[][]{{"9", "B"}, {"20", "C"}}) {
            open(c[0]);
            // theme 20 is asked as theme 1 and keeps only "C" shops; 9 keeps only "B" ones
            List<String> want = new ArrayList<>();
            for (Map<String, String> g : Screen.rows("goods"))
                if (List.of(g.get("theme").split(",")).contains(c[0].equals("20") ? "1" : c[0]) && g.get("shoptype").equals(c[1]))
                    want.add(g.get("itemtitle"));
            assertTrue(waitFor(() -> list.getAdapter().getItemCount() == want.size()));
            assertEquals(want, column(list, R.id.txt_title));
        }
        open("22");
        // Theme 22 lists only goods with a coupon of at least 50, shown as 券¥ amounts in data
        // order.
        List<String> big = Screen.rows("goods").stream().filter(g -> g.get("theme").contains("22")
                && Double.parseDouble(g.get("couponmoney")) >= 50).map(g -> "券¥" + g.get("couponmoney")).collect(Collectors.toList());
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == big.size()));
        assertEquals(big, column(list, R.id.txt_coupon));
    }

    @Test
    public void tapOpensTheCouponOnceLoggedIn() throws Exception {
        open("4");
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() > 0));
        // Logged out, a tap only reports that the user does not exist.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Screen.toast("用户不存在");
        Screen.login("13800000004", "444444"); // bound by no other test, so the screen binds it here
        // With the app login and an Alibc session, a tap binds the account and opens the first
        // row's coupon page by item id, and the activity stays open.
        AlibcLogin.getInstance().setSession(new AlibcLogin.Session("20250567890"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent coupon = Screen.started(activity);
        assertEquals(Intent.ACTION_VIEW, coupon.getAction());
        String title = column(list, R.id.txt_title).get(0);
        assertEquals("https://uland.taobao.com/coupon/edetail?itemId=" + Screen.data("goods", "itemtitle", title, "itemid").get(0),
                coupon.getDataString());
        assertFalse(activity.isFinishing());
        // Both binding requests must have gone over HTTPS.
        assertTrue(Screen.lastOverHttps("User/whetherBindingTaobao") && Screen.lastOverHttps("User/bindingTaobao"));
        // tapped, then left before the answer came
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The activity is destroyed while the answer is still pending, and 1500 ms are then let
        // run. This checks that the late reply does not raise an error into the test.
        controller.pause().stop().destroy();
        Screen.settle(1500);
    }
}
