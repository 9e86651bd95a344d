/*
 * Loads the province.json asset into one shared instance and returns the district names for a
 * given city name. initGsonData must run before getArea, because the parsed list is only set
 * there. Each getArea call refills and returns the same list object, so a list returned earlier
 * changes when getArea is called again.
 */
package cn.seldenor.yunda.carrental.util;

import android.content.Context;
import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.JsonBean;
import vellanix.ezcx.net.apublic.utils.JsonUtils;

public class AreaUtil {

    private static AreaUtil util;

    /**
     * Result buffer shared by every getArea call; it is cleared, refilled and returned itself, not
     * copied.
     */
    ArrayList<String> area = new ArrayList<>();
    private  ArrayList<JsonBean> jsonBean;
    private  ArrayList<ArrayList<String>> province_areaList;
    private  ArrayList<String> cityList;

    public static AreaUtil getInstance() {
        if (util == null) {
            util = new AreaUtil();
        }
        return util;
    }

    public void initGsonData( Context context) {
        //获取json数据
        String JsonData = new GetJsonDataUtil().getJson(context, "province.json");
        jsonBean = (ArrayList<JsonBean>) JsonUtils.<JsonBean>parseJsonToList(JsonData, new TypeToken<List<JsonBean>>() {}.getType());

    }

    public ArrayList<String> getArea(String cityName) {
        Log.e("---", cityName.toString());
        /**
         * 清除数据
         * */
        if (area.size() > 0) {
            area.clear();
        }
        List<JsonBean.CityBean> cityList;

        // 添加区域数据
        for (int i = 0; i < jsonBean.size(); i++) {
            cityList = jsonBean.get(i).city;
            for (int j = 0; j < cityList.size(); j++) {
                if (cityList.get(j).name.equals(cityName)) {
                    List<String> list = cityList.get(j).area;
                    for (int k = 0; k < list.size(); k++) {
                        // Entries equal to the literal 其他 are dropped, so they never reach
                        // callers.
                        if (!list.get(k).equals("其他")) {
                            area.add(list.get(k));
                        }
                    }
                }
            }
        }
        Log.e("---", area.toString());
        return area;
    }


}
