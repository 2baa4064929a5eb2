/*
 * Builds the option lists (EType key/label, value, selected flag) that the filter pickers show,
 * from JSON strings cached in SpFile under fixed keys, from string-array resources, or from
 * built-in defaults. Most lists start with a catch-all entry whose value is "", followed by one
 * entry per JSON object or resource item. initYear and initMonth both re-parse the cached dates
 * through initDate on every call instead of sharing a result. getTypeId goes the other way and
 * turns the selected entries of any such list back into one comma-joined value string.
 */
package com.dravevel.android.emergentpro.common;

import android.app.Activity;
import android.content.Context;

import com.dravevel.android.emergentyk.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import z.com.basic.SpFile;
import z.com.basic.YDataUtil;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;

public class InitList {
    /**
     * Read once when the class loads, so the application context from InitMainApplication must
     * already exist by the first use of any method here. It is the label of the "all cities"
     * entry, and initCity also compares incoming city names against it.
     */
    static String strDefaultCityName = InitMainApplication.getContext().getString(R.string.default_city_name);

    /**
     * 初始化界面日期
     *
     * @return
     */
    public static ArrayList<EType> initDate() {
        // Stays null when nothing is cached under "newsDate", so callers can tell missing data
        // apart from a cached but empty array, which returns an empty list.
        ArrayList<EType> allDate = null;
        // Holds every year seen so far, each followed by a comma, for example "2020,2021,", so the
        // loop can tell whether a year already has a row.
        String year = "";
        if (HelpUtils.isnotNull(SpFile.getString("newsDate"))) {
            allDate = new ArrayList<EType>();
            JSONArray arrays = null;
            try {
                arrays = new JSONArray(SpFile.getString("newsDate"));
                if (arrays != null && arrays.length() >= 1) {
                    for (int i = 0, size = arrays.length(); i < size; i++) {
                        JSONObject object = arrays.getJSONObject(i);

                        // Merges objects that share a year into one row whose value lists their
                        // months. For example, [{year 2020, m 1}, {year 2020, m 3}, {year 2021, m
                        // 5}] becomes the rows (2020, "1,3") and (2021, "5").
                        if (allDate.size() != 0 && year.contains(object.getString("year") + ",")) {
                            for (int j = 0; j < allDate.size(); j++) {
                                if (allDate.get(j).getKey().equals(object.getString("year"))) {
                                    allDate.get(j).setValue(allDate.get(j).getValue() + "," + object.getString("m"));
                                }
                            }
                        } else {
                            year += object.getString("year") + ",";
                            EType yearRow = new EType();
                            yearRow.setKey(object.getString("year"));
                            yearRow.setValue(object.getString("m"));
                            allDate.add(yearRow);
                        }
                    }
                    return allDate;
                }

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return allDate;
    }

    /**
     * 游记月份
     *
     * @return
     */
    public static ArrayList<EType> initJourneyMonth(Context context) {
        String[] array = context.getResources().getStringArray(R.array.journeyMonth);
        ArrayList<EType> years = new ArrayList<EType>();
        for (int i = 0, size = array.length; i < size; i++) {
            EType type = new EType();
            type.setKey(array[i]);
            // The first resource item keeps its text as the label but gets an empty value, so it
            // works as the no-filter choice. Every later item uses its own text as both label and
            // value.
            if (i == 0) {
                type.setValue("");
            } else {
                type.setValue(array[i]);
            }
            years.add(type);
        }
        return years;
    }

    /**
     * 景区
     *
     * @param json
     * @return
     */
    public static ArrayList<EType> initJourneyScenic(String json) {
        ArrayList<EType> scenics = new ArrayList<EType>();
        EType types = new EType();
        // This catch-all entry is added before parsing, so the result is never null and always has
        // at least this entry.
        types.setKey("不限");
        types.setValue("");
        scenics.add(types);
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0, size = array.length(); i < size; i++) {
                JSONObject object = array.getJSONObject(i);
                EType type = new EType();
                type.setKey(object.getString("name"));
                type.setValue(object.getString("resourcecode"));
                scenics.add(type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return scenics;
    }

    /**
     * 初始化界面
     *
     * @return
     */
    public static ArrayList<EType> initJourneyYear(Context context) {
        String[] array = context.getResources().getStringArray(R.array.journeyYear);
        ArrayList<EType> years = new ArrayList<EType>();
        for (int i = 0, size = array.length; i < size; i++) {
            EType type = new EType();
            type.setKey(array[i]);
            // Same rule as initJourneyMonth: only index 0 gets an empty value.
            if (i == 0) {
                type.setValue("");
            } else {
                type.setValue(array[i]);
            }
            years.add(type);
        }
        return years;
    }

    /**
     * 初始化年份
     *
     * @return
     */
    public static ArrayList<EType> initYear() {
        ArrayList<EType> allDate = initDate();
        ArrayList<EType> years = null;
        // Returns null whenever initDate does, that is, when no date data is cached or it does not
        // parse.
        if (allDate != null) {
            years = new ArrayList<EType>();
            EType types = new EType();
            types.setKey("不限");
            types.setValue("");
            years.add(types);
            for (int i = 0, size = allDate.size(); i < size; i++) {
                EType type = new EType();
                type.setKey(allDate.get(i).getKey());
                type.setValue(allDate.get(i).getKey());
                // Marks the entry equal to YDataUtil.getCurrentYear() as selected by plain string
                // comparison. If no cached year matches, no entry is selected, not even the
                // catch-all.
                if (YDataUtil.getCurrentYear().equals(allDate.get(i).getKey())) {
                    type.setSelect(true);
                }
                years.add(type);
            }
        }
        return years;
    }

    /**
     * 初始化月份
     *
     * @return
     */
    public static ArrayList<EType> initMonth(String selectYear) {
        ArrayList<EType> allDate = initDate();
        ArrayList<EType> months = null;
        if (allDate != null) {
            for (int i = 0, size = allDate.size(); i < size; i++) {
                // Only the first row whose year equals selectYear is used, and the loop breaks
                // after it. If no row matches, months stays null.
                if (allDate.get(i).getKey().equals(selectYear)) {
                    months = new ArrayList<EType>();
                    EType types = new EType();
                    types.setKey("不限");
                    types.setValue("");
                    months.add(types);
                    // Splits the comma-joined months that initDate built. For example, a row
                    // (2020, "1,3") gives the entries catch-all, "1" and "3", and "3" is selected
                    // if YDataUtil.getCurrentMonth() returns "3".
                    String[] array = allDate.get(i).getValue().split(",");
                    for (int j = 0, sizej = array.length; j < sizej; j++) {
                        EType type = new EType();
                        type.setKey(array[j]);
                        type.setValue(array[j]);
                        if (YDataUtil.getCurrentMonth().equals(array[j])) {
                            type.setSelect(true);
                        }
                        months.add(type);
                    }
                    break;
                }
            }
        }
        return months;
    }

    /**
     * 初始化城市
     *
     * @return
     */
    public static ArrayList<EType> initCity() {
        ArrayList<EType> citys = null;
        if (HelpUtils.isnotNull(SpFile.getString("newsCity"))) {
            JSONArray arrays = null;
            try {
                arrays = new JSONArray(SpFile.getString("newsCity"));
                // The list is only created for a non-empty array, so both an absent key and "[]"
                // return null.
                if (arrays != null && arrays.length() >= 1) {
                    citys = new ArrayList<EType>();
                    for (int i = 0, size = arrays.length(); i < size; i++) {
                        JSONObject object = arrays.getJSONObject(i);
                        EType type = new EType();
                        // The first city in the cached order is selected by default.
                        if (i == 0) {
                            type.setSelect(true);
                        }
                        // The label adds the camera count to the name, so the label can no longer
                        // be compared with a raw city name. The value holds the region code.
                        type.setKey(object.getString("name") + "（共有监控" + object.getString("total") + "个）");
                        // An entry named like the default city gets an empty value, so choosing it
                        // sends no region.
                        if (object.getString("name").equals(strDefaultCityName))
                            type.setValue("");
                        else
                            type.setValue(object.getString("region"));
                        citys.add(type);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return citys;
    }

    /**
     * 初始化城市视频状态
     *
     * @return
     */
    public static ArrayList<EType> initCityState() {
        int alltotal = 0;
        ArrayList<EType> citys = null;
        if (HelpUtils.isnotNull(SpFile.getString("vedioCity"))) {
            JSONArray arrays = null;
            try {
                arrays = new JSONArray(SpFile.getString("vedioCity"));
                if (arrays != null && arrays.length() >= 1) {
                    citys = new ArrayList<EType>();
                    // The default-city entry is added first and selected, but its label is only
                    // finished after the loop, once the total is known.
                    EType allType = new EType();
                    allType.setKey(strDefaultCityName);
                    allType.setSelect(true);
                    allType.setValue("");
                    citys.add(allType);
                    for (int i = 0, size = arrays.length(); i < size; i++) {
                        JSONObject object = arrays.getJSONObject(i);
                        EType type = new EType();
                        type.setSelect(false);
                        // getInt needs "total" to be numeric. If it is not, the exception drops
                        // the whole list and the method returns null.
                        alltotal += object.getInt("total");
                        type.setKey(object.getString("name") + "（" + object.getString("total") + "个）");
                        type.setValue(object.getString("region"));
                        citys.add(type);
                    }
                    // Relabels the first entry with the sum over all cities. For example, totals 3
                    // and 5 give the default city name followed by "（8个）".
                    allType.setKey(strDefaultCityName + "（" + alltotal + "个）");
                }

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return citys;
    }

    /**
     * 初始化专题
     *
     * @return
     */
    public static ArrayList<EType> initTopic() {
        ArrayList<EType> topics = null;
        if (HelpUtils.isnotNull(SpFile.getString("newsTopic"))) {
            JSONArray arrays = null;
            try {
                arrays = new JSONArray(SpFile.getString("newsTopic"));
                if (arrays != null && arrays.length() >= 1) {
                    topics = new ArrayList<EType>();
                    EType type = new EType();
                    type.setKey("不限");
                    type.setValue("");
                    // The catch-all is selected. Each topic's value comes from its "sourcescenery"
                    // field, not from its name.
                    type.setSelect(true);
                    topics.add(type);
                    for (int i = 0, size = arrays.length(); i < size; i++) {
                        JSONObject object = arrays.getJSONObject(i);
                        type = new EType();
                        type.setKey(object.getString("name"));
                        type.setValue(object.getString("sourcescenery"));
                        topics.add(type);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return topics;
    }

    /**
     * 初始化景区类型
     *
     * @return
     */
    public static ArrayList<EType> initScenicType() {
        // This list is created up front and is never null. If the cached JSON fails to parse, it
        // still holds the catch-all and any levels parsed before the failure.
        ArrayList<EType> scenicTypes = new ArrayList<EType>();
        EType type = new EType();
        type.setKey("不限");
        type.setValue("");
        type.setSelect(true);
        scenicTypes.add(type);
        // Cached levels come from "slevel", which is used as both label and value. The fixed three
        // levels are used only when nothing is cached.
        if (HelpUtils.isnotNull(SpFile.getString("scenicTypes"))) {
            JSONArray arrays = null;
            try {
                arrays = new JSONArray(SpFile.getString("scenicTypes"));
                if (arrays != null && arrays.length() >= 1) {
                    for (int i = 0, size = arrays.length(); i < size; i++) {
                        JSONObject object = arrays.getJSONObject(i);
                        type = new EType();
                        type.setKey(object.getString("slevel"));
                        type.setValue(object.getString("slevel"));

                        type.setSelect(false);
                        scenicTypes.add(type);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String[] scenictypes = new String[]{"AAAAA级", "AAAA级", "AAA及其以下"};
            for (int i = 0, size = scenictypes.length; i < size; i++) {
                type = new EType();
                type.setKey(scenictypes[i]);
                type.setValue(scenictypes[i]);
                // In this fallback both the catch-all and "AAAAA级" end up selected, which
                // getTypeId would join as ",AAAAA级".
                if ("AAAAA级".equals(type.getKey())) {
                    type.setSelect(true);
                } else {
                    type.setSelect(false);
                }

                scenicTypes.add(type);
            }
        }

        return scenicTypes;
    }

    /**
     * 初始化城市
     *
     * @param context
     * @param isAddAll
     * @return
     */
    public static ArrayList<EType> initCities(Activity context, boolean isAddAll) {
        ArrayList<EType> citys = null;
        // The cached path may return null, either for an empty JSON array or for a parse error.
        // The resource path always returns a list.
        if (HelpUtils.isnotNull(SpFile.getString("cities"))) {
            citys = initCities(SpFile.getString("cities"), isAddAll);
        } else {
            String[] array = context.getResources().getStringArray(R.array.cities);
            citys = new ArrayList<EType>();
            if (isAddAll) {
                EType type = new EType();
                type.setKey(strDefaultCityName);
                type.setSelect(true);
                type.setValue("");
                citys.add(type);
            }
            for (int i = 0, size = array.length; i < size; i++) {
                EType type = new EType();
                type.setSelect(false);
                // Each resource item is split on "-" into name and region, and only the first two
                // parts are used. An item with no "-" throws, and that exception is not caught
                // here.
                type.setKey(array[i].split("-")[0]);
                type.setValue(array[i].split("-")[1]);
                citys.add(type);
            }
        }

        return citys;
    }

    /**
     * 初始化城市
     *
     * @return
     */
    private static ArrayList<EType> initCities(String json, boolean isAddAll) {
        ArrayList<EType> citys = null;
        JSONArray arrays = null;
        try {
            arrays = new JSONArray(json);
            if (arrays != null && arrays.length() >= 1) {
                citys = new ArrayList<EType>();
                // With isAddAll the default-city entry is added first and is the selected one.
                // Without it, the loop below selects the first parsed city instead, so exactly one
                // entry starts selected either way.
                if (isAddAll) {
                    EType type = new EType();
                    type.setKey(strDefaultCityName);
                    type.setSelect(true);
                    type.setValue("");
                    citys.add(type);
                }
                for (int i = 0, size = arrays.length(); i < size; i++) {
                    JSONObject object = arrays.getJSONObject(i);
                    EType type = new EType();
                    if (!isAddAll && i == 0) {
                        type.setSelect(true);
                    } else {
                        type.setSelect(false);
                    }
                    type.setKey(object.getString("cityname"));
                    type.setValue(object.getString("region"));
                    citys.add(type);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return citys;
    }

    /**
     * 初始化类型
     *
     * @param context
     * @param code
     * @param type
     * @param isAddAll
     * @return
     */
    public static ArrayList<EType> initTypes(Activity context, int code, String type, boolean isAddAll) {
        String saveField = "";
        // Codes 1 to 4 each pick their own cache key. Any other code, including 0 and negatives,
        // falls through to FILTER4GUIDE.
        if (code == 1) {
            saveField = Constant.FILTER4HOTEL;
        } else if (code == 2) {
            saveField = Constant.FILTER4AGENCY;
        } else if (code == 3) {
            saveField = Constant.FILTER4SCENERY;
        } else if (code == 4) {
            saveField = Constant.FILTER4LEADER;
        } else {
            saveField = Constant.FILTER4GUIDE;
        }
        // Returns null without parsing when nothing is cached under the chosen key.
        return HelpUtils.isnotNull(SpFile.getString(saveField)) ? initTypes(SpFile.getString(saveField), code, type, isAddAll) : null;
    }

    /**
     * 初始化类型
     *
     * @param json
     * @param isAddAll
     * @return
     */
    private static ArrayList<EType> initTypes(String json, int code, String type, boolean isAddAll) {
        ArrayList<EType> types = null;
        JSONArray arrays = null;
        try {
            arrays = new JSONArray(json);
            if (arrays != null && arrays.length() >= 1) {
                types = new ArrayList<EType>();
                // The catch-all is selected only when no type was passed, so it is the default for
                // an empty filter.
                if (isAddAll) {
                    EType items = new EType();
                    items.setKey("不限");
                    items.setSelect(!HelpUtils.isnotNull(type));
                    items.setValue("");
                    types.add(items);
                }
                for (int i = 0, size = arrays.length(); i < size; i++) {
                    JSONObject object = arrays.getJSONObject(i);
                    EType item = new EType();
                    // Hotel, agency, leader and guide lists read the "type" field, while code 3
                    // reads "slevel". An entry is selected when its field equals the given type.
                    item.setSelect(HelpUtils.isnotNull(type) && type.equals(object.getString(code == 3 ? "slevel" : "type")));
                    // Without a catch-all the first item is forced selected. If type matches a
                    // later item too, two entries end up selected.
                    if (!isAddAll && i == 0) {
                        item.setSelect(true);
                    }
                    item.setKey(object.getString(code == 3 ? "slevel" : "type"));
                    item.setValue(object.getString(code == 3 ? "slevel" : "type"));
                    types.add(item);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return types;
    }

    /**
     * 获取选择的 typeid
     *
     * @param types
     * @return
     */
    public static String getTypeId(ArrayList<EType> types) {
        String typeId = "";
        try {
            if (types != null) {
                for (int i = 0, size = types.size(); i < size; i++) {
                    // Each selected entry adds its value and a comma. For example, selected values
                    // "A" and "B" build "A,B,".
                    typeId += (types.get(i).isSelect() ? (types.get(i).getValue() + ",") : "");
                }
                // Drops the trailing comma. When nothing is selected, the string is empty and the
                // substring call throws. The empty catch then returns "". A lone selected
                // catch-all gives "," and so also returns "".
                typeId = typeId.substring(0, typeId.length() - 1);
            }
        } catch (Exception e) {
        }
        return typeId;
    }
}
