/*
 * Returns an encoded digest of the first signing certificate of a package that yields a digest. It
 * returns "" when the lookup throws, the package has no signatures, or no digest is produced.
 */
package ralraro.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import ralraro.codec.CodecUtil;

import com.tencent.base.util.DataUtil;

public class PackageSignature
{
  public static String getSignatureHash(Context context, String packageName)
  {
    try
    {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
      if ((packageInfo != null) && (packageInfo.signatures != null) && (packageInfo.signatures.length > 0))
      {
        Signature[] signatures = packageInfo.signatures;
        int count = signatures.length;
        // Stops at the first signature whose digest is non-null; null signatures and null digests
        // are skipped, and later signatures are never used.
        for (int j = 0; j < count; j++)
        {
          Signature signature = signatures[j];
          if (signature != null)
          {
            byte[] hash = DataUtil.digest(signature.toByteArray());
            if (hash != null)
            {
              return CodecUtil.encode(hash);
            }
          }
        }
        return "";
      }
      return "";
    }
    catch (Throwable e)
    {
      // any failure yields an empty signature
    }
    return "";
  }
}
