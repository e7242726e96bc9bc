package PUSHAPI;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Stand-in for the Tencent JCE/WUP codec of the WNS SDK (not served): a plain tagged binary codec of its own.
 * One pushed message.
 */
public class STMsg extends JceStruct {

    public byte[] data;

    public String msgTag;

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(data, 0);
        out.write(msgTag, 1);
    }

    @Override
    public void readFrom(JceInputStream in) {
        data = in.read((byte[]) null, 0, false);
        msgTag = in.readString(1, false);
    }
}
