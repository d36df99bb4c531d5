/*
 * Reads single fields out of JSON text and builds or edits JSON arrays and objects as strings,
 * using the org.json classes. Each reader parses its input anew and pulls one named field. Instead
 * of throwing, it turns any parse or lookup failure into a fallback value: null in most readers,
 * and 0, false or an empty string in a few. Writers return the new JSON text, and
 * removeJsonObjectData filters array entries by field values. No state is kept between calls apart
 * from the shared instance handed out by getInstance, so the methods can be called in any order.
 */
package com.dralelia.model.jsonanalysis;

import android.widget.Toast;

import com.dralelia.android.application.MyApplication;
import com.dralelia.control.util.CustomToast;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONAnalysis implements JSONManager {

    public static JSONAnalysis analysis;

    /**
     * Creates the instance on the first call and hands back that same object on every later call.
     */
    public static JSONAnalysis getInstance() {
        if (analysis == null)
            analysis = new JSONAnalysis();
        return analysis;
    }

    @Override
    public String getGoodInfo(String json) {
        try {
            JSONObject jsonobj = new JSONObject(json);
            String info = jsonobj.getString("good");
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getMessage(String json) {
        try {
            JSONObject jsonobj = new JSONObject(json);
            String info = jsonobj.getString("message");
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String isHave(String json) {
        try {
            JSONObject jsonobj = new JSONObject(json);
            String info = jsonobj.getString("ishave");
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the integer under "ret", or 0 when the text does not parse or the key is missing, so
     * a failure looks the same as a real 0.
     */
    public int getStatusRet(String json) {
        try {

            JSONObject jsonobj = new JSONObject(json);

            int info = jsonobj.getInt("ret");

            return info;
        } catch (Exception e) {
            return 0;
        }

    }

    public String getDataMsg(String json) {
        try {

            JSONObject jsonobj = new JSONObject(json);

            String info = jsonobj.getString("data");

            return info;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True only when "ret" holds 200; any other value, a missing key or unparseable text gives
     * false.
     */
    public boolean isStatusRet(String json) {
        try {

            JSONObject jsonobj = new JSONObject(json);

            int info = jsonobj.getInt("ret");

            if (info == 200) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Besides returning "msg", shows it in a long toast through the application instance; on
     * failure no toast appears and an empty string comes back rather than null.
     */
    public String loadMsg(String json) {
        try {

            JSONObject jsonobj = new JSONObject(json);

            String info = jsonobj.getString("msg");
            CustomToast.showToast(MyApplication.getInstance(), info, Toast.LENGTH_LONG);
            return info;
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String getjsonStatus(String json) {
        try {
            JSONObject jsonobj = new JSONObject(json);
            String code = jsonobj.getString("flag");
            return code;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String[] getJsonArrData(JSONObject obj) {
        return null;
    }

    /**
     * Parses the whole text as a top-level array and copies each element as a string in order; an
     * empty array gives an empty String[], and any failure gives null.
     */
    @Override
    public String[] getJsonArrData(String json) {
        try {
            JSONArray arr = new JSONArray(json);
            String[] str = new String[arr.length()];
            for (int i = 0; i < arr.length(); i++)
                str[i] = arr.getString(i);
            return str;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String[] getJsonArrData(String json, String field) {
        try {
            JSONObject jobj = new JSONObject(json);
            // The field is fetched as text and then parsed a second time as an array, before being
            // copied element by element like the one-argument version.
            String code = jobj.getString(field);
            JSONArray arr = new JSONArray(code);
            String[] str = new String[arr.length()];
            for (int i = 0; i < arr.length(); i++)
                str[i] = arr.getString(i);
            return str;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getJsonObjectData(String json, String filed) {
        try {
            JSONObject jobj = new JSONObject(json);
            String code = jobj.getString(filed);
            return code;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getJsonObjectData(JSONObject obj, String filed) {
        try {
            String code = obj.getString(filed);
            return code;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getError(String json) {
        try {
            JSONObject jobj = new JSONObject(json);
            String code = jobj.getString("error");
            return code;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getEnterpriseInfo(String json) {
        try {
            JSONObject jobj = new JSONObject(json);
            String code = jobj.getString("users");
            return code;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String removeJsonObjectData(String jsonMap, String[] modelParam, String[] removedItem) {


        // Starts as the input, so any exception below, such as a missing field or removedItem
        // being shorter than modelParam, returns the input unchanged.
        String jsonStr = jsonMap;
        try {
            JSONArray jsonarry = new JSONArray(jsonMap);
            for (int i = 0; i < jsonarry.length(); i++) {
                JSONObject json = new JSONObject(jsonarry.getString(i));
                // An entry is dropped when any one listed field matches the value at the same
                // index, not only when all of them match; with modelParam {"id","type"} and
                // removedItem {"3","car"}, an entry with id "3" and type "bus" is still removed.
                for (int j = 0; j < modelParam.length; j++) {
                    String nums = json.getString(modelParam[j]);
                    //删除
                    if (removedItem[j].equals(nums)) {
                        // Null marks the slot instead of removing it, so the indexes stay valid
                        // while the outer loop is still running.
                        jsonarry.put(i, null);
                    }
                }
            }
            // The second pass copies the non-null entries into a new array, with a as the next
            // free index, so order is kept and the gaps close up: [A,null,C] becomes [A,C].
            int a = 0;
            JSONArray jsonary = new JSONArray();
            for (int k = 0; k < jsonarry.length(); k++) {

                if (!jsonarry.isNull(k)) {
                    jsonary.put(a, jsonarry.getString(k));
                    a++;
                }
            }

            jsonStr = jsonary.toString();
        } catch (Exception e) {
        }
        return jsonStr;
    }

    //格式 {key:value}
    @Override
    public String writeJsonObjectData(String[] key, String[] value) {
        // Null, empty or unequal-length arrays give null; otherwise each key gets the value at its
        // index, and a repeated key keeps the last value, e.g. keys {a,a} with values {1,2} gives
        // {"a":"2"}.
        if (key == null || value == null || key.length == 0 || value.length == 0 || key.length != value.length) {
            return null;
        }
        JSONObject jsobj = new JSONObject();
        try {
            for (int i = 0; i < key.length; i++) {
                jsobj.put(key[i], value[i]);
            }
            return jsobj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    //追加数据到Array集合中
    //metadata 有内容时解析为json数组, 否则新建一个json数组
    @Override
    public String writeJsonATOData(String metadata, String parseObject) {
        try {
            JSONArray jsarr = null;
            if (metadata == null || metadata.equals("") || metadata.length() == 0) {
                jsarr = new JSONArray();
            } else {
                jsarr = new JSONArray(metadata);
            }
            // parseObject goes in as a single string element and is not parsed, so object text
            // ends up quoted inside the array; unparseable metadata makes the method return null.
            jsarr.put(parseObject);
            return jsarr.toString();
        } catch (Exception e) {
            return null;
        }
    }

    //写入ArrayList集合,
    @Override
    public String writeJsonArrData(List<String> arrList) {
        JSONArray arr = new JSONArray();
        // A null or empty list gives null rather than an empty array "[]".
        if (arrList == null || arrList.size() == 0) {
            return null;
        }
        for (String str : arrList) {
            arr.put(str);
        }
        return arr.toString();
    }

    //批量叠加数组格式 [a,b,c,d]
    @Override
    public String writeJsonArrData(String[] parseArray) {
        JSONArray arr = new JSONArray();
        // As with the list version, a null or empty array gives null, not "[]".
        if (parseArray == null || parseArray.length == 0) {
            return null;
        }
        for (String str : parseArray) {
            arr.put(str);
        }
        return arr.toString();
    }

    //叠加多个数组的JsonARRAY
    @Override
    public String writeJsonATAData(String metaArr, String parseArr) {
        try {
            JSONArray jsarr = null;
            if (metaArr == null || metaArr.equals("") || metaArr.length() == 0) {
                jsarr = new JSONArray();
            } else {
                jsarr = new JSONArray(metaArr);
            }
            // Unlike writeJsonATOData, parseArr is parsed and its elements are appended one by one
            // with their own types, so [1,2] onto [0] gives [0,1,2]; a null or unparseable
            // parseArr gives null.
            JSONArray temp = new JSONArray(parseArr);
            for (int i = 0; i < temp.length(); i++) {
                jsarr.put(temp.get(i));
            }
            return jsarr.toString();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean hasKey(String json, String[] keys) {
        try {
            JSONObject j = new JSONObject(json);
            // Counts the keys that are present and returns true only when every key is found, so
            // an empty keys array gives true, while null keys or unparseable json give false.
            int temp = 0;

            for (String s : keys) {
                if (j.has(s)) {
                    temp += 1;
                }
            }
            if (temp == keys.length) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

}
