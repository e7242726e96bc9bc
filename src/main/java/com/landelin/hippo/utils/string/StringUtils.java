/*
 * String helpers: pinyin-based initials for Chinese text through pinyin4j, URL checks, turning
 * HTML anchors and bare URLs into clickable URLSpans, keyword highlighting, number and boolean
 * parsing that treats null or empty as zero or false, hex and Unicode-escape conversions, and gzip
 * compression both ways. The methods are independent static functions that share no state except
 * the log tag used when decompression fails. Byte conversions go through getBytes and new String,
 * so they use the platform default charset.
 */
package com.landelin.hippo.utils.string;

import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;

import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

public class StringUtils {

    private final static String TAG = "StringUtils";

    //获取首字母
    public static String getFirstChar(String str) {
        String re = null;
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        char c = str.charAt(0);
        // pinyin4j returns null for characters with no Hanyu reading, such as ASCII letters,
        // digits and punctuation, which sends them down the Latin branch.
        String[] array = PinyinHelper.toHanyuPinyinStringArray(c);

        if (array == null) {
            // Lowercase ASCII is shifted to uppercase by subtracting 32, e.g. 'b' (98) becomes 'B'
            // (66); anything still outside A to Z then maps to #.
            if (c >= 'a' && c <= 'z') {
                c -= 32;
            }
            if (c < 'A' || c > 'Z') {
                re = "#";
            } else{
                re = String.valueOf(c);
            }
        } else {
            // Pinyin readings are lowercase, so subtracting 32 from the first letter gives its
            // uppercase form; only the first reading of a character with several readings counts.
            char firstPinyinStr = array[0].charAt(0);
            c = (char) (firstPinyinStr - 32);
            re = String.valueOf(c);
        }

        if (re == null) {
            re = "?";
        }
        return re;
    }

    /**
     * Same mapping as getFirstChar but for a single char, returning the code: 'q' gives 81 ('Q')
     * and a digit gives 35 ('#').
     */
    public static int transChineseChar(char c) {
        int re = -1;
        String[] array = PinyinHelper.toHanyuPinyinStringArray(c);

        if (array == null) {
            if (c >= 'a' && c <= 'z') {
                c -= 32;
            }
            if (c < 'A' || c > 'Z') {
                re = '#';
            } else{
                re = c;
            }
        } else {
            char firstPinyinStr = array[0].charAt(0);
            c = (char) (firstPinyinStr - 32);
            re = c;
        }

        if (re == 0) {
            re = '?';
        }
        return re;
    }

    /**
     * Returns the first reading exactly as pinyin4j formats it, or null when the character has
     * none.
     */
    public static String pinyin(char c) {
        String[] array = PinyinHelper.toHanyuPinyinStringArray(c);
        String re;
        if(array == null){
            re = null;
        }else {
            re = array[0];
        }
        return re;
    }

    /**
     * Unlike getFirstChar, returns the whole first reading of the first character rather than its
     * initial; # covers empty input and a first character with no usable reading.
     */
    public static String getFirstPinyinOrShape(String value){
        String firstPY = "#";
        if (!TextUtils.isEmpty(value)) {
            String[] py = PinyinHelper.toHanyuPinyinStringArray(value.charAt(0));
            if(!ValueUtils.isEmpty(py)){
                firstPY = py[0];
            }
        }
        return firstPY;
    }

    /**
     * 根据 url 的通用表达方式正则判断
     */
    public static boolean isUrl(CharSequence input) {
        if (null == input) {
            return false;
        }
        String regular = "^((https?|ftp)://|www\\.)[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
        Pattern patt = Pattern.compile(regular, Pattern.CASE_INSENSITIVE);
        Matcher matcher = patt.matcher(input);
        return matcher.find();
    }

    /**
     * 判断是否是http url
     */
    public static boolean isHttpUrl(String url) {
        if (null == url) {
            return false;
        }
        try {
            Uri uri = Uri.parse(url);
            if ("http".equalsIgnoreCase(uri.getScheme()) ||
                    "https".equalsIgnoreCase(uri.getScheme())) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Builds clickable text in two passes: each anchor tag is collapsed to its link text and given
     * a URLSpan to its href, then bare URLs found by regex get URLSpans where none exists yet. Any
     * exception drops all spans and returns plain text of result as it stood at that moment.
     */
    public static SpannableStringBuilder fromHtml(String html) {
        //将<a href>标签替换为链接文本，并设置URLSpan
        String result = html;
        SpannableStringBuilder spanStr;
        try {
            String unescapedHTML = Parser.unescapeEntities(html, true);
            spanStr = new SpannableStringBuilder(unescapedHTML);
            Document doc = Jsoup.parse(html);
            Elements links = doc.select("a");
            for (Element link : links) {

                String linkOuterH = link.outerHtml();
                linkOuterH = Parser.unescapeEntities(linkOuterH, true);
                String href = link.attr("href");
                String linkText = link.text();
                // The anchor is located by the prefix of its outer HTML up to and including href,
                // so anything after href does not affect the search.
                int start = result.indexOf(linkOuterH.substring(0, linkOuterH.indexOf("href") + 4));

                // Replacing the whole tag with its text shortens the builder and shifts later
                // offsets left; result gets the same replacement next, so later indexOf searches
                // run on text whose earlier links are already collapsed.
                spanStr.replace(start, start + linkOuterH.length(), linkText);

                result = result.replaceFirst(Pattern.quote(linkOuterH), Matcher.quoteReplacement(linkText));
                int end = start + linkText.length();
                spanStr.setSpan(new URLSpan(href), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            String regex = "(((ht|f)tp(s?))\\://)?((www.|[a-zA-Z].)[a-zA-Z0-9\\-\\.]+\\.(com|edu|gov|mil|net|org|biz|info|name|museum|us|ca|uk)|(([a-zA-Z0-9]([a-zA-Z0-9\\-]{0,61}[a-zA-Z0-9])?\\.)+[a-zA-Z]{2,6}))(\\:[0-9]+)*(/($|[a-zA-Z0-9\\.\\,\\;\\?\\'\\\\+&amp;%\\$#\\=~_\\-]+))*";
            Pattern MY_PATTERN = Pattern.compile(regex);
            Matcher m = MY_PATTERN.matcher(spanStr);
            List<String> matchstrs = new ArrayList<String>();
            while (m.find()) {
                matchstrs.add(m.group());
            }
            for (String url : matchstrs) {
                int start = result.indexOf(url);
                int end = url.length() + start;
                // Skips ranges already covered by an anchor's URLSpan, so a link whose visible
                // text is itself a URL keeps its href.
                URLSpan[] spans = spanStr.getSpans(start, end, URLSpan.class);
                if (spans.length > 0) {
                    continue;
                }
                spanStr.setSpan(new URLSpan(url), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            return new SpannableStringBuilder(result);

        }
        return spanStr;
    }

    public static void replaceReminder(SpannableStringBuilder spanStr){
        for (int i = 0; i < spanStr.length(); i++) {
            char c = spanStr.charAt(i);
        }
    }


    /**
     * 获取关键字高亮SpannableStringBuilder
     *
     * @param matchTxt  搜索词
     * @param keyWord   高亮关键字
     */
    public static SpannableStringBuilder getHighLightSpannableStringBuilder(String matchTxt, String keyWord) {
        // Splitting on whitespace runs yields an empty first element when keyWord starts with a
        // space, hence the isEmpty skip.
        String[] splits = keyWord.split("\\s+");
        SpannableStringBuilder matchedTxt = new SpannableStringBuilder(matchTxt);
        for (String split : splits) {
            if (split.isEmpty()) {
                continue;
            }
            int start = 0;
            while (true) {
                // Matching is case-sensitive and resumes at end, so occurrences never overlap:
                // "aa" in "aaaa" highlights 0-2 and 2-4.
                start = matchTxt.indexOf(split, start);
                if (start < 0) {
                    break;
                }
                int end = start + split.length();
                if (end > matchTxt.length()) {
                    end = matchTxt.length();
                }
                matchedTxt.setSpan(new ForegroundColorSpan(Color.parseColor("#0288ce")), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = end;
            }
        }
        return matchedTxt;
    }

    /**
     * Null and empty give 0; other non-numeric text makes Long.valueOf throw
     * NumberFormatException, which callers must handle.
     */
    public static Long getLongValue(String text) {
        if (text == null || text.length() == 0) {
            return 0L;
        } else {
            return Long.valueOf(text);
        }
    }

    /**
     * Only "true", in any letter case, gives true; "1" or "yes" give false.
     */
    public static Boolean getBooleanValue(String text) {
        if (text == null || text.length() == 0) {
            return false;
        } else {
            return Boolean.valueOf(text);
        }
    }

    /**
     * Same rules as getLongValue but limited to int range, so "3000000000" throws
     * NumberFormatException.
     */
    public static Integer getIntValue(String text) {
        if (text == null || text.length() == 0) {
            return 0;
        } else {
            return Integer.valueOf(text);
        }
    }

    /**
     * 判断长度为7到8位的字符串是否符合数字格式
     */
    public static boolean isSerialFormat(String serial) {
        // Length is checked first, so "1.5" fails even though the pattern accepts it; "1234.56" (7
        // chars) passes, and so does "-0.1234" through the negative-fraction alternative.
        if (serial != null && serial.length() >= 7 && serial.length() <= 8) {
            String regex = "^([0-9]\\d*\\.?\\d*)|(-?0\\.\\d*[1-9])|(-?[0])|(-?[0]\\.\\d*)$";//正则
            return serial.matches(regex);//判断是否符合正则
        }
        return false;
    }

    /**
     * 字符串转换成十六进制字符串
     */
    public static String str2HexStr(String str) {

        char[] chars = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder("");
        // Each default-charset byte becomes two uppercase digits plus a space, and trim drops the
        // final space: "AB" gives "41 42".
        byte[] bs = str.getBytes();
        int bit;

        for (int i = 0; i < bs.length; i++) {
            bit = (bs[i] & 0x0f0) >> 4;
            sb.append(chars[bit]);
            bit = bs[i] & 0x0f;
            sb.append(chars[bit]);
            sb.append(' ');
        }
        return sb.toString().trim();
    }

    /**
     * 十六进制字符串转换成字符串
     *
     * @param hexStr eg:String hexStr = "303132"--->"012"
     */
    public static String hexStr2Str(String hexStr) {
        String hexDigits = "0123456789ABCDEF";
        char[] hexs = hexStr.toCharArray();
        // Reads pairs of uppercase digits with no separators; an odd trailing digit is ignored
        // because the length is halved, so "41424" gives "AB".
        byte[] bytes = new byte[hexStr.length() / 2];
        int n;

        for (int i = 0; i < bytes.length; i++) {
            n = hexDigits.indexOf(hexs[2 * i]) * 16;
            n += hexDigits.indexOf(hexs[2 * i + 1]);
            bytes[i] = (byte) (n & 0xff);
        }
        return new String(bytes);
    }

    /**
     * Masking with 0xFF and padding single digits with 0 keeps every byte at two digits: {10, -1}
     * gives "0AFF".
     */
    public static String byte2HexStr(byte[] b) {
        String stmp = "";
        StringBuilder sb = new StringBuilder("");
        for (int n = 0; n < b.length; n++) {
            stmp = Integer.toHexString(b[n] & 0xFF);
            sb.append((stmp.length() == 1) ? "0" + stmp : stmp);
        }
        return sb.toString().toUpperCase().trim();
    }

    /**
     * 十六进制字符串转byte数组
     *
     * @param s eg： s = "A1324D389F52B16A" --->new byte[]{-95, 50, 77, 56, -97, 82, -79, 106}
     * @return byte[]
     */
    public static byte[] hexStr2Bytes(String s) {
        // Spaces are removed and letters uppercased first, so "ff 01" is read as "FF01"; byteValue
        // wraps values over 127, so FF becomes -1.
        String ls = s.trim().replace(" ", "").toUpperCase(Locale.US);
        int lLength = ls.length() / 2;//如果是十六进制，则长度减半
        byte[] bytes = new byte[lLength];
        for (int i = 0; i < lLength; i++) {
            //将每一组两个十六进制字符转换成一个byte，通过Integer的decode方法
            bytes[i] = Integer.decode("0X" + ls.substring(i * 2, i * 2 + 1) + ls.substring(i * 2 + 1, i * 2 + 2)).byteValue();
        }
        return bytes;
    }

    /**
     * 字符串转换成unicode
     */
    public static String strToUnicode(String str) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Characters above 128 get four hex digits, and the rest get two after a 00 pad, so
            // 'A' (65) becomes a backslash, u and 0041, and code 128 ends in 0080.
            String strHex = String.format(c > 128 ? "%04x" : "%02x", (int) c);
            if (c > 128) {
                sb.append("\\u" + strHex);
            } else {
                // 低位在前面补00
                sb.append("\\u00" + strHex);
            }
        }
        return sb.toString();
    }

    // unicode 转字符串
    public static String unicodeToString(String unicode) {
        // Each escape is read as exactly six characters, with positions 2-3 as the high byte and
        // 4-5 as the low byte, so 0041 gives 0x0000 + 0x41 = 'A'; a trailing group shorter than
        // six characters is dropped.
        int length = unicode.length() / 6;
        StringBuilder sb = new StringBuilder();
        String strUnicode;
        String character;
        String strUnicode1;
        String lowHex;
        int code;
        int code1;
        for (int i = 0; i < length; i++) {
            strUnicode = unicode.substring(i * 6, (i + 1) * 6);
            strUnicode1 = strUnicode.substring(2, 4);
            strUnicode1 = strUnicode1 + "00";
            lowHex = strUnicode.substring(4);
            code = Integer.valueOf(strUnicode1, 16);
            code1 = Integer.valueOf(lowHex, 16);
            char[] ii = Character.toChars(code + code1);
            character = new String(ii);
            sb.append(character);
        }
        return sb.toString();
    }

    /**
     * Reads the decompressed stream into memory in 1 KB chunks and decodes it with the default
     * charset; any failure, including input that is not gzip, is logged through Logger.w and
     * yields null.
     */
    public static String unGZip(byte[] bt) {
        GZIPInputStream gzipInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        String outStr = null;
        try {
            //ByteArrayInputStream是低级流，要把它传给高级流GZIPInputStream，经GZIPInputStream解压后，读入ByteArrayOutputStream也是低级流;
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bt);
            gzipInputStream = new GZIPInputStream(byteArrayInputStream);//用高级流装饰低级流
            byte[] bufArray = new byte[1024];//一次读写1kb
            int len;
            byteArrayOutputStream = new ByteArrayOutputStream();//新建
            while ((len = gzipInputStream.read(bufArray, 0, bufArray.length)) != -1) {
                byteArrayOutputStream.write(bufArray, 0, len);//将读取的内容写入
            }
            byte[] btout = byteArrayOutputStream.toByteArray();//将解压后的内容赋值给一个新的字节数组
            byteArrayOutputStream.flush();
            if (byteArrayOutputStream != null) {
                byteArrayOutputStream.close();
            }

            if (gzipInputStream != null) {
                gzipInputStream.close();
            }

            if (byteArrayInputStream != null) {
                byteArrayInputStream.close();
            }
            outStr = new String(btout);//将解压后的字节数组转换成String
        } catch (Exception e) {
            Logger.w(TAG, e);
        }
        return outStr;
    }


    public static String unGZip(byte[] b, int from) {
        String incomeStrData = null;
        // from must be between 0 and b.length; the copy runs outside unGZip's try, so a larger
        // from throws instead of returning null, while from equal to b.length gives null.
        byte[] b2 = Arrays.copyOfRange(b, from, b.length);
        incomeStrData = unGZip(b2);
        return incomeStrData;
    }

    public static byte[] gZip(String data) {
        byte[] b = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(bos);
            gzip.write(data.getBytes());
            // finish and close run before toByteArray so the gzip trailer is in the buffer; any
            // failure returns null.
            gzip.finish();
            gzip.close();
            b = bos.toByteArray();
            bos.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return b;
    }

    public static String getDomain(String urlStr) {
        String host="";
        try {
             host = new URL(urlStr).getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return host;
    }

    /**
     * turn text to Ellip String
     */
    public static String getEllipStr(String text, int maxLength){
        String result;
        // maxLength counts characters before the ellipsis, so the result can reach maxLength + 3:
        // ("abcdef", 3) gives "abc...". A negative maxLength makes substring throw.
        if(text.length()>maxLength){
            result = text.substring(0, maxLength) + "...";
        } else{
            result = text;
        }
        return result;
    }

}
