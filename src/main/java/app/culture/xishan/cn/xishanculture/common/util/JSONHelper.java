package app.culture.xishan.cn.xishanculture.common.util;

import com.google.gson.Gson;

/**
 * JSON to entity through Gson; empty or unparseable input gives null, which callers test for.
 */
public class JSONHelper {

    /**
     * One shared instance. Gson matches JSON keys to field names, so renaming an entity field
     * stops that key from parsing.
     */
    private static final Gson GSON = new Gson();

    public static <T> T getObject(String json, Class<T> cls) {
        try {
            // Any parse or type mismatch returns null instead of throwing.
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }
}
