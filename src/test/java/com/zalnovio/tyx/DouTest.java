/*
 * Tests the video feed, where each pager page shows one goods row that has a video. Before each
 * test, every video is registered with the shadow media player as 1 s long and ready after 0.5 s.
 * The player each page creates is captured so its state and source can be read. Setup waits until
 * the first page has a title, and the tests then cover looping, scrolling, aspect sizing and
 * pause/resume. They also run the sign-in and binding chain behind buy, detail and collect, and
 * the earnings line per user. Teardown clears the Alibc session and the static user.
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
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.zalnovio.tyx.activity.DouActivity;
import com.zalnovio.tyx.activity.DouKindActivity;
import com.zalnovio.tyx.activity.PromotionDetailsActivity;
import com.zalnovio.tyx.bean.HaoDanBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** The video feed (DouActivity hosting DouAdpater on the video pager), its detail and kind screens. */
@RunWith(RobolectricTestRunner.class)
public class DouTest {

    private List<Map<String, String>> videos; // goods rows with a video, in the server's order
    /**
     * Always the most recently created player, replaced by the create listener.
     */
    private ShadowMediaPlayer player;
    private MediaPlayer media;
    private ActivityController<DouActivity> controller;
    private RecyclerView list;

    @Before
    public void open() throws Exception {
        videos = Screen.rows("goods").stream().filter(g -> !g.get("dy_video_url").isEmpty()).collect(Collectors.toList());
        // what the phone's player would learn from each video: 1 s long, ready after 0.5 s
        for (Map<String, String> g : videos) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(g.get("dy_video_url")), new ShadowMediaPlayer.MediaInfo(1000, 500));
        }
        // Captures each MediaPlayer the feed creates so the tests can read its state and data
        // source.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> {
            media = mp;
            player = shadow;
        });
        // id "0" opens the feed. The wait below makes every test start with page 0 laid out and
        // titled.
        controller = Robolectric.buildActivity(DouActivity.class, new Intent().putExtra("id", "0")).setup();
        list = controller.get().findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> page(0) != null && ((TextView) page(0).findViewById(R.id.title)).length() > 0));
    }

    @After
    public void logout() {
        AlibcLogin.getInstance().setSession(null);
        CaiNiaoApplication.setUserBean(null);
    }

    /**
     * Returns null while the page is not laid out yet, which lets waitFor keep polling.
     */
    private View page(int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private String url(int position) {
        return videos.get(position).get("dy_video_url");
    }

    @Test
    public void pagesShowTheGoodsAndPlayTheirVideoInALoop() {
        assertEquals(videos.size(), list.getAdapter().getItemCount());
        Map<String, String> g = videos.get(0);
        View page = page(0);
        assertEquals(List.of("收藏", "更多", g.get("itemtitle"), "券后:" + g.get("itemendprice"), g.get("couponmoney"),
                "预估赚:0.00", "领券购买"), texts(page)); // logged out: no rate stored
        assertEquals(View.VISIBLE, page.findViewById(R.id.bar).getVisibility());
        assertTrue(((ViewGroup) page.findViewById(R.id.flVideo)).getChildAt(0) instanceof TextureView);
        assertEquals(DataSource.toDataSource(url(0)), player.getDataSource());
        // The progress bar hides once the player is prepared, 500 ms into the 1000 ms clip.
        assertTrue(waitFor(() -> page.findViewById(R.id.bar).getVisibility() == View.INVISIBLE));
        assertEquals(State.STARTED, player.getState());
        // A position above 800 followed by one below 500 shows the 1000 ms clip looped rather than
        // stopped.
        assertTrue(waitFor(() -> player.getCurrentPositionRaw() > 800));
        assertTrue(waitFor(() -> player.getCurrentPositionRaw() < 500)); // played to the end and started again
        assertEquals(State.STARTED, player.getState());

        // Scrolling to page 1 must switch the player to the second video's source and start it.
        list.smoothScrollToPosition(1);
        assertTrue(waitFor(() -> DataSource.toDataSource(url(1)).equals(player.getDataSource())));
        View next = page(1);
        assertEquals(videos.get(1).get("itemtitle"), ((TextView) next.findViewById(R.id.title)).getText().toString());
        assertTrue(((ViewGroup) next.findViewById(R.id.flVideo)).getChildAt(0) instanceof TextureView);
        assertTrue(waitFor(() -> player.getState() == State.STARTED));
    }

    @Test
    public void videoTakesTheScreenWidthAndKeepsItsAspect() {
        View video = ((ViewGroup) page(0).findViewById(R.id.flVideo)).getChildAt(0);
        int width = video.getResources().getDisplayMetrics().widthPixels;
        for (int[] size : new int[][]{{640, 360}, {360, 640}}) { // wide, then upright
            // The same size is set on the shadow and then passed to the player's size listener,
            // which is fired by hand.
            ReflectionHelpers.setField(player, "videoWidth", size[0]);
            ReflectionHelpers.setField(player, "videoHeight", size[1]);
            ((MediaPlayer.OnVideoSizeChangedListener) ReflectionHelpers.getField(media, "mOnVideoSizeChangedListener")).onVideoSizeChanged(media, size[0], size[1]);
            Screen.settle(100);
            assertEquals(width, video.getLayoutParams().width);
            // The height follows the aspect ratio: on a 1080 px-wide screen, 640×360 gives 607 and
            // 360×640 gives 1920.
            assertEquals(width * size[1] / size[0], video.getLayoutParams().height);
        }
    }

    @Test
    public void leavingThePagePausesAndComingBackResumes() {
        assertTrue(waitFor(() -> player.getState() == State.STARTED));
        // Pausing the activity pauses the player, and resuming starts it again.
        controller.pause();
        assertEquals(State.PAUSED, player.getState());
        controller.resume();
        assertEquals(State.STARTED, player.getState());
    }

    @Test
    public void buyBindsTaobaoThenOpensTheCoupon() throws Exception {
        View buy = page(0).findViewById(R.id.buy);
        // logged out: no coupon link, nothing follows
        buy.performClick();
        // The loading dialog must appear and close, and after that no screen opens and no toast
        // shows.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(waitFor(() -> !loading.isShowing()));
        Screen.settle(300);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());
        // the bind code (chars 0,1,4,5,2,3 of the last six: "652143") held by another user
        String token = Screen.post("http://api.service.example/app.php?c=UserAccount&a=login",
                "account", "13800000092", "pwd", "929292").getString("token");
        assertEquals(0, Screen.post("http://api.example/app.php?c=User&a=bindingTaobao", "token", token, "tb_uid", "652143").getInt("code"));
        Screen.login("13800000091", "919191");
        // The user is logged in but has no Alibc session, so the sign-in is cancelled.
        buy.performClick();
        Screen.toast("取消绑定");
        AlibcLogin.getInstance().setSession(new AlibcLogin.Session("99990654321"));
        buy.performClick();
        Screen.toast("绑定淘宝账号失败");
        // Characters 0,1,4,5,2,3 of 918273 give 917382, a free code, so the bind succeeds and the
        // coupon opens.
        AlibcLogin.getInstance().setSession(new AlibcLogin.Session("99990918273"));
        buy.performClick();
        Intent coupon = started(controller.get());
        assertEquals(Intent.ACTION_VIEW, coupon.getAction());
        assertEquals("https://uland.taobao.com/coupon/edetail?itemId=" + videos.get(0).get("itemid"), coupon.getDataString());
        // bound now: no Taobao sign-in the next time
        AlibcLogin.getInstance().setSession(null);
        buy.performClick();
        assertEquals(coupon.getDataString(), started(controller.get()).getDataString());
        assertTrue(Screen.lastOverHttps("User/bindingTaobao") && Screen.lastOverHttps("User/whetherBindingTaobao"));
    }

    @Test
    public void detailShowsTheGoodsAndRunsTheCouponChain() throws Exception {
        // The detail tap must pass itemid both as num_iid and inside the serialized bean, along
        // with tye "1" and the video url.
        page(0).findViewById(R.id.ll_detail).performClick();
        Intent intent = started(controller.get());
        Map<String, String> g = videos.get(0);
        assertEquals(PromotionDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(g.get("itemid"), intent.getStringExtra("num_iid"));
        assertEquals(g.get("itemid"), ((HaoDanBean) intent.getSerializableExtra("bean")).itemid);
        assertEquals("1", intent.getStringExtra("tye"));
        assertEquals(url(0), intent.getStringExtra("url"));

        PromotionDetailsActivity detail = Robolectric.buildActivity(PromotionDetailsActivity.class, intent).setup().get();
        assertEquals(List.of("返回", "商品详情", g.get("itemtitle"), "券后价: ¥" + g.get("itemendprice"), g.get("couponmoney") + "元券",
                "领券购买"), texts(detail.getWindow().getDecorView()));
        View button = detail.findViewById(R.id.btn_coupon);
        button.performClick();
        // Logged out, the coupon button shows the server's unknown-user message. After login, a
        // missing session cancels the sign-in, and a session leads to the coupon.
        Screen.toast("用户不存在");
        Screen.login("13800000093", "939393");
        button.performClick();
        Screen.toast("取消绑定");
        AlibcLogin.getInstance().setSession(new AlibcLogin.Session("99990123789"));
        button.performClick();
        assertEquals("https://uland.taobao.com/coupon/edetail?itemId=" + g.get("itemid"), started(detail).getDataString());
    }

    @Test
    public void moreOpensTheKindScreen() {
        page(0).findViewById(R.id.more).performClick();
        Intent intent = started(controller.get());
        assertEquals(DouKindActivity.class.getName(), intent.getComponent().getClassName());
        DouKindActivity kind = Robolectric.buildActivity(DouKindActivity.class, intent).setup().get();
        assertEquals(List.of("返回", "更多视频"), texts(kind.findViewById(R.id.bg_head)));
    }

    @Test
    public void collectTellsWhatTheServerSays() throws Exception {
        View coll = page(0).findViewById(R.id.coll);
        // Logged out, the server reports no such user. Once logged in, the first collect succeeds
        // and a second reports the item as already collected.
        coll.performClick();
        Screen.toast("用户不存在");
        Screen.login("13800000092", "929292");
        coll.performClick();
        Screen.toast("收藏成功");
        coll.performClick();
        Screen.toast("已收藏");
    }

    @Test
    public void earningsUseTheSignedInUsersRate() throws Exception {
        String[][] users = {{"13800000001", "123456", "预估赚:0.73"}, {"13800000002", "654321", "预估赚:1.18"}}; // 1.47 × 50% and × 80%
        for (String[] u : users) {
            Screen.login(u[0], u[1]);
            // A new feed is built per user, so each one reads the rate of the user signed in when
            // it was created.
            RecyclerView feed = Robolectric.buildActivity(DouActivity.class, new Intent().putExtra("id", "0")).setup().get().findViewById(R.id.recyclerView);
            assertTrue(waitFor(() -> feed.findViewHolderForAdapterPosition(0) != null));
            assertEquals(u[2], ((TextView) feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_zhuan)).getText().toString());
        }
    }
}
