/*
 * Lets the signed-in user view and edit their profile. On start it fetches the profile JSON,
 * parses it with Gson into userInfo and fills the form; saving validates the form, may ask for
 * confirmation, posts every field as form parameters and closes the screen on success. The avatar
 * is changed separately: a photo picker, then CropActivity, then onActivityResult, which uploads
 * the returned file at once. The school is chosen in SelSchoolActivity or in a searchable list
 * dialog; both write schoolId, which is read at save time together with the visibility of llType.
 */
package com.zalnovio.tyx.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cz.msebera.android.httpclient.Header;

import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalnovio.tyx.R;
import com.zalnovio.tyx.common.AccountPrefs;
import com.zalnovio.tyx.common.LogUtils;
import com.zalnovio.tyx.common.NetworkUtils;
import com.zalnovio.tyx.common.SpUtils;
import com.zalnovio.tyx.http.HttpClient;
import com.zalnovio.tyx.activity.CropActivity;
import com.zalnovio.tyx.activity.SelSchoolActivity;
import com.zalnovio.tyx.base.BaseActivity;
import com.zalnovio.tyx.bean.UserInfoBean;
import com.zalnovio.tyx.utils.Constants;
import com.zalnovio.tyx.utils.DatePickerHelper;
import com.zalnovio.tyx.utils.EventNotifier;
import com.zalnovio.tyx.utils.StringUtils;
import com.zalnovio.tyx.widget.AutoClearEditText;
import com.zalnovio.tyx.widget.CircleImageView;
import com.zalnovio.tyx.widget.SelectPhotoDialog;
import com.google.gson.Gson;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.lljjcoder.style.citypickerview.CityPickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:我的资料
 */

public class MyInformationActivity extends BaseActivity {

    @BindView(R.id.bg_head)
    LinearLayout bg_head;
    @BindView(R.id.tv_left)
    TextView tv_left;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.iv_avater)
    CircleImageView iv_avater;
    @BindView(R.id.et_one)
    AutoClearEditText et_one;
    @BindView(R.id.et_two)
    AutoClearEditText et_two;
    @BindView(R.id.ttt_one)
    TextView tttOne;
    @BindView(R.id.et_three)
    AutoClearEditText et_three;
    @BindView(R.id.tv_four)
    TextView tv_four;
    @BindView(R.id.et_four)
    AutoClearEditText et_four;
    @BindView(R.id.et_five)
    AutoClearEditText et_five;
    @BindView(R.id.et_six)
    AutoClearEditText et_six;
    @BindView(R.id.et_seven)
    AutoClearEditText et_seven;
    @BindView(R.id.cb_sex_man)
    RadioButton cb_sex_man;
    @BindView(R.id.cb_sex_woman)
    RadioButton cb_sex_woman;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.et_address)
    AutoClearEditText et_adress;
    @BindView(R.id.rg_sex)
    RadioGroup rg_sex;
    @BindView(R.id.rb_one)
    RadioButton rbOne;
    @BindView(R.id.rb_two)
    RadioButton rbTWo;
    @BindView(R.id.ll_type)
    LinearLayout llType;
    @BindView(R.id.txt_school)
    TextView txtSchool;
    private AccountPrefs accountPrefs;
    private UserInfoBean userInfo;
    String token;
    private CityPickerView cityPicker;

    private int classType = 1;

    /**
     * Set in onActivityResult just before uploadAvatar reads it; uploadAvatar depends on that
     * order.
     */
    private File avatarFile = null;

    /**
     * Kept parallel to schoolNames: index i of both lists describes the same school, because the
     * school-list callback appends to both in the same loop step.
     */
    private List<String> schoolIds = new ArrayList<>();

    private List<String> schoolNames = new ArrayList<>();

    /**
     * An empty string means no school chosen; the save check and saveUserInfo both depend on that.
     * It is filled from the server profile, from SelSchoolActivity or from the dialog list.
     */
    private String schoolId = "";

    /**
     * The school search dialog. onViewClicked declares a local SelectPhotoDialog with the same
     * name, which hides this field inside that method.
     */
    Dialog dialog;

    /**
     * True only after SelSchoolActivity returns a school in this session; it makes saving ask for
     * confirmation first.
     */
    private boolean schoolSelected = false;

    @Override
    protected void initLayout() {
        setContentView(R.layout.ac_my_info2);
        // Binding must follow setContentView, because ButterKnife finds the views in the content
        // layout that was just set.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {

        accountPrefs = AccountPrefs.get(this);

        // Checking rbOne shows llType (the school row) and unchecking it hides it. That visibility
        // later decides whether a school is required (onViewClicked) and whether school fields are
        // sent (saveUserInfo).
        rbOne.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                llType.setVisibility(View.VISIBLE);
            } else {
                llType.setVisibility(View.GONE);
            }
        });

        // Read here once; saveUserInfo sends this value as the token parameter.
        token = accountPrefs.getString("token");
        bg_head.setBackgroundColor(getResources().getColor(android.R.color.white));
        tttOne.setText(SpUtils.getString(this, "phone", ""));
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_back);
        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                .getMinimumHeight());
        tv_left.setCompoundDrawables(drawable, null, null, null);
        tv_left.setVisibility(View.VISIBLE);
        tv_title.setText("我的资料");
        tv_title.setTextColor(getResources().getColor(R.color.col_333));
        tv_right.setTextColor(getResources().getColor(R.color.red));

        // The picker is given a context with init before its config and listener are set; all
        // three wheels are non-cyclic, so scrolling stops at each end.
        cityPicker = new CityPickerView();
        cityPicker.init(this);
        CityConfig cityConfig = new CityConfig.Builder()
                .provinceCyclic(false)
                .cityCyclic(false)
                .districtCyclic(false)
                .build();
        cityPicker.setConfig(cityConfig);
        // The chosen place is shown as "province-city-district", for example "P-C-D". saveUserInfo
        // splits this text on "-" back into province P, city C and county D.
        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                //返回结果
                //ProvinceBean 省份信息
                //CityBean     城市信息
                //DistrictBean 区县信息
                tv_address.setText(province.getName() + "-" + city.getName() + "-" + district.getName());
            }

            @Override
            public void onCancel() {

            }
        });

        dialog = new Dialog(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_search, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true/*点击对话框外部,对话框消失*/);
        dialog.setCancelable(true);
        SearchView searchView = (SearchView) view.findViewById(R.id.searchView);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        searchView.setIconifiedByDefault(false);
        // The adapter is backed by the schoolNames list itself, so names appended later by the
        // network callback appear once notifyDataSetChanged is called.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, schoolNames);
        listView.setAdapter(adapter);
        listView.setTextFilterEnabled(true);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Both branches pass the query to the adapter filter, and an empty string brings
                // back the full list. Returning false keeps the SearchView default handling.
                if (!TextUtils.isEmpty(newText)) {
                    adapter.getFilter().filter(newText);
                } else {
                    adapter.getFilter().filter("");
                }
                return false;
            }
        });

        // Fetches the school list. Only a response whose code is 200 is read; each data item
        // appends school_id and school_name at the same index. The lists are appended to, not
        // cleared. A JSONException is only logged and ends the loop, so items already added stay.
        HttpClient.request("http://open.example/app/taoyx/schoolList", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                Log.d("dfasdfres", response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (200 == object.getInt("code")) {
                        JSONArray array = object.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            schoolIds.add(array.getJSONObject(i).getString("school_id"));
                            schoolNames.add(array.getJSONObject(i).getString("school_name"));
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position refers to the filtered list, so the name is taken from the adapter
                // and matched back to schoolNames to find its id. For example, if filtering leaves
                // only "Alpha" at position 0 and Alpha is index 3 in schoolNames, the id comes
                // from schoolIds.get(3). With duplicate names the first match wins.
                String name = adapter.getItem(position);
                txtSchool.setText(name);
                for (int i = 0; i < schoolNames.size(); i++) {
                    if (schoolNames.get(i).equals(name)) {
                        schoolId = schoolIds.get(i);
                        break;
                    }
                }
                dialog.dismiss();
            }
        });

        // Called last, so that every view and listener above exists before the profile is written
        // into them.
        loadUserInfo();

    }

    @Override
    protected void initListener() {
        // The sex value is not stored here; saveUserInfo reads cb_sex_man and cb_sex_woman
        // directly when building the request.
        rg_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.cb_sex_man:
                        cb_sex_man.isChecked();
                        break;
                    case R.id.cb_sex_woman:
                        cb_sex_woman.isChecked();
                        break;
                }
            }
        });
    }

    /**
     * Handles every clickable view bound by ButterKnife and branches on the view id.
     */
    @OnClick({R.id.ll_avater, R.id.tv_left, R.id.tv_four, R.id.tv_address, R.id.tv_right, R.id.txt_school, R.id.tv_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_avater:
                SelectPhotoDialog dialog = new SelectPhotoDialog(getContext(), R.style.ActionSheetDialogStyle);
                dialog.setOnSelectListener(new SelectPhotoDialog.OnSelectListener() {
                    @Override
                    public void onSelect(String result) {
                        // A null or empty result from the photo picker is ignored, so CropActivity
                        // is never started without a path.
                        if (result == null || "".equals(result)) return;

                        Intent intent = new Intent(getContext(), CropActivity.class);
                        intent.putExtra("url", result);
                        // Request code 1000 is matched in onActivityResult, which reads the
                        // cropped path from the "url" extra.
                        startActivityForResult(intent, 1000);
                    }
                }).show();
                break;
            case R.id.tv_left:
                finish();
                break;
            // Both buttons run the same save steps: nickname check, school check, optional
            // confirmation, then saveUserInfo.
            case R.id.tv_finish:
            case R.id.tv_right:
                // The nickname is the only field always required; if it is empty a toast is shown
                // and nothing is sent.
                if (TextUtils.isEmpty(getTextString(et_one))) {
                    showToast("请填写用户昵称");
                    return;
                }

                // A school is required only while llType is visible, that is while rbOne is
                // checked.
                if (llType.getVisibility() == View.VISIBLE && "".equals(schoolId)) {
                    showToast("请选择学校");
                    return;
                }

                // The confirmation appears only when a school came from SelSchoolActivity. The
                // positive button saves; the negative button only closes the dialog. Both clear
                // materialDialog so it can be built again on the next click.
                if (schoolSelected) {
                    materialDialog = new me.drakeet.materialdialog.MaterialDialog(this);
                    materialDialog.setTitle("提示").setMessage("学校选好后后期不可以更改，谨慎选择！")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    materialDialog.dismiss();
                                    materialDialog = null;
                                    saveUserInfo();
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            materialDialog.dismiss();
                            materialDialog = null;
                        }
                    }).setCanceledOnTouchOutside(false).show();
                } else
                    saveUserInfo();

                break;
            case R.id.txt_school:
                // A server profile with class_s "3" locks the school, so the picker is not opened.
                if (userInfo != null && userInfo.user_msg != null && "3".equals(userInfo.user_msg.class_s)) {
                    ToastUtils.showLongToast(this, "学校不可更改");
                } else {
                    // Request code 1111 is matched in onActivityResult, which reads the "id" and
                    // "name" extras.
                    openActivityForResult(SelSchoolActivity.class, null, 1111);
                }

                break;
            case R.id.tv_four:
                // The date picker is bound to tv_four; saveUserInfo sends the text of tv_four as
                // birthday.
                DatePickerHelper.getInstance().with(getContext()).bind(tv_four).show();
                break;
            case R.id.tv_address:
                cityPicker.showCityPicker();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so a cancelled crop or school pick changes
        // nothing.
        if (resultCode == Activity.RESULT_OK) {
            // The cropped image is shown right away and uploaded on its own through uploadAvatar.
            // It is not part of the later profile save.
            if (requestCode == 1000 && data != null) {
                avatarFile = new File(data.getStringExtra("url"));
                Glide.with(getContext()).load(data.getStringExtra("url")).into(iv_avater);
                uploadAvatar();
            }

            // Setting schoolSelected here is what makes the next save ask for confirmation.
            if (requestCode == 1111) {
                schoolId = data.getStringExtra("id");
                schoolSelected = true;
                txtSchool.setText(data.getStringExtra("name"));
            }
        }
    }

    /**
     * Writes userInfo into the form. Each section is checked for null separately, and null strings
     * become "" through StringUtils.orDefault. It does nothing while userInfo is null.
     */
    public void fillUserInfo() {
        if (userInfo != null) {
            if (userInfo.user_detail != null) {
                et_one.setText(StringUtils.orDefault(userInfo.user_detail.nickname, ""));
                et_two.setText(StringUtils.orDefault(userInfo.user_detail.truename, ""));
                et_four.setText(StringUtils.orDefault(userInfo.user_detail.height, ""));
                et_five.setText(StringUtils.orDefault(userInfo.user_detail.weight, ""));
                et_six.setText(StringUtils.orDefault(userInfo.user_detail.weixin, ""));
                et_seven.setText(StringUtils.orDefault(userInfo.user_detail.signature, ""));
                tv_four.setText(StringUtils.orDefault(userInfo.user_detail.birthday, ""));
                // Sex "2" checks the woman button; any other value, null included, checks the man
                // button.
                if ("2".equals(userInfo.user_detail.sex)) {
                    cb_sex_woman.setChecked(true);
                } else {
                    cb_sex_man.setChecked(true);
                }

                // class_s "3" checks rbOne, which through its listener shows llType. It then
                // disables all three type buttons and takes the school from the server. rb_three
                // is looked up by id because it has no bound field.
                if (userInfo.user_msg != null && "3".equals(userInfo.user_msg.class_s)) {
                    rbOne.setChecked(true);
                    findViewById(R.id.rb_one).setEnabled(false);
                    findViewById(R.id.rb_two).setEnabled(false);
                    findViewById(R.id.rb_three).setEnabled(false);
                    schoolId = userInfo.user_msg.school_id;
                    txtSchool.setText(userInfo.user_msg.school_name);
                } else if (userInfo.user_msg != null && "2".equals(userInfo.user_msg.class_s)) {
                    rbTWo.setChecked(true);
                    findViewById(R.id.rb_one).setEnabled(true);
                    findViewById(R.id.rb_two).setEnabled(true);
                    findViewById(R.id.rb_three).setEnabled(true);
                } else {
                    findViewById(R.id.rb_one).setEnabled(true);
                    findViewById(R.id.rb_two).setEnabled(true);
                    findViewById(R.id.rb_three).setEnabled(true);
                }


                et_adress.setText(StringUtils.orDefault(userInfo.user_detail.detail_address, ""));
                // The address text is set only when province is non-empty. Otherwise tv_address
                // keeps its current text, and saveUserInfo sends no province, city or county while
                // that text is empty.
                if (!"".equals(StringUtils.orDefault(userInfo.user_detail.province, ""))) {
                    tv_address.setText(StringUtils.orDefault(userInfo.user_detail.province, "") + "-" + StringUtils.orDefault(userInfo.user_detail.city, "") + "-" + StringUtils.orDefault(userInfo.user_detail.county, ""));
                }


            }
            if (userInfo.user_msg != null) {
                et_three.setText(StringUtils.orDefault(userInfo.user_msg.phone, ""));

            }
            // A profile without an avatar leaves the view unchanged; a failed load shows the
            // default image.
            if (userInfo.user_detail != null && !TextUtils.isEmpty(userInfo.user_detail.avatar)) {
                Glide.with(this).load(userInfo.user_detail.avatar)
                        .placeholder(R.mipmap.icon_defult_boy)
                        .error(R.mipmap.icon_defult_boy)
                        .into(iv_avater);
            }
        }
    }

    /**
     * Loads the profile and then calls fillUserInfo. It is skipped with a toast when there is no
     * network, and then the form stays empty.
     */
    private void loadUserInfo() {

        if (!NetworkUtils.isConnected()) {
            showToast(getResources().getString(R.string.error_network));
            return;
        }

        // The loading indicator is shown in onStart and hidden in onFinish, so it is cleared on
        // success and on failure alike.
        HttpClient.request("http://api.example/app.php?c=User&a=getUserMsg", new RequestParams(), new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                LogUtils.d("BaseActivity", "onFailure()--" + response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                LogUtils.d("BaseActivity", "onSuccess()--" + response);
                try {
                    JSONObject responseJsonObject = new JSONObject(response);
                    // optInt returns 0 when code is missing, so a response without a code is
                    // handled like code 0.
                    int code = responseJsonObject.optInt("code");
                    String msg = responseJsonObject.optString("msg");
                    String data = responseJsonObject.optString("data");

                    // Code 0 is success. fillUserInfo runs even when data is empty; in that case
                    // it uses the earlier userInfo, or does nothing if there is none.
                    if (code == 0) {
                        if (!TextUtils.isEmpty(data)) {
                            Gson gson = new Gson();
                            userInfo = gson
                                    .fromJson(data.trim(), UserInfoBean.class);
                        }
                        fillUserInfo();
                    } else {
                        showToast(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }
        });
    }

    /**
     * Sends avatarFile as the multipart field user_avatar. RequestParams.put with a File throws
     * FileNotFoundException for a missing file, so the outer catch only logs it and nothing is
     * sent.
     */
    private void uploadAvatar() {
        try {
            RequestParams params = new RequestParams();
            params.put("user_avatar", avatarFile);
            HttpClient.request("http://api.example/app.php?c=User&a=editUserAvatar", params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                    showToast("头像上传失败");
                }

                @Override
                public void onStart() {
                    super.onStart();
                    showLoading();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideLoading();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String response) {
                    try {
                        JSONObject responseJSON = new JSONObject(response);
                        int code = responseJSON.optInt("code");
                        String msg = responseJSON.optString("msg");
                        // The server message is shown for both outcomes. Only code 0 broadcasts
                        // USER_INFO_CHANGED through EventNotifier.
                        if (code == 0) {
                            showToast(msg);
                            EventNotifier.getInstance(getContext())
                                    .notifyEvent(Constants.USER_INFO_CHANGED);
                        } else {
                            showToast(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds every profile field from the current view state. It runs only after the checks in
     * onViewClicked.
     */
    private void saveUserInfo() {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("nickname", getTextString(et_one));
        params.put("truename", getTextString(et_two));
        params.put("height", getTextString(et_four));
        params.put("weight", getTextString(et_five));
        // The type buttons map to the class value: rbTWo gives "2", rbOne gives "3", and neither
        // gives "1". This mirrors how fillUserInfo reads class_s.
        params.put("class", rbTWo.isChecked() ? "2" : rbOne.isChecked() ? "3" : "1");
        // While llType is hidden, school_id and school_name are sent as empty strings whatever
        // schoolId holds.
        params.put("school_id", llType.getVisibility() == View.VISIBLE ? schoolId : "");
        params.put("school_name", llType.getVisibility() == View.VISIBLE ? txtSchool.getText().toString() : "");
        params.put("birthday", getTextString(tv_four));
        params.put("weixin", getTextString(et_six));
        if (!"".equals(tv_address.getText().toString())) {
            // A limit of -1 keeps empty trailing parts. For example "P-C-" splits into P, C and
            // "", so county is sent as "" instead of being dropped.
            params.put("province", tv_address.getText().toString().split("-", -1)[0]);
            params.put("city", tv_address.getText().toString().split("-", -1)[1]);
            params.put("county", tv_address.getText().toString().split("-", -1)[2]);
        }
        params.put("detail_address", et_adress.getText().toString());
        params.put("signature", getTextString(et_seven));
        // Man gives "1" and woman gives "2". "3" is sent only when neither button is checked.
        if (cb_sex_man.isChecked()) {
            params.put("sex", "1");
        } else if (cb_sex_woman.isChecked()) {
            params.put("sex", "2");
        } else {
            params.put("sex", "3");
        }
        HttpClient.request("https://api.example/app.php?c=User&a=editUserMsg", params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                // On failure the raw response body is shown as the toast text.
                showToast(response);
                LogUtils.d("BaseActivity", "--" + response);
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {

                try {
                    JSONObject responseJSON = new JSONObject(response);
                    int code = responseJSON.optInt("code");
                    String msg = responseJSON.optString("msg");
                    // Only code 0 broadcasts USER_INFO_CHANGED and closes the screen; any other
                    // code shows the message and leaves the form open for edits.
                    if (code == 0) {
                        showToast(msg);
                        EventNotifier.getInstance(getContext())
                                .notifyEvent(Constants.USER_INFO_CHANGED);
                        finish();
                    } else {
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

}
