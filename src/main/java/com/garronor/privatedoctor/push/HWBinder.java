/*
 * Declares the calls that register or remove a device push token with the server.
 */
package com.garronor.privatedoctor.push;

/**
 * Bind/Unbind.
 */
public interface HWBinder {

    void bind(String token, int os);

    void unbind(String token, int os);

    void bindOPPO(String token, int os);

    void unbindOPPO(String token, int os);

}
