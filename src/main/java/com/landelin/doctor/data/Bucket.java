/*
 * Fixed set of three constants, each exposing its own lowercase alias string.
 */
package com.landelin.doctor.data;

public enum Bucket {

    PUBLIC("public"),
    PRIVATE("private"),
    XRCOS("xrcos")
    ;

    Bucket(String alias) {
        this.alias = alias;
    }

    public String alias;
}
