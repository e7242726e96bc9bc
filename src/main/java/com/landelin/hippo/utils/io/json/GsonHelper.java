/*
 * Holds two shared Gson instances: a default one and one that serializes only @Expose-annotated
 * fields. Both are created together when either getter first touches the nested holder.
 */
package com.landelin.hippo.utils.io.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonHelper {

    private static class GsonGenerator {
        private static Gson instance = new GsonBuilder().create();
        private static Gson exposeInstance = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    }

    public static Gson getGsonInstance() {
        return GsonGenerator.instance;
    }

    public static Gson getGsonExposeInstance() {
        return GsonGenerator.exposeInstance;
    }
}
