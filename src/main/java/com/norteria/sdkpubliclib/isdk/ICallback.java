/*
 * Answers an SDK call with a result code and its data.
 */
package com.norteria.sdkpubliclib.isdk;

import org.json.JSONObject;

public interface ICallback {
    void onFinished(int retCode, JSONObject jsonObject);
}
