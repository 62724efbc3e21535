/*
 * Tests the order-claim screen under Robolectric. A signed-in user opens it, the help article
 * loads into the web view, and order numbers are typed and submitted so that each server answer
 * can be checked as a toast. The claim test takes one unclaimed and one claimed order from the
 * fixture rows, decided by their uid. It ends by checking that destroying the screen empties the
 * clipboard. Each test clears the static user afterwards so the login does not carry into the next
 * one.
 */
package com.zalnovio.tyx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;

import com.zalnovio.tyx.activity.ChaXunActivity;
import com.zalnovio.tyx.fragments.WebViewMod;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

/** Claiming a Taobao order by its number (ChaXunActivity), with the help article under it. */
@RunWith(RobolectricTestRunner.class)
public class ChaXunTest {

    @After
    public void logout() {
        CaiNiaoApplication.setUserBean(null);
    }

    /**
     * Reads the first clipboard item as text. It assumes a primary clip exists, so an empty-text
     * clip is what counts as cleared.
     */
    private static String clip(Context context) {
        return ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void claimsAnOrderOnceWithTheArticleShown() throws Exception {
        Screen.login("13800000006", "666666");
        ActivityController<ChaXunActivity> controller = Robolectric.buildActivity(ChaXunActivity.class).setup();
        ChaXunActivity activity = controller.get();
        // Opening the screen must leave the clipboard holding empty text rather than an order
        // number.
        assertEquals("", clip(activity));
        WebViewMod web = activity.findViewById(R.id.web_detail);
        assertTrue(Screen.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
        // The web view must receive exactly the content column of the fixture article whose
        // article_id is 66.
        assertEquals(Screen.data("articles", "article_id", "66", "content").get(0), shadowOf(web).getLastLoadDataWithBaseURL().data);
        EditText number = activity.findViewById(R.id.et_account);
        activity.findViewById(R.id.btn_tx).performClick();
        Screen.toast("请输入或粘贴订单编号");
        String free = null, taken = null;
        // A row with an empty uid is unclaimed and any other row is taken. If several rows match,
        // the last of each kind wins.
        for (Map<String, String> o : Screen.rows("taobao_orders")) {
            if (o.get("uid").isEmpty()) free = o.get("trade_id");
            else taken = o.get("trade_id");
        }
        // Each pair is an input and its expected toast. Both an unknown number and an
        // already-claimed one must keep the screen open.
        for (String[] c : new String[][]{{"1", "订单不存在"}, {taken, "该订单已被认领"}}) {
            number.setText(c[0]);
            Screen.settle(100); // clicks are debounced until the looper runs
            activity.findViewById(R.id.btn_tx).performClick();
            Screen.toast(c[1]);
            assertFalse(activity.isFinishing());
        }
        number.setText(free);
        Screen.settle(100);
        activity.findViewById(R.id.btn_tx).performClick();
        Screen.toast("认领成功");
        assertTrue(activity.isFinishing());
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Label", free));
        controller.pause().stop().destroy();
        assertEquals("", clip(activity));
    }

    @Test
    public void backCloses() {
        ChaXunActivity activity = Robolectric.buildActivity(ChaXunActivity.class).setup().get();
        activity.findViewById(R.id.tv_left).performClick();
        assertTrue(activity.isFinishing());
        Screen.settle(100); // lets ButterKnife's click debounce (static) re-enable before the next test
    }
}
