// Stand-in for CityPicker (com.lljjcoder): a dialog with three NumberPickers (province, city, district) over a
// small bundled data set; OK reports the picked names, cancel (button, back or outside touch) reports onCancel.
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

public class CityPickerView {
    /** Each row: province, then per city its name followed by its two districts. */
    private static final String[][] AREAS = {
            {"广东省", "广州市", "天河区", "越秀区", "深圳市", "南山区", "福田区"},
            {"浙江省", "杭州市", "西湖区", "上城区", "宁波市", "海曙区", "鄞州区"},
            {"江苏省", "南京市", "玄武区", "鼓楼区", "苏州市", "姑苏区", "吴中区"},
    };
    private Context context;
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;

    public void init(Context context) {
        this.context = context;
    }

    /**
     * Only the three cyclic flags of this config are read. The real CityPicker also applies
     * settings such as the title, the number of visible items and the default province, city and
     * district, which this stub ignores.
     */
    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        final NumberPicker province = new NumberPicker(context), city = new NumberPicker(context), district = new NumberPicker(context);
        String[] provinces = new String[AREAS.length];
        for (int i = 0; i < AREAS.length; i++) provinces[i] = AREAS[i][0];
        show(province, provinces, config.isProvinceCyclic());
        show(city, cities(0), config.isCityCyclic());
        show(district, districts(0, 0), config.isDistrictCyclic());
        province.setOnValueChangedListener((picker, old, p) -> {
            show(city, cities(p), config.isCityCyclic());
            show(district, districts(p, city.getValue()), config.isDistrictCyclic());
        });
        city.setOnValueChangedListener((picker, old, c) ->
                show(district, districts(province.getValue(), c), config.isDistrictCyclic()));
        LinearLayout wheels = new LinearLayout(context);
        LinearLayout.LayoutParams third = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        wheels.addView(province, third);
        wheels.addView(city, new LinearLayout.LayoutParams(third));
        wheels.addView(district, new LinearLayout.LayoutParams(third));
        new AlertDialog.Builder(context)
                .setTitle("选择地区")
                .setView(wheels)
                .setPositiveButton("确定", (dialog, which) -> {
                    String[] area = AREAS[province.getValue()];
                    int c = city.getValue();
                    if (listener != null) listener.onSelected(new ProvinceBean(area[0]), new CityBean(area[1 + 3 * c]),
                            new DistrictBean(area[2 + 3 * c + district.getValue()]));
                })
                .setNegativeButton("取消", (dialog, which) -> dialog.cancel())
                .setOnCancelListener(dialog -> {
                    if (listener != null) listener.onCancel();
                })
                .show();
    }

    private static String[] cities(int province) {
        return new String[]{AREAS[province][1], AREAS[province][4]};
    }

    private static String[] districts(int province, int city) {
        return new String[]{AREAS[province][2 + 3 * city], AREAS[province][3 + 3 * city]};
    }

    private static void show(NumberPicker picker, String[] names, boolean cyclic) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(Math.min(picker.getValue(), names.length - 1));
        picker.setWrapSelectorWheel(cyclic);
    }
}
