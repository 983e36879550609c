/*
 * Part of the stand-in for the app's real backend (see BackendServer): OAuth tokens and the public
 * key, ads and their reports, contests and sign-ups, and the small endpoints (match points, video
 * menu, HI cards, hooker check, push reports, H5 package, user encryption, uploads).
 */
package server;

import static server.BackendServer.fail;
import static server.BackendServer.map;
import static server.BackendServer.ok;
import static server.ShowHandlers.report;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import server.BackendServer.Reply;
import server.State.ApplyOrder;
import server.State.User;

final class OtherHandlers {
    private static final String[] AD_FIELDS = {"img", "title", "url", "content", "advertisementId",
            "advertisementUuid", "materialId", "bg", "preImg", "nextImg", "frame", "img1", "img2", "materialId1",
            "materialId2", "adsid", "sharedTitle", "sharedUrl", "sharedContent", "fontColor"};

    private final BackendServer server;
    private final State state;

    OtherHandlers(BackendServer server, State state) {
        this.server = server;
        this.state = state;
    }

    void register() {
        server.route("POST", "/auth", this::auth);
        server.route("GET", "/v2/wesai/app/user/getPublicKeyForUrlLogin",
                r -> ok("data", map("publicKey", server.publicKeyPem())));
        server.route("POST", "/v2/mp/ad/list", this::adList);
        server.route("GET", "/v2/mp/ad/click", r -> addReport("adClick", r));
        server.route("POST", "/v2/mp/ad/view", r -> addReport("adView", r));
        server.route("POST", "/v2/message/arrival", r -> addReport("messageArrival", r));
        server.route("POST", "/v2/message/click", r -> addReport("messageClick", r));
        server.route("GET", "/v2/matchpoint/daliyMatchPointImg", r -> ok("result", state.matchPoint));
        server.route("GET", "/v2/video/menu", r -> ok("data", state.videoMenu));
        server.accountRoute("GET", "/v2/user/getUseCard",
                r -> ok("data", state.owned(state.hiCards, state.user(r.token()))));
        server.route("GET", "/v2/hooker/doHookerForJava", this::hooker);
        server.route("GET", "/op/topics/cms/getAppVer", r -> ok("data", map("all_ver", "1", "previous_ver", "0",
                "all_url", BackendServer.BASE_URL + "files/h5home.zip",
                "last_url", BackendServer.BASE_URL + "files/h5home.zip")));
        server.route("GET", "/files/h5home.zip", r -> Pages.h5Package());
        server.route("POST", "/v2/elrevan/user/encrypt", this::encryptUser);
        server.route("GET", "/v2/res/pre_upload.json", r -> ok("result", map("file_id", state.nextId("f", 0),
                "upload_url", BackendServer.BASE_URL + "v2/res/do_upload.json")));
        server.route("POST", "/v2/res/do_upload.json", this::upload);

        server.route("POST", "/v2/lbs/city_contest_by_cityid.json", this::contestList);
        server.route("GET", "/v2/contest/search.json", this::contestList);
        server.route("GET", "/v2/contest/get.json", this::contestDetail);
        server.route("GET", "/v2/contest/items_list.json", this::contestItems);
        server.route("GET", "/v2/form/get_by_itemid.json", this::signUpForm);
        server.route("POST", "/v2/order/add.json", this::signUp);
        server.route("GET", "/v2/order/mylist.json", this::signUpOrders);
        server.route("GET", "/v2/order/get_payment_params.json", this::signUpPayment);
    }

    // ---------------------------------------------------------------------------------------
    // OAuth

    /**
     * client_credentials (or an empty form) issues a token pair for a new user; refresh_token
     * swaps an issued refresh token for a new pair of the same user.
     */
    private Object auth(RecordedRequest r) {
        if (!BackendServer.BASIC_AUTH.equals(r.header("Authorization"))) {
            return Reply.json(401, "{\"error\":\"invalid_client\"}");
        }
        String grant = r.param("grant_type");
        String[] pair;
        if (grant.isEmpty() || "client_credentials".equals(grant)) {
            pair = state.issueTokens(new User());
        } else if ("refresh_token".equals(grant)) {
            String access = state.refreshTokens.remove(r.param("refresh_token"));
            if (access == null) {
                return Reply.json(400, "{\"error\":\"invalid_grant\"}");
            }
            pair = state.issueTokens(state.user(access));
        } else {
            return Reply.json(400, "{\"error\":\"unsupported_grant_type\"}");
        }
        return map("access_token", pair[0], "refresh_token", pair[1], "token_type", "bearer",
                "expires_in", State.TOKEN_SECONDS);
    }

    // ---------------------------------------------------------------------------------------
    // Ads and reports

    /** The ads of slot advertisingId; an ad with a cityId in the seed is shown in that city only. */
    private Object adList(RecordedRequest r) {
        String slot = r.param("advertisingId");
        String city = r.param("city");
        String type = "0";
        List<Object> found = new ArrayList<>();
        for (JsonElement e : state.ads) {
            JsonObject slotAds = e.getAsJsonObject();
            if (!slotAds.get("advertisingId").getAsString().equals(slot)) {
                continue;
            }
            type = slotAds.get("type").getAsString();
            for (JsonElement a : slotAds.getAsJsonArray("ads")) {
                JsonObject ad = a.getAsJsonObject().deepCopy();
                JsonElement adCity = ad.remove("cityId");
                if (adCity != null && !adCity.getAsString().equals(city)) {
                    continue;
                }
                for (String field : AD_FIELDS) {
                    if (!ad.has(field)) {
                        ad.addProperty(field, "");
                    }
                }
                if (!ad.has("delayTime")) {
                    ad.addProperty("delayTime", 3);
                }
                found.add(ad);
            }
        }
        return ok("advertisingId", slot,
                "advertising", map("advertisingId", slot, "type", type, "advertisements", found));
    }

    private Object addReport(String kind, RecordedRequest r) {
        state.user(r.token()).reports.add(report(kind, r));
        return ok();
    }

    /** data.encrypt: RSA (the key of getPublicKeyForUrlLogin) of "mobile=..&userId=..&appId=..". */
    private Object encryptUser(RecordedRequest r) throws Exception {
        String plain = "mobile=" + r.param("mobile") + "&userId=" + r.param("userId") + "&appId=" + r.param("appId");
        return ok("data", map("encrypt", server.rsaEncrypt(plain)));
    }

    /** A show's hooker step (its page, as MyBaseCallback.isHashHooker reads it) until the user has done it. */
    private Object hooker(RecordedRequest r) {
        State.Show show = state.shows.get(r.param("onlineId"));
        boolean open = show != null && show.hooker != null
                && !state.user(r.token()).hookersDone.contains(show.onlineId);
        return ok("data", map("hookerDone", open ? "0" : "1",
                "hookerParam", open ? "wssport://hooker?open/" + BackendServer.BASE_URL + show.hooker : ""));
    }

    private Object upload(RecordedRequest r) {
        if (r.rawBody.length == 0) {
            return fail("500", "没有文件");
        }
        String id = state.nextId("f", 0);
        return ok("result", map("file_id", id, "url", BackendServer.img("upload-" + id), "size", r.rawBody.length));
    }

    // ---------------------------------------------------------------------------------------
    // Contests and sign-ups (envelope E: error 0, payload in result or data)

    /** A contest without its items. */
    private static JsonObject summary(JsonObject contest) {
        JsonObject copy = contest.deepCopy();
        copy.remove("items");
        return copy;
    }

    private Object contestList(RecordedRequest r) {
        String cityId = r.anyParam("cityid", "cityId");
        String keyword = r.param("keyword");
        List<Object> found = new ArrayList<>();
        for (JsonElement e : state.contests) {
            JsonObject contest = e.getAsJsonObject();
            boolean cityOk = cityId.isEmpty() || "-1".equals(cityId)
                    || contest.get("cityid").getAsString().equals(cityId);
            if (cityOk && contest.get("name").getAsString().contains(keyword)) {
                found.add(summary(contest));
            }
        }
        return page(found, r);
    }

    private Object page(List<Object> all, RecordedRequest r) {
        int size = Math.max(1, r.intParam("size", 20));
        int page = Math.max(1, r.intParam("page", 1));
        List<Object> items = all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size));
        return ok("data", items, "total", all.size(), "page", page);
    }

    /** The id parameter's name is not known from the client, so the likely names are all taken. */
    private Object contestDetail(RecordedRequest r) {
        JsonObject contest = state.contest(r.anyParam("cid", "id", "onlineId", "pk_contest", "contest_id"));
        if (contest == null) {
            Map<String, Object> answer = fail("404", "赛事不存在");
            answer.put("error", -101);
            return answer;
        }
        return ok("result", summary(contest));
    }

    private Object contestItems(RecordedRequest r) {
        JsonObject contest = state.contest(r.anyParam("cid", "id"));
        if (contest == null) {
            return fail("404", "赛事不存在");
        }
        return ok("data", contest.getAsJsonArray("items"));
    }

    private Object signUpForm(RecordedRequest r) {
        if (state.contestItem(r.anyParam("itemid", "item_id", "id", "pk_contest_items")) == null) {
            return fail("404", "项目不存在");
        }
        return ok("result", map("form", state.applyForm));
    }

    /** Checks the item, the fee, the form's required fields and patterns, and the per-user limit. */
    private Object signUp(RecordedRequest r) {
        JsonObject contest = state.contest(r.param("cid"));
        JsonObject[] found = state.contestItem(r.param("itemid"));
        if (contest == null || found == null || found[0] != contest) {
            return fail("404", "项目不存在");
        }
        JsonObject item = found[1];
        if (!"3".equals(contest.get("state").getAsString())) {
            return fail("500", "当前不在报名时间");
        }
        if (!"0".equals(item.get("has_quota").getAsString())) {
            return fail("500", "该项目名额已满");
        }
        if (r.intParam("amount", -1) != item.get("fee").getAsInt()) {
            return fail("500", "报名费用不正确");
        }
        JsonObject info;
        try {
            info = JsonParser.parseString(r.param("info", "{}")).getAsJsonObject();
        } catch (RuntimeException e) {
            return fail("500", "报名信息格式不正确");
        }
        for (JsonElement e : state.applyForm.getAsJsonArray("_collections_")) {
            JsonObject field = e.getAsJsonObject().getAsJsonObject("_realize_").getAsJsonObject("_override_");
            String name = field.get("_name_").getAsString();
            String value = info.has(name) && !info.get(name).isJsonNull() ? info.get(name).getAsString() : "";
            if (value.isEmpty() && field.has("_required_") && "true".equals(field.get("_required_").getAsString())) {
                return fail("500", "请填写" + field.get("_title_").getAsString());
            }
            String pattern = field.has("_regExp_") ? field.get("_regExp_").getAsString() : "";
            if (!value.isEmpty() && !pattern.isEmpty() && !value.matches(pattern)) {
                return fail("500", field.get("_errortip_").getAsString());
            }
        }
        if ("1".equals(contest.get("deliver_gear").getAsString()) && r.param("shipping_addr").isEmpty()) {
            return fail("500", "请选择收货信息");
        }
        User user = state.user(r.token());
        int taken = 0;
        for (ApplyOrder order : user.applyOrders) {
            taken += order.item == item ? 1 : 0;
        }
        if (taken >= item.get("limit_number").getAsInt()) {
            return fail("500", "您已报名该项目");
        }
        ApplyOrder order = state.addApplyOrder(user, contest, item, info.toString());
        order.shippingAddr = r.param("shipping_addr");
        return ok("result", map("orderid", order.id));
    }

    private Object signUpOrders(RecordedRequest r) {
        String cid = r.param("cid");
        List<Object> found = new ArrayList<>();
        for (ApplyOrder order : state.user(r.token()).applyOrders) {
            if (!cid.isEmpty() && !cid.equals(order.contest.get("pk_contest").getAsString())) {
                continue;
            }
            JsonObject c = order.contest;
            found.add(map("pk_order", order.id, "state", order.state, "ctime", State.formatTime(order.createdAt),
                    "fk_contest", c.get("pk_contest").getAsString(),
                    "fk_contest_items", order.item.get("pk_contest_items").getAsString(), "amount", order.amount,
                    "contest_info", map("name", c.get("name"), "poster", c.get("poster"), "location", c.get("location"),
                            "sdate", c.get("sdate")),
                    "contest_item_info", map("name", order.item.get("name"), "fee", order.item.get("fee"))));
        }
        return page(found, r);
    }

    /** result.prepay_data: an Alipay order string (channel 3) or WeChat JSON text (channel 2). */
    private Object signUpPayment(RecordedRequest r) {
        ApplyOrder order = state.applyOrders.get(r.param("oid"));
        if (order == null || order.user != state.user(r.token())) {
            return fail("404", "订单不存在");
        }
        if (!"2".equals(order.state)) {
            return fail("500", "订单已支付");
        }
        if (State.now() > order.createdAt + State.APPLY_PAY_WINDOW_SECONDS * 1000L) {
            return fail("500", "订单已超时");
        }
        String channel = r.param("channel_id");
        if (order.prepayNotReady > 0) {
            order.prepayNotReady--;
            return ok("result", map("prepay_data", "", "oid", order.id, "channel_id", channel));
        }
        String prepay;
        if ("3".equals(channel)) {
            prepay = "partner=\"2088000000000000\"&out_trade_no=\"" + order.id + "\"&subject=\""
                    + order.contest.get("name").getAsString() + "\"&total_fee=\""
                    + String.format("%d.%02d", order.amount / 100, order.amount % 100)
                    + "\"&sign=\"" + BackendServer.md5Hex(order.id + BackendServer.SECRET) + "\"&sign_type=\"MD5\"";
        } else if ("2".equals(channel)) {
            String nonce = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            String timestamp = String.valueOf(State.now() / 1000);
            prepay = server.gson.toJson(map("appid", "wx-stand-in-appid", "partnerid", "1900000109",
                    "prepayid", "wx" + order.id + timestamp, "noncestr", nonce, "timestamp", timestamp,
                    "package", "Sign=WXPay", "sign", BackendServer.md5Hex(order.id + nonce + BackendServer.SECRET)));
        } else {
            return fail("500", "不支持的支付方式");
        }
        return ok("result", map("prepay_data", prepay, "oid", order.id, "channel_id", channel));
    }
}
