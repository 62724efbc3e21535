/*
 * Exercises the logged-in home screen's pending and history order lists in MainActivity. Each test
 * starts after login has filled both lists, then taps order cards, answers the dialogs they open,
 * and checks toasts, intents and which order ids remain. The helpers read the lists through
 * TyxOrderAdapter's data rather than the views, so assertions compare rowguid and printStatus
 * values. tapCard clicks a child view of a shown card and returns the newest dialog. The login
 * made in open is cleared in logout so other test classes start logged out.
 */
package com.zalnovio.tyx;

import static com.zalnovio.tyx.Screen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalnovio.tyx.activity.MainActivity;
import com.zalnovio.tyx.adapter.TyxOrderAdapter;
import com.zalnovio.tyx.bean.MessageEvent;
import com.zalnovio.tyx.bean.TyxOrderBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The parcel orders of a logged-in user on the home screen (user 13800000001 has orders in the data). */
@RunWith(RobolectricTestRunner.class)
public class HomeOrdersTest {

    private MainActivity activity;
    private RecyclerView pending;
    private RecyclerView history;

    @Before
    public void open() throws Exception {
        // Login comes before the activity is built; the order blocks ll_root and ll_root2 are
        // visible here but gone in the logged-out HomeScreenTest.
        Screen.login("13800000001", "123456");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        pending = activity.findViewById(R.id.recy_order);
        history = activity.findViewById(R.id.recy_history);
        // Both lists fill after the activity starts; waitFor's result is asserted, so setup fails
        // at once if either list stays empty.
        assertTrue(waitFor(() -> pending.getAdapter().getItemCount() > 0 && history.getAdapter().getItemCount() > 0));
        // Lets the rows settle into child views so the tests' getChildAt calls find the cards.
        Screen.settle(200);
    }

    @After
    public void logout() {
        // Without this the user set by login would carry into the next test or class.
        CaiNiaoApplication.setUserBean(null);
    }

    /**
     * Keeps adapter order, so index i of the result is adapter position i, the index firstPrinted
     * returns.
     */
    private List<String> ids(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        for (TyxOrderBean o : ((TyxOrderAdapter) list.getAdapter()).getData()) ids.add(o.rowguid);
        return ids;
    }

    /** Index of the first shown pending order with this print status. */
    private int firstPrinted(String printStatus) {
        List<TyxOrderBean> data = ((TyxOrderAdapter) pending.getAdapter()).getData();
        // The first match wins; throwing instead of returning -1 makes a missing order in the data
        // fail with its status named.
        for (int i = 0; i < data.size(); i++) if (printStatus.equals(data.get(i).printStatus)) return i;
        throw new AssertionError("no order with printStatus " + printStatus);
    }

    private Dialog tapCard(int index, int child) {
        // getChildAt counts laid-out rows, which equals the adapter position only while the list
        // sits at its first row, as it does here with four rows.
        pending.getChildAt(index).findViewById(child).performClick();
        Screen.settle(100);
        // This is the most recently shown dialog, so a tap that opens none would hand back an
        // older one.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void showsTheFirstFourOfEachList() throws Exception {
        // Both lists hold exactly four orders, checked through the adapters rather than the views.
        assertEquals(4, ids(pending).size());
        assertEquals(4, ids(history).size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_root).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_root2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_share).getVisibility());
        // A card with printStatus "1" shows the pending status and the one-tap sign button.
        List<String> card = Screen.texts(pending.getChildAt(firstPrinted("1")));
        assertTrue(card.contains("待签收") && card.contains("一键签收"));
        assertTrue(Screen.texts(history.getChildAt(0)).contains("已签收"));
    }

    @Test
    public void cancelsAnUnprintedOrderAndSignsForAPrintedOne() throws Exception {
        int unprinted = firstPrinted("0");
        String cancelled = ids(pending).get(unprinted);
        // On an unprinted card txt_two opens a confirmation whose txt_one confirms the cancel.
        Dialog dialog = tapCard(unprinted, R.id.txt_two);
        assertEquals("确认取消", ((TextView) dialog.findViewById(R.id.txt_one)).getText().toString());
        dialog.findViewById(R.id.txt_one).performClick();
        Screen.toast("取消成功");
        assertTrue(waitFor(() -> !ids(pending).contains(cancelled)));

        // Indices are looked up again because the cancel removed a row and shifted positions.
        int printed = firstPrinted("1");
        String signed = ids(pending).get(printed);
        // On a printed card the same button opens a dialog whose txt_two signs for the order.
        dialog = tapCard(printed, R.id.txt_two);
        dialog.findViewById(R.id.txt_two).performClick();
        Screen.toast("签收成功");
        assertTrue(waitFor(() -> !ids(pending).contains(signed)));

        // an order already cancelled elsewhere: the server refuses and the client shows its message
        unprinted = firstPrinted("0");
        // The order is cancelled directly on the server by its rid before the tap, so the client's
        // own cancel request is refused and its error text is toasted.
        Screen.post("http://orders.shop.example/app/taoyx/cancelOrder", "rid", ids(pending).get(unprinted));
        tapCard(unprinted, R.id.txt_two).findViewById(R.id.txt_one).performClick();
        Screen.toast("订单不是待签收状态");
    }

    @Test
    public void callsTheCourierStationOncePermitted() {
        // txt_one on the first card opens the courier station dialog, which shows that order's
        // expMessage.
        Dialog dialog = tapCard(0, R.id.txt_one);
        TyxOrderBean order = ((TyxOrderAdapter) pending.getAdapter()).getData().get(0);
        assertEquals(order.expMessage, ((TextView) dialog.findViewById(R.id.ss)).getText().toString());
        // The first tap only requests CALL_PHONE; no call starts until the permission is granted.
        dialog.findViewById(R.id.ll_phone).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // With the permission granted, the same tap starts an ACTION_CALL intent.
        dialog.findViewById(R.id.ll_phone).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0571-88880001", call.getDataString());
    }

    @Test
    public void reloadsOnTheEventAndOnPullDown() throws Exception {
        String first = ids(pending).get(0);
        // Completing the first order on the server makes it leave the pending list on the next
        // reload.
        Screen.post("http://orders.shop.example/app/taoyx/completeOrder", "rid", first);
        // Posting this MessageEvent on the default EventBus triggers the reload.
        EventBus.getDefault().post(new MessageEvent("laile"));
        assertTrue(waitFor(() -> !ids(pending).contains(first)));
        String second = ids(pending).get(0);
        // The pull-down path is checked with a second order, so the change it shows cannot come
        // from the event reload.
        Screen.post("http://orders.shop.example/app/taoyx/completeOrder", "rid", second);
        ((SmartRefreshLayout) activity.findViewById(R.id.refresh_layout)).autoRefresh();
        assertTrue(waitFor(() -> !ids(pending).contains(second)));
        // The reload also ends the refresh state.
        assertFalse(((SmartRefreshLayout) activity.findViewById(R.id.refresh_layout)).isRefreshing());
    }
}
