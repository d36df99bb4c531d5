// Stand-in for the Tencent QQ Open SDK's UiError (not served by any registry): the error type of
// IUiListener.onError, which the Tencent stand-in never calls.
package com.tencent.tauth;

public class UiError {
}
