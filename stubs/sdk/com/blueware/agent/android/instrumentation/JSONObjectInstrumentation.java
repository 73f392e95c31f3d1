/*
 * Stand-in for the BlueWare (OneAPM) Android APM agent, com.blueware.agent.android, which no
 * registry serves. The agent rewrote this call to time it; here it only calls
 * JSONObject.toString().
 */
package com.blueware.agent.android.instrumentation;

import org.json.JSONObject;

public class JSONObjectInstrumentation {

    public static String toString(JSONObject jsonObject) {
        return jsonObject.toString();
    }
}
