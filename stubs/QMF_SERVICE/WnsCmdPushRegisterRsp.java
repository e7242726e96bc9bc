package QMF_SERVICE;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Stand-in for the Tencent JCE/WUP codec of the WNS SDK (not served): a plain tagged binary codec of its own.
 * The answer to a push registration: the push token.
 */
public class WnsCmdPushRegisterRsp extends JceStruct {

    public String token;

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(token, 0);
    }

    @Override
    public void readFrom(JceInputStream in) {
        token = in.readString(0, false);
    }
}
