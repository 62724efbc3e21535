package com.zalnovio.tyx;

import static com.zalnovio.tyx.Screen.data;
import static com.zalnovio.tyx.Screen.texts;
import static com.zalnovio.tyx.Screen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zalnovio.tyx.activity.DailyBonusActivity;
import com.zalnovio.tyx.activity.ZeroBuyActivity;
import com.zalnovio.tyx.my.MyInformationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        String price = data("goods", "itemid", id, "itemprice").get(0), coupon = data("goods", "itemid", id, "couponmoney").get(0);
        assertEquals(List.of(data("goods", "itemid", id, "itemtitle").get(0), "券后¥",
                String.format("%.2f", Double.parseDouble(price) - Double.parseDouble(coupon)), price, "券¥", coupon,
                "补贴¥" + data("goods", "itemid", id, "itemendprice").get(0)), texts(list.getChildAt(0)));
        TextView struck = list.getChildAt(0).findViewById(R.id.tx2_2);
        assertTrue((struck.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
    }

    @Test
    public void dailyBonusShowsTheUserAndOpensOnlyWhatItNames() throws Exception {
        DailyBonusActivity out = Robolectric.buildActivity(DailyBonusActivity.class).setup().get();
        Screen.settle(300);
        assertEquals("", ((TextView) out.findViewById(R.id.tv_username)).getText().toString());

        Screen.login("13800000081", "818181");
        DailyBonusActivity activity = Robolectric.buildActivity(DailyBonusActivity.class).setup().get();
        TextView name = activity.findViewById(R.id.tv_username);
        assertTrue(waitFor(() -> name.getText().length() > 0));
        assertEquals(data("users", "uid", "1081", "nickname").get(0), name.getText().toString());
        for (int id : new int[] {R.id.txt_qd, R.id.txt_qdone, R.id.txt_gw, R.id.txt_tuijian, R.id.txt_record}) {
            Screen.click(activity.findViewById(id));
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        Screen.click(activity.findViewById(R.id.txt_info));
        assertEquals(MyInformationActivity.class.getName(), Screen.started(activity).getComponent().getClassName());
        Screen.click(activity.findViewById(R.id.ll_info));
        assertEquals(MyInformationActivity.class.getName(), Screen.started(activity).getComponent().getClassName());
        Screen.click(activity.findViewById(R.id.img_back));
        assertTrue(activity.isFinishing());
    }
}
