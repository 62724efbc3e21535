/*
 * Tests the product pop-up for three goods sources. Each test builds it with a fixed picture and
 * title plus the extras for one source, then taps the detail button. It checks that the pop-up
 * closes and looks at what is started next: the welcome screen, a coupon VIEW intent, or a web
 * page. The Taobao path needs both a signed-in user and an Alibc session, and the teardown clears
 * both.
 */
package com.zalnovio.tyx;

import static com.zalnovio.tyx.Screen.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.google.gson.Gson;
import com.zalnovio.tyx.activity.DialogActivity;
import com.zalnovio.tyx.activity.WebViewActivity;
import com.zalnovio.tyx.bean.PDDBean;
import com.zalnovio.tyx.login.WelActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The product pop-up (DialogActivity) for Taobao, PDD and JD goods, started with the extras it reads. */
@RunWith(RobolectricTestRunner.class)
public class DialogTest {

    /**
     * Every card gets the same picture and title. Callers add the type-specific extras to the same
     * Intent.
     */
    private DialogActivity card(Intent extras) {
        return Robolectric.buildActivity(DialogActivity.class, extras.putExtra("pic", "http://api.shop.example/static/goods/1.jpg")
                .putExtra("title", "加厚不锈钢保温杯大容量")).setup().get();
    }

    /**
     * The detail tap must close the card whatever happens next.
     */
    private DialogActivity tap(Intent extras) {
        DialogActivity card = card(extras);
        card.findViewById(R.id.detail).performClick();
        assertTrue(card.isFinishing());
        return card;
    }

    @After
    public void logout() {
        AlibcLogin.getInstance().setSession(null);
        CaiNiaoApplication.setUserBean(null);
    }

    @Test
    public void showsTheCardAndCloses() {
        DialogActivity card = card(new Intent());
        assertEquals("加厚不锈钢保温杯大容量", ((TextView) card.findViewById(R.id.txt_title)).getText().toString());
        card.findViewById(R.id.txt_close).performClick();
        assertTrue(card.isFinishing());
    }

    @Test
    public void taobaoCouponAndExpiredLogin() throws Exception {
        String id = Screen.rows("goods").get(0).get("itemid");
        Intent tb = new Intent().putExtra("type", "tb").putExtra("num_iid", id);
        // Without a user, the tap reports an expired login and sends the user to the welcome
        // screen.
        DialogActivity card = tap(tb);
        Screen.toast("登录信息已过期");
        assertEquals(WelActivity.class.getName(), started(card).getComponent().getClassName());
        Screen.login("13800000004", "444444"); // a user no other test binds: the bind runs here
        AlibcLogin.getInstance().setSession(new AlibcLogin.Session("20250554321"));
        // The same intent, now with a user and a session, binds the account and opens the coupon
        // in a VIEW intent.
        card = tap(tb);
        Intent coupon = started(card);
        assertEquals(Intent.ACTION_VIEW, coupon.getAction());
        assertEquals("https://uland.taobao.com/coupon/edetail?itemId=" + id, coupon.getDataString());
        assertTrue(Screen.lastOverHttps("User/whetherBindingTaobao") && Screen.lastOverHttps("User/bindingTaobao"));
    }

    @Test
    public void pddAndJdCoupons() throws Exception {
        String id = Screen.rows("pdd_goods").get(0).get("goods_id");
        Bundle goods = new Bundle();
        // The bean is built from JSON holding only goods_id, the one field this path reads.
        goods.putSerializable("goods", new Gson().fromJson("{\"goods_id\":" + id + "}", PDDBean.class));
        Intent page = started(tap(new Intent().putExtra("type", "pdd").putExtra("goods", goods)));
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("优惠券领取", page.getStringExtra("title"));
        // The link carries the goods id in base 36, so an id of 1000 would appear as "rs".
        assertTrue(page.getStringExtra("url").startsWith("https://p.pinduoduo.com/" + Long.toString(Long.parseLong(id), 36)));
        // A JD goods whose coupon_key is empty, sent with an empty commission, must produce the
        // no-coupon toast.
        tap(new Intent().putExtra("type", "jd").putExtra("id", Screen.data("jd_goods", "coupon_key", "", "skuId").get(0)).putExtra("commission", ""));
        Screen.toast("该商品没有优惠券");
        String sku = Screen.rows("jd_goods").get(1).get("skuId"); // a goods with a coupon
        // A non-empty commission link makes the card open a web page titled 领券 whose url contains
        // the sku.
        page = started(tap(new Intent().putExtra("type", "jd").putExtra("id", sku)
                .putExtra("commission", "https://coupon.m.jd.com/coupons/show.action?key=k1")));
        assertEquals("领券", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("url").contains(sku));
    }
}
