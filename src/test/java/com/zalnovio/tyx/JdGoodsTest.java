/*
 * Checks JdActivity's two-column goods list: first-page filtering, load-more paging, the price and
 * sales sort toggles, the back-to-top button and coupon taps. goods is the adapter's own list,
 * taken once in open. The tests rely on the adapter updating that same list object, so the counts
 * and orders seen after each reload come from it. Every sort click reloads the list, so loaded
 * must follow a click before the order is checked.
 */
package com.zalnovio.tyx;

import static com.zalnovio.tyx.Screen.started;
import static com.zalnovio.tyx.Screen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalnovio.tyx.activity.JdActivity;
import com.zalnovio.tyx.activity.WebViewActivity;
import com.zalnovio.tyx.adapter.JDAdapterList2;
import com.zalnovio.tyx.bean.MyGoodsResp;
import com.zalnovio.tyx.common.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** JdActivity with its JdFragment (all categories) against the stand-in haojingke API. */
@RunWith(RobolectricTestRunner.class)
public class JdGoodsTest {

    private JdActivity activity;
    private RecyclerView list;
    private SmartRefreshLayout refresh;
    private List<MyGoodsResp> goods;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(JdActivity.class).setup().get();
        list = activity.findViewById(R.id.recyclerView);
        refresh = activity.findViewById(R.id.refresh_layout);
        // Kept as a reference to the adapter's data, not a copy.
        goods = ((JDAdapterList2) list.getAdapter()).getData();
        assertTrue(waitFor(() -> goods.size() > 0 && !refresh.isRefreshing()));
    }

    private void loaded() {
        // Waits for both the refresh and the load-more state to end, since sorting and paging use
        // different ones.
        assertTrue(waitFor(() -> !refresh.isRefreshing() && !refresh.isLoading()));
    }

    private double price(int i) {
        return goods.get(i).priceInfo.getPrice();
    }

    @Test
    public void listsEveryCategoryAndLoadsMore() throws Exception {
        assertEquals("京东", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        TextView rebate = activity.findViewById(R.id.yongjin_st);
        assertEquals("返", rebate.getText().toString());
        assertEquals(View.GONE, rebate.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tuiguang_st).getVisibility());
        // Two products per row.
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // 50 on page 1 less the cable whose 40 coupon exceeds its 32 price; the 29.9 power bank is under minprice
        assertEquals(49, goods.size());
        for (MyGoodsResp g : goods) assertTrue(g.skuName, !g.skuName.contains("绿联") && !g.skuName.contains("小米"));
        refresh.autoLoadMore();
        // Idling the main looper sends the page 2 request; the sleep lets the answer arrive before
        // anything applies it.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1000); // page 2 has arrived; the list changes only on the main thread
        // Still 49 after the sleep proves the rows are added on the main thread, which waitFor
        // then lets run: 49 + 5 = 54.
        assertEquals(49, goods.size());
        assertTrue(waitFor(() -> goods.size() == 54));
        loaded();
        refresh.autoLoadMore(); // page 3 is empty: the list stays
        Screen.settle(300);
        loaded();
        assertEquals(54, goods.size());
    }

    @Test
    public void sortsByPriceThenSales() {
        TextView byPrice = activity.findViewById(R.id.jiage_st), bySales = activity.findViewById(R.id.xiaoliang_st);
        byPrice.performClick();
        // The first price click sorts ascending and the second descending.
        assertEquals("价格(升)", byPrice.getText().toString());
        loaded();
        for (int i = 1; i < goods.size(); i++) assertTrue(price(i - 1) <= price(i));
        byPrice.performClick();
        assertEquals("价格(降)", byPrice.getText().toString());
        loaded();
        for (int i = 1; i < goods.size(); i++) assertTrue(price(i - 1) >= price(i));
        bySales.performClick();
        // A sales click starts ascending and moves the highlight: the chosen label turns red1 and
        // the price label goes back to black.
        assertEquals("销量(升)", bySales.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.red1), bySales.getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.black), byPrice.getCurrentTextColor());
        loaded();
        for (int i = 1; i < goods.size(); i++) {
            // inOrderCount30Days is a string, so it is parsed as a long before comparing.
            assertTrue(Long.parseLong(goods.get(i - 1).inOrderCount30Days) <= Long.parseLong(goods.get(i).inOrderCount30Days));
        }
    }

    @Test
    public void backToTopShowsPastHalfTheScreenHeight() {
        View top = activity.findViewById(R.id.right_icon);
        assertEquals(View.GONE, top.getVisibility());
        // A 3000 px scroll shows the button; tapping it scrolls to the top and hides it again.
        list.scrollBy(0, 3000);
        assertEquals(View.VISIBLE, top.getVisibility());
        top.performClick();
        assertTrue(waitFor(() -> !list.canScrollVertically(-1)));
        assertEquals(View.GONE, top.getVisibility());
    }

    @Test
    public void claimsTheCouponInTheWebViewWithoutTheJdApp() {
        // the mouse's coupon has no link: no union link either
        assertEquals("罗技 M330 静音无线鼠标", goods.get(0).skuName);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A product without a coupon link only toasts; no screen starts.
        Screen.toast("该商品没有优惠券");
        SpUtils.putString(activity, "uid", "1001"); // the promoter's position
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent web = started(activity);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("领券", web.getStringExtra("title"));
        // With no app resolving the launcher intent, the coupon opens in WebViewActivity; its url
        // joins the skuId and the stored uid as positionid.
        assertEquals("https://union-click.jd.com/jdc?sku=" + goods.get(1).getSkuId() + "&positionid=1001", web.getStringExtra("url"));
    }
}
