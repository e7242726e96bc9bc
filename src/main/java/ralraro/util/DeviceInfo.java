/*
 * Builds and caches a device description made of key=value pairs joined by '&'. It has three
 * parts: a device part (device id, model, OS release, SDK level) built once, a network-type part
 * rebuilt on every refresh, and a display and package part built once. The display and package
 * part holds screen state, resolution, maker, density, package name, ROM build and signing hash.
 * On creation the singleton registers with NetworkMonitor and rebuilds on each network change, so
 * the n= value follows the connection.
 */
package ralraro.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import ralraro.network.DeviceStateUtil;
import ralraro.network.NetworkListener;
import ralraro.network.NetworkMonitor;
import ralraro.network.NetworkType;
import ralraro.shell.ShellExecutor;

import com.tencent.base.Global;
import com.tencent.base.util.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfo
  implements NetworkListener
{
  private static DeviceInfo instance = new DeviceInfo();
  /**
   * The full string from the last build, returned as it is unless a refresh is requested.
   */
  private String cachedInfo = null;
  private String baseInfo = null;
  private String networkInfo = null;

  private DeviceInfo()
  {
    NetworkMonitor.addListener(this);
  }

  public static synchronized DeviceInfo getInstance()
  {
    return instance;
  }

  /**
   * Returns the cache when it is non-empty and refresh is false, or the previous cache, possibly
   * null, when there is no Context. Because baseInfo and networkInfo are built only while empty, a
   * refresh changes only the n= part.
   */
  public synchronized String getInfo(boolean refresh)
  {
    if ((this.cachedInfo != null) && (this.cachedInfo.length() > 0) && (!refresh))
      return this.cachedInfo;
    Context context = Global.getContext();
    if (context == null)
      return this.cachedInfo;
    WindowManager windowManager = (WindowManager)context.getSystemService("window");
    TelephonyManager telephonyManager = (TelephonyManager)Global.getContext().getSystemService("phone");
    DisplayMetrics displayMetrics = new DisplayMetrics();
    if ((windowManager != null) && (windowManager.getDefaultDisplay() != null))
      windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    StringBuilder networkBuilder = new StringBuilder();
    if (TextUtils.isEmpty(this.baseInfo))
    {
      StringBuilder baseBuilder = new StringBuilder();
      // A null TelephonyManager or a missing permission makes this throw, and any exception
      // records "N/A" as the device id.
      try
      {
        String deviceId = telephonyManager.getDeviceId();
        baseBuilder.append("i=");
        baseBuilder.append(deviceId);
        baseBuilder.append('&');
      }
      catch (Exception e)
      {
        baseBuilder.append("i=");
        baseBuilder.append("N/A");
        baseBuilder.append('&');
      }
      this.baseInfo = baseBuilder.append("m=").append(Build.MODEL).append('&').append("o=").append(Build.VERSION.RELEASE).append('&').append("a=").append(Build.VERSION.SDK_INT).append('&').toString();
    }
    NetworkType networkType = NetworkMonitor.getCurrentNetwork();
    String type;
    // Any network type other than the five listed is reported as "wan".
    switch (networkType.getType())
    {
    case MOBILE_3G:
      type = "3g";
      break;
    case MOBILE_2G:
      type = "2g";
      break;
    case MOBILE_4G:
      type = "4g";
      break;
    case WIFI:
      type = "wifi";
      break;
    case ETHERNET:
      type = "ethernet";
      break;
    default:
      type = "wan";
      break;
    }
    StringBuilder networkPart = networkBuilder.append("n=").append(type).append('&');
    // The resolution comes from the DisplayMetrics filled above and stays zero when no display was
    // available; sd is always 0.
    if (TextUtils.isEmpty(this.networkInfo))
      this.networkInfo = "sc=" + (DeviceStateUtil.isEnabled() ? 1 : 0) + "&sd=0&p=" + displayMetrics.widthPixels + "*" + displayMetrics.heightPixels + "&f=" + Build.MANUFACTURER + "&d=" + displayMetrics.density + "&pid=" + Global.getContext().getPackageName() + "&rom=" + getRomVersion() + "&sig=" + PackageSignature.getSignatureHash(Global.getApplicationContext(), Global.getPackageName()) + "&";
    this.cachedInfo = (this.baseInfo + networkPart.toString() + this.networkInfo);
    return this.cachedInfo;
  }

  @Override
  public void onNetworkStateChanged(NetworkType oldState, NetworkType newState)
  {
    getInfo(true);
  }

  private String getRomVersion()
  {
    // Runs getprop with a 1500 ms limit and keeps only the parsed build description.
    return parseRomBuild(ShellExecutor.execute("getprop", 1500L));
  }

  /**
   * Splits the first ro.build.description line on whitespace and joins the third and fourth
   * tokens; "[ro.build.description]: [x-user 9 ABC eng]" gives "9,ABC". It returns "" for empty
   * output, no match, or fewer than four tokens.
   */
  private String parseRomBuild(String output)
  {
    if (StringUtil.isEmpty(output))
      return "";
    Matcher matcher = Pattern.compile("\\[ro.build.description\\]:\\s*\\[.+?\\]").matcher(output);
    if (matcher.find())
    {
      String match = matcher.group(0);
      if (!StringUtil.isEmpty(match))
      {
        String[] parts = match.split("\\s+");
        if (parts.length > 3)
          return parts[2] + "," + parts[3];
      }
    }
    return "";
  }
}
