/*
 * Holds one server endpoint, made up of an IP string, port, APN, type and an unused-by-default
 * note, and formats it for logs.
 */
package ralraro.config;

import ralraro.codec.CodecUtil;

public class ServerAddress {
    public String ip;
    public int port;
    public String note;
    public int apn;
    public int type;
    public ServerAddress() {
        port = 0;
        note = null;
        
    }
    public ServerAddress(byte[] srcIp, int srcPort,int srcType,int srcApn) {
        apn=srcApn;
        // The IP text comes from CodecUtil.ipToString on the raw address bytes.
        ip =CodecUtil.ipToString(srcIp);
        port = srcPort;
        note = null;
        type=srcType;
    }
    public String getIp(){
        return ip;
    }
    @Override
    public String toString()
    {
        return "apn = " +apn+" ip = "+ip +" port = "+port +" type = "+ type;
    }
}
