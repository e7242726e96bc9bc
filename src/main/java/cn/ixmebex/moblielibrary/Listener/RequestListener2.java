/*
 * Declares a requester with init and release hooks and two request forms, the second also taking
 * appSecret; both report results through ResponseCakllBackListener.
 */
package cn.ixmebex.moblielibrary.Listener;

import android.content.Context;

public interface RequestListener2 {

     void init();

     void request(Context context, String appID, String appKey, String phone, String extraJson, ResponseCakllBackListener callBackListener);

     void requestWithExtra( Context context, String appID, String appKey, String appSecret, String phone, String extraJson, ResponseCakllBackListener callBackListener);


     void release();

}
