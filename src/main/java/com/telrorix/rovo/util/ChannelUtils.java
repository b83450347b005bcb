/*
 * Sends a Flutter method-channel call whose argument map is built from alternating key and value
 * varargs.
 */
package com.telrorix.rovo.util;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class ChannelUtils {

    public static void invokeWithPairs(final MethodChannel channel, final String method, final Object... pairs) {
        // A null or odd-length list sends nothing. Keys go through String.valueOf and a repeated
        // key keeps its last value, so ("id", 5, "id", 7) sends {id=7}.
        if (pairs != null && pairs.length % 2 == 0) {
            Map<String, Object> map = new HashMap<>();
            for (int i = 0; i < pairs.length; i += 2) {
                map.put(String.valueOf(pairs[i]), pairs[i + 1]);
            }
            channel.invokeMethod(method, map);
        }
    }
}
