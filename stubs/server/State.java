/*
 * Part of the stand-in for the app's real backend (see BackendServer): the seed data read from
 * stubs/server/seed.json and the state that changes per user (tokens, carts, orders, addresses,
 * sign-ups, reports). Every user is keyed by the Token header; a request without one is the
 * anonymous user "".
 *
 * Ids derived from a show's onlineId (e.g. "1001"), numbering from 1:
 *   screening  onlineId + 2 digits          "100101"
 *   area       screeningId + 2 digits       "10010101"
 *   price      screeningId + (50 + n)       "10010151" (also its basisPriceId)
 *   seat       areaId + row(2) + col(2)     "100101010102" = row 1, seat 2
 * An area's rows are shared out evenly among its prices, first rows to the first price. A seat is
 * sold from the start when (row * 7 + col * 3) % 11 == 0 (so r1c5 is sold, r1c1 is free).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class State {
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    static final int CART_HOLD_SECONDS = 900;
    static final int PAY_WINDOW_SECONDS = 900;
    static final int APPLY_PAY_WINDOW_SECONDS = 600;
    /** The expires_in of an access token, in seconds. */
    static final int TOKEN_SECONDS = 7200;
    private static final String[] PRICE_COLORS = {"#E8483F", "#F5A623", "#4A90E2", "#50B86C", "#9B59B6"};

    // Seed, as read
    JsonArray cities;
    JsonArray categories;
    JsonArray hotWords;
    JsonArray ads;
    JsonObject matchPoint;
    JsonArray videoMenu;
    JsonObject hiCards;
    JsonObject hiCardRecords;
    JsonObject bonuses;
    JsonArray contests;
    JsonObject applyForm;
    final Map<String, Show> shows = new LinkedHashMap<>();
    final Map<String, Screening> screenings = new LinkedHashMap<>();
    final Map<String, Area> areas = new LinkedHashMap<>();
    final Map<String, Price> prices = new LinkedHashMap<>();
    final Map<String, Seat> seats = new LinkedHashMap<>();

    // Changing state
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> refreshTokens = new LinkedHashMap<>();
    /** When each access token was issued (ms); a token missing here is not known. */
    final Map<String, Long> tokenTimes = new LinkedHashMap<>();
    final Map<String, User> seatHolds = new LinkedHashMap<>();
    final Map<String, Order> seatOrders = new LinkedHashMap<>();
    final Map<String, Integer> ticketsTaken = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, ApplyOrder> applyOrders = new LinkedHashMap<>();
    private int sequence;

    State() throws Exception {
        reset();
    }

    // ---------------------------------------------------------------------------------------
    // What tests may arrange or read

    /** Issues a token pair as POST /auth would and returns the access token. */
    public synchronized String issueToken() {
        return issueTokens(new User())[0];
    }

    /** Gives the user of this token an identity (created on first use, like every user). */
    public synchronized void putUser(String token, String userId, String mobile) {
        User user = user(token);
        user.userId = userId;
        user.mobile = mobile;
        Account account = accounts.get(userId);
        user.era = account == null ? 0 : account.era;
    }

    /** Makes every access token issued so far older by seconds, as time passing would. */
    public synchronized void ageTokens(int seconds) {
        tokenTimes.replaceAll((token, issued) -> issued - seconds * 1000L);
    }

    /** The order numbers of this token's user, newest first. */
    public synchronized List<String> orderNos(String token) {
        List<String> result = new ArrayList<>();
        for (Order order : user(token).orders) {
            result.add(order.orderNo);
        }
        return result;
    }

    /** Marks a show order or a sign-up order paid; nothing else ever does. */
    public synchronized void setOrderPaid(String orderNo) {
        Order order = orders.get(orderNo);
        if (order != null && "unpaid".equals(order.status)) {
            order.status = "paid";
        }
        ApplyOrder applyOrder = applyOrders.get(orderNo);
        if (applyOrder != null) {
            applyOrder.state = "4";
        }
    }

    /** Test hook: the sign-up order's next times payment requests get empty prepay_data. */
    public synchronized void delayPrepay(String orderId, int times) {
        applyOrders.get(orderId).prepayNotReady = times;
    }

    /** Gives this token's user count more (unpaid) sign-up orders for contest 502's first item, a long history. */
    public synchronized void addSignUps(String token, int count) {
        JsonObject[] found = contestItem("50201");
        for (int i = 0; i < count; i++) {
            addApplyOrder(user(token), found[0], found[1], "{}");
        }
    }

    /** Takes the ads of one slot out, so that its list answers empty. */
    public synchronized void removeAds(String advertisingId) {
        for (int i = ads.size() - 1; i >= 0; i--) {
            if (advertisingId.equals(ads.get(i).getAsJsonObject().get("advertisingId").getAsString())) {
                ads.remove(i);
            }
        }
    }

    /** The ad, push-message and sold-out reports this token's user sent, oldest first. */
    public synchronized List<Map<String, String>> reports(String token) {
        return new ArrayList<>(user(token).reports);
    }

    // ---------------------------------------------------------------------------------------
    // Seed

    synchronized void reset() throws Exception {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile().toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        cities = seed.getAsJsonArray("cities");
        categories = seed.getAsJsonArray("categories");
        hotWords = seed.getAsJsonArray("hotWords");
        ads = seed.getAsJsonArray("ads");
        matchPoint = seed.getAsJsonObject("matchPoint");
        videoMenu = seed.getAsJsonArray("videoMenu");
        hiCards = seed.getAsJsonObject("hiCards");
        hiCardRecords = seed.getAsJsonObject("hiCardRecords");
        bonuses = seed.getAsJsonObject("bonuses");
        contests = seed.getAsJsonArray("contests");
        applyForm = seed.getAsJsonObject("applyForm");
        shows.clear();
        screenings.clear();
        areas.clear();
        prices.clear();
        seats.clear();
        Gson gson = new Gson();
        for (JsonElement e : seed.getAsJsonArray("shows")) {
            addShow(gson.fromJson(e, Show.class));
        }
        users.clear();
        refreshTokens.clear();
        tokenTimes.clear();
        seatHolds.clear();
        seatOrders.clear();
        ticketsTaken.clear();
        orders.clear();
        applyOrders.clear();
        sequence = 0;
        loadAccounts(seed);
    }

    /** stubs/server/seed.json from the working directory, or from the nearest parent holding it. */
    private static File seedFile() {
        String relative = "stubs/server/seed.json";
        File start = new File(System.getProperty("user.dir")).getAbsoluteFile();
        for (File dir = start; dir != null; dir = dir.getParentFile()) {
            File file = new File(dir, relative);
            if (file.isFile()) {
                return file;
            }
        }
        throw new IllegalStateException(relative + " not found from " + System.getProperty("user.dir"));
    }

    private void addShow(Show show) {
        shows.put(show.onlineId, show);
        for (int i = 0; i < show.screenings.size(); i++) {
            Screening screening = new Screening();
            screening.id = show.onlineId + String.format("%02d", i + 1);
            screening.name = show.screenings.get(i);
            screening.start = LocalDateTime.parse(screening.name, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))
                    .atZone(ZONE).toEpochSecond();
            screening.show = show;
            show.screeningList.add(screening);
            screenings.put(screening.id, screening);
            for (int p = 0; p < show.prices.size(); p++) {
                PriceDef def = show.prices.get(p);
                Price price = new Price();
                price.id = screening.id + (51 + p);
                price.name = def.name;
                price.price = def.price;
                price.stock = def.stock;
                price.color = PRICE_COLORS[p % PRICE_COLORS.length];
                price.screening = screening;
                screening.prices.add(price);
                prices.put(price.id, price);
            }
            if (show.areas == null) {
                continue;
            }
            for (int a = 0; a < show.areas.size(); a++) {
                addArea(screening, show.areas.get(a), screening.id + String.format("%02d", a + 1));
            }
        }
    }

    private void addArea(Screening screening, AreaDef def, String id) {
        Area area = new Area();
        area.id = id;
        area.name = def.name;
        area.rows = def.rows;
        area.cols = def.cols;
        area.pick = def.pick;
        area.screening = screening;
        screening.areas.add(area);
        areas.put(id, area);
        for (int row = 1; row <= def.rows; row++) {
            int share = (row - 1) * def.prices.size() / def.rows;
            Price price = screening.prices.get(def.prices.get(share));
            for (int col = 1; col <= def.cols; col++) {
                Seat seat = new Seat();
                seat.id = id + String.format("%02d%02d", row, col);
                seat.area = area;
                seat.row = row;
                seat.col = col;
                seat.price = price;
                seat.soldInSeed = (row * 7 + col * 3) % 11 == 0;
                area.seats.add(seat);
                seats.put(seat.id, seat);
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // Users and tokens

    User user(String token) {
        String key = token == null ? "" : token;
        User user = users.get(key);
        if (user == null) {
            user = new User();
            users.put(key, user);
        }
        return user;
    }

    /** The user of token when logged in to an account and that login has not ended since, else null. */
    User loggedInUser(String token) {
        User user = user(token);
        Account account = accounts.get(user.userId);
        return user.userId.isEmpty() || account != null && account.era != user.era ? null : user;
    }

    /** 10023 for a token not issued here (or before a restart), 10011 for one past its expires_in; else null. */
    Map<String, Object> tokenRefusal(String token) {
        Long issued = tokenTimes.get(token);
        if (token.isEmpty() || issued != null && now() - issued <= TOKEN_SECONDS * 1000L) {
            return null;
        }
        return issued == null ? BackendServer.fail("10023", "token无效") : BackendServer.fail("10011", "token已过期");
    }

    /** What the user's account owns of a seed list kept per mobile number (bonuses, hiCards). */
    JsonArray owned(JsonObject byMobile, User user) {
        boolean has = !user.userId.isEmpty() && byMobile.has(user.mobile);
        return has ? byMobile.getAsJsonArray(user.mobile) : new JsonArray();
    }

    /** Issues a new access/refresh pair for user and returns {access, refresh}. */
    String[] issueTokens(User user) {
        String access = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        users.put(access, user);
        refreshTokens.put(refresh, access);
        tokenTimes.put(access, now());
        return new String[] {access, refresh};
    }

    String nextId(String prefix, int base) {
        sequence++;
        return prefix + (base + sequence);
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static String formatTime(long millis) {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(
                LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(millis), ZONE));
    }

    // ---------------------------------------------------------------------------------------
    // Seats, stock, carts and orders

    /** 1 free, 2 sold or held by someone else, 4 in this user's cart (the codes SeatView draws). */
    int seatStatus(Seat seat, User user) {
        if (seat.soldInSeed || seatOrders.containsKey(seat.id)) {
            return 2;
        }
        User holder = seatHolds.get(seat.id);
        if (holder == null) {
            return 1;
        }
        return holder == user ? 4 : 2;
    }

    /** Tickets left: free seats of the price for seat maps, else the seed stock less ordered ones. */
    int stock(Price price) {
        if (price.screening.show.seatMap) {
            int free = 0;
            for (Area area : price.screening.areas) {
                for (Seat seat : area.seats) {
                    if (seat.price == price && seatStatus(seat, null) == 1) {
                        free++;
                    }
                }
            }
            return free;
        }
        return price.stock - ticketsTaken.getOrDefault(price.id, 0);
    }

    /** Empties the user's cart and frees the seats it held. */
    void clearCart(User user) {
        if (user.cart != null) {
            for (String seatId : user.cart.seatIds) {
                seatHolds.remove(seatId);
            }
        }
        user.cart = null;
    }

    /** The user's cart for this screening; a cart for another screening is dropped first. */
    Cart cartFor(User user, Screening screening) {
        if (user.cart != null && user.cart.screening != screening) {
            clearCart(user);
        }
        if (user.cart == null) {
            user.cart = new Cart();
            user.cart.screening = screening;
            user.cart.expiresAt = now() + CART_HOLD_SECONDS * 1000L;
        }
        return user.cart;
    }

    Order createOrder(User user, Map<String, String> form) {
        Cart cart = user.cart;
        Order order = new Order();
        order.orderNo = nextId("", 800000000);
        order.user = user;
        order.screening = cart.screening;
        order.createdAt = now();
        order.form = form;
        for (String seatId : cart.seatIds) {
            Seat seat = seats.get(seatId);
            order.seats.add(seat);
            order.total += seat.price.price;
            seatHolds.remove(seatId);
            seatOrders.put(seatId, order);
        }
        for (Map.Entry<String, Integer> e : cart.tickets.entrySet()) {
            order.tickets.put(e.getKey(), e.getValue());
            order.total += prices.get(e.getKey()).price * e.getValue();
            ticketsTaken.merge(e.getKey(), e.getValue(), Integer::sum);
        }
        user.cart = null;
        user.orders.add(0, order);
        orders.put(order.orderNo, order);
        return order;
    }

    void cancel(Order order) {
        if (!"unpaid".equals(order.status)) {
            return;
        }
        order.status = "cancelled";
        for (Seat seat : order.seats) {
            seatOrders.remove(seat.id);
        }
        for (Map.Entry<String, Integer> e : order.tickets.entrySet()) {
            ticketsTaken.merge(e.getKey(), -e.getValue(), Integer::sum);
        }
    }

    /** Drops carts past their hold time and cancels unpaid orders past their pay window. */
    void expireOld() {
        long now = now();
        for (User user : users.values()) {
            if (user.cart != null && user.cart.expiresAt < now) {
                clearCart(user);
            }
        }
        for (Order order : orders.values()) {
            if (order.secondsLeft() == 0) {
                cancel(order);
            }
        }
    }

    /** The default (else first) address of the user, or null. */
    Map<String, String> defaultAddress(User user) {
        for (Map<String, String> address : user.addresses) {
            if ("1".equals(address.get("isDefault"))) {
                return address;
            }
        }
        return user.addresses.isEmpty() ? null : user.addresses.get(0);
    }

    JsonObject contest(String id) {
        for (JsonElement e : contests) {
            if (e.getAsJsonObject().get("pk_contest").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A new unpaid sign-up order of the user for the contest's item, newest first in the user's list. */
    ApplyOrder addApplyOrder(User user, JsonObject contest, JsonObject item, String info) {
        ApplyOrder order = new ApplyOrder();
        order.id = nextId("", 600000);
        order.user = user;
        order.contest = contest;
        order.item = item;
        order.amount = item.get("fee").getAsLong();
        order.createdAt = now();
        order.info = info;
        user.applyOrders.add(0, order);
        applyOrders.put(order.id, order);
        return order;
    }

    /** {contest, item} for a contest item id, or null. */
    JsonObject[] contestItem(String itemId) {
        for (JsonElement c : contests) {
            for (JsonElement i : c.getAsJsonObject().getAsJsonArray("items")) {
                if (i.getAsJsonObject().get("pk_contest_items").getAsString().equals(itemId)) {
                    return new JsonObject[] {c.getAsJsonObject(), i.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------
    // Model

    /** A show as the seed gives it. */
    static final class Show {
        String onlineId;
        String title;
        String cityId;
        String typeId;
        String venue;
        String address;
        String tel;
        String point;
        String status;
        boolean seatMap;
        boolean realName;
        boolean recommend;
        int orderBuyNum;
        List<String> screenings;
        List<PriceDef> prices;
        List<AreaDef> areas;
        /** The page of the show's hooker step (relative to the base URL), or null for none. */
        String hooker;
        transient List<Screening> screeningList = new ArrayList<>();
    }

    static final class PriceDef {
        String name;
        long price;
        int stock;
    }

    static final class AreaDef {
        String name;
        int rows;
        int cols;
        int pick;
        List<Integer> prices;
    }

    static final class Screening {
        String id;
        String name;
        long start;
        Show show;
        final List<Price> prices = new ArrayList<>();
        final List<Area> areas = new ArrayList<>();
    }

    static final class Price {
        String id;
        String name;
        String color;
        long price;
        int stock;
        Screening screening;
    }

    static final class Area {
        String id;
        String name;
        int rows;
        int cols;
        /** seatSelectType: 1 pick seats on the map, 2 take the area and let the server seat you. */
        int pick;
        Screening screening;
        final List<Seat> seats = new ArrayList<>();
    }

    static final class Seat {
        String id;
        Area area;
        int row;
        int col;
        Price price;
        boolean soldInSeed;

        String name() {
            return area.name + " " + row + "排" + col + "座";
        }
    }

    static final class User {
        String userId = "";
        String mobile = "";
        Cart cart;
        final List<Order> orders = new ArrayList<>();
        final List<Map<String, String>> addresses = new ArrayList<>();
        final List<ApplyOrder> applyOrders = new ArrayList<>();
        final List<Map<String, String>> reports = new ArrayList<>();
        /** The onlineIds of the shows whose hooker step this user has done. */
        final List<String> hookersDone = new ArrayList<>();
        /** The account's era when this token logged in (see Account.era). */
        int era;
    }

    static final class Cart {
        Screening screening;
        final List<String> seatIds = new ArrayList<>();
        /** priceId to ticket count, for shows without seat maps. */
        final Map<String, Integer> tickets = new LinkedHashMap<>();
        long expiresAt;

        int secondsLeft() {
            return (int) Math.max(0, (expiresAt - now()) / 1000);
        }
    }

    static final class Order {
        String orderNo;
        User user;
        Screening screening;
        final List<Seat> seats = new ArrayList<>();
        final Map<String, Integer> tickets = new LinkedHashMap<>();
        long total;
        /** Amount due: tickets + freight - red packet - HI card amount (form keeps bonusId and cardId). */
        long due;
        long createdAt;
        /** unpaid, paid or cancelled. */
        String status = "unpaid";
        Map<String, String> form;

        int ticketCount() {
            int count = seats.size();
            for (int n : tickets.values()) {
                count += n;
            }
            return count;
        }

        /** Seconds left to pay; 0 once paid, cancelled or past the window. */
        int secondsLeft() {
            if (!"unpaid".equals(status)) {
                return 0;
            }
            return (int) Math.max(0, (createdAt + PAY_WINDOW_SECONDS * 1000L - now()) / 1000);
        }
    }

    /** A contest sign-up; state 2 unpaid, 4 paid (ShowApplyOrderListActivity's codes). */
    static final class ApplyOrder {
        String id;
        User user;
        JsonObject contest;
        JsonObject item;
        long amount;
        long createdAt;
        String state = "2";
        String info;
        String shippingAddr;
        /** Payment requests still to be answered with empty prepay_data ("not ready yet"). */
        int prepayNotReady;
    }

    // ---------------------------------------------------------------------------------------
    // Accounts and SMS codes (LoginHandlers). The seed's accounts: 13800138000 with the password
    // "abc123" (kept as its MD5, as the app sends it), and 13900139000, a WeChat user without one.

    final Map<String, Account> accounts = new LinkedHashMap<>();
    /** The last code sent to each mobile; a login, registration or binding uses it up. */
    final Map<String, String> smsCodes = new LinkedHashMap<>();

    /** The code last sent to mobile and not used yet, or null. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The account's password as stored (the MD5 the app sent, "" for none), or null without account. */
    public synchronized String password(String mobile) {
        Account account = accountByMobile(mobile);
        return account == null ? null : account.password;
    }

    private void loadAccounts(JsonObject seed) {
        accounts.clear();
        smsCodes.clear();
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            Account account = new Gson().fromJson(e, Account.class);
            accounts.put(account.userId, account);
        }
    }

    Account accountByMobile(String mobile) {
        for (Account account : accounts.values()) {
            if (account.mobile.equals(mobile)) {
                return account;
            }
        }
        return null;
    }

    Account accountByPlatform(String platform, String openId) {
        for (Account account : accounts.values()) {
            if (account.platforms.contains(platform) && openId.equals(account.openId)) {
                return account;
            }
        }
        return null;
    }

    static final class Account {
        String userId;
        String mobile = "";
        /** Lowercase hex MD5 of the password, "" when none was set. */
        String password = "";
        String name = "";
        /** The platform the account came from: 13 mobile, 10 Weibo, 11 WeChat, 12 QQ. */
        String otherId = "13";
        List<String> platforms = new ArrayList<>();
        String openId = "";
        /** Raised when the password is set again or the number changes: other tokens' logins end. */
        int era;
        /** The account's own uuid (WYUserInfo.uuid, which contest sign-up asks for), made with the account. */
        String uuid = UUID.randomUUID().toString();
    }
}
