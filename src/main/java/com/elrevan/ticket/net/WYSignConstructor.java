/*
 * Builds request signatures from parameter maps or Gson objects. Keys are sorted by comparing the
 * hex form of their printable characters. Simple values are URL-encoded into "k=v&k=v", a
 * timestamp may be appended, and the text is passed to JNIUtils.sign with the result upper-cased.
 * A shared default instance uses "s" as the sign name; create gives instances with their own name.
 */
package com.elrevan.ticket.net;

import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.elrevan.ticket.jni.JNIUtils;

import java.io.File;
import java.net.URLEncoder;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**签名构建器*/
public class WYSignConstructor {
    /**
     * 获取默认的SignConstructor实例
     */
    public static WYSignConstructor getDefaultSigner() {
        // Shared instance with sign name "s"; it holds no other mutable state besides the name.
        return mInstance;
    }

    private String mSignName = DEFAULT_SIGN_NAME;

    private static String DEFAULT_SIGN_NAME = "s";

    /**
     * Must stay below DEFAULT_SIGN_NAME: static fields initialise in textual order, and moving
     * this line up would give the shared instance a null sign name.
     */
    private static WYSignConstructor mInstance = new WYSignConstructor();
    /**
     * English collator used only by NameComparator to order keys.
     */
    private Collator mCollator;

    private WYSignConstructor() {
        mCollator = Collator.getInstance(Locale.ENGLISH);
    }

    /**
    * 创建一个新的SignConstructor实例
    *
    * @param signName  带签名的对象var_xxx中的xxx
    * @param secretKey 私钥
    */
    public static WYSignConstructor create(String signName, String secretKey) {
        // Only the sign name is kept; setSignNameAndSecret does not store the secret.
        WYSignConstructor constructor = new WYSignConstructor();
        constructor.setSignNameAndSecret(signName, secretKey);
        return constructor;
    }

    /**
     * Example: "a b*~" becomes "a+b*%7E" after URLEncoder, then "a+b%2A~". Any exception, such as
     * a null value, yields "".
     */
    public static String encodeValue(String value) {
        String str = "";
        try {
            //标准编码，空格会转为加号
            str = URLEncoder.encode(value, "UTF-8");
            str = str.replaceAll("\\*", "%2A");
            str = str.replaceAll("%7E", "~");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Drops characters TextUtils does not count as graphic, such as spaces and control characters:
     * "a b\n" gives "ab". Null or empty gives "".
     */
    public static String getPrintableString(String input) {
        if (TextUtils.isEmpty(input))
            return "";

        char[] chars = input.toCharArray();
        StringBuilder builder = new StringBuilder();

        for (char c : chars) {
            if (TextUtils.isGraphic(c))//可打印字符
                builder.append(c);
        }
        return builder.toString();
    }

    /**
     * A null object signs the timestamp alone.
     */
    private String getSign(JsonObject jsonObject, String timestamp) {
        String paramStr;
        if(jsonObject!=null)
            paramStr=getSortedParamsStr(jsonObject.entrySet());
        else
            paramStr="";
        return signStr(paramStr+ timestamp);
    }

    /**
     * 获取排序后的参数，参数值会被encode
     *
     * @param mapParams 参数
     * @return 排序后的参数 a=x&b=y&c=z
     */
    private String getSortedParamsStr(Map mapParams) {
        try {
            List<String> keys = new ArrayList<>();
            for (Object key : mapParams.keySet())
                keys.add((String) key);
            Collections.sort(keys, new NameComparator());

            StringBuilder paramBuilder = new StringBuilder();
            for (String key : keys) {
                Object value;
                if (!mSignName.equals(key) &&
                    //只签名非下面类型的
                    !((value = mapParams.get(key)) instanceof File)
                    && !(value instanceof List)
                    && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT
                    || !(value instanceof Objects[]))
                    && value != null
                    ) {
                    paramBuilder.append("&")
                            .append(encodeValue(key)).append("=")
                            .append(encodeValue(mapParams.get(key).toString()));
                }
            }
            if (paramBuilder.length() > 0)
                return paramBuilder.substring(1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Primitive values are turned into text with getAsString, so 1 becomes "1" and true becomes
     * "true".
     */
    private String getSortedParamsStr(Set<Map.Entry<String, JsonElement>> entries) {
        if (entries != null && entries.size() != 0) {
            Map<String,String> paramMap = new ArrayMap<>();
            for (Map.Entry<String, JsonElement> item : entries) {
                String key = item.getKey();
                JsonElement value = item.getValue();
                // Nested objects, arrays and JSON null are left out of the signature.
                if (!(value instanceof JsonObject) && !(value instanceof JsonArray)
                        && !value.isJsonNull())
                    paramMap.put(key,  value.getAsString());
            }
            return getSortedParamsStr(paramMap);
        } else
            return "";
    }

    /**
     * Turns the string's bytes in the default charset into hex text with no padding: "ab" gives
     * "6162".
     */
    public static String parseAscii(String str) {
        StringBuilder sb = new StringBuilder();
        byte[] bs = str.getBytes();
        for (int i = 0; i < bs.length; i++) {
            sb.append(toHex(bs[i]));
        }
        return sb.toString();
    }

    /**
     * Recursive: 255 gives toHex(15)="F" plus "F", which is "FF". Values below 16 give one
     * character, so 5 gives "5", not "05".
     */
    public static String toHex(int number) {
        StringBuilder sb = new StringBuilder();
        if (number / 0x10 == 0) {
            return toHexUtil(number);
        } else {
            sb.append(toHex(number / 0x10)).append(toHexUtil(number % 0x10));
        }
        return sb.toString();
    }

    /**
     * Maps 10–15 to "A"–"F"; any other value is written as its decimal text.
     */
    private static String toHexUtil(int num) {
        String str = "";
        switch (num) {
            case 10:
                str += "A";
                break;
            case 11:
                str += "B";
                break;
            case 12:
                str += "C";
                break;
            case 13:
                str += "D";
                break;
            case 14:
                str += "E";
                break;
            case 15:
                str += "F";
                break;
            default:
                str = str + num;
        }
        return str;
    }


    /**
     * 对参数进行加签
     */
    public Map getSign(JsonObject mapParams) {
        Map paramMap = new ArrayMap<>();
        String t = System.currentTimeMillis() / 1000L + "";
        paramMap.put("t", t);
        String s = getSign(mapParams,t);
        paramMap.put("s", s);
        return paramMap;
    }


    /**
     * 对参数进行加签
     */
    public Map getSignByMap(Map mapParams) {
        Map paramMap = new ArrayMap<>();
        String t = System.currentTimeMillis() / 1000L + "";
        paramMap.put("t", t);
        String s = getSignStr(mapParams,t);
        paramMap.put("s", s);
        return paramMap;
    }

    /**获取签名*/
    public String getSignStr(Map mapParams) {
        return getSignStr(mapParams, "");
    }

    public String getSignStr(Map mapParams, String timestamp) {
        String paramStr = "";
        if (mapParams != null && mapParams.size() > 0) {
            paramStr = getSortedParamsStr(mapParams);
        }
        return signStr(paramStr + timestamp);
    }

    /**
     * 返回加签后的参数字符串
     */
    public String getSignedParamsStr(String paramString) {
        String sign = signStr(paramString);
        return mSignName + "=" + sign + "&" + paramString;
    }

    /**
     * 返回加签后的参数字符串
     */
    public String getSignedParamsStr(Map mapParams) {
        String paramStr = getSortedParamsStr(mapParams);
        String sign = signStr(paramStr);
        return mSignName + "=" + sign + "&" + paramStr;
    }


    /**
     * 设置参数名称和私钥
     *
     * @param paramName 带签名的对象var_xxx中的xxx
     * @param secret    私钥
     */
    public void setSignNameAndSecret(String paramName, String secret) {
        assert !(TextUtils.isEmpty(paramName) || TextUtils.isEmpty(secret));

        this.mSignName = paramName;
    }

    /**
     * 对参数进行加签
     */
    public Map sign(Map mapParams) {

        if (mapParams != null) {
            String encodedSign = getSignStr(mapParams);
            mapParams.put(mSignName, encodedSign);
        }

        return mapParams;
    }


    /**
     * Null input returns null; otherwise the native result is upper-cased.
     */
    public String signStr(String paramStr) {
        String result;
        if (paramStr != null) {
            result = JNIUtils.sign(paramStr).toUpperCase();
        } else
            result = null;

        return result;
    }


    /**
     * Orders keys by the hex of their printable characters: "a" ("61") comes before "b" ("62"),
     * and "ab" ("6162") comes before "b" ("62").
     */
    class NameComparator implements Comparator<String> {
        @Override
        public int compare(String o1, String o2) {
            return mCollator.compare(parseAscii(getPrintableString(o1)), parseAscii(getPrintableString(o2)));
        }
    }
}
