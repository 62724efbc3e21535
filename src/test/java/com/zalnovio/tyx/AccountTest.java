/*
 * Drives the welcome, sign-up and login screens under Robolectric. Each test checks the screen's
 * toasts, the screens it starts, and what ends up in CaiNiaoApplication, SpUtils and AccountPrefs.
 * Screens are built one by one from the intents the previous screen started, because Robolectric
 * does not launch them itself. SMS codes come from target/stub-server.log. The tests rely on rows
 * already in the server's data, such as a registered phone, three schools and accounts with known
 * passwords.
 */
package com.zalnovio.tyx;

import static com.zalnovio.tyx.Screen.settle;
import static com.zalnovio.tyx.Screen.started;
import static com.zalnovio.tyx.Screen.toast;
import static com.zalnovio.tyx.Screen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalnovio.tyx.activity.MainActivity;
import com.zalnovio.tyx.activity.NewsActivity;
import com.zalnovio.tyx.activity.SelSchoolActivity;
import com.zalnovio.tyx.adapter.TyxOrderAdapter;
import com.zalnovio.tyx.common.AccountPrefs;
import com.zalnovio.tyx.common.SpUtils;
import com.zalnovio.tyx.fragments.WebViewMod;
import com.zalnovio.tyx.login.LoginActivity;
import com.zalnovio.tyx.login.RegisterActivity;
import com.zalnovio.tyx.login.WelActivity;

import org.junit.After;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/** Welcome, sign-up and login against the stand-in server; SMS codes are read from its log (the phone). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @After
    public void logout() {
        // The logged-in user is static in CaiNiaoApplication and shared by all tests, so it is
        // reset after each one.
        CaiNiaoApplication.setUserBean(null);
        settle(50); // lets ButterKnife's click debouncing clear before the next test
    }

    /** The last code the server "sent" to this phone. */
    private static String smsCode(String phone) {
        // The one-slot array lets the lambda hand the found code back out.
        String[] code = new String[1];
        assertTrue("no SMS to " + phone, waitFor(() -> {
            try {
                // The whole log is re-read on every poll and the last matching line wins, so a
                // resent code replaces an older one. The code is the text after the last space.
                // ISO-8859-1 maps every byte, so decoding itself cannot fail.
                for (String line : new String(Files.readAllBytes(Paths.get("target/stub-server.log")), StandardCharsets.ISO_8859_1).split("\n"))
                    if (line.startsWith("SMS " + phone + " ")) code[0] = line.substring(line.lastIndexOf(' ') + 1).trim();
            } catch (Exception e) {
                // A log that is missing or unreadable counts as not found yet, and polling
                // continues.
                return false;
            }
            return code[0] != null;
        }));
        return code[0];
    }

    /**
     * Sets the text directly, without any key events.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void signsUpFromTheWelcomeScreenAndIsLoggedIn() {
        WelActivity wel = Robolectric.buildActivity(WelActivity.class).setup().get();
        wel.findViewById(R.id.tv_register).performClick();
        // The welcome screen opened the register screen over a login screen. The first intent
        // returned is the register screen, the second the login screen.
        Intent register = started(wel), login = started(wel); // register on top of login
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        // The login screen is built only so that its closing can be checked after sign-up.
        LoginActivity below = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, register).setup().get();
        assertEquals("注册新账号", ((TextView) reg.findViewById(R.id.tv_title)).getText().toString());

        String phone = "13900000041";
        type(reg, R.id.et_one, phone);
        reg.findViewById(R.id.btn_code).performClick();
        toast("验证码已发送");
        TextView code = reg.findViewById(R.id.btn_code);
        // Waiting for the countdown text confirms that the code request went through before the
        // log is searched.
        assertTrue(waitFor(() -> code.getText().toString().matches("倒计时\\d+秒后重发")));
        type(reg, R.id.et_two, smsCode(phone));
        type(reg, R.id.et_three, "abc123");
        type(reg, R.id.et_four, "abc123");
        // The optional fifth field gets an existing account's phone. signUpRefusesBadInput covers
        // its format checks.
        type(reg, R.id.et_five, "13800000001");
        reg.findViewById(R.id.cb_agree).performClick();
        // This account type shows the school row, and a school must then be picked before
        // submitting.
        reg.findViewById(R.id.rb_one).performClick();
        assertEquals(View.VISIBLE, reg.findViewById(R.id.ll_type).getVisibility());

        reg.findViewById(R.id.txt_school).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(reg).getNextStartedActivityForResult();
        assertEquals(SelSchoolActivity.class.getName(), pick.intent.getComponent().getClassName());
        // 1111 is the request code that the receiveResult call below has to match.
        assertEquals(1111, pick.requestCode);
        SelSchoolActivity sel = Robolectric.buildActivity(SelSchoolActivity.class, pick.intent).setup().get();
        ListView list = sel.findViewById(R.id.listView);
        // Three schools load unfiltered, and the query then narrows them to one.
        assertTrue(waitFor(() -> list.getCount() == 3));
        ((SearchView) sel.findViewById(R.id.searchView)).setQuery("西岭", false);
        assertTrue(waitFor(() -> list.getCount() == 1));
        // Clicking position 0 of the filtered list returns that school with RESULT_OK and its id.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(sel).getResultCode());
        Intent school = shadowOf(sel).getResultIntent();
        assertEquals("2", school.getStringExtra("id"));
        // Delivers the picked school back to the register screen as its activity result.
        shadowOf(reg).receiveResult(pick.intent, Activity.RESULT_OK, school);
        assertEquals("西岭理工学院", ((TextView) reg.findViewById(R.id.txt_school)).getText().toString());

        reg.findViewById(R.id.tv_register).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Submitting first shows a dialog warning that the school cannot be changed later. Only
        // the confirm button lets sign-up go on.
        assertTrue(Screen.texts(dialog).containsAll(List.of("提示", "学校选好后后期不可以更改，谨慎选择！")));
        Screen.clickText(dialog, "确定");
        toast("注册成功");
        // A successful sign-up closes the register, login and welcome screens.
        assertTrue(waitFor(() -> reg.isFinishing() && below.isFinishing() && wel.isFinishing()));
        assertTrue(waitFor(() -> CaiNiaoApplication.getUserInfo() != null));
        assertEquals(phone, CaiNiaoApplication.getUserInfo().user_msg.phone);
        assertEquals("3", CaiNiaoApplication.getUserInfo().user_msg.class_s);
        assertEquals("2", CaiNiaoApplication.getUserInfo().user_msg.school_id);
        // The uid is saved in SpUtils and the token is mirrored into AccountPrefs. Neither store
        // holds the password as typed.
        assertEquals(CaiNiaoApplication.getUserInfo().user_msg.uid, SpUtils.getString(reg, "uid", ""));
        assertEquals(SpUtils.getString(reg, "token", ""), AccountPrefs.get(reg).getString("token"));
        assertTrue(!"abc123".equals(SpUtils.getString(reg, "pwd", "")) && !"abc123".equals(AccountPrefs.get(reg).getString("password")));
    }

    @Test
    public void signUpRefusesBadInput() {
        // Walks the form's checks in the order the screen applies them. Each submit reports only
        // the first missing or bad value, so filling one field brings up the next message.
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        View code = reg.findViewById(R.id.btn_code), submit = reg.findViewById(R.id.tv_register);
        code.performClick();
        toast("请输入您的手机号码");
        type(reg, R.id.et_one, "1380000");
        code.performClick();
        toast("请输入正确的手机号");
        type(reg, R.id.et_one, "13800000001");
        // An already-registered phone is refused before any code is sent.
        code.performClick();
        toast("该手机号已注册");

        type(reg, R.id.et_one, "");
        // Row i types steps[i][0] into fields[i] and expects steps[i][1]; row 0 types nothing. For
        // example, row 4 puts abc124 into the repeat field, yet the mismatch is not reported until
        // a verified code is in place.
        String[][] steps = {{"", "请输入您的手机号"}, {"13900000042", "请输入验证码"}, {"000000", "请输入6-18位数字、字母或符号的密码"},
                {"abc123", "请再次输入密码"}, {"abc124", "请勾选同意服务协议"}};
        int[] fields = {0, R.id.et_one, R.id.et_two, R.id.et_three, R.id.et_four};
        for (int i = 0; i < steps.length; i++) {
            if (i > 0) type(reg, fields[i], steps[i][0]);
            submit.performClick();
            toast(steps[i][1]);
        }
        reg.findViewById(R.id.cb_agree).performClick();
        // Five characters fail the invite-code format check. Seven characters are checked as a
        // phone number and fail that check instead.
        type(reg, R.id.et_five, "12345");
        submit.performClick();
        toast("邀请码格式不正确");
        type(reg, R.id.et_five, "1234567");
        submit.performClick();
        toast("手机号格式不正确");
        type(reg, R.id.et_five, "");
        // The first type requires a school. The second type hides the school row and drops that
        // requirement.
        reg.findViewById(R.id.rb_one).performClick();
        submit.performClick();
        toast("请选择学校");
        reg.findViewById(R.id.rb_two).performClick();
        assertEquals(View.GONE, reg.findViewById(R.id.ll_type).getVisibility());
        submit.performClick();
        // Once the local checks pass, the code 000000, which was never sent, is refused next.
        toast("验证码错误");

        code.performClick();
        toast("验证码已发送");
        type(reg, R.id.et_two, smsCode("13900000042"));
        submit.performClick();
        // The password mismatch surfaces only after a correct code. A well-formed but unknown
        // invite code is refused last.
        toast("两次输入的密码不一致");
        type(reg, R.id.et_four, "abc123");
        type(reg, R.id.et_five, "ZZZ999");
        submit.performClick();
        toast("邀请码不存在");
        // None of the refusals closes the form.
        assertTrue(!reg.isFinishing());
    }

    @Test
    public void signUpOpensTheAgreementsAndGoesBack() throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String[][] pages = {{"1", "用户协议"}, {"49", "隐私政策"}};
        int[] links = {R.id.txt_agreement, R.id.txt_agreement2};
        for (int i = 0; i < 2; i++) {
            // Each agreement link opens the news screen with a fixed article id and title, and
            // that screen loads the article's content.
            reg.findViewById(links[i]).performClick();
            Intent page = started(reg);
            assertEquals(NewsActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(pages[i][0], page.getStringExtra("article_id"));
            assertEquals(pages[i][1], page.getStringExtra("title"));
            WebViewMod web = Robolectric.buildActivity(NewsActivity.class, page).setup().get().findViewById(R.id.web_view);
            assertTrue(waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
            // Compares the HTML loaded into the web view with the content column of the matching
            // articles row.
            assertEquals(Screen.data("articles", "article_id", pages[i][0], "content").get(0), shadowOf(web).getLastLoadDataWithBaseURL().data);
        }
        // The left title button closes the form.
        reg.findViewById(R.id.tv_left).performClick();
        assertTrue(reg.isFinishing());
    }

    @Test
    public void logsInFromTheWelcomeScreenAndRefusesAWrongPassword() {
        WelActivity wel = Robolectric.buildActivity(WelActivity.class).setup().get();
        wel.findViewById(R.id.tv_login).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started(wel)).setup().get();
        type(login, R.id.et_account, "13800000005");
        type(login, R.id.et_psd, "wrong1");
        // A wrong password only shows a toast. The right password closes both the login and
        // welcome screens and stores the phone and the token.
        login.findViewById(R.id.tv_login).performClick();
        toast("账号或密码错误");
        type(login, R.id.et_psd, "555555");
        login.findViewById(R.id.tv_login).performClick();
        assertTrue(waitFor(() -> login.isFinishing() && wel.isFinishing() && CaiNiaoApplication.getUserInfo() != null));
        assertEquals("1005", CaiNiaoApplication.getUserInfo().user_msg.uid);
        assertEquals("13800000005", SpUtils.getString(login, "phone", ""));
        assertEquals(SpUtils.getString(login, "token", ""), AccountPrefs.get(login).getString("token"));

        // A login screen opened on its own closes from its back button.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        again.findViewById(R.id.back).performClick();
        assertTrue(again.isFinishing());
    }

    /** Home opened logged out: logging in fills its parcel cards, and a later pull-down reloads them. */
    @Test
    public void homeShowsTheOrdersOnceLoggedInAndReloadsOnPullDown() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView pending = home.findViewById(R.id.recy_order);
        SmartRefreshLayout refresh = home.findViewById(R.id.refresh_layout);
        // settle(300) lets the logged-out load finish with no orders. The login then happens on a
        // separate login screen, and the home list must fill.
        settle(300);
        assertEquals(0, pending.getAdapter().getItemCount());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_account, "13800000001");
        type(login, R.id.et_psd, "123456");
        login.findViewById(R.id.tv_login).performClick();
        assertTrue(waitFor(() -> pending.getAdapter().getItemCount() > 0 && !refresh.isRefreshing()));
        ((TyxOrderAdapter) pending.getAdapter()).getData().clear();
        refresh.autoRefresh();
        assertTrue(waitFor(() -> ((TyxOrderAdapter) pending.getAdapter()).getData().size() > 0 && !refresh.isRefreshing()));
    }

    /** A saved login (SP "is" = "1") signs the user in again when the app starts. */
    @Test
    public void aSavedLoginSignsInAgainAtTheNextStart() throws Exception {
        // Logs in by a direct POST to get a real uid and token for the saved session.
        JSONObject r = Screen.post("http://api.service.example/app.php?c=UserAccount&a=login", "account", "13800000001", "pwd", "123456");
        CaiNiaoApplication app = (CaiNiaoApplication) RuntimeEnvironment.getApplication();
        SpUtils.putString(app, "is", "1");
        SpUtils.putString(app, "uid", r.getString("uid"));
        SpUtils.putString(app, "token", r.getString("token"));
        // Running onCreate again simulates a fresh start that reads those prefs. The home screen
        // then loads orders for uid 1001.
        app.onCreate();
        RecyclerView pending = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.recy_order);
        assertTrue(waitFor(() -> pending.getAdapter().getItemCount() > 0));
        assertEquals("1001", CaiNiaoApplication.getUserInfo().user_msg.uid);
    }
}
