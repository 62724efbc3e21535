/*
 * Exercises MyInformationActivity for logged-in users: showing the saved profile, editing and
 * saving it, saving an address that holds only a province, and changing the avatar through
 * CropActivity. open() is the common entry: it logs in through Screen.login, stores the phone and
 * token as login would, and waits until the nickname field is filled. Results are checked on
 * screen and also by reading the user back from the server with profile(); seeded values come from
 * the data files through Screen.data. Child screens are built separately from the intents the
 * profile started, and their result intents are handed back with receiveResult. Short settle()
 * calls between clicks let ButterKnife's debouncing clear so the next click is not dropped.
 */
package com.zalnovio.tyx;

import static com.zalnovio.tyx.Screen.data;
import static com.zalnovio.tyx.Screen.settle;
import static com.zalnovio.tyx.Screen.toast;
import static com.zalnovio.tyx.Screen.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalnovio.tyx.activity.CropActivity;
import com.zalnovio.tyx.activity.SelSchoolActivity;
import com.zalnovio.tyx.common.AccountPrefs;
import com.zalnovio.tyx.common.SpUtils;
import com.zalnovio.tyx.my.MyInformationActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;

/** The profile screen (as the home banner opens it) of a logged-in user, with the school and crop screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    @After
    public void logout() {
        // Clears the static user so a login does not carry into the next test.
        CaiNiaoApplication.setUserBean(null);
        settle(50); // lets ButterKnife's click debouncing clear before the next test
    }

    /** Logs in (saving what login saves) and opens the profile once it is loaded. */
    private MyInformationActivity open(String phone, String pwd) throws Exception {
        Screen.login(phone, pwd);
        Context app = RuntimeEnvironment.getApplication();
        // Stores the phone as the app's login would; showsTheProfile expects it back in ttt_one.
        SpUtils.putString(app, "phone", phone);
        // Copies the token that Screen.login put into SpUtils over to AccountPrefs as well, so
        // both stores hold the same session.
        AccountPrefs.get(app).save("token", SpUtils.getString(app, "token", ""));
        MyInformationActivity info = Robolectric.buildActivity(MyInformationActivity.class).setup().get();
        // et_one stays empty until the profile arrives, so a non-empty nickname marks the load as
        // done.
        assertTrue(waitFor(() -> text(info, R.id.et_one).length() > 0));
        return info;
    }

    private static String text(Activity a, int id) {
        // Casts to TextView, which also covers EditText fields; any other view type throws
        // ClassCastException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private JSONObject profile() throws Exception {
        // Reads the profile back with the stored token and returns its data object, which holds
        // user_detail and user_msg.
        return Screen.post("http://api.example/app.php?c=User&a=getUserMsg",
                "token", SpUtils.getString(RuntimeEnvironment.getApplication(), "token", "")).getJSONObject("data");
    }

    @Test
    public void showsTheProfileAndKeepsAStudentsSchool() throws Exception {
        MyInformationActivity info = open("13800000002", "654321");
        assertEquals("我的资料", text(info, R.id.tv_title));
        assertEquals("13800000002", text(info, R.id.ttt_one));
        // cols and ids are parallel: column i of the users row with uid 1002 must show in view
        // ids[i], so both arrays must keep the same order and length.
        String[] cols = {"nickname", "truename", "phone", "birthday", "height", "weight", "weixin", "signature", "detail_address", "school_name"};
        int[] ids = {R.id.et_one, R.id.et_two, R.id.et_three, R.id.tv_four, R.id.et_four, R.id.et_five, R.id.et_six, R.id.et_seven, R.id.et_address, R.id.txt_school};
        // data() returns every matching row and get(0) takes the first, so uid 1002 must occur in
        // the users file.
        for (int i = 0; i < cols.length; i++) assertEquals(data("users", "uid", "1002", cols[i]).get(0), text(info, ids[i]));
        // Province, city and county are shown joined by "-".
        assertEquals("江苏省-南京市-江宁区", text(info, R.id.tv_address));
        assertTrue(((RadioButton) info.findViewById(R.id.cb_sex_woman)).isChecked());
        RadioButton student = info.findViewById(R.id.rb_one);
        // A student's type is fixed: the student radio is checked and disabled, and the school row
        // stays visible.
        assertTrue(student.isChecked() && !student.isEnabled());
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_type).getVisibility());
        // For a student who already has a school, tapping it only toasts that it cannot be
        // changed.
        info.findViewById(R.id.txt_school).performClick();
        toast("学校不可更改");
        info.findViewById(R.id.tv_left).performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    public void editsAndSavesTheProfile() throws Exception {
        MyInformationActivity info = open("13800000004", "444444");
        View save = info.findViewById(R.id.tv_right), school = info.findViewById(R.id.ll_type);
        ((TextView) info.findViewById(R.id.et_one)).setText("");
        // Saving with an empty nickname is refused with a toast.
        save.performClick();
        toast("请填写用户昵称");
        ((TextView) info.findViewById(R.id.et_one)).setText("周周");
        // rb_two hides the school row and rb_one shows it again, so the school belongs only to the
        // student type.
        info.findViewById(R.id.rb_two).performClick();
        assertEquals(View.GONE, school.getVisibility());
        info.findViewById(R.id.rb_one).performClick();
        assertEquals(View.VISIBLE, school.getVisibility());
        // The school row is visible again but no school has been picked yet, so saving is refused
        // with its own toast.
        save.performClick(); // a student must pick a school
        toast("请选择学校");

        info.findViewById(R.id.txt_school).performClick();
        // Picking a school starts SelSchoolActivity for result with request code 1111; that same
        // intent builds the picker below.
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(SelSchoolActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(1111, pick.requestCode);
        SelSchoolActivity sel = Robolectric.buildActivity(SelSchoolActivity.class, pick.intent).setup().get();
        ListView list = sel.findViewById(R.id.listView);
        assertTrue(waitFor(() -> list.getCount() == 3));
        // Item 0 is clicked with a view from the adapter itself, so the list's click listener runs
        // as it would for a tap.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The result that SelSchoolActivity set is handed to the profile with receiveResult, under
        // the intent it was started with.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(sel).getResultIntent());
        assertEquals("东湖大学", text(info, R.id.txt_school));

        // Lets debouncing clear, otherwise the date field's click could be ignored.
        settle(50);
        info.findViewById(R.id.tv_four).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so 0 is January; the field changes only once the
        // positive button's callback runs.
        date.updateDate(2000, 0, 2);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> "2000-01-02".equals(text(info, R.id.tv_four))));
        info.findViewById(R.id.tv_address).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> "广东省-广州市-天河区".equals(text(info, R.id.tv_address))));

        // Finishing first asks for confirmation, warning that the school cannot be changed later;
        // only after 确定 is the profile saved and the screen finished.
        info.findViewById(R.id.tv_finish).performClick();
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Screen.texts(confirm).contains("学校选好后后期不可以更改，谨慎选择！"));
        Screen.clickText(confirm, "确定");
        toast("保存成功");
        assertTrue(info.isFinishing());
        // The server log must show that the save request came over https.
        assertTrue(Screen.lastOverHttps("User/editUserMsg"));
        // The saved values are split across user_detail (nickname, birthday, county) and user_msg
        // (class_s, school_id).
        JSONObject saved = profile();
        assertEquals("周周", saved.getJSONObject("user_detail").getString("nickname"));
        assertEquals("2000-01-02", saved.getJSONObject("user_detail").getString("birthday"));
        assertEquals("天河区", saved.getJSONObject("user_detail").getString("county"));
        assertEquals("3", saved.getJSONObject("user_msg").getString("class_s"));
        assertEquals("1", saved.getJSONObject("user_msg").getString("school_id"));
    }

    /** A user who is no student has no school to pick; an address of a province alone saves. */
    @Test
    public void savesANonStudentsProfileWithAProvinceOnly() throws Exception {
        // Before the screen opens, the server record is set through editUserMsg to a province with
        // an empty city and county.
        Screen.login("13800000005", "555555");
        Screen.post("http://api.example/app.php?c=User&a=editUserMsg", "token",
                SpUtils.getString(RuntimeEnvironment.getApplication(), "token", ""), "province", "浙江省", "city", "", "county", "");
        MyInformationActivity info = open("13800000005", "555555");
        // An empty city and county leave two bare separators after the province.
        assertEquals("浙江省--", text(info, R.id.tv_address));
        // Such a profile saves without complaint and keeps the province as it was.
        info.findViewById(R.id.tv_right).performClick();
        toast("保存成功");
        assertEquals("浙江省", profile().getJSONObject("user_detail").getString("province"));
    }

    /** The phone's gallery: one picture. */
    public static class Photos extends ContentProvider {
        /**
         * The path that every query returns; static because Robolectric creates the provider
         * itself, and it must be set before a query runs.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        /**
         * Answers any query with one row holding path, whatever the uri, selection or order; the
         * row has one value, so the query must ask for exactly one column.
         */
        @Override public Cursor query(Uri uri, String[] cols, String where, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(cols);
            c.addRow(new Object[]{path});
            return c;
        }
        /**
         * Type lookups and writes are not supported: they give null or 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Test
    public void changesTheAvatarThroughTheCropScreen() throws Exception {
        // The 120×80 blue PNG in the cache dir is not square, so the crop result can be checked
        // for squareness.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Photos.path = photo.getPath();
        // Registers Photos under the authority "media", so gallery queries made through that
        // authority reach it.
        Robolectric.setupContentProvider(Photos.class, "media");
        MyInformationActivity info = open("13800000005", "555555");
        info.findViewById(R.id.ll_avater).performClick();
        // The avatar row opens a sheet dialog whose list sits inside the first child of its
        // content; item 0 is clicked with a null view.
        ViewGroup sheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) sheet.getChildAt(0)).performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        // Request code 1000 marks the crop, and the picked file's path travels in the url extra.
        assertEquals(1000, crop.requestCode);
        assertEquals(photo.getPath(), crop.intent.getStringExtra("url"));

        // Lets debouncing clear before the crop screen is clicked.
        settle(50);
        CropActivity cancel = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        // Cancelling with tv_left finishes the crop with RESULT_CANCELED.
        cancel.findViewById(R.id.tv_left).performClick();
        assertTrue(cancel.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancel).getResultCode());
        settle(50);
        // A second crop built from the same intent confirms with btn_ok.
        CropActivity ok = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        ok.findViewById(R.id.btn_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(ok).getResultCode());
        File cropped = new File(shadowOf(ok).getResultIntent().getStringExtra("url"));
        Bitmap square = BitmapFactory.decodeFile(cropped.getPath());
        // The output file named in the result's url extra decodes to a square bitmap, although the
        // source was 120×80.
        assertEquals(square.getWidth(), square.getHeight());

        // Handing the OK result back makes the profile upload the cropped file.
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(ok).getResultIntent());
        toast("头像上传成功");
        String avatar = profile().getJSONObject("user_detail").getString("avatar");
        assertEquals("http://api.example/avatar/1005.jpg", avatar);
        // The server keeps the avatar under user 1005 and serves back exactly the uploaded bytes.
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), new URL(avatar).openStream().readAllBytes());
    }
}
