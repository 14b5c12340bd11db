// Stand-in for Hyphenate chat SDK 3.x (native libraries and the Easemob server): callback of an asynchronous call.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
