// Stand-in for the afinal library's AjaxCallBack (not served by any registry): the callback that
// FinalHttp calls on the Android main thread (onStart, then onSuccess with the body or onFailure).
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    public void onStart() {
    }

    public void onSuccess(T t) {
    }

    /**
     * @param t       the cause (an IOException, or an HttpException for a non-2xx answer)
     * @param errorNo the HTTP status code, 0 when no answer came
     * @param strMsg  the error body or message
     */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
