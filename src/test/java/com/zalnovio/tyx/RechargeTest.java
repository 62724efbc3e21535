/*
 * Tests PriceListActivity for a logged-in user of school 1: choosing a package and a pay method,
 * paying through Alipay's PayTask and through WeChat's callback, and the links out of the screen.
 * It also covers the receipt, ChengGongActivity, and the order list, ChongZhiJiluActivity. Before
 * each test, open() logs in and waits until the package grid has one child per price row of school
 * 1, so pick() can click grid children by index. The controller is kept so a test can pause and
 * resume the screen, the point at which it handles WeChat's answer. Server-side effects are
 * counted with records(), and started() both waits for the next started activity and takes it off
 * the queue, so each intent is checked once.
 */
package com.zalnovio.tyx;

import static com.zalnovio.tyx.Screen.started;
import static com.zalnovio.tyx.Screen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zalnovio.tyx.activity.ChengGongActivity;
import com.zalnovio.tyx.activity.ChongZhiJiluActivity;
import com.zalnovio.tyx.activity.MainActivity;
import com.zalnovio.tyx.activity.NewsActivity;
import com.zalnovio.tyx.activity.PriceListActivity;
import com.zalnovio.tyx.common.SpUtils;
import com.zalnovio.tyx.wxapi.WXPayEntryActivity;
import com.zhouwei.mzbanner.MZBannerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Recharge packages, both ways to pay, the receipt and the records of user 1001 (school 1). */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    /**
     * Kept so the WeChat test can pause and resume the screen, as happens when returning from
     * WeChat.
     */
    private ActivityController<PriceListActivity> controller;
    private PriceListActivity activity;

    @Before
    public void open() throws Exception {
        Screen.login("13800000001", "123456");
        controller = Robolectric.buildActivity(PriceListActivity.class).setup();
        activity = controller.get();
        RecyclerView grid = activity.findViewById(R.id.home_grid);
        // The grid holds one child per price row of school 1, so when the count matches, every
        // cell is laid out before pick() indexes them.
        int packages = Screen.data("prices", "school_id", "1", "id").size();
        assertTrue(waitFor(() -> grid.getChildCount() == packages));
    }

    @After
    public void logout() {
        CaiNiaoApplication.setUserBean(null);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void pick(int index) {
        ((RecyclerView) activity.findViewById(R.id.home_grid)).getChildAt(index).performClick();
    }

    private int records() throws Exception {
        // Counts the user's pay orders on the server; tests compare the count before and after
        // paying to see one new order.
        return Screen.post("http://pay.shop.example/app/taoyx/pay/payList", "userId", "1001").getJSONArray("data").length();
    }

    @Test
    public void opensFromTheHomeBannerWhenLoggedIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MZBannerView<?> banner = main.findViewById(R.id.home_ad);
        assertTrue(waitFor(() -> banner.getViewPager().getAdapter() != null));
        // clickPage clicks whichever child page is actually on screen at position 0.
        Screen.clickPage(banner.getViewPager(), 0);
        assertEquals(PriceListActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void picksAPackageAndAPayMethodAndClosesThePanel() {
        pick(1);
        // Package 1 is named 30 and costs 28, and the pay button repeats that price.
        assertEquals("30", text(R.id.txt_name));
        assertEquals("立即支付(28元)", text(R.id.btn_tx2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_chognzhi).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mask).getVisibility());
        Screen.click(activity.findViewById(R.id.ll_two));
        // The two pay methods are exclusive: choosing ll_one unticks rb_two.
        assertTrue(((CheckBox) activity.findViewById(R.id.rb_two)).isChecked());
        Screen.click(activity.findViewById(R.id.ll_one));
        assertTrue(((CheckBox) activity.findViewById(R.id.rb_one)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.rb_two)).isChecked());
        // Closing hides both the panel and its mask.
        Screen.click(activity.findViewById(R.id.img_close));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_chognzhi).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mask).getVisibility());
    }

    @Test
    public void alipayAnswersUnpaidUnlessTheTestSetsIt() throws Exception {
        pick(1);
        Screen.click(activity.findViewById(R.id.btn_tx2));
        // Paying with no method chosen only toasts and leaves the panel open.
        Screen.toast("请选择支付方式");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_chognzhi).getVisibility());
        // Counted before the Alipay attempt, which adds exactly one order even though it ends
        // unpaid.
        int before = records();
        Screen.click(activity.findViewById(R.id.ll_one));
        Screen.click(activity.findViewById(R.id.btn_tx2));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_chognzhi).getVisibility());
        // With no status set, the pay result is failure: a toast, no receipt, yet one new order on
        // the server.
        Screen.toast("支付失败");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(before + 1, records());

        // Makes the next PayTask report 9000; the asserts below show that the screen then treats
        // the payment as made and opens the receipt.
        PayTask.setNextResultStatus("9000");
        pick(2);
        // Lets the panel open and debouncing clear before paying.
        Screen.settle(300);
        Screen.click(activity.findViewById(R.id.btn_tx2));
        Intent receipt = started(activity);
        assertEquals(ChengGongActivity.class.getName(), receipt.getComponent().getClassName());
        // The receipt gets the package's money and num, plus the Alipay label as pay.
        assertEquals("50", receipt.getStringExtra("money"));
        assertEquals("60", receipt.getStringExtra("num"));
        assertEquals("支付宝支付", receipt.getStringExtra("pay"));
        Screen.toast("支付成功");
    }

    /** WeChat's part: it hands its pay result to the app's WXPayEntryActivity, which finishes at once. */
    private void wechatAnswers(int errCode) {
        // Builds the answer WeChat's SDK sends: the PayResp with errCode goes into a bundle with
        // the SDK's token key, addressed to WXPayEntryActivity in this package with the sendresp
        // content.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        args.targetPkgName = activity.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        MMessageActV2.send(activity, args);
        // send starts that activity from the screen; its intent is taken with started(), and the
        // WXPayEntryActivity built from it must finish at once.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, started(activity)).setup().get().isFinishing());
    }

    @Test
    public void wechatSendsTheServerOrderAndReadsThePayFlagOnReturn() throws Exception {
        int before = records();
        pick(0);
        Screen.click(activity.findViewById(R.id.ll_two));
        Screen.click(activity.findViewById(R.id.btn_tx2));
        // The order is placed on the server before WeChat would be called, so the test waits until
        // records() grows by one; a failing request counts as not yet.
        assertTrue(waitFor(() -> {
            try {
                return records() == before + 1;
            } catch (Exception e) {
                return false;
            }
        }));
        Screen.settle(300);
        assertNull(shadowOf(activity).getNextStartedActivity()); // WeChat is not installed: nothing more happens
        wechatAnswers(-2); // cancelled in WeChat
        // Pausing and resuming makes the screen act on the answer; after a cancel it starts
        // nothing.
        controller.pause().resume();
        Screen.settle(300);
        assertNull(shadowOf(activity).getNextStartedActivity());
        wechatAnswers(0);
        // After errCode 0, the resume brings the success toast and a receipt with 10 as the money
        // for package 0.
        controller.pause().resume();
        Screen.toast("支付成功");
        Intent receipt = started(activity);
        assertEquals("微信支付", receipt.getStringExtra("pay"));
        assertEquals("10", receipt.getStringExtra("money"));
        // The pay pref ends as "0" once the success has been handled.
        assertEquals("0", SpUtils.getString(activity, "pay", ""));
    }

    @Test
    public void linksToRecordsAgreementAndBack() {
        Screen.click(activity.findViewById(R.id.txt_jilu));
        // The records link opens ChongZhiJiluActivity, and the agreement link opens NewsActivity
        // for article 75 with its title.
        assertEquals(ChongZhiJiluActivity.class.getName(), started(activity).getComponent().getClassName());
        Screen.click(activity.findViewById(R.id.txt_ma));
        Intent news = started(activity);
        assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("75", news.getStringExtra("article_id"));
        assertEquals("充值协议", news.getStringExtra("title"));
        Screen.click(activity.findViewById(R.id.img_back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void receiptShowsThePaymentAndLinksToThePages() {
        // The receipt is built from extras alone, so no payment is needed to test it.
        Intent intent = new Intent(activity, ChengGongActivity.class).putExtra("money", "28").putExtra("num", "30")
                .putExtra("time", "2026-12-15 10:00").putExtra("pay", "支付宝支付");
        ChengGongActivity receipt = Robolectric.buildActivity(ChengGongActivity.class, intent).setup().get();
        assertEquals("28", ((TextView) receipt.findViewById(R.id.txt_money)).getText().toString());
        // num is shown with the unit 个 appended.
        assertEquals("30个", ((TextView) receipt.findViewById(R.id.txt_num)).getText().toString());
        assertEquals("支付宝支付", ((TextView) receipt.findViewById(R.id.txt_pay)).getText().toString());
        Screen.click(receipt.findViewById(R.id.txt_to));
        // The link's url carries a numeric v, school_id 1 and the logged-in phone, and the receipt
        // finishes after opening it.
        assertTrue(started(receipt).getStringExtra("url").matches("http://h5\\.shop\\.example/express\\.html\\?v=\\d+&school_id=1&phone=13800000001"));
        assertTrue(receipt.isFinishing());
        // The first receipt has finished, so a fresh one is built for the second link.
        receipt = Robolectric.buildActivity(ChengGongActivity.class, intent).setup().get();
        Screen.click(receipt.findViewById(R.id.txt_chakan));
        assertTrue(started(receipt).getStringExtra("url").startsWith("http://h5.shop.example/index.html?v="));
        // With the user bean cleared, school_id becomes -1 for both links while the phone still
        // comes from prefs.
        CaiNiaoApplication.setUserBean(null); // no user info cached: the school is unknown, not the phone number
        SpUtils.putString(activity, "phone", "13800000001");
        for (int link : new int[]{R.id.txt_to, R.id.txt_chakan}) {
            receipt = Robolectric.buildActivity(ChengGongActivity.class, intent).setup().get();
            Screen.click(receipt.findViewById(link));
            assertTrue(started(receipt).getStringExtra("url").endsWith("&school_id=-1&phone=13800000001"));
        }
    }

    @Test
    public void recordsListTheUsersOrdersOrTheEmptyState() throws Exception {
        // Places an Alipay order directly, so the user has at least one record before the list
        // opens.
        Screen.post("https://api.shop.example/app/taoyx/pay/alipay/mobile", "priceId", "11", "userId", "1001");
        int count = records();
        ChongZhiJiluActivity list = Robolectric.buildActivity(ChongZhiJiluActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.home_grid);
        // The list shows every order the server returns.
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == count));
        JSONObject newest = Screen.post("http://pay.shop.example/app/taoyx/pay/payList", "userId", "1001").getJSONArray("data").getJSONObject(0);
        Screen.settle(200);
        // The first order in the server's answer must show its createTime in the first row; the
        // settle lets that row bind.
        assertTrue(Screen.texts(rows.getChildAt(0)).contains(newest.getString("createTime")));
        Screen.click(list.findViewById(R.id.img_back));
        assertTrue(list.isFinishing());

        // A user with no orders sees the ll_no empty state and no grid.
        Screen.login("13800000002", "654321"); // no pay orders
        list = Robolectric.buildActivity(ChongZhiJiluActivity.class).setup().get();
        // A final copy of list, because the lambda below cannot capture a local that is
        // reassigned.
        ChongZhiJiluActivity empty = list;
        assertTrue(waitFor(() -> empty.findViewById(R.id.ll_no).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, empty.findViewById(R.id.home_grid).getVisibility());
    }
}
