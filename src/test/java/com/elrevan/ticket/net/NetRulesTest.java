package com.elrevan.ticket.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elrevan.ticket.utils.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NetRulesTest {

    @Test
    public void responseCodesAreTrimmedAndEmptyOrGarbageFails() {
        assertTrue(MyBaseCallback.isOkCode("200.0"));
        assertTrue(MyBaseCallback.isOkCode("200"));
        assertFalse(MyBaseCallback.isOkCode("500"));
        assertFalse(MyBaseCallback.isOkCode(""));
        assertFalse(MyBaseCallback.isOkCode("ok"));
        assertTrue(MyBaseCallback.isOkNewCode("0.0"));
        assertFalse(MyBaseCallback.isOkNewCode(""));
        assertFalse(MyBaseCallback.isOkNewCode("x"));
    }

    @Test
    public void signatureCoversTheSortedEncodedParamsAndTheTime() {
        Map<String, Object> params = new HashMap<>();
        params.put("cityName", "北京 市");
        params.put("advertisingId", "131");
        params.put("s", "old signature");
        params.put("photo", new File("x.png"));

        Map sign = WYSignConstructor.getDefaultSigner().getSignByMap(params);

        String t = (String) sign.get("t");
        String signed = "advertisingId=131&cityName=%E5%8C%97%E4%BA%AC+%E5%B8%82" + t;
        assertEquals(MD5.getMD5Str(signed + "ticket-placeholder-secret").toUpperCase(), sign.get("s"));
    }
}
