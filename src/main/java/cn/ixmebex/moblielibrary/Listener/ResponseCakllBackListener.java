/*
 * Receives a request's outcome: onSuccess with status and response text, or onFail with status and
 * the error.
 */
package cn.ixmebex.moblielibrary.Listener;

public interface ResponseCakllBackListener {

    /**
     * 成功的回调
     */
    void onSuccess(int statusCode, final String responseString);

    /**
     * 失败的回调
     */
    void onFail(int statusCode, final Throwable throwable);


}
