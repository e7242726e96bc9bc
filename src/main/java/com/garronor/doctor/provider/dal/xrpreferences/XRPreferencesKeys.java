/*
 * Integer ids for individual preference entries, kept as interface constants so that each one is
 * implicitly public, static and final. Related ids sit in nested interfaces for debug switches,
 * host settings, start-screen data and auto-update data. These nested ids share one number space
 * with the top-level ids. The numbers are neither contiguous nor in declaration order, so check
 * every group for a value before adding a new id.
 */
package com.garronor.doctor.provider.dal.xrpreferences;

public interface XRPreferencesKeys {
    int KEY_XXXX                        = 1;

    /** 消息提醒, 桌面消息气泡 .**/
    int KEY_SCREEN_MESSAGE_NOTIFY       = 2;

    int KEY_JS_BRIDGE                   = 22;
    /**
     * Both entries are marked deprecated, but their numbers 24 and 25 are still taken.
     */
    @Deprecated int KEY_ENABLE_ANDFIX = 24; //启用Andfix
    @Deprecated int KEY_START_FAILED_COUNT = 25;//启动失败次数

    int KEY_EXTERNAL_IP                 = 27; //外网IP
    int KEY_INPUT_HEIGHT                = 28; //键盘高度
    int KEY_OPTIONS                     = 29;

    int KEY_CONDITION                   = 30;

    int KEY_SERVICE_PROTECTED           = 32; //服务保活状态标识
    int KEY_LOGIN_ID                    = 133; //登录ID
    int KEY_DEVICE_ID                   = 134; //设备ID
    int KEY_TIME_GAP                    = 135; //服务器时间差

    int KEY_SHOWN_SECRET_INTRODUCE      = 138; //是否展示过病患秘密介绍
    int KEY_SHOWN_SECRET_PUBLISH_REMIND = 139; //是否展示过新注册病患首次发布秘密提醒
    int KEY_SHOWN_MARK_ALL_READ_HINT    = 140; //是否展示过一键已读提醒
    int KEY_APP_LAST_VERSION            = 143; //最后一次保存的版本号
    int KEY_IMAGE_SIGNATURE             = 144; //图片上传签名
    int KEY_PRIVATE_SIGNATURE           = 145; //私有文件签名
    int KEY_PUBLIC_SIGNATURE            = 146; //公有文件签名
    /**
     * 160 and 161 are declared here ahead of 148, 149 and 150, so the order in the file does not
     * follow the numbers.
     */
    int KEY_VIDEO_SIGNATURE            = 160; //视频文件签名
    int KEY_XRCOS_SIGNATURE = 161;
    int KEY_JS_BRIDGE_URL               = 148; //JsBridgeUrl
    int KEY_EXPERIENCE_MODE             = 150; //体验版模式
    int KEY_LOGIN_STAGE                 = 149; //登陆阶段
    int KEY_KEYWORDS = 152; // 搜索关键词
    int KEY_LOGIN_METHOD = 153;

    /**
     * Each KEY_FEATURE_* value is its KEY_USE_* counterpart plus 10. For example, HTTPS is 100 and
     * its feature id is 110, and LOG is 104 and its feature id is 114.
     */
    interface DEBUG{
        int KEY_USE_HTTPS                   = 100;
        int KEY_USE_WSS                     = 101;
        int KEY_USE_WNS                     = 102;
        int KEY_USE_DNS              = 103;
        int KEY_USE_LOG = 104;
        int KEY_FEATURE_HTTPS               = 110;
        int KEY_FEATURE_WSS                 = 111;
        int KEY_FEATURE_WNS                 = 112;
        int KEY_FEATURE_DNS          = 113;
        int KEY_FEATURE_LOG = 114;
    }

    interface FEATURE{
        int KEY_HOST                        = 18;
        int KEY_HOST_IP                     = 19;
    }

    interface START_ACTIVITY{
        int KEY_HAS_AD                      = 16;
        int KEY_SPLASH_AD_TIME              = 8;
        int KEY_SPLASH_URL                  = 9;
        int KEY_VERSION                     = 21; //版本
    }

    interface AUTO_UPDATE_INFO{
        int KEY_AUTO_UPDATE_ID              = 3;
        int KEY_AUTO_UPDATE_URL             = 4;
        int KEY_AUTO_UPDATE_DESC            = 5;
        int KEY_AUTO_UPDATE_VERSION         = 6;
        int KEY_AUTO_UPDATE_DENY_COUNT      = 7;
        int KEY_MD5                         = 26;
    }

}
