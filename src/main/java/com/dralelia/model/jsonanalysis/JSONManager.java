/*
 * Contract for JSON string helpers. Readers pull a status, message, field or string array out of
 * JSON text or a JSONObject. Writers build object or array text from key and value arrays or
 * lists. There is also a removal helper and a multi-key check.
 */
package com.dralelia.model.jsonanalysis;

import org.json.JSONObject;

import java.util.List;

/**
 * JSON helpers of the app (implemented by JSONAnalysis).
 */
public interface JSONManager {

    String getGoodInfo(String json);

    String getMessage(String json);

    String isHave(String json);

    String getjsonStatus(String json);

    /**
     * These overloads differ only in their source: a parsed object, raw text, or raw text plus a
     * field name.
     */
    String[] getJsonArrData(JSONObject obj);

    String[] getJsonArrData(String json);

    String[] getJsonArrData(String json, String field);

    String getJsonObjectData(String json, String filed);

    String getJsonObjectData(JSONObject obj, String filed);

    String getError(String json);

    String getEnterpriseInfo(String json);

    String removeJsonObjectData(String jsonMap, String[] modelParam, String[] removedItem);

    String writeJsonObjectData(String[] key, String[] value);

    String writeJsonATOData(String metadata, String parseObject);

    String writeJsonArrData(List<String> arrList);

    String writeJsonArrData(String[] parseArray);

    String writeJsonATAData(String metaArr, String parseArr);

    boolean hasKey(String json, String[] keys);
}
