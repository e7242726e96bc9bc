package QMF_PROTOCAL;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Stand-in for the Tencent JCE/WUP codec of the WNS SDK (not served): a plain tagged binary codec of its own.
 * A downstream packet of the WNS protocol.
 */
public class QmfDownstream extends JceStruct {

    public long seq;
    public String uid;
    public long wid;
    public int wnsCode;
    public int bizCode;
    public String errMsg;
    public byte[] busiBuff;
    public int retryCount;

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(seq, 0);
        out.write(uid, 1);
        out.write(wid, 2);
        out.write(wnsCode, 3);
        out.write(bizCode, 4);
        out.write(errMsg, 5);
        out.write(busiBuff, 6);
        out.write(retryCount, 7);
    }

    @Override
    public void readFrom(JceInputStream in) {
        seq = in.read(0L, 0, true);
        uid = in.readString(1, false);
        wid = in.read(0L, 2, false);
        wnsCode = in.read(0, 3, false);
        bizCode = in.read(0, 4, false);
        errMsg = in.readString(5, false);
        busiBuff = in.read((byte[]) null, 6, false);
        retryCount = in.read(0, 7, false);
    }
}
