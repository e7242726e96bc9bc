/*
 * Byte-array helpers for scanning received data. The core is a Knuth–Morris–Pratt search in which
 * letters match regardless of case. findHeaderEnd and findPattern go through patternEndIndex to
 * kmpSearch, which builds its fallback table with buildKmpTable. Two quick checks test the start
 * of an array for a fixed magic prefix and for "HTTP".
 */
package ralraro.util;

import ralraro.log.Logger2;

public class BufferUtil
{
  private static final byte[] MAGIC_BYTES = { 119, 110, 115, 0 };
  private static String TAG = "BufferUtil";

  /**
   * Returns the index just past the first match of the fixed four-byte pattern, or -1.
   */
  public static int findHeaderEnd(byte[] data)
  {
    return findPattern(data, new byte[] { 13, 10, 13, 10 });
  }

  public static int findPattern(byte[] data, byte[] pattern)
  {
    Logger2.debug(TAG, "findFormByte recvData");
    return patternEndIndex(data, pattern);
  }

  public static boolean hasMagic(byte[] data)
  {
    if ((data != null) && (data.length >= MAGIC_BYTES.length))
      return (data[0] == MAGIC_BYTES[0]) && (data[1] == MAGIC_BYTES[1]) && (data[2] == MAGIC_BYTES[2]) && (data[3] == MAGIC_BYTES[3]);
    return false;
  }

  /**
   * Decodes the whole array with the platform charset only to read its first four characters,
   * uppercased, so "http" matches too.
   */
  public static boolean isHttpResponse(byte[] data)
  {
    if ((data == null) || (data.length < 4))
      return false;
    String prefix = new String(data).substring(0, 4).toUpperCase();
    return (prefix.charAt(0) == 'H') && (prefix.charAt(1) == 'T') && (prefix.charAt(2) == 'T') && (prefix.charAt(3) == 'P');
  }

  /**
   * Equal bytes match; otherwise both must be letters that differ by exactly 32, the gap between
   * ASCII upper and lower case, as with 'A' (65) and 'a' (97).
   */
  public static boolean bytesMatchIgnoreCase(byte first, byte second)
  {
    if (first != second)
    {
      char c1 = (char)first;
      char c2 = (char)second;
      if ((!Character.isLetter(c1)) || (!Character.isLetter(c2)) || (Math.abs(first - second) != 32))
        return false;
    }
    return true;
  }

  /**
   * For data "xxABy" and pattern "ab", kmpSearch returns 2, so this returns 4.
   */
  public static int patternEndIndex(byte[] data, byte[] pattern)
  {
    int i = kmpSearch(data, pattern);
    if (i != -1)
      i += pattern.length;
    return i;
  }

  /**
   * Returns the start of the first match, or -1, which it also returns when the data is shorter
   * than the pattern or the pattern is empty.
   */
  public static int kmpSearch(byte[] data, byte[] pattern)
  {
    int dataLength = data.length;
    int patternLength = pattern.length;
    if (dataLength < patternLength)
      return -1;
    int[] table = buildKmpTable(pattern);
    if (table == null)
      return -1;
    int dataIndex = 0;
    int patternIndex = 0;
    while ((dataIndex < dataLength) && (patternIndex < patternLength))
    {
      if (bytesMatchIgnoreCase(data[dataIndex], pattern[patternIndex]))
      {
        dataIndex++;
        patternIndex++;
        continue;
      }
      if (patternIndex == 0)
      {
        dataIndex++;
        continue;
      }
      // Keeps dataIndex and resumes right after the longest border of the part already matched,
      // whose length is table[patternIndex - 1] + 1.
      patternIndex = 1 + table[(patternIndex - 1)];
    }
    if (patternIndex == patternLength)
      return dataIndex - patternIndex;
    return -1;
  }

  /**
   * table[j] is the index of the last byte of the longest proper border of pattern[0..j], or -1 if
   * there is none; "abab" gives -1, -1, 0, 1. An empty pattern gives null.
   */
  private static int[] buildKmpTable(byte[] pattern)
  {
    int length = pattern.length;
    if (length == 0)
      return null;
    int[] table = new int[length];
    table[0] = -1;
    for (int j = 1; j < length; j++)
    {
      int k = table[(j - 1)];
      while ((k >= 0) && (!bytesMatchIgnoreCase(pattern[j], pattern[(k + 1)])))
        k = table[k];
      k++;
      if (bytesMatchIgnoreCase(pattern[j], pattern[k]))
        table[j] = k;
      else
        table[j] = -1;
    }
    return table;
  }
}
