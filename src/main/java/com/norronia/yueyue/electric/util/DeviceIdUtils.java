package com.norronia.yueyue.electric.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.util.UUID;

public class DeviceIdUtils {

  /**
   * Two hex digits per byte, zero padded; is16 only selects upper case. Example: bytes {10, -1}
   * give "0aff", or "0AFF" with is16.
   */
  public static String toHex(byte[] bytes, boolean is16) {
    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < bytes.length; ++i) {
      int val = bytes[i];
      // Java bytes are signed; adding 256 maps -1 to 255.
      if (val < 0) {
        val += 256;
      }
      if (val < 16) {
        buffer.append("0");
      }
      buffer.append(Integer.toHexString(val));
    }
    String str = buffer.toString();
    if (is16) {
      return str.toUpperCase();
    }
    return str.toLowerCase();
  }

  /**
   * 得到设备的唯一标识码
   */
  public static String getDeviceId(Context context) {
    String deviceId = getSavedDeviceId();
    StringBuffer sb = new StringBuffer();
    if (deviceId == null || "".equals(deviceId)) {
      try {
        // 得到唯一IMEI码
        String imei = readImei(context);
        if (imei != null) {
          sb.append(imei);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      try {
        // 得到唯一 mac地址
        sb.append(readMacAddress(context).replace(":", ""));
      } catch (Exception e) {
        e.printStackTrace();
      }

      if (sb.length() <= 0) {
        // 如果获取不到mac地址（极端情况），那就生成一个 使用uuid
        sb.append((UUID.randomUUID().toString()).replace("-", ""));
      }
      // 根据这个原始字符串sb，生成一个32位的字符串唯一字符串
      deviceId = md5(sb.toString(), false);
      // 如果算出来的mac地址那个串不为空，那就保存
      if (sb.length() > 0) {
        saveDeviceId(deviceId);
      }
    }
    return deviceId;
  }

  /**
   * Returns null when READ_PHONE_STATE is not granted. Exceptions thrown here are caught by
   * getDeviceId.
   */
  private static String readImei(Context context) {
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

    if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
      return null;
    }
    return tm.getDeviceId();
  }

  /**
   * 读取mac地址 ,有的手机上读不到mac地址，需要做些处理
   */
  private static String readMacAddress(Context context) {
    StringBuffer buf = new StringBuffer();
    try {
      // eth1 is tried before wlan0. If neither interface exists, the result is an empty string.
      NetworkInterface nwi = NetworkInterface.getByName("eth1");
      if (null == nwi) {
        nwi = NetworkInterface.getByName("wlan0");
      }
      if (null == nwi) {
        return "";
      }

      byte[] macAddress = nwi.getHardwareAddress();
      for (byte b : macAddress) {
        // %02X on a byte prints its unsigned value, e.g. -1 as "FF". The trailing colon is removed
        // below, giving e.g. "0A:FF".
        buf.append(String.format("%02X:", b));
      }
      if (buf.length() > 0) {
        buf.deleteCharAt(buf.length() - 1);
      }
      return buf.toString();
    } catch (SocketException e) {
      e.printStackTrace();
    }
    return "";
  }

  /**
   * Returns an empty string if hashing throws. getBytes uses the platform default charset.
   */
  public static String md5(String paramString, boolean is16) {
    String strRet = "";
    try {
      MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
      strRet = toHex(localMessageDigest.digest(paramString.getBytes()), is16);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return strRet;
  }

  public static String getSavedDeviceId() {

    // Read and written under file "Device", key "deviceID"; keep both methods in step.
    return SpUtils.getString2("Device", "deviceID", null);
  }

  public static void saveDeviceId(String deviceId) {
    SpUtils.putString("Device", "deviceID", deviceId);
  }

}
