/*
 * Builds a deterministic parameter string and signs it through the native customSign, using the
 * app secret held by ElrevanPay. Maps, or the primitive members of a Gson object, are reduced to
 * key=value pairs, ordered by NameComparator, URL-encoded by encodeValue and joined with &.
 * Entries named like the sign field, null values, Files and Lists are dropped. getSign and
 * getSignByMap append the current Unix time in seconds before signing and return it as t, with the
 * signature as s; the other methods sign without a timestamp. A shared default instance uses the
 * sign name s, and create gives an instance with another name.
 */
package com.elrevan.paysdk.net.sign;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.elrevan.paysdk.ElrevanPay;
import com.elrevan.paysdk.net.jni.JNIUtils;

import java.io.File;
import java.net.URLEncoder;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class WYSignConstructor {
    // 参与签名的字段名
    private String mSignName;;
    // 参与签名的字段值（空值的不参与签名）
    // 字段名按照ASCII码升序排列

    private static String DEFAULT_SIGN_NAME = "s";
    private static WYSignConstructor mInstance = new WYSignConstructor();
    /**
     * Per-instance English collator, used only by NameComparator.
     */
    private Collator mCollator = Collator.getInstance(Locale.ENGLISH);

    private WYSignConstructor(){
        mSignName = DEFAULT_SIGN_NAME;
    }
    public static WYSignConstructor create(String mSignName, String mSecret) {
        WYSignConstructor mSigner = new WYSignConstructor();
        mSigner.setSignNameAndSecret(mSignName, mSecret);
        return mSigner;
    }

    /**
     * URL-encodes the value, then turns * into %2A and %7E back into ~, so "a*b~" becomes "a%2Ab~"
     * and spaces become +. On an exception it returns an empty string.
     */
    public static String encodeValue(String value) {
        String newValue = "";
        try {
            newValue = URLEncoder.encode(value, "UTF-8");
            // 将星号替换为%2A
            newValue = newValue.replaceAll("\\*", "%2A");
            // 替换  ~ 号
            newValue = newValue.replaceAll("%7E", "~");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newValue;
    }

    public static WYSignConstructor getDefaultSigner() {
        return mInstance;
    }
    /**
     * 获取字符串各字节的十六进制表示
     * @param text 一串字符
     * @return
     */
    public static String parseAscii(String text) {
        StringBuilder sb = new StringBuilder();
        // Uses the platform default charset, so the bytes depend on the device setting.
        byte[] bs = text.getBytes();
        for (int i = 0; i < bs.length; i++) {
            sb.append(toHex(bs[i]));
        }
        return sb.toString();
    }
    /**
     * Works recursively, writing the higher digits first and then n % 16. For example, 97 gives
     * toHex(6) = 6 followed by remainder 1, so 61; 255 gives FF. Values below 16 give a single
     * digit with no zero padding.
     */
    public static String toHex(int n) {
        StringBuilder sb = new StringBuilder();
        String s = "";
        if (n / 16 == 0) {
            s = toHexUtil(n);
        } else {
            s = toHex(n / 16);
            int b = n % 16;
            sb.append(s).append(toHexUtil(b));
            s = sb.toString();

        }
        return s;
    }

    /**
     * Maps 10 to 15 onto A to F; any other value is written as its decimal text.
     */
    private static String toHexUtil(int n) {
        String rt = "";
        switch (n) {
            case 10:
                rt += "A";
                break;
            case 11:
                rt += "B";
                break;
            case 12:
                rt += "C";
                break;
            case 13:
                rt += "D";
                break;
            case 14:
                rt += "E";
                break;
            case 15:
                rt += "F";
                break;
            default:
                rt += n;
        }
        return rt;
    }
    /**
     * 提取字符串中的有效字符
     * @param text
     * @return
     */
    public static String getPrintableString(String text){
        // Keeps only the characters TextUtils.isGraphic accepts, so "a b" becomes "ab"; null or
        // empty input gives an empty string.
        String result = "";
        if (TextUtils.isEmpty(text)){
            result = "";
        } else {
            char[] chars = text.toCharArray();
            StringBuilder sb = new StringBuilder();
            for (char c : chars) {
                if(TextUtils.isGraphic(c)) {
                    sb.append(c);
                }
            }
            return sb.toString();
        }
        return result;
    }

    /**
     * The signature always goes under "s", whatever mSignName is.
     */
    public Map getSign(JsonObject params) {
        Map mSign = new ArrayMap();
        // Seconds since the epoch as decimal text; the same string is appended to the signed text
        // and returned as t.
        String time = "" + System.currentTimeMillis() / 1000;
        mSign.put("t", time);
        String sign = getSign(params, time);
        mSign.put("s", sign);
        return mSign;
    }
    /**
     * For example, {b=2, a=1} at time 100 signs the text a=1&b=2100.
     */
    public Map getSignByMap(Map params){
        Map mSign = new ArrayMap();
        String time = "" + System.currentTimeMillis() / 1000;
        mSign.put("t", time);
        String sign = getSignStr(params,time);
        mSign.put("s", sign);
        return mSign;
    }
    public String getSignStr(Map params){
       return getSignStr(params, "");
    }
    /**
     * Null or empty params sign only the time.
     */
    public String getSignStr(Map params, String time){
        String paramsStr = "";
        if(params != null && params.size() > 0){
            paramsStr = getSortedParamsStr(params);
        }

        return signStr(paramsStr + time);
    }
    /**
     * Signs the given string as is, without sorting, and returns s=SIG followed by & and the
     * string, for the default name.
     */
    public String getSignedParamsStr(String params){
        String signed = signStr(params);
        String ret = mSignName + "=" + signed + "&" + params;
        return  ret;
    }
    public String getSignedParamsStr(Map params){
        String paramsStr = getSortedParamsStr(params);
        String signed = signStr(paramsStr);
        String ret = mSignName + "=" + signed + "&" + paramsStr ;
        return  ret;
    }
    public void setSignNameAndSecret(String name, String secret) {
        assert (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(secret));
        this.mSignName = name;

    }
    /**
     * Mutates and returns the given map, signing without a timestamp. Re-signing ignores the
     * stored signature, because the sort skips mSignName.
     */
    public Map sign(Map params){

        if (params != null) {
            String paramsStr = getSignStr(params);
            params.put(mSignName, paramsStr);
        }
        return params;
    }
    /**
     * Uppercases the native result; null text returns null without calling native code.
     */
    public String signStr(String text) {
        String ret = null;
        if (text != null) {
            ret = JNIUtils.customSign(text,ElrevanPay.a().wsGatewayAppSecret);
            ret = ret.toUpperCase();
        }
        return ret;
    }

    private String getSign(JsonObject params, String time) {
        String sort = "";
        if (params != null) {
            sort = getSortedParamsStr(params.entrySet());
        }
        String beSignedStr = sort + time;
        String sign = signStr(beSignedStr);
        return sign;
    }


    /**
     * Copies the primitive entries into a string map, then defers to the Map overload for sorting
     * and encoding.
     */
    private String getSortedParamsStr(Set entryset) {
        if(entryset == null || entryset.size() == 0)return "";
        Map params = new ArrayMap();
        Iterator iterator = entryset.iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            JsonElement value = (JsonElement) entry.getValue();
            // Nested objects, arrays and JSON null elements are left out of the signature.
            if (value instanceof JsonObject || value instanceof JsonArray || value.isJsonNull()) {

            } else {
                params.put(key, value.getAsString());
            }
        }
        return getSortedParamsStr(params);
    }

    /**
     * Orders keys by comparing, with the English collator, the hex text of their printable
     * characters' bytes. For example, a gives 61 and b gives 62, so a sorts first. Keys that
     * differ only in non-printable characters compare equal.
     */
    class NameComparator implements Comparator<String> {
        @Override
        public int compare(String s, String s1) {
            int ret = mCollator.compare(parseAscii(getPrintableString(s)), parseAscii(getPrintableString(s1)));
            return ret;
        }
    }
    /**
     * The leading & is removed by substring(1), and any exception yields an empty string. For
     * example, {b=2, a="x y", s=old} with sign name s gives a=x+y&b=2.
     */
    private String getSortedParamsStr(Map params) {
        try {
            List<String> keys = new ArrayList<String>();
            Iterator iter = params.keySet().iterator();
            while (iter.hasNext()) {
                keys.add((String) iter.next());
            }
            // 参数排序，根据ASCII码升序排列
            Collections.sort(keys, new NameComparator());
            StringBuilder sb = new StringBuilder();
            for (String key : keys) {
                if (mSignName.equals(key)) continue;
                Object object = params.get(key);
                if (object instanceof File || object instanceof List || (android.os.Build.VERSION.SDK_INT >19 && object instanceof Objects[])) {
                    continue;
                }
                if(object == null){
                    continue;
                }
                sb.append("&").append(encodeValue(key)).append("=").append(encodeValue(params.get(key).toString()));
            }
            if (sb.length() > 0) {
                return sb.substring(1);
            }
        }catch (Exception e){e.printStackTrace();}
        return "";
    }
}
