/*
 * Builds Gson instances and checks whether text parses as a JSON object or array.
 */
package com.mygeneral.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public class GsonUtil {
    public static Gson buildGson() {
        // serializeNulls keeps null fields as JSON nulls when writing; reading is unchanged.
        return new GsonBuilder().serializeNulls().create();
    }

    /** True when the text is a JSON object or array. */
    public static boolean isJsonString(String text) {
        if (text == null) {
            return false;
        }
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() || element.isJsonArray();
        } catch (Exception e) {
            return false;
        }
    }
}
