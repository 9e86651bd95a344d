/*
 * Shows a three-level province, city and district picker. The first call reads province.json from
 * assets into three parallel nested lists: province names, city names per province, and district
 * names per city per province. Each showPickerView call builds a new OptionsPickerView over these
 * lists and, on selection, maps the three indices back to names for the view.
 */
package com.quaralix.bailiangclient.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.pickerView.OptionsPickerView;
import com.quaralix.bailiangclient.presenter.view.SelectCityView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.JsonBean;
import vellanix.ezcx.net.apublic.utils.JsonUtils;

/**
 * Picker of a province, a city and a district, from the asset province.json; the choice goes to
 * SelectCityView.getAddress(province, city, district).
 */
public class SelectAddressUtil {
    /**
     * The instance is created on first use and kept for the life of the process, so the file is
     * parsed only once.
     */
    private static SelectAddressUtil instance;
    private final ArrayList<String> provinces = new ArrayList<>();
    private final ArrayList<ArrayList<String>> cities = new ArrayList<>();
    private final ArrayList<ArrayList<ArrayList<String>>> districts = new ArrayList<>();

    public static SelectAddressUtil getInstance() {
        if (instance == null) {
            instance = new SelectAddressUtil();
        }
        return instance;
    }

    public void showPickerView(Activity activity, final SelectCityView view) {
        // Loading is skipped once any province is present. A file with no provinces is read again
        // on every call.
        if (provinces.isEmpty()) {
            load(activity);
        }
        OptionsPickerView<String> picker = new OptionsPickerView.Builder(activity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The indices walk the parallel lists: options1 selects the province, option2 the
                // city within that province, and options3 the district within that city.
                view.getAddress(provinces.get(options1), cities.get(options1).get(option2),
                        districts.get(options1).get(option2).get(options3));
            }
        }).setTitleText(activity.getString(R.string.select_city)).setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK).setContentTextSize(20).build();
        picker.setPicker(provinces, cities, districts);
        picker.show();
    }

    private void load(Activity activity) {
        String json;
        // try-with-resources closes the asset stream. A read failure is rethrown unchecked, so the
        // picker is not shown.
        try (InputStream in = activity.getAssets().open("province.json")) {
            json = new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        List<JsonBean> list = JsonUtils.parseJsonToList(json, new TypeToken<List<JsonBean>>() {
        }.getType());
        for (JsonBean province : list) {
            provinces.add(province.name);
            ArrayList<String> cityNames = new ArrayList<>();
            ArrayList<ArrayList<String>> areas = new ArrayList<>();
            for (JsonBean.CityBean city : province.city) {
                cityNames.add(city.name);
                // A city with no districts gets a single empty entry, so the third wheel still has
                // an index 0 and get(options3) has an item to return.
                areas.add(city.area == null || city.area.isEmpty() ? new ArrayList<>(java.util.Collections.singletonList("")) : new ArrayList<>(city.area));
            }
            cities.add(cityNames);
            districts.add(areas);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
