/*
 * Builds GET urls for the app's lists and lookups and sends them through one Volley queue in get.
 * parse, rows and failure read each answer. Paged and video requests hand a failure code to
 * returnFailer or pass the data on. Weather and scenic lookups always answer, with "[]" on
 * failure. The preload-based methods save the rows in SpFile under a key before calling back, and
 * stay silent on failure. Caller values are form-encoded by encode before get percent-encodes the
 * rest of the url.
 */
package com.dravevel.android.emergentpro.common;

import android.app.Activity;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import z.com.basic.SpFile;
import z.com.systemutils.InitMainApplication;

/**
 * Every request of the app, through one Volley queue. Answers are {"total":N,"rows":[...]} and
 * arrive on the main thread. Failure codes: 2 the network failed, 3 no data (an empty page).
 */
public class RequestData {

    /**
     * Created by the first get and reused by every later request.
     */
    private static RequestQueue queue;

    /**
     * Whole answer on success, or a failure code.
     */
    public interface RequestInterface {
        void returnData(String result);

        void returnFailer(int codeId);
    }

    /**
     * Success only; the failure paths of its users either answer "[]" or stay silent.
     */
    public interface RequestOneInterface {
        void returnData(String result);
    }

    /**
     * Rows as JSON array text plus the answer's total.
     */
    public interface RequestTwoInterface {
        void returnData(String rows, int total);

        void returnFailer(int codeId);
    }

    /**
     * 分页列表：url 加上页码和搜索字段
     */
    public static void getUrlList(Activity activity, int pageNo, String search, String url,
                                  final RequestTwoInterface callBack) {
        get(url + "&pageNo=" + pageNo + "&search=" + encode(search), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // For example, {"total":35,"rows":[10 items]} gives returnData(rows, 35),
                // "rows":[] gives code 3, and unparseable text or a missing "rows" gives code 2.
                JSONObject obj = parse(response);
                int code = failure(obj);
                if (code != 0) {
                    callBack.returnFailer(code);
                } else {
                    // optInt yields 0 when "total" is absent.
                    callBack.returnData(rows(obj).toString(), obj.optInt("total"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport error is reported with the same code as an answer without rows.
                callBack.returnFailer(2);
            }
        });
    }

    /**
     * 视频列表：返回整个应答
     */
    public static void getVedioList(Activity activity, String page, String pageSize, String city,
                                    String level, String search, String type,
                                    final RequestInterface callBack) {
        // Only the text values are encoded; page and pageSize go in as given.
        String url = Constant.VEDIOURLLISTURL + "&pageNo=" + page + "&pageSize=" + pageSize
                + "&regionid=" + encode(city) + "&slevel=" + encode(level) + "&search="
                + encode(search) + "&type=" + encode(type);
        get(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                int code = failure(parse(response));
                if (code != 0) {
                    callBack.returnFailer(code);
                } else {
                    // failure only screens the answer; on success the raw text is handed on, total
                    // included.
                    callBack.returnData(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.returnFailer(2);
            }
        });
    }

    /**
     * 天气城市或景区：返回 rows，失败时返回 "[]"
     */
    public static void getWeatherCityOrScenicList(Activity activity, String search, String url,
                                                  final RequestOneInterface callBack) {
        get(url + "&search=" + encode(search), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONArray rows = rows(parse(response));
                // A missing "rows" still yields a JSON array, so callers can always parse the
                // result.
                callBack.returnData(rows != null ? rows.toString() : "[]");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error also answers "[]" rather than staying silent.
                callBack.returnData("[]");
            }
        });
    }

    // 首页轮播图
    public static void getIndexInfo(RequestOneInterface callBack, String url) {
        preload(url, "indexScenicInfo", callBack);
    }

    // 各城市的视频数目
    public static void getVedioCity(RequestOneInterface callBack) {
        preload(Constant.CITYSTATEURL, "vedioCity", callBack);
    }

    // 城市列表
    public static void getCitys(Activity activity, RequestOneInterface callBack) {
        preload(Constant.WEATHERCITYURL, "cities", callBack);
    }

    /**
     * 筛选类型：1 酒店、2 旅行社、3 景区、4 领队、5 导游
     */
    public static void getTypes(Activity activity, int code, RequestOneInterface callBack) {
        // Any code other than 1 to 4 falls through to the guide filter.
        if (code == 1) {
            preload(Constant.HOTELSELECTURL, Constant.FILTER4HOTEL, callBack);
        } else if (code == 2) {
            preload(Constant.AGENCYSELECTURL, Constant.FILTER4AGENCY, callBack);
        } else if (code == 3) {
            preload(Constant.SCENERYSELECTURL, Constant.FILTER4SCENERY, callBack);
        } else if (code == 4) {
            preload(Constant.LEADERSELECTURL, Constant.FILTER4LEADER, callBack);
        } else {
            preload(Constant.GUIDESELECTURL, Constant.FILTER4GUIDE, callBack);
        }
    }

    // 所有景区
    public static void getAllScenic(Activity activity) {
        // Nothing is called back; the rows are only saved under "allScenic". pageSize=1000 asks
        // for them in one page.
        preload(Constant.SCENICURL + "&pageSize=1000", "allScenic", null);
    }

    /**
     * Saves the answer's rows under key; a failed request keeps what was saved before.
     */
    private static void preload(String url, final String key, final RequestOneInterface callBack) {
        get(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONArray rows = rows(parse(response));
                // Without rows nothing is saved and no callback runs. No error listener is given
                // either, so callers never hear of a failure.
                if (rows != null) {
                    SpFile.putString(key, rows.toString());
                    if (callBack != null) {
                        callBack.returnData(rows.toString());
                    }
                }
            }
        }, null);
    }

    private static void get(String url, Response.Listener<String> listener,
                            Response.ErrorListener errorListener) {
        // Lazy creation from the application context.
        if (queue == null) {
            queue = Volley.newRequestQueue(InitMainApplication.getContext());
        }
        // Values put into the url by callers (Chinese bus numbers, types) are sent as UTF-8
        // %-escapes; the url's own separators and escapes are kept.
        queue.add(new StringRequest(Request.Method.GET, Uri.encode(url, ":/?&=%+,;@$"), listener,
                errorListener));
    }

    /** The failure code of an answer: 2 when it holds no rows, 3 when its page is empty, else 0. */
    private static int failure(JSONObject obj) {
        JSONArray rows = rows(obj);
        // For example, a missing "rows" returns 2, [] returns 3, and [{...}] returns 0. A null obj
        // also returns 2.
        return rows == null ? 2 : (rows.length() < 1 ? 3 : 0);
    }

    private static JSONArray rows(JSONObject obj) {
        // optJSONArray gives null when the key is absent or not an array.
        return obj != null ? obj.optJSONArray("rows") : null;
    }

    private static JSONObject parse(String body) {
        try {
            // Malformed text becomes null, which the callers treat as code 2 or "[]".
            return new JSONObject(body);
        } catch (JSONException e) {
            return null;
        }
    }

    private static String encode(String text) {
        try {
            // A null value becomes an empty parameter. A space becomes "+", and get's Uri.encode
            // keeps "+" and "%", so encoded values aren't encoded twice.
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Not reached in practice, since every Java platform supports UTF-8.
            return "";
        }
    }
}
