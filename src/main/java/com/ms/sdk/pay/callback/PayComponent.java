/*
 * Adds access to the PayApi on top of the Context-based PayExecutor.
 */
package com.ms.sdk.pay.callback;

public interface PayComponent extends PayExecutor {
    PayApi getApi();
}
