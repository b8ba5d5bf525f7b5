/*
 * Reports a tagged request's outcome: raw result string, or an error string.
 */
package com.talvitix.gysc.myinterface;

public interface Net_Xutils_Interface {
    void onResponseSuccess(String result, int TaskId);

    void onResponseError(int TaskId, String error);
}
