/*
 * Drives MainActivity's home screen while logged out: the icon grid paged five per page, the ad
 * banner, the article ticker, header links, the goods list and the sticky bar. Expected values
 * come from the data rows read with Screen.data and Screen.rows, so the assertions follow whatever
 * the data holds. Setup waits until the grid, the banner adapter and the ticker are all filled,
 * then pauses the banner so page indices stay put. Navigation tests tap a view and take the
 * started intent with next. Where one tap starts two screens, the latest comes back first, so the
 * order of the next calls matters.
 */
package com.zalnovio.tyx;

import static com.zalnovio.tyx.Screen.data;
import static com.zalnovio.tyx.Screen.settle;
import static com.zalnovio.tyx.Screen.started;
import static com.zalnovio.tyx.Screen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.gcssloop.widget.PagerGridLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalnovio.tyx.activity.BaoYouActivity;
import com.zalnovio.tyx.activity.DouActivity;
import com.zalnovio.tyx.activity.FeedBackActivity;
import com.zalnovio.tyx.activity.JdActivity;
import com.zalnovio.tyx.activity.MainActivity;
import com.zalnovio.tyx.activity.NewsActivity;
import com.zalnovio.tyx.activity.PHBActivity;
import com.zalnovio.tyx.activity.PddActivity;
import com.zalnovio.tyx.activity.SearchActivity;
import com.zalnovio.tyx.activity.SysMessageActivity;
import com.zalnovio.tyx.activity.WebViewActivity;
import com.zalnovio.tyx.activity.ZeroBuyActivity;
import com.zalnovio.tyx.common.SpUtils;
import com.zalnovio.tyx.fragments.WebViewMod;
import com.zalnovio.tyx.login.WelActivity;
import com.zalnovio.tyx.my.MyInformationActivity;
import com.zalnovio.tyx.my.MyShareUrlActivity;
import com.zhouwei.mzbanner.MZBannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/** The home screen as MainActivity hosts it, logged out, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private MainActivity activity;
    private RecyclerView grid;
    private MZBannerView<?> banner;
    private List<String> icons;

    @Before
    public void open() throws Exception {
        // Logs out first so a user left by another class cannot show the order blocks.
        CaiNiaoApplication.setUserBean(null);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        grid = activity.findViewById(R.id.home_grid);
        banner = activity.findViewById(R.id.home_ad);
        // Names of the modules flagged is_index_show Y, in data order; the grid must show them in
        // this order.
        icons = data("modules", "is_index_show", "Y", "name");
        // The grid count must equal the number of shown modules, not merely be non-zero, so a
        // partly loaded grid does not pass.
        assertTrue(waitFor(() -> grid.getAdapter().getItemCount() == icons.size()
                && banner.getViewPager().getAdapter() != null && Screen.texts(activity.findViewById(R.id.main_scroll)).size() > 0));
        banner.pause(); // the tests turn the pages themselves
        settle(300);
    }

    /**
     * Called once per expected screen; after a tap that starts two screens, successive calls
     * return them from latest to earliest.
     */
    private Intent next() {
        return started(activity);
    }

    @Test
    public void showsServerIconsBannersTickerAndPageDots() throws Exception {
        // Only the first page's five icons are laid out as views, hence the subList.
        assertEquals(icons.subList(0, 5), Screen.texts(grid));
        ImageView icon = grid.getChildAt(0).findViewById(R.id.service_icon);
        assertTrue(waitFor(() -> icon.getDrawable() != null)); // the server's placeholder picture
        // One banner page per banner row with cat_id 3.
        assertEquals(data("banners", "cat_id", "3", "title").size(), banner.getViewPager().getAdapter().getCount());
        assertEquals(View.VISIBLE, banner.getVisibility());
        // ll_root, the order block, is gone while logged out.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_root).getVisibility());
        // The ticker shows only the first cat_id 4 article at a time.
        assertEquals(List.of(data("articles", "cat_id", "4", "title").get(0)), Screen.texts(activity.findViewById(R.id.main_scroll)));
        RadioGroup dots = activity.findViewById(R.id.page_rg);
        // One dot per page of five, rounded up: 12 icons give (12 + 4) / 5 = 3 dots, and 10 give
        // 14 / 5 = 2.
        assertEquals((icons.size() + 4) / 5, dots.getChildCount());
        assertTrue(((RadioButton) dots.getChildAt(0)).isChecked());
        ((PagerGridLayoutManager) grid.getLayoutManager()).scrollToPage(2);
        settle(300);
        // After scrolling to page 2 the checked id is 2, so each dot's id is its page index.
        assertEquals(2, dots.getCheckedRadioButtonId());
    }

    /** Taps the icon of module `id` and returns the screen it starts. */
    private Intent tapIcon(String id) throws Exception {
        // The position is the module's index among the shown modules, which is also its grid
        // order; its page is position / 5, so position 7 is on page 1.
        int position = data("modules", "is_index_show", "Y", "id").indexOf(id);
        ((PagerGridLayoutManager) grid.getLayoutManager()).scrollToPage(position / 5);
        settle(200);
        // findViewHolderForAdapterPosition finds only laid-out rows, which is why the page is
        // scrolled to and settled first.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        return next();
    }

    @Test
    public void iconsOpenTheirScreens() throws Exception {
        Intent i = tapIcon("1");
        assertEquals(BaoYouActivity.class.getName(), i.getComponent().getClassName());
        // Modules 1 and 9 open the same BaoYouActivity and differ only in the type extra, "20" and
        // "22".
        assertEquals("20", i.getStringExtra("type"));
        assertEquals("22", tapIcon("9").getStringExtra("type"));
        i = tapIcon("6");
        assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("天猫超市", i.getStringExtra("title"));
        assertEquals(PHBActivity.class.getName(), tapIcon("8").getComponent().getClassName());
        assertEquals(PddActivity.class.getName(), tapIcon("10").getComponent().getClassName());
        assertEquals(JdActivity.class.getName(), tapIcon("11").getComponent().getClassName());
        assertEquals(ZeroBuyActivity.class.getName(), tapIcon("15").getComponent().getClassName());
        i = tapIcon("27");
        assertEquals(DouActivity.class.getName(), i.getComponent().getClassName());
        // DouActivity is opened with id "0".
        assertEquals("0", i.getStringExtra("id"));
        i = tapIcon("99");
        // A module with no fixed target opens its own url with its name as the title.
        assertEquals(data("modules", "id", "99", "url").get(0), i.getStringExtra("url"));
        assertEquals(data("modules", "id", "99", "name").get(0), i.getStringExtra("title"));
    }

    private Intent tapBanner(int index) {
        // Clicks the banner page at index on the paused pager, then takes the screen it started.
        Screen.clickPage(banner.getViewPager(), index);
        return next();
    }

    @Test
    public void bannersRouteByTypeThenHref() {
        // Banner 0 needs a login: it opens WelActivity and toasts the login prompt.
        assertEquals(WelActivity.class.getName(), tapBanner(0).getComponent().getClassName());
        Screen.toast("请先登录");
        Screen.clickPage(banner.getViewPager(), 1);
        // Banner 1 toasts the missing-client message and still starts MyShareUrlActivity.
        Screen.toast("未安装淘宝客户端");
        assertEquals(MyShareUrlActivity.class.getName(), next().getComponent().getClassName());
        // two screens start: the latest comes first
        assertEquals(MyInformationActivity.class.getName(), tapBanner(4).getComponent().getClassName());
        // The second screen from banner 4 is a web page whose url ends in a uid path.
        assertTrue(next().getStringExtra("url").startsWith("http://api.shop.example/wap.php/Rookie/index/uid/"));
        Intent i = tapBanner(5);
        assertEquals("免费领取码", i.getStringExtra("title"));
        // Banner 5 starts a titled web screen whose url ends with an empty phone parameter, then a
        // plain ACTION_VIEW intent.
        assertEquals("http://pages.shop.example/getfreecode.html?phone=", i.getStringExtra("url"));
        i = next();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("http://pages.shop.example/activity.html", i.getDataString());
        i = tapBanner(6);
        assertEquals(FeedBackActivity.class.getName(), i.getComponent().getClassName());
        // Banner 6 passes type 2 as an int extra, not a string.
        assertEquals(2, i.getIntExtra("type", 0));
        assertEquals("20", tapBanner(7).getStringExtra("type"));
        assertEquals("http://pages.shop.example/express.html", tapBanner(8).getStringExtra("url"));
        Screen.clickPage(banner.getViewPager(), 2);
        // Banner 2's route asks the server, which answers that the user does not exist.
        Screen.toast("用户不存在");
    }

    @Test
    public void headerLinksOpenTheirScreens() {
        activity.findViewById(R.id.tv_title_content).performClick();
        assertEquals(SearchActivity.class.getName(), next().getComponent().getClassName());
        // tv_right2 goes through Screen.click, not performClick.
        Screen.click(activity.findViewById(R.id.tv_right2));
        assertEquals(SysMessageActivity.class.getName(), next().getComponent().getClassName());
        activity.findViewById(R.id.ll_home_one).performClick();
        assertEquals(ZeroBuyActivity.class.getName(), next().getComponent().getClassName());
        activity.findViewById(R.id.ll_home_four).performClick();
        assertEquals("22", next().getStringExtra("type"));
        SpUtils.putString(activity, "phone", "13800000001"); // no user info cached: the school is unknown, not the phone number
        activity.findViewById(R.id.btm).performClick();
        // The url carries a v parameter of digits that changes between runs, hence the regex with
        // escaped dots.
        assertTrue(next().getStringExtra("url").matches("http://pages\\.shop\\.example/express\\.html\\?v=\\d+&school_id=-1&phone=13800000001"));
        activity.findViewById(R.id.txt_more).performClick();
        // The more link carries the same school_id and phone but no v parameter.
        assertEquals("http://pages.shop.example/orderlist.html?school_id=-1&phone=13800000001", next().getStringExtra("url"));
    }

    @Test
    public void tickerOpensTheArticleThatShowsItsContent() throws Exception {
        View ticker = activity.findViewById(R.id.main_scroll);
        ticker.performClick();
        Intent i = next();
        assertEquals(NewsActivity.class.getName(), i.getComponent().getClassName());
        // The first click opens the article shown first, passing its article_id.
        assertEquals(data("articles", "cat_id", "4", "article_id").get(0), i.getStringExtra("article_id"));
        // the goods rows reload the list, which detaches and attaches the header; the ticker goes on
        RecyclerView list = activity.findViewById(R.id.home_recyclerView);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() > 1));
        String second = data("articles", "cat_id", "4", "title").get(1);
        // The ticker advances to the second cat_id 4 title, and a click then opens that article.
        assertTrue(waitFor(() -> Screen.texts(ticker).equals(List.of(second))));
        ticker.performClick();
        i = next();
        String id = data("articles", "cat_id", "4", "article_id").get(1);
        assertEquals(id, i.getStringExtra("article_id"));
        // Building NewsActivity from the captured intent checks that the article's content reaches
        // the WebView through loadDataWithBaseURL.
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class, i).setup().get();
        WebViewMod web = news.findViewById(R.id.web_view);
        assertTrue(waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
        assertEquals(data("articles", "article_id", id, "content").get(0), shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void systemMessagesListArticlesAndOpenOne() throws Exception {
        SysMessageActivity messages = Robolectric.buildActivity(SysMessageActivity.class).setup().get();
        RecyclerView list = messages.findViewById(R.id.recyclerView);
        List<String> titles = data("articles", "cat_id", "4", "title");
        // Every cat_id 4 article gets a row, and all are laid out as children.
        assertTrue(waitFor(() -> list.getChildCount() == titles.size()));
        List<String> row = Screen.texts(list.getChildAt(1));
        assertEquals(titles.get(1), row.get(0));
        // The last text on a row is the article's clicknum followed by "人阅读".
        assertEquals(data("articles", "cat_id", "4", "clicknum").get(1) + "人阅读", row.get(row.size() - 1));
        list.getChildAt(1).performClick();
        Intent i = started(messages);
        assertEquals(data("articles", "cat_id", "4", "article_id").get(1), i.getStringExtra("article_id"));
        // Opened from system messages, the article screen gets type "1".
        assertEquals("1", i.getStringExtra("type"));
    }

    @Test
    public void goodsListShowsBestSellersFirstReloadsAndRowsRunTheCouponChain() throws Exception {
        RecyclerView list = activity.findViewById(R.id.home_recyclerView);
        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh_layout);
        // Expected rows are the goods whose itemtitle contains "服装", by itemsale descending
        // through the negated key; sales 120, 300 and 80 come out as 300, 120, 80.
        List<String> titles = Screen.rows("goods").stream().filter(g -> g.get("itemtitle").contains("服装"))
                .sorted(Comparator.comparingInt(g -> -Integer.parseInt(g.get("itemsale"))))
                .map(g -> g.get("itemtitle")).collect(Collectors.toList());
        // The list holds one extra item ahead of the goods, the header that holds the ticker.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == titles.size() + 1 && !refresh.isRefreshing()));
        assertEquals(titles, Screen.column(list, R.id.goods_title));
        refresh.autoRefresh(); // the pull-down replaces the rows
        assertTrue(waitFor(() -> !refresh.isRefreshing()));
        // The pull-down must yield the same rows in the same order, not append them.
        assertEquals(titles, Screen.column(list, R.id.goods_title));
        // Position 1 is the first goods row, after the header.
        list.scrollToPosition(1);
        settle(50);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Screen.toast("用户不存在"); // Tbk/getGoodsMsg, as a goods banner
    }

    @Test
    public void scrollingShowsTheStickyBars() {
        RecyclerView list = activity.findViewById(R.id.home_recyclerView);
        View bar = activity.findViewById(R.id.bg_head2);
        // The sticky bar is INVISIBLE, not GONE, at the top and becomes VISIBLE after a 2000 px
        // scroll.
        assertEquals(View.INVISIBLE, bar.getVisibility());
        list.scrollBy(0, 2000);
        settle(100);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }
}
