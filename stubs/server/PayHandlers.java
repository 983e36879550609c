/*
 * Part of the stand-in for the app's real backend (see BackendServer): the pay SDK's gateway
 * (com.elrevan.paysdk.Config: the pay types of an order, placing a payment) and the HI card
 * detail and records. The gateway mirrors the SDK: it checks the signature s the SDK's
 * WYSignConstructor makes (upper-case MD5 of the sorted parameters + t + the gateway secret, which
 * the app passes as JNIUtils.getMD5Key() = MD5 hex of the placeholder secret), reads the body that
 * BackendServer has already decrypted, and answers {"wsEncryptData": AES} with the same key,
 * MD5 hex of s + t. No payment is ever made here: WeChat and Alipay get their order data (their
 * stand-ins answer unpaid), and a HI card payment is refused. HI cards belong to an account
 * (seeded per mobile number): a payer or logged-in user is answered about their own cards only.
 */
package server;

import static server.BackendServer.fail;
import static server.BackendServer.map;
import static server.BackendServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class PayHandlers {
    static final String SUPPORT_PATH = "/v2/gateway/payment/support";
    static final String PAY_PATH = "/v2/gateway/payment/pay";
    private static final String GATEWAY_SECRET = BackendServer.md5Hex(BackendServer.SECRET);
    private static final int WX = 4;
    private static final int ALI = 5;
    private static final int HI = 2;

    private final BackendServer server;
    private final State state;

    PayHandlers(BackendServer server, State state) {
        this.server = server;
        this.state = state;
    }

    void register() {
        server.route("POST", SUPPORT_PATH, r -> gateway(r, this::paymentSupport));
        server.route("POST", PAY_PATH, r -> gateway(r, this::pay));
        server.accountRoute("GET", "/v2/user/getCardDetail", this::cardDetail);
        server.accountRoute("GET", "/v2/order/getCardConsumption", this::cardRecords);
    }

    // ---------------------------------------------------------------------------------------
    // Gateway

    /** The handler's answer AES-encrypted under wsEncryptData, or a plain failure when the signature is wrong. */
    private Object gateway(RecordedRequest r, BackendServer.Handler handler) throws Exception {
        if (!sign(r.params, r.param("t")).equals(r.param("s"))) {
            return fail("401", "签名错误");
        }
        Object answer = handler.handle(r);
        String key = BackendServer.md5Hex(r.param("s") + r.param("t"));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(key.substring(16).getBytes(StandardCharsets.UTF_8)));
        byte[] json = server.gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        return map("wsEncryptData", Base64.getEncoder().encodeToString(cipher.doFinal(json)));
    }

    /**
     * The SDK's signature: pairs encode(k)=encode(v) of every parameter but s and t, keys ordered
     * by the hex text of their bytes under an English collator (keys are ASCII names), joined
     * with '&', then t and the secret; upper-case MD5 hex.
     */
    static String sign(Map<String, String> params, String t) {
        final Collator collator = Collator.getInstance(Locale.ENGLISH);
        List<String> keys = new ArrayList<>(params.keySet());
        keys.remove("s");
        keys.remove("t");
        keys.sort((a, b) -> collator.compare(hex(a), hex(b)));
        StringBuilder text = new StringBuilder();
        for (String key : keys) {
            text.append(text.length() == 0 ? "" : "&").append(encode(key)).append('=').append(encode(params.get(key)));
        }
        return BackendServer.md5Hex(text + t + GATEWAY_SECRET).toUpperCase(Locale.ROOT);
    }

    private static String hex(String key) {
        StringBuilder out = new StringBuilder();
        for (byte b : key.getBytes(StandardCharsets.UTF_8)) {
            out.append(Integer.toHexString(b & 0xff).toUpperCase(Locale.ROOT));
        }
        return out.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8").replace("*", "%2A").replace("%7E", "~");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The mobile of the payer: from orderEncrypt (the RSA text of POST v2/elrevan/user/encrypt,
     * "mobile=..&userId=..&appId=..") when given, else the mobile parameter. Null when
     * orderEncrypt does not decrypt.
     */
    private String payer(RecordedRequest r) {
        String orderEncrypt = r.param("orderEncrypt");
        if (orderEncrypt.isEmpty()) {
            return r.param("mobile");
        }
        try {
            for (String pair : server.rsaDecrypt(orderEncrypt).split("&")) {
                if (pair.startsWith("mobile=")) {
                    return pair.substring("mobile=".length());
                }
            }
            return "";
        } catch (Exception e) {
            return null;
        }
    }

    /** The cards a payer can pay with: the payer's own with money left; none for an unknown payer. */
    private JsonArray usableCards(String mobile) {
        JsonArray cards = new JsonArray();
        if (mobile == null || !state.hiCards.has(mobile)) {
            return cards;
        }
        for (JsonElement e : state.hiCards.getAsJsonArray(mobile)) {
            if (e.getAsJsonObject().get("balance").getAsLong() > 0) {
                cards.add(e);
            }
        }
        return cards;
    }

    /** WeChat, Alipay and HI cards, the last with the payer's usable cards. */
    private Object paymentSupport(RecordedRequest r) {
        String mobile = payer(r);
        if (r.param("appId").isEmpty()) {
            return fail("400", "缺少appId");
        }
        if (mobile == null) {
            return fail("403", "订单签名无效");
        }
        List<Object> types = new ArrayList<>();
        types.add(map("paymentType", String.valueOf(WX), "id", "1", "appAccessId", r.param("appId")));
        types.add(map("paymentType", String.valueOf(ALI), "id", "2", "appAccessId", r.param("appId")));
        types.add(map("paymentType", String.valueOf(HI), "id", "3", "appAccessId", r.param("appId"),
                "cards", usableCards(mobile)));
        return ok("data", types);
    }

    /**
     * Places an unpaid payment: WeChat gets its request fields, Alipay its order string; a HI card
     * is checked and then refused, as no payment is made here.
     */
    private Object pay(RecordedRequest r) {
        String orderNo = r.param("businessOrderNo");
        int fen = r.intParam("moneyBaseFen", 0);
        if (r.param("appId").isEmpty() || orderNo.isEmpty() || fen <= 0) {
            return fail("400", "订单信息不完整");
        }
        int type = r.intParam("paymentType", -1);
        String payId = state.nextId("P", 700000000);
        if (type == WX) {
            String nonce = BackendServer.md5Hex(payId).substring(0, 16);
            String timestamp = String.valueOf(State.now() / 1000);
            String prepayId = "wx" + payId;
            // The sign here is the upper-case MD5 of prepayId, nonce, timestamp and the gateway
            // secret run together. WeChat Pay's app-pay sign is different: it is the upper-case
            // MD5 of the pairs appid, noncestr, package, partnerid, prepayid and timestamp, sorted
            // by key and joined with '&', then "&key=" and the merchant key.
            return ok("data", map("appid", "YOUR_WX_APP_ID", "partnerid", "YOUR_WX_PARTNER_ID", "prepayid", prepayId,
                    "noncestr", nonce, "timestamp", timestamp, "packageStr", "Sign=WXPay",
                    "sign", BackendServer.md5Hex(prepayId + nonce + timestamp + GATEWAY_SECRET).toUpperCase(Locale.ROOT)));
        }
        if (type == ALI) {
            String orderInfo = "out_trade_no=" + orderNo + "&trade_no=" + payId + "&total_amount="
                    + String.format(Locale.ROOT, "%d.%02d", fen / 100, fen % 100) + "&subject=" + r.param("showInfo");
            return ok("data", map("tradeNo", orderInfo));
        }
        if (type == HI) {
            String mobile = r.param("mobile").isEmpty() ? payer(r) : r.param("mobile");
            if (mobile == null || mobile.isEmpty()) {
                return fail("403", "未登录");
            }
            if (card(mobile, r.param("cardId")) == null) {
                return fail("404", "HI卡不存在");
            }
            return fail("503", "HI卡支付暂不可用，订单未支付");
        }
        return fail("400", "不支持的支付方式");
    }

    // ---------------------------------------------------------------------------------------
    // HI cards

    /** The card of the account with this mobile that has this code (or card_id), or null. */
    private JsonObject card(String mobile, String code) {
        if (!state.hiCards.has(mobile)) {
            return null;
        }
        for (JsonElement e : state.hiCards.getAsJsonArray(mobile)) {
            JsonObject card = e.getAsJsonObject();
            if (card.get("code").getAsString().equals(code) || card.get("card_id").getAsString().equals(code)) {
                return card;
            }
        }
        return null;
    }

    private Object cardDetail(RecordedRequest r) {
        JsonObject card = card(state.user(r.token()).mobile, r.param("code"));
        return card == null ? fail("404", "HI卡不存在") : ok("data", card);
    }

    /** The card's records, newest first. */
    private Object cardRecords(RecordedRequest r) {
        JsonObject card = card(state.user(r.token()).mobile, r.param("code"));
        if (card == null) {
            return fail("404", "HI卡不存在");
        }
        JsonArray records = state.hiCardRecords.getAsJsonArray(card.get("code").getAsString());
        List<JsonElement> newestFirst = new ArrayList<>();
        if (records != null) {
            for (JsonElement e : records) {
                newestFirst.add(0, e);
            }
        }
        return ok("data", newestFirst);
    }
}
