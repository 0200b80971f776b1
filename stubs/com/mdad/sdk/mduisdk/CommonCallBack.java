// Stand-in for the offer wall's SDK (not served by any registry here): the answer to init.
package com.mdad.sdk.mduisdk;

public interface CommonCallBack {
    void onSuccess(String successMsg);

    void onFailure(String failureMsg);
}
