/*
 * Answers with a single string result (null when there is none).
 */
package com.norteria.core;

public interface SDKCommonCallback {
    void result(String result);
}
