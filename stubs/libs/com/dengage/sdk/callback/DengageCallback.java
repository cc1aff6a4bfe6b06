// Stand-in for the Dengage SDK's DengageCallback: result/error callback of the inbox request.
package com.dengage.sdk.callback;

import com.dengage.sdk.models.DengageError;

public interface DengageCallback<T> {

    void onResult(T result);

    void onError(DengageError error);
}
