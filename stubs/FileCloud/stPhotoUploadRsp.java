package FileCloud;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Stand-in for the Tencent COS upload SDK (not served): the answer to a photo upload.
 */
public class stPhotoUploadRsp extends JceStruct {

    public String url;

    public String fileid;

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(url, 0);
        out.write(fileid, 1);
    }

    @Override
    public void readFrom(JceInputStream in) {
        url = in.readString(0, false);
        fileid = in.readString(1, false);
    }
}
