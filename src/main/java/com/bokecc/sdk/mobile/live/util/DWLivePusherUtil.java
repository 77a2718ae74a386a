/*
 * Builds a fixed JSON description of a live push room for debugging. The given room id is used as
 * both id and title, and every other field holds a constant.
 */
package com.bokecc.sdk.mobile.live.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建PusherJSONObject工具类，用于调试,
 */

public class DWLivePusherUtil {
    public static JSONObject getPusherJSONObject(String roomId) throws JSONException {
        JSONObject pusherJsonObject = new JSONObject();
        //id字段，传参Id
        pusherJsonObject.put("id", roomId);
        //title字段，传参roomId
        pusherJsonObject.put("title", roomId);
        //hub字段
        pusherJsonObject.put("hub", "src");
        //publishKey字段
        pusherJsonObject.put("publishKey", "PUBLISH_KEY");
        //publishSecurity字段
        pusherJsonObject.put("publishSecurity", "PUBLISH_SECURITY");
        //profiles字段
        JSONArray profilesJsonArray = new JSONArray();
        // Two output profiles are listed, in this order.
        profilesJsonArray.put("480p");
        profilesJsonArray.put("720p");
        pusherJsonObject.put("profiles", profilesJsonArray);
        //hosts字段，提供推流地址以及播放地址
        JSONObject publishJsonObject = new JSONObject("{rtmp: \"src.csslcloud.net\"}");
        // Play offers both RTMP and HLS on the same host, while publish offers only RTMP.
        JSONObject playJsonObject = new JSONObject("{rtmp: \"src.csslcloud.net\", hls: \"src.csslcloud.net\"}");
        JSONObject hostsJsonObject = new JSONObject();
        hostsJsonObject.put("publish", publishJsonObject);
        hostsJsonObject.put("play", playJsonObject);

        pusherJsonObject.put("hosts", hostsJsonObject);
        //disabled字段
        pusherJsonObject.put("disabled", false);
        // Each call builds a new object, so a caller may change it without affecting later calls.
        return pusherJsonObject;
    }
}
