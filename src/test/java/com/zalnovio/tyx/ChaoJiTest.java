/*
 * Tests the super-coupon screen. Its pager holds one ShopFragment per category tab, and each
 * fragment shows a sub-category grid as row 0 of a goods list that pages ten at a time. Tests open
 * the activity fresh in the setup method and reach the visible page through the pager adapter.
 * Through that page they check tab arguments, keyword paging, sub-category picks, sort headers,
 * back-to-top and the coupon tap. Both the Alibc session and the static user are cleared after
 * each test because they outlive the activity.
 */
package com.zalnovio.tyx;

import static com.zalnovio.tyx.Screen.column;
import static com.zalnovio.tyx.Screen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalnovio.tyx.activity.ChaoJiActivity;
import com.zalnovio.tyx.fragments.ShopFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Super coupons: ChaoJiActivity's category tabs, each a ShopFragment (sub-categories + keyword goods). */
@RunWith(RobolectricTestRunner.class)
public class ChaoJiTest {

    /**
     * Expected titles in pager order. A tab's index is also its pid argument, so 家居 at index 4
     * carries pid "4".
     */
    private static final List<String> TABS = List.of("综合", "美妆", "女装", "男装", "家居", "数码", "鞋包", "内衣", "运动", "食品", "母婴");
    private ActivityController<ChaoJiActivity> controller;
    private ChaoJiActivity activity;
    private ViewPager pager;

    @Before
    public void open() {
        controller = Robolectric.buildActivity(ChaoJiActivity.class).setup();
        activity = controller.get();
        pager = activity.findViewById(R.id.viewpager);
    }

    @After
    public void logout() {
        AlibcLogin.getInstance().setSession(null);
        CaiNiaoApplication.setUserBean(null);
    }

    /** The current tab's page: its goods list (the sub-category grid is row 0). */
    private View page() {
        // This only works when getItem returns the fragment the pager is already showing, because
        // only that fragment has a view.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    private RecyclerView goods() {
        return page().findViewById(R.id.recyclerView);
    }

    /**
     * Finds the tab by text or content description and clicks the first match. It then waits 300
     * ms for the pager to switch and the page to start loading.
     */
    private void tab(String title) {
        ArrayList<View> found = new ArrayList<>();
        activity.findViewById(R.id.tabBar).findViewsWithText(found, title, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        Screen.settle(300);
    }

    @Test
    public void elevenTabsEachAShopFragmentAndBack() {
        assertEquals("超级券", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(TABS.size(), pager.getAdapter().getCount());
        for (int i = 0; i < TABS.size(); i++) {
            // Every page must get pid equal to its index, and both name and sort equal to its
            // title.
            Bundle args = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getArguments();
            assertEquals(String.valueOf(i), args.getString("pid"));
            assertEquals(TABS.get(i), args.getString("name"));
            assertEquals(TABS.get(i), args.getString("sort"));
            assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(i) instanceof ShopFragment);
        }
        tab("家居");
        // 家居 is the fifth title, so the pager must move to index 4.
        assertEquals(4, pager.getCurrentItem());
        activity.findViewById(R.id.tv_left).performClick();
        assertTrue(activity.isFinishing());
        Screen.settle(100); // lets ButterKnife's click debounce (static) re-enable before the next test
    }

    @Test
    public void subCategoriesGoodsByKeywordPagingAndPick() throws Exception {
        RecyclerView list = goods();
        List<Map<String, String>> all = Screen.rows("goods");
        // "综合" names the root category: every goods with a coupon, ten a page
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1 + Math.min(10, all.size())));
        // Row 0 is the sub-category grid, and it must list the children of category 0 in fixture
        // order.
        GridView grid = (GridView) list.getLayoutManager().findViewByPosition(0);
        assertEquals(Screen.data("categories", "pid", "0", "name"), Screen.texts(grid));
        SmartRefreshLayout refresh = page().findViewById(R.id.refresh_layout);
        // One load-more must bring the whole fixture in, which holds only while it has at most
        // twenty goods. The later calls ask past the end, and waiting for isLoading to drop
        // between them keeps the requests apart.
        refresh.autoLoadMore();
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1 + all.size()));
        assertTrue(waitFor(() -> !refresh.isLoading()));
        refresh.autoLoadMore();
        assertTrue(waitFor(() -> !refresh.isLoading()));
        refresh.autoLoadMore();
        Screen.toast("没有更多数据了");
        // picking a sub-category searches its name (it and its children's goods)
        int home = Screen.data("categories", "pid", "0", "name").indexOf("家居");
        grid.performItemClick(grid.getChildAt(home), home, home);
        // cids holds only the cids of 家居's direct children, and the expected titles keep fixture
        // order.
        List<String> cids = Screen.data("categories", "pid", Screen.data("categories", "name", "家居", "cid").get(0), "cid");
        List<String> want = new ArrayList<>();
        for (Map<String, String> g : all) if (cids.contains(g.get("cid"))) want.add(g.get("itemtitle"));
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1 + want.size()));
        assertEquals(want, column(list, R.id.txt_title));
        // The picked cell is drawn in red1 to mark it as selected.
        assertEquals(activity.getResources().getColor(R.color.red1), ((TextView) grid.getChildAt(home)).getCurrentTextColor());
    }

    @Test
    public void sortTabsBackToTopAndCoupon() throws Exception {
        RecyclerView list = goods();
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() > 1));
        TextView price = page().findViewById(R.id.jiage_st), sales = page().findViewById(R.id.xiaoliang_st);
        price.performClick();
        // After one price tap the list sorts ascending, so the row with the smallest itemendprice
        // must come first.
        String cheapest = Screen.rows("goods").stream().min((a, b) -> Double.compare(Double.parseDouble(a.get("itemendprice")),
                Double.parseDouble(b.get("itemendprice")))).get().get("itemtitle");
        assertTrue(waitFor(() -> column(list, R.id.txt_title).get(0).equals(cheapest)));
        assertEquals("价格(升)", price.getText().toString());
        // Each settle lets the click debounce lapse so the next tap registers.
        Screen.settle(100);
        price.performClick();
        assertEquals("价格(降)", price.getText().toString());
        Screen.settle(100);
        sales.performClick();
        assertEquals("销量(降)", sales.getText().toString());
        // The sales header takes the red highlight and the price header falls back to black.
        assertEquals(activity.getResources().getColor(R.color.red1), sales.getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.black), price.getCurrentTextColor());
        assertEquals(View.GONE, page().findViewById(R.id.tuiguang_st).getVisibility());
        assertEquals("佣金比例", ((TextView) page().findViewById(R.id.yongjin_st)).getText().toString());
        Screen.settle(300);
        // Scrolling 3000 px down must reveal the back-to-top icon, and tapping it must bring the
        // list back to its top.
        list.scrollBy(0, 3000);
        assertTrue(waitFor(() -> page().findViewById(R.id.right_icon).getVisibility() == View.VISIBLE));
        page().findViewById(R.id.right_icon).performClick();
        assertTrue(waitFor(() -> !list.canScrollVertically(-1)));
        // row 1 is the first goods (the grid is row 0)
        Screen.login("13800000006", "666666");
        // With both a user and a session set, tapping a goods row checks the binding and opens the
        // coupon page for that row's itemid.
        AlibcLogin.getInstance().setSession(new AlibcLogin.Session("20250512345"));
        String first = column(list, R.id.txt_title).get(0);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent coupon = Screen.started(activity);
        assertEquals("https://uland.taobao.com/coupon/edetail?itemId=" + Screen.data("goods", "itemtitle", first, "itemid").get(0),
                coupon.getDataString());
        assertTrue(Screen.lastOverHttps("User/whetherBindingTaobao"));
    }

    @Test
    public void leavingBeforeTheCouponDetailArrives() {
        RecyclerView list = goods();
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() > 1));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The activity is destroyed while the coupon request is still in flight.
        controller.pause().stop().destroy();
        Screen.settle(500); // the answer finds the screen gone: nothing opens, nothing fails
    }

    @Test
    public void unknownCategoryShowsTheServerMessage() {
        // The server knows no category by this name and answers with its message, shown as a
        // toast.
        tab("女装");
        Screen.toast("分类不存在");
        // its name matches no goods: the list stays empty
        RecyclerView list = goods();
        Screen.settle(500);
        // Only the grid row may remain.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
