/*
 * Checks two screens against the data tables the server answers from. For the zero-buy list, the
 * first row's texts and its struck-through original price are checked. For the daily-bonus screen,
 * it is checked logged out, and logged in with a sign-in, the record dialog and the screen each
 * button opens. Each bonus test logs in a different account, and the @After hook clears the app's
 * user so the next test begins logged out.
 */
package com.zalnovio.tyx;

import static com.zalnovio.tyx.Screen.data;
import static com.zalnovio.tyx.Screen.texts;
import static com.zalnovio.tyx.Screen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalnovio.tyx.activity.BaoYouActivity;
import com.zalnovio.tyx.activity.DailyBonusActivity;
import com.zalnovio.tyx.activity.WebViewActivity;
import com.zalnovio.tyx.activity.ZeroBuyActivity;
import com.zalnovio.tyx.login.WelActivity;
import com.zalnovio.tyx.my.MyInformationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

/** The zero-buy list and the daily-bonus screen. */
@RunWith(RobolectricTestRunner.class)
public class ZeroBuyBonusTest {

    @After
    public void logout() {
        CaiNiaoApplication.setUserBean(null);
    }

    @Test
    public void zeroBuyRowsShowPricesCouponAndSubsidy() throws Exception {
        ZeroBuyActivity activity = Robolectric.buildActivity(ZeroBuyActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> list.getChildCount() == 3)); // the rows of zerobuy.tsv, 600000000007 first
        String id = "600000000007";
        // Price and coupon come from this item's goods row. The row must show the price after
        // coupon with two decimals (59.9 and 20 give 39.90), then the original price, the coupon,
        // and the subsidy, which ZeroBuy/getList takes from itemendprice.
        String price = data("goods", "itemid", id, "itemprice").get(0), coupon = data("goods", "itemid", id, "couponmoney").get(0);
        assertEquals(List.of(data("goods", "itemid", id, "itemtitle").get(0), "券后¥",
                String.format("%.2f", Double.parseDouble(price) - Double.parseDouble(coupon)), price, "券¥", coupon,
                "补贴¥" + data("goods", "itemid", id, "itemendprice").get(0)), texts(list.getChildAt(0)));
        // The original price is drawn with the strike-through paint flag.
        TextView struck = list.getChildAt(0).findViewById(R.id.tx2_2);
        assertTrue((struck.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
    }

    @Test
    public void dailyBonusSignsInOnceADay() throws Exception {
        // Logged-out pass: no name is shown, and tapping sign-in toasts and opens the welcome
        // screen instead.
        DailyBonusActivity out = Robolectric.buildActivity(DailyBonusActivity.class).setup().get();
        Screen.settle(300);
        assertEquals("", ((TextView) out.findViewById(R.id.tv_username)).getText().toString());
        Screen.click(out.findViewById(R.id.txt_qd));
        Screen.toast("请先登录");
        assertEquals(WelActivity.class.getName(), Screen.started(out).getComponent().getClassName());

        Screen.login("13800000082", "828282");
        // A new activity is built after login, so its first load already carries the account.
        DailyBonusActivity activity = Robolectric.buildActivity(DailyBonusActivity.class).setup().get();
        TextView num = activity.findViewById(R.id.txt_num), day1 = activity.findViewById(R.id.txt_one);
        View qd = activity.findViewById(R.id.txt_qd), done = activity.findViewById(R.id.txt_qdone);
        // A user with no sign-ins starts at 0, as User/getSignInfo answers days 0 when neither
        // today nor yesterday is signed.
        assertTrue(waitFor(() -> "已连续签到0天".equals(num.getText().toString())));
        Screen.click(qd);
        Screen.toast("签到成功");
        // After signing, the count becomes 1 and the signed marker replaces the button, which the
        // next assertion checks is gone.
        assertTrue(waitFor(() -> "已连续签到1天".equals(num.getText().toString()) && done.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, qd.getVisibility());
        int red = activity.getResources().getColor(R.color.red1);
        // Only the first day label turns red for a one-day run.
        assertEquals(red, day1.getCurrentTextColor());
        assertNotEquals(red, ((TextView) activity.findViewById(R.id.txt_two)).getCurrentTextColor());
        // Tapping the signed marker only toasts; User/signIn on the server also refuses a second
        // sign-in on the same day.
        Screen.click(done);
        Screen.toast("今日已签到");
        Screen.click(activity.findViewById(R.id.txt_record));
        // The dialog lists today's date in the form LocalDate.toString gives, the same form the
        // server's sign list uses, so the test and server must be on the same calendar day.
        assertEquals(List.of("签到记录", LocalDate.now().toString(), "确定"), texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    @Test
    public void dailyBonusShowsTheUserAndOpensWhatItNames() throws Exception {
        Screen.login("13800000081", "818181");
        DailyBonusActivity activity = Robolectric.buildActivity(DailyBonusActivity.class).setup().get();
        TextView name = activity.findViewById(R.id.tv_username);
        assertTrue(waitFor(() -> name.getText().length() > 0));
        // The shown name is the nickname of uid 1081, the user this account is expected to map to;
        // the invite link checked below ends with the same uid.
        assertEquals(data("users", "uid", "1081", "nickname").get(0), name.getText().toString());
        Screen.click(activity.findViewById(R.id.txt_record));
        // User/getSignInfo keeps sign-ins per uid in server memory, and this account has none, so
        // the dialog shows the empty text.
        assertEquals(List.of("签到记录", "暂无签到记录", "确定"), texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        Screen.click(activity.findViewById(R.id.txt_gw));
        Intent shop = Screen.started(activity);
        assertEquals(BaoYouActivity.class.getName(), shop.getComponent().getClassName());
        // The shop button opens BaoYouActivity with type "1".
        assertEquals("1", shop.getStringExtra("type"));
        Screen.click(activity.findViewById(R.id.txt_tuijian));
        Intent invite = Screen.started(activity);
        assertEquals(WebViewActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals("拉新活动", invite.getStringExtra("title"));
        assertEquals("http://api.shop.example/wap.php/Rookie/index/uid/1081", invite.getStringExtra("url"));
        // Both the info text and the whole info row open the profile screen.
        Screen.click(activity.findViewById(R.id.txt_info));
        assertEquals(MyInformationActivity.class.getName(), Screen.started(activity).getComponent().getClassName());
        Screen.click(activity.findViewById(R.id.ll_info));
        assertEquals(MyInformationActivity.class.getName(), Screen.started(activity).getComponent().getClassName());
        Screen.click(activity.findViewById(R.id.img_back));
        assertTrue(activity.isFinishing());
    }
}
