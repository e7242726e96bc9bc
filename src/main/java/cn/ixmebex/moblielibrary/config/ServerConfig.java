package cn.ixmebex.moblielibrary.config;

import cn.ixmebex.moblielibrary.util.StringUtils2;

public class ServerConfig extends BaseConfig
{


    public static String environment = "";
    /** The server of the test environment "T": this machine, unless a run sets another. */
    public static String testBaseUrl = "http://127.0.0.1:8080/";
    public static String buildUrl(String path)
    {
        return getBaseUrl()+path;
    }
    private static String getBaseUrl()
    {
        if (StringUtils2.isNotEmpty(ServerConfig.environment) && ServerConfig.environment.equals("T")) {
            return testBaseUrl;
        }

        return "https://auth.example:8443/";
    }
}
