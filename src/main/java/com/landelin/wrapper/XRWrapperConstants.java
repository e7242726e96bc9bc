package com.landelin.wrapper;

public class XRWrapperConstants {

    /**
     * Defaults used by XRNetConfig for any key that was never put. Every transport flag is on by
     * default.
     */
    public interface Config {
        String HOST = "exampleapp.example";

        boolean WNS_ENABLE = true;

        boolean WSS_ENABLE = true;

        boolean HTTPS_ENABLE = true;

        boolean DNS_ENABLE = true;

        /** The HTTP DNS server that XRLocalService asks for the API host's IP: this machine. */
        String DNS_SERVER = "http://127.0.0.1";
    }
}
