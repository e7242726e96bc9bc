/*
 * Process-wide singleton that forwards login-validation requests to a MobileNumberPreFetcher
 * through the RequestListener2 interface, and exposes switches for debug mode and the server
 * environment. Both forwarding paths recreate the delegate if it was cleared. stopHttpAsyncTask
 * releases the delegate and drops the singleton, so the next getInstance builds a fresh manager.
 */
package cn.ixmebex.moblielibrary.manager;

import android.content.Context;

import cn.ixmebex.moblielibrary.Listener.RequestListener2;
import cn.ixmebex.moblielibrary.Listener.ResponseCakllBackListener;
import cn.ixmebex.moblielibrary.config.ServerConfig;
import cn.netsdk.core.util.DebugConfig;

/**
 * job:移动电话号码一键登陆、以及获取电话号码
 */
public class RenXinLOAuthManager {

    /**
     * Created in the constructor, nulled by stopHttpAsyncTask, and recreated on demand by both
     * forwarding methods.
     */
    private RequestListener2 authDelegate;
    private static RenXinLOAuthManager instance;

    private RenXinLOAuthManager() {
        authDelegate = new MobileNumberPreFetcher();
    }

    /**
     * The synchronized method already serializes callers; the inner block repeats the null check
     * under the class lock.
     */
    public static synchronized RenXinLOAuthManager getInstance(){
        if (instance == null){
            synchronized (RenXinLOAuthManager.class){
                if (instance == null){
                    instance = new RenXinLOAuthManager();
                }
            }
        }
        return instance;
    }

    /**
     * @param context context
     * @param appId app id
     * @param appKey app key
     * @param accesscode access code
     **/
    public void requestValidation(Context context, String appId, String appKey, String accesscode, ResponseCakllBackListener responseListener) {
        // The public entry points always pass a null app secret.
        getValidationLoginMobile(context, appId, appKey, null, accesscode, responseListener);
    }

    public void requestValidationMf(Context context, String appId, String appKey, String accesscode, String reqJson, ResponseCakllBackListener responseListener) {
        getValidationLoginMobileMf(context, appId, appKey, null, accesscode, reqJson, responseListener);
    }


    private void requestValidationTestAppSecretMf(Context context, String appId, String appKey, String appSecert, String accesscode, String reqJson, ResponseCakllBackListener responseListener) {
        getValidationLoginMobileMf(context, appId, appKey, appSecert, accesscode, reqJson, responseListener);
    }

    private void getValidationLoginMobileMf(final Context context, String appId, String appKey, String appSecrut, String accesscode, String reqJson, ResponseCakllBackListener responseListener) {
        if (null == authDelegate)
            authDelegate = new MobileNumberPreFetcher();

        // The extra request JSON string is forwarded unchanged along with the credentials.
        authDelegate.requestWithExtra(context, appId, appKey, appSecrut, accesscode, reqJson, responseListener);
    }


    private void getValidationLoginMobile(final Context context, String appId, String appKey, String appSecrut, String accesscode, ResponseCakllBackListener responseListener) {
        if (null == authDelegate)
            authDelegate = new MobileNumberPreFetcher();

        authDelegate.request(context, appId, appKey, appSecrut, accesscode, responseListener);
    }


    /**
     * @param isTest whether debug mode is on
     */
    public void setDebugMode(boolean isTest) {

        DebugConfig.setDebugEnabled(isTest);
    }

    /**
     * set the environment data
     */
    public void setMobileTestPostData(String postData) {

        // Writes a static field on ServerConfig, so the change affects every user in the process.
        ServerConfig.environment = postData;
    }


    /**
     * stop to toggle the  mobile network
     */
    public void stopToggleMobilePostData() {

        // Does nothing when the delegate has already been released.
        if (null != authDelegate)
            authDelegate.init();
    }

    /**
     * stop asyns http getValidation task
     */
    public void stopHttpAsyncTask() {

        if (null != authDelegate) {
            authDelegate.release();
            authDelegate = null;
        }
        // Clearing the instance means the next getInstance call returns a new manager with a new
        // delegate.
        instance = null;
    }


}
