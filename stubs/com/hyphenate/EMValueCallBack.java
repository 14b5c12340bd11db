// Stand-in for Hyphenate chat SDK 3.x (native libraries and the Easemob server): callback that hands back a value.
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
