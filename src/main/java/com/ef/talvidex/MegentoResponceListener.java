/*
 * Callback pair reporting either a result object, or a status code with its exception.
 */
package com.ef.talvidex;

public interface MegentoResponceListener {
    public void onSuccess(Object o);

    public void OnFailure(int statusCode, Exception e);
}
