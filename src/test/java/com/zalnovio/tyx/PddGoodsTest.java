/*
 * Drives PddActivity under Robolectric against the goods server, checking the signed search list,
 * paging, sorting, back-to-top, opening a coupon, a refused sign, the sales threshold and the
 * reward shown per user. Each test starts from open(), which builds the activity and waits until
 * the first page is bound and refreshing has stopped. After any action that reloads the list,
 * loaded() is the shared wait. SpoiledSign shadows PddClient.getSign for the whole class and
 * normally passes the real sign through; a test sets its static spoil flag to reverse the sign.
 * honest() clears that flag and the static user after every test.
 */
package com.zalnovio.tyx;

import static com.zalnovio.tyx.Screen.started;
import static com.zalnovio.tyx.Screen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalnovio.tyx.activity.PddActivity;
import com.zalnovio.tyx.activity.WebViewActivity;
import com.zalnovio.tyx.bean.PddClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** PddActivity with its PddFragment against the stand-in PDD router (signed search) and Pdd/getGoodsDetail. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PddGoodsTest.SpoiledSign.class)
public class PddGoodsTest {

    /** PddClient's own sign, spoiled on demand so that the router gets a wrong one. */
    @Implements(PddClient.class)
    public static class SpoiledSign {
        /**
         * Static so the static shadow method can read it; it stays set across tests until honest()
         * clears it after each one.
         */
        static boolean spoil;

        @Implementation
        public static String getSign(Map<String, String> params) {
            // Shadow.directlyOn runs PddClient's real getSign on the same map, so unspoiled
            // requests carry exactly the sign the app computes.
            String sign = Shadow.directlyOn(PddClient.class, "getSign", ClassParameter.from(Map.class, params));
            // Reversing keeps the length and characters but changes the value, so the request
            // keeps its shape while carrying a different sign.
            return spoil ? new StringBuilder(sign).reverse().toString() : sign;
        }
    }

    /**
     * Set by open() before every test; refresh's refreshing and loading flags tell when a request
     * has ended.
     */
    private PddActivity activity;
    private RecyclerView list;
    private SmartRefreshLayout refresh;

    @Before
    public void open() {
        // setup() takes the activity through create, start and resume to visible, so its views
        // exist for the lookups below.
        activity = Robolectric.buildActivity(PddActivity.class).setup().get();
        list = activity.findViewById(R.id.recyclerView);
        refresh = activity.findViewById(R.id.refresh_layout);
        // Every test starts from the same settled first page; waitFor gives false after 20 s and
        // the assert then fails.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() > 0 && !refresh.isRefreshing()));
    }

    @After
    public void honest() {
        // The shadow applies to every test in the class, so leaving spoil set would reverse the
        // sign in the next test's requests.
        SpoiledSign.spoil = false;
        // Clears the application-wide user so one test's login does not reach the next.
        CaiNiaoApplication.setUserBean(null);
    }

    private void loaded() {
        // Waits until both pull refresh and load-more have ended, then settles 200 ms so the new
        // rows are bound before their texts are read.
        assertTrue(waitFor(() -> !refresh.isRefreshing() && !refresh.isLoading()));
        Screen.settle(200);
    }

    /** The numbers after `prefix` in the cells on screen, in list order ("万" counts 10000). */
    private List<Double> shown(String prefix) {
        List<Double> out = new ArrayList<>();
        for (String t : Screen.texts(list)) {
            // Cells without the prefix are skipped, so one call reads only prices or only sales.
            if (!t.startsWith(prefix)) continue;
            // A trailing "+" is dropped, so "6.3万+" becomes "6.3万".
            String n = t.substring(prefix.length()).replace("+", "");
            // "6.3万" parses as 6.3 × 10000 = 63000; other values parse as they stand, so "24.9"
            // stays 24.9.
            out.add(n.endsWith("万") ? Double.parseDouble(n.replace("万", "")) * 10000 : Double.parseDouble(n));
        }
        // Requires at least four values, so the order checks that use the list compare several
        // neighbours rather than passing on one or none.
        assertTrue(out.size() >= 4);
        return out;
    }

    private String firstName() {
        // findViewHolderForAdapterPosition gives null while position 0 is not laid out, so callers
        // wait or settle before calling this.
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.goods_title)).getText().toString();
    }

    @Test
    public void listsTheSignedSearchAndLoadsMore() {
        assertEquals("拼多多", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("奖", ((TextView) activity.findViewById(R.id.yongjin_st)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tuiguang_st).getVisibility());
        // getLatestDialog must return a dialog here or the call fails on null; the check is that
        // it is no longer showing once loading ended.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The first page holds 30 items; load-more adds 3 for 33, and the empty third page leaves
        // 33.
        assertEquals(30, list.getAdapter().getItemCount());
        assertEquals("农家土鸡蛋 30枚", firstName());
        assertEquals(List.of(24.9, 19.9), shown("¥").subList(0, 2)); // 分 shown as 元
        refresh.autoLoadMore();
        // Waiting on the count of 33 rather than on loaded() avoids reading the flags before
        // loading has begun.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 33));
        loaded();
        refresh.autoLoadMore(); // page 3 is empty: the list stays
        loaded();
        assertEquals(33, list.getAdapter().getItemCount());
    }

    @Test
    public void sortsByPriceSalesAndReward() {
        // Each tab click reloads the list; clicking the same tab again flips its direction, as its
        // label shows.
        TextView byPrice = activity.findViewById(R.id.jiage_st), bySales = activity.findViewById(R.id.xiaoliang_st),
                byReward = activity.findViewById(R.id.yongjin_st);
        byPrice.performClick();
        assertEquals("价格(升)", byPrice.getText().toString());
        loaded();
        List<Double> prices = shown("¥");
        // Each neighbouring pair must be in order; equal prices pass.
        for (int i = 1; i < prices.size(); i++) assertTrue(prices.get(i - 1) <= prices.get(i));
        byPrice.performClick();
        assertEquals("价格(降)", byPrice.getText().toString());
        loaded();
        prices = shown("¥");
        for (int i = 1; i < prices.size(); i++) assertTrue(prices.get(i - 1) >= prices.get(i));
        // The sales tab starts descending, the reverse of the price tab's first click.
        bySales.performClick();
        assertEquals("销量(降)", bySales.getText().toString());
        loaded();
        // Sales come from cells prefixed 已拼, so a "6.3万+" cell compares as 63000.
        List<Double> sales = shown("已拼");
        for (int i = 1; i < sales.size(); i++) assertTrue(sales.get(i - 1) >= sales.get(i));
        bySales.performClick();
        assertEquals("销量(升)", bySales.getText().toString());
        loaded();
        sales = shown("已拼");
        for (int i = 1; i < sales.size(); i++) assertTrue(sales.get(i - 1) <= sales.get(i));
        byReward.performClick();
        // Only the active tab is coloured red1; the sales tab, active just before, turns back to
        // black.
        assertEquals(activity.getResources().getColor(R.color.red1), byReward.getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.black), bySales.getCurrentTextColor());
        // Worked from the reward formula: (3990 − 200) × 0.3 = 3790 × 0.3 = 1137, the largest, so
        // that item comes first.
        loaded();
        // the largest reward: (3990 - 200) 分 × 300 ‰
        assertEquals("快充数据线 3根", firstName());
    }

    @Test
    public void backToTopShowsPastHalfTheScreenWidth() {
        View top = activity.findViewById(R.id.right_icon);
        assertEquals(View.GONE, top.getVisibility());
        // Scrolling 3000 px down moves the list far enough for the back-to-top icon to appear.
        list.scrollBy(0, 3000);
        assertEquals(View.VISIBLE, top.getVisibility());
        top.performClick();
        // The scroll back may be animated, so the test waits until the list can no longer scroll
        // up before checking that the icon hid again.
        assertTrue(waitFor(() -> !list.canScrollVertically(-1)));
        assertEquals(View.GONE, top.getVisibility());
    }

    @Test
    public void opensTheCouponOrSaysWhyNot() {
        // The first row starts WebViewActivity; started() waits for that intent and takes it off
        // the queue.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent web = started(activity);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("优惠券领取", web.getStringExtra("title"));
        // The url ends with 380000011 written in base 36, then "-0".
        assertEquals("https://p.pinduoduo.com/" + Long.toString(380000011L, 36) + "-0", web.getStringExtra("url"));
        // the apples pay no commission: the backend won't promote them
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // toast() waits up to 20 s for this exact text as the latest toast.
        Screen.toast("该商品暂不支持推广");
    }

    @Test
    public void keepsTheListWhenTheRouterRefusesTheSign() {
        // Every request from here on carries a reversed sign, so the price sort below is refused.
        SpoiledSign.spoil = true;
        activity.findViewById(R.id.jiage_st).performClick();
        loaded();
        // A refused sort leaves no dialog up and keeps the first page as it was: still 30 rows in
        // their first order.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(30, list.getAdapter().getItemCount());
        assertEquals("农家土鸡蛋 30枚", firstName());
    }

    @Test
    public void salesInTenThousandsPassTheVolumeThreshold() {
        CaiNiaoApplication.getInstance().pdd_volume = "20000"; // the eggs sold 63077, shown as "6.3万+"
        // autoRefresh reloads under the new threshold; the eggs' 63077 sales still meet 20000, so
        // they stay first.
        refresh.autoRefresh();
        loaded();
        assertEquals("农家土鸡蛋 30枚", firstName());
    }

    @Test
    public void rewardUsesTheSignedInUsersRate() throws Exception {
        // Worked: 2490 − 100 = 2390, × 0.2 = 478; half is 239 and 80% is 382.4, the two expected
        // labels.
        String[][] users = {{"13800000001", "123456", "奖¥239.00"}, {"13800000002", "654321", "奖¥382.40"}}; // (2490 - 100) × 200 ‰ × 50% and × 80%
        for (String[] u : users) {
            // Each round replaces the signed-in user, and a fresh activity is built so its rows
            // are computed with that user's rate.
            Screen.login(u[0], u[1]);
            RecyclerView cells = Robolectric.buildActivity(PddActivity.class).setup().get().findViewById(R.id.recyclerView);
            // Also waits for a view holder at position 0, since the adapter can have items before
            // that row is bound.
            assertTrue(waitFor(() -> cells.getAdapter().getItemCount() > 0 && cells.findViewHolderForAdapterPosition(0) != null));
            assertEquals(u[2], ((TextView) cells.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.goods_commission)).getText().toString());
        }
    }
}
