/*
 * Tests two paths from the home screen for one signed-in user. Setup logs in, opens MainActivity
 * and waits until both the banner and the module grid have loaded. One test taps a banner page
 * through the Taobao sign-in and binding to the coupon intent, then checks that a second user
 * cannot bind the same derived code. The other opens the bonus module twice and expects money the
 * first time and an already-claimed answer the second.
 */
package com.zalnovio.tyx;

import static com.zalnovio.tyx.Screen.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.gcssloop.widget.PagerGridLayoutManager;
import com.zalnovio.tyx.activity.MainActivity;
import com.zalnovio.tyx.activity.QdActivity;
import com.zalnovio.tyx.common.SpUtils;
import com.zhouwei.mzbanner.MZBannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import android.support.v7.widget.RecyclerView;

/** The coupon chain and the New-Year bonus of a logged-in user (13800000002) from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeCouponTest {

    private MainActivity activity;

    @Before
    public void open() throws Exception {
        Screen.login("13800000002", "654321");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.home_grid);
        MZBannerView<?> banner = activity.findViewById(R.id.home_ad);
        assertTrue(Screen.waitFor(() -> banner.getViewPager().getAdapter() != null && grid.getAdapter().getItemCount() > 0));
    }

    @After
    public void logout() {
        AlibcLogin.getInstance().setSession(null);
        CaiNiaoApplication.setUserBean(null);
    }

    @Test
    public void bindsTheTaobaoAccountThenOpensTheCoupon() throws Exception {
        MZBannerView<?> banner = activity.findViewById(R.id.home_ad);
        // Banner page 2 leads to the goods with itemid 600000000001. Without a session the first
        // tap is cancelled.
        Screen.clickPage(banner.getViewPager(), 2);
        Screen.toast("取消绑定");
        AlibcLogin.getInstance().setSession(new AlibcLogin.Session("98765432101"));
        Screen.clickPage(banner.getViewPager(), 2);
        Intent coupon = started(activity);
        assertEquals(Intent.ACTION_VIEW, coupon.getAction());
        assertEquals("https://uland.taobao.com/coupon/edetail?itemId=600000000001", coupon.getDataString());
        assertTrue(Screen.lastOverHttps("User/whetherBindingTaobao") && Screen.lastOverHttps("User/bindingTaobao"));
        // bound with characters 0,1,4,5,2,3 of the id's last six ("432101"): another user can't take that code
        Screen.login("13800000001", "123456");
        // Characters 0,1,4,5,2,3 of 432101 give 430121, so the second user's bind of that code
        // must fail with code 1.
        assertEquals(1, Screen.post("http://api.shop.example/app.php?c=User&a=bindingTaobao",
                "token", SpUtils.getString(activity, "token", ""), "tb_uid", "430121").getInt("code"));
    }

    @Test
    public void grantsTheNewYearBonusOnce() throws Exception {
        RecyclerView grid = activity.findViewById(R.id.home_grid);
        // The module's index counts only modules shown on the home screen. At five cells per page,
        // an index of 7 would be on page 1.
        int position = Screen.data("modules", "is_index_show", "Y", "id").indexOf("16");
        ((PagerGridLayoutManager) grid.getLayoutManager()).scrollToPage(position / 5);
        Screen.settle(200);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent first = started(activity);
        assertEquals(QdActivity.class.getName(), first.getComponent().getClassName());
        assertEquals("6.66", first.getStringExtra("money"));
        assertEquals("新年红包已存至余额~", first.getStringExtra("mess"));
        // The grant is stored as hongbao = 1 in preferences, so the second tap gets money "0" and
        // the already-claimed message.
        assertEquals(1, SpUtils.getInt(activity, "hongbao", 0));
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent again = started(activity);
        assertEquals("0", again.getStringExtra("money"));
        assertEquals("已领取", again.getStringExtra("mess"));
    }
}
