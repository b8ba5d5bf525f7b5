/*
 * Reports a tagged request's outcome: parsed JSON on success, task id on error.
 */
package com.talvitix.gysc.myinterface;

import org.json.JSONObject;

public interface Net_Volley_Interface {
    void onVolleySuccess(int TaskId, JSONObject response);

    void onVolleyError(int TaskId);
}
