// Stand-in for the Tencent QQ Open SDK's IUiListener (not served by any registry): the result
// callbacks of a QQ share. The Tencent stand-in only ever calls onCancel.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
