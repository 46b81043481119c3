package com.weltemex.doushijiaoyan.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps a saved map (the "user" profile: userid, name, password, tel) in SharedPreferences, one
 * preferences file per key.
 */
public class PreferenceUtils {
    private Context context;

    public PreferenceUtils(Context context) {
        this.context = context;
    }

    /**
     * Replaces what was saved under key with the map's entries, stored as text.
     */
    public void saveUser(String key, Map<String, Object> user) {
        SharedPreferences.Editor editor = context.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
        // Clearing first removes keys that are absent from the new map.
        editor.clear();
        for (Map.Entry<String, Object> entry : user.entrySet()) {
            // Values are stored as strings, so getUser returns strings: an int 5 comes back as
            // "5".
            editor.putString(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
        }
        // commit writes synchronously, so a following getUser sees the new values.
        editor.commit();
    }

    /**
     * The map saved under key; empty when nothing was saved.
     */
    public Map<String, Object> getUser(String key) {
        return new HashMap<String, Object>(context.getSharedPreferences(key, Context.MODE_PRIVATE).getAll());
    }
}
