package cn.ixmebex.moblielibrary.config;

import cn.ixmebex.moblielibrary.util.StringUtils2;

public class ServerConfig extends BaseConfig
{


    public static String environment = "";
    public static String buildUrl(String path)
    {
        return getBaseUrl()+path;
    }
    private static String getBaseUrl()
    {
        if (StringUtils2.isNotEmpty(ServerConfig.environment) && ServerConfig.environment.equals("T")) {
            return "http://192.168.9.99:8080/";
        }

        return "https://auth.example:8443/";
    }
}
