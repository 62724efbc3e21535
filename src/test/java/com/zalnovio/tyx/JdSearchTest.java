/*
 * Checks JdSearchRestultActivity opened with a "key" extra: the results, paging, searching again
 * from the title box, the three sort toggles, back-to-top and back, and a coupon tap when the app
 * is present. As in JdGoodsTest, goods is the adapter's own list, so every reload shows up there,
 * and loaded waits out refresh and load-more before an order is checked. The keyword stays in
 * tv_title, which doubles as the search box.
 */
package com.zalnovio.tyx;

import static com.zalnovio.tyx.Screen.started;
import static com.zalnovio.tyx.Screen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalnovio.tyx.activity.JdSearchRestultActivity;
import com.zalnovio.tyx.adapter.JDAdapterList2;
import com.zalnovio.tyx.bean.MyGoodsResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** JdSearchRestultActivity opened with a keyword, as the search screen does, against the stand-in haojingke API. */
@RunWith(RobolectricTestRunner.class)
public class JdSearchTest {

    private JdSearchRestultActivity activity;
    private RecyclerView list;
    private SmartRefreshLayout refresh;
    private List<MyGoodsResp> goods;

    @Before
    public void open() {
        // The keyword travels in the "key" extra and also becomes the title text.
        Intent intent = new Intent().putExtra("key", "京造");
        activity = Robolectric.buildActivity(JdSearchRestultActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.recyclerView);
        refresh = activity.findViewById(R.id.refresh_layout);
        goods = ((JDAdapterList2) list.getAdapter()).getData();
        assertTrue(waitFor(() -> goods.size() > 0 && !refresh.isRefreshing()));
    }

    private void loaded() {
        assertTrue(waitFor(() -> !refresh.isRefreshing() && !refresh.isLoading()));
    }

    @Test
    public void searchesTheKeywordAndLoadsMore() throws Exception {
        assertEquals("京造", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // tv_right is hidden on this screen.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_right).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tuiguang_st).getVisibility());
        assertEquals("返", ((TextView) activity.findViewById(R.id.yongjin_st)).getText().toString());
        // Page 1 holds 50 results, all containing the keyword.
        assertEquals(50, goods.size());
        for (MyGoodsResp g : goods) assertTrue(g.skuName, g.skuName.contains("京造"));
        refresh.autoLoadMore();
        while (!refresh.isLoading()) shadowOf(Looper.getMainLooper()).runOneTask(); // sends the request for page 2
        Thread.sleep(1000); // its answer comes meanwhile: the shown list changes on the main thread only
        // Still 50 after the sleep: the answer is applied only when the main looper runs, after
        // which 3 more arrive, 50 + 3 = 53.
        assertEquals(50, goods.size());
        assertTrue(waitFor(() -> goods.size() == 53));
        loaded();
        refresh.autoLoadMore(); // page 3 is empty: the list stays
        Screen.settle(300);
        loaded();
        assertEquals(53, goods.size());
    }

    @Test
    public void searchesAgainFromTheBoxUnlessItIsBlank() {
        TextView box = activity.findViewById(R.id.tv_title);
        shadowOf(activity).setCurrentFocus(box); // the IME action comes from the focused box
        box.setText("罗技");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A new search replaces the list rather than appending: only one product matches.
        assertTrue(waitFor(() -> goods.size() == 1 && !refresh.isRefreshing()));
        assertEquals("罗技 M330 静音无线鼠标", goods.get(0).skuName);
        // Text of only spaces counts as blank: it toasts and leaves the list as it was.
        box.setText("  ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screen.toast("请输入搜索内容");
        assertEquals(1, goods.size());
    }

    @Test
    public void sortsByPriceSalesAndRebate() {
        TextView byPrice = activity.findViewById(R.id.jiage_st), bySales = activity.findViewById(R.id.xiaoliang_st),
                byRebate = activity.findViewById(R.id.yongjin_st);
        byPrice.performClick();
        assertEquals("价格(升)", byPrice.getText().toString());
        loaded();
        for (int i = 1; i < goods.size(); i++) assertTrue(goods.get(i - 1).priceInfo.getPrice() <= goods.get(i).priceInfo.getPrice());
        // The first sales click sorts ascending; only the second gives descending.
        bySales.performClick();
        loaded();
        bySales.performClick();
        assertEquals("销量(降)", bySales.getText().toString());
        loaded();
        for (int i = 1; i < goods.size(); i++) {
            assertTrue(Long.parseLong(goods.get(i - 1).inOrderCount30Days) >= Long.parseLong(goods.get(i).inOrderCount30Days));
        }
        byRebate.performClick();
        // The rebate label takes the red highlight and the sales label goes back to black.
        assertEquals(activity.getResources().getColor(R.color.red1), byRebate.getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.black), bySales.getCurrentTextColor());
        loaded();
        // the largest rebate: (199 - 15) × 20 %
        assertEquals("京东京造 纯棉毛巾 3条装", goods.get(0).skuName);
    }

    @Test
    public void backToTopShowsPastHalfTheScreenWidthAndBackCloses() {
        View top = activity.findViewById(R.id.right_icon);
        assertEquals(View.GONE, top.getVisibility());
        list.scrollBy(0, 3000);
        assertEquals(View.VISIBLE, top.getVisibility());
        top.performClick();
        assertTrue(waitFor(() -> !list.canScrollVertically(-1)));
        assertEquals(View.GONE, top.getVisibility());
        // tv_left acts as back and finishes the activity.
        activity.findViewById(R.id.tv_left).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void claimsTheCouponInTheJdApp() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.jingdong.app.mall");
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.jingdong.app.mall";
        app.activityInfo.name = "com.jingdong.app.mall.main.MainActivity";
        // Registering a launcher activity for the package the code checks makes the package
        // manager report the app as installed.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(launcher, app);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent page = started(activity);
        // With the app present the coupon opens as an ACTION_VIEW intent on the link, not in
        // WebViewActivity.
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // No uid is stored here, so positionid is empty.
        assertEquals("https://union-click.jd.com/jdc?sku=" + goods.get(0).getSkuId() + "&positionid=", page.getDataString());
    }
}
