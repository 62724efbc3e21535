/*
 * Checks the brand overview and the single-brand list it opens. The overview has a top strip of
 * brands and one section of item tiles per brand. Names, titles and after-coupon prices are
 * compared with the brands and goods rows of the server data. pinPai and brandlist wait until rows
 * are laid out, and tile reads one tile from a section's inner list. The coupon tests follow the
 * chain from app login, through the Alibc session and binding, to the coupon intent.
 */
package com.zalnovio.tyx;

import static com.zalnovio.tyx.Screen.data;
import static com.zalnovio.tyx.Screen.started;
import static com.zalnovio.tyx.Screen.texts;
import static com.zalnovio.tyx.Screen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.zalnovio.tyx.activity.BrandlistActivity;
import com.zalnovio.tyx.activity.PinPaiActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Brands (PinPaiActivity) and one brand's goods (BrandlistActivity), with their coupon chains. */
@RunWith(RobolectricTestRunner.class)
public class BrandTest {

    @After
    public void logout() {
        AlibcLogin.getInstance().setSession(null);
        CaiNiaoApplication.setUserBean(null);
    }

    private PinPaiActivity pinPai() {
        PinPaiActivity activity = Robolectric.buildActivity(PinPaiActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The screen is ready once the first section's inner list has laid out a tile.
        assertTrue(waitFor(() -> list.getChildCount() > 0 && ((RecyclerView) list.getChildAt(0).findViewById(R.id.itemvipbutton_recy)).getChildCount() > 0));
        return activity;
    }

    private View tile(PinPaiActivity activity, int section, int index) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // getChildAt sees laid-out children only, so section and index address visible views.
        return ((RecyclerView) list.getChildAt(section).findViewById(R.id.itemvipbutton_recy)).getChildAt(index);
    }

    private BrandlistActivity brandlist(Intent intent) throws Exception {
        BrandlistActivity activity = Robolectric.buildActivity(BrandlistActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The expected rows are one per comma-separated item id in the brand row matching the
        // intent's id.
        List<String> ids = List.of(data("brands", "id", intent.getStringExtra("id"), "itemids").get(0).split(","));
        assertTrue(waitFor(() -> list.getChildCount() == ids.size()));
        return activity;
    }

    @Test
    public void brandsShowTheirGoodsAndOpenTheBrandList() throws Exception {
        PinPaiActivity activity = pinPai();
        RecyclerView top = activity.findViewById(R.id.pinpai_top);
        // Child 1 of the top strip is brand 202, shown by its fq_brand_name.
        assertEquals(data("brands", "id", "202", "fq_brand_name"), texts(top.getChildAt(1)));
        List<String> section = texts(((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(0));
        String first = data("brands", "id", "201", "itemids").get(0).split(",")[0];
        // Section 0 is brand 201, headed by its tb_brand_name. Its first tile shows the first
        // item's short title and after-coupon price, and the section holds three tiles.
        assertEquals(data("brands", "id", "201", "tb_brand_name").get(0), section.get(0));
        assertEquals(List.of(data("goods", "itemid", first, "itemshorttitle").get(0),
                "券后价: ¥" + data("goods", "itemid", first, "itemendprice").get(0)), texts(tile(activity, 0, 0)));
        assertEquals(3, ((RecyclerView) tile(activity, 0, 0).getParent()).getChildCount());

        // A top-strip tap opens the brand list with only the id. The section's more button also
        // passes fq_brand_name as the title.
        top.getChildAt(1).performClick();
        Intent i = started(activity);
        assertEquals(BrandlistActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("202", i.getStringExtra("id"));
        ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.itemvipbutton_more).performClick();
        i = started(activity);
        assertEquals(data("brands", "id", "201", "fq_brand_name").get(0), i.getStringExtra("title"));
        assertEquals("201", i.getStringExtra("id"));

        BrandlistActivity brand = brandlist(i);
        assertEquals(i.getStringExtra("title"), texts(brand.findViewById(R.id.tv_title)).get(0));
        // Rows on the brand list use the full itemtitle, whereas tiles use the short one.
        assertEquals(List.of(data("goods", "itemid", first, "itemtitle").get(0), "券后价: ¥" + data("goods", "itemid", first, "itemendprice").get(0)),
                texts(((RecyclerView) brand.findViewById(R.id.recyclerView)).getChildAt(0)));
        Screen.click(brand.findViewById(R.id.tv_left));
        assertTrue(brand.isFinishing());
    }

    @Test
    public void brandTileBindsTaobaoThenOpensTheCoupon() throws Exception {
        Screen.login("13800000081", "818181");
        PinPaiActivity activity = pinPai();
        // Logged in but with no Alibc session, the tile reports the binding as cancelled.
        tile(activity, 0, 1).performClick();
        Screen.toast("取消绑定");
        AlibcLogin.getInstance().setSession(new AlibcLogin.Session("77788899001"));
        tile(activity, 0, 1).performClick();
        Intent coupon = started(activity);
        assertEquals(Intent.ACTION_VIEW, coupon.getAction());
        // Tile 1 opens the coupon for the second id in brand 201's itemids.
        assertEquals("https://uland.taobao.com/coupon/edetail?itemId=" + data("brands", "id", "201", "itemids").get(0).split(",")[1],
                coupon.getDataString());
        assertTrue(Screen.lastOverHttps("User/bindingTaobao") && Screen.lastOverHttps("User/whetherBindingTaobao"));
    }

    @Test
    public void brandRowCouponChain() throws Exception {
        Intent intent = new Intent().putExtra("title", "优选家居").putExtra("id", "201");
        // logged out: the coupon link is refused and nothing follows
        BrandlistActivity activity = brandlist(intent);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Logged out, a tap on a row shows the loading dialog. The dialog then closes with no
        // screen started and no toast shown.
        list.getChildAt(0).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("正在加载..", texts(loading.getWindow().getDecorView()).get(0));
        assertTrue(waitFor(() -> !loading.isShowing()));
        // settle(300) gives any late action time to appear before the test asserts that nothing
        // happened.
        Screen.settle(300);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());
        // a Taobao account whose bind code (chars 0,1,4,5,2,3 of the id's last six: "814523") another user holds
        String token = Screen.post("http://api.service.example/app.php?c=UserAccount&a=login",
                "account", "13800000083", "pwd", "838383").getString("token");
        // Another account claims the bind code first, so the next user's bind must fail. Code 0
        // confirms the claim.
        assertEquals(0, Screen.post("http://shop.example/app.php?c=User&a=bindingTaobao", "token", token, "tb_uid", "814523").getInt("code"));
        Screen.login("13800000082", "828282");
        AlibcLogin.getInstance().setSession(new AlibcLogin.Session("20240812345"));
        // Row 0, tapped with the clashing session, reports the failed bind.
        list.getChildAt(0).performClick();
        Screen.toast("绑定淘宝账号失败");
        // A session whose bind code is free lets row 1 bind and open the coupon for the second
        // item.
        AlibcLogin.getInstance().setSession(new AlibcLogin.Session("11112223344"));
        list.getChildAt(1).performClick();
        Intent coupon = started(activity);
        assertEquals("https://uland.taobao.com/coupon/edetail?itemId=" + data("brands", "id", "201", "itemids").get(0).split(",")[1],
                coupon.getDataString());
        assertTrue(Screen.lastOverHttps("User/bindingTaobao") && Screen.lastOverHttps("User/whetherBindingTaobao"));
    }
}
