/*
 * Helpers shared by the Robolectric tests. They drive the main looper in step with real time so
 * answers the app receives get delivered, read and click views by their text, wait for started
 * activities and toasts, read seeded rows from the tab-separated data files, and talk to the
 * server directly. waitFor is the core: settle, started and toast all build on it, inherit its 20
 * s limit and turn a timeout into a failed assertion. login is the usual first call of a test; it
 * posts the credentials, copies the returned token and uid into SpUtils, installs a UserBean and
 * waits for the app's user info. post, lastOverHttps and rows work outside the app, so they see
 * the server's state and log rather than what a screen shows.
 */
package com.zalnovio.tyx;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovio.tyx.bean.UserBean;
import com.zalnovio.tyx.common.SpUtils;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Runs the main looper beside the stand-in server's answers, and reads what a screen shows. */
public final class Screen {

    /** Runs the main looper (its clock follows real time) until the condition holds; false after 20 s. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Runs the looper for 50 ms of its clock before each check, executing what falls due,
            // so the condition sees the effects of posted work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The condition is checked before the deadline is, so it gets one last try after time
            // runs out.
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                // The 50 ms of real sleep lets other threads deliver results between rounds; a
                // round takes about 100 ms in all.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure.
                return false;
            }
        }
    }

    /** Runs the main looper for about this long. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // The condition becomes true only once the time is up, so this runs at least one looper
        // round and returns after about millis; the false from waitFor is ignored.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Clicks a view and runs what is due (ButterKnife's click debouncing clears on the main looper). */
    public static void click(View view) {
        view.performClick();
        // idle() runs only tasks already due, so a click that posts delayed work still needs
        // waitFor or settle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next activity the given one starts. */
    public static Intent started(Activity from) {
        Intent[] next = new Intent[1];
        // A one-slot array carries the intent out of the lambda; getNextStartedActivity removes it
        // from the queue, so each start is returned once.
        assertTrue("no activity started", waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null));
        return next[0];
    }

    /** Waits for a toast with this text. */
    public static void toast(String text) {
        // Only the latest toast counts, so a matching toast that a later one has replaced makes
        // the wait fail.
        assertTrue("no toast " + text, waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Clicks page `index` of a ViewPager. */
    public static void clickPage(ViewPager pager, int index) {
        // false jumps without a smooth scroll, so the position is final after the settle.
        pager.setCurrentItem(index, false);
        settle(100);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Child order need not follow page order, so the page on screen is the child whose
            // left edge equals the pager's scroll.
            if (page.getLeft() == pager.getScrollX()) {
                page.performClick();
                return;
            }
        }
        throw new AssertionError("page " + index + " not shown");
    }

    /** The texts of the visible text views under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden or gone view hides its whole subtree, so nothing under it is collected.
        if (view.getVisibility() != View.VISIBLE) return;
        // Any TextView counts, which includes buttons and edit fields; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        // A parent comes before its children, which are visited in index order, giving depth-first
        // layout order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** Clicks the visible view under `root` that shows this text (e.g. a dialog's button). */
    public static void clickText(View root, String text) {
        View view = find(root, text);
        assertTrue("no view shows " + text, view != null);
        view.performClick();
    }

    private static View find(View view, String text) {
        // The search is depth-first and returns the first visible match; the text must be equal,
        // not just contained.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Column `want` of the rows of a stand-in data file whose column `col` equals `value`. */
    public static List<String> data(String file, String col, String value, String want) throws Exception {
        List<String> out = new ArrayList<>();
        // A column name the file does not have gives null, so a missing col never matches and a
        // missing want adds null.
        for (Map<String, String> row : rows(file)) if (value.equals(row.get(col))) out.add(row.get(want));
        return out;
    }

    /** Every row of a stand-in data file, as column name to value. */
    public static List<Map<String, String>> rows(String file) throws Exception {
        // The path is relative to the working directory the tests run in.
        List<String> lines = Files.readAllLines(Paths.get("stubs/server/data/" + file + ".tsv"));
        // split with -1 keeps trailing empty fields, so a line ending in tabs keeps all its
        // columns.
        String[] head = lines.get(0).split("\t", -1);
        List<Map<String, String>> out = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            String[] cells = line.split("\t", -1);
            Map<String, String> row = new LinkedHashMap<>();
            // Cells missing at the end of a short line read as "", and cells beyond the header are
            // dropped.
            for (int i = 0; i < head.length; i++) row.put(head[i], i < cells.length ? cells[i] : "");
            out.add(row);
        }
        return out;
    }

    /** The text of view `id` in each row of a list (scrolling through it; rows without that view are skipped). */
    public static List<String> column(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling to each position and settling lets the RecyclerView bind that row, since
            // only bound rows have a view holder.
            list.scrollToPosition(i);
            settle(20);
            View view = list.findViewHolderForAdapterPosition(i).itemView.findViewById(id);
            if (view != null) out.add(((TextView) view).getText().toString());
        }
        // Ends back at the top so later reads start from the first row.
        list.scrollToPosition(0);
        settle(20);
        return out;
    }

    /** Whether the stand-in server's latest request for this c/a api (e.g. "User/bindingTaobao") came over https. */
    public static boolean lastOverHttps(String api) throws Exception {
        String last = "";
        // ISO-8859-1 maps every byte to a character, so any bytes in the log decode without error.
        for (String line : Files.readAllLines(Paths.get("target/stub-server.log"), StandardCharsets.ISO_8859_1)) {
            // Keeps the last matching line, so earlier requests for the same api don't count.
            if (line.contains(" " + api + " -> ")) last = line;
        }
        // With no matching line, last stays "" and the result is false.
        return last.contains(" https://");
    }

    /** POSTs a form to the stand-in server, as the test's own call. */
    public static JSONObject post(String url, String... pairs) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            // pairs alternate name and value, and only values are URL-encoded; for example
            // "account", "a b" becomes account=a+b, and the first pair gets no leading &.
            form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // setDoOutput makes HttpURLConnection send a body, which switches the method to POST.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The whole response body must be one JSON object; an HTTP error status makes
        // getInputStream throw instead.
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Logs a seeded user in on the server and hands the session to the app, as login does. */
    public static void login(String phone, String pwd) throws Exception {
        JSONObject r = post("http://api.service.example/app.php?c=UserAccount&a=login", "account", phone, "pwd", pwd);
        // The token and uid go into SpUtils, where login keeps them, so screens built afterwards
        // see a logged-in user.
        SpUtils.putString(RuntimeEnvironment.getApplication(), "token", r.getString("token"));
        SpUtils.putString(RuntimeEnvironment.getApplication(), "uid", r.getString("uid"));
        CaiNiaoApplication.setUserBean(new UserBean(r.getString("uid"), r.getString("group_id"), r.getString("token")));
        // Returns only once the application has user info for the new bean, so the test starts
        // with it in place.
        assertTrue(waitFor(() -> CaiNiaoApplication.getUserInfo() != null));
    }
}
