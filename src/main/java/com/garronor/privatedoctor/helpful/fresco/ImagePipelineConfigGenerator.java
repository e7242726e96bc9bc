package com.garronor.privatedoctor.helpful.fresco;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * The Fresco pipeline set up as the application's (XRApplication): the cache key leaves out the
 * URL's changing sign, so a React Native screen shares the app's cached images.
 */
public class ImagePipelineConfigGenerator {

    public static ImagePipelineConfig getImagePipelineConfig(Context context) {
        return ImagePipelineConfig.newBuilder(context.getApplicationContext())
                .setCacheKeyFactory(CacheKeyFactoryProvider.provide())
                .build();
    }
}
