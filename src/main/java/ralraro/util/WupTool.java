/*
 * Converts JCE structures to and from bytes with UTF-8 string encoding. Resize errors reported
 * during encoding are kept in a static field, which takeLastError reads and clears.
 */
package ralraro.util;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.OnIllegalArgumentException;

import ralraro.log.Logger2;

import java.nio.ByteBuffer;

public class WupTool
{
  private static String lastError = null;

  /**
   * Creates the instance by reflection, so the class needs an accessible no-argument constructor.
   * Returns null for empty input or for any exception during creation or reading.
   */
  public static JceStruct decode(Class structClass, byte[] data)
  {
    if ((data == null) || (data.length <= 0))
      return null;
    try
    {
      JceStruct struct = (JceStruct)structClass.newInstance();
      JceInputStream inputStream = new JceInputStream(data);
      inputStream.setServerEncoding("UTF-8");
      struct.readFrom(inputStream);
      return struct;
    }
    catch (Exception e)
    {
      Logger2.error("WupTool", "decodeWup error, class[" + structClass.getSimpleName() + "], err : " + e.getMessage());
    }
    return null;
  }

  public static byte[] encode(JceStruct struct)
  {
    if (struct == null)
      return null;
    JceOutputStream outputStream = new JceOutputStream();
    outputStream.setServerEncoding("UTF-8");
    // Instead of throwing, the handler logs the buffer and its old and new lengths and records
    // them in lastError for takeLastError.
    outputStream.setExceptionHandler(new OnIllegalArgumentException()
    {
      @Override
      public void onException(IllegalArgumentException e, ByteBuffer buffer, int oldLength, int newLength)
      {
        Logger2.warn("WUPTOOL", "IllegalArgumentException bs = " + buffer + " oldLen = " + oldLength + " newLen = " + newLength, e);
        synchronized (WupTool.class)
        {
          WupTool.lastError = " IllegalArgumentException bs = " + buffer + " oldLen = " + oldLength + " newLen = " + newLength;
          return;
        }
      }
    });
    struct.writeTo(outputStream);
    return outputStream.toByteArray();
  }

  /**
   * Clears the field so each error is reported once, and returns a single space instead of null
   * when nothing was recorded.
   */
  public static String takeLastError()
  {
    synchronized (WupTool.class)
    {
      String error = lastError;
      lastError = null;
      if (error == null)
        error = " ";
      return error;
    }
  }
}
