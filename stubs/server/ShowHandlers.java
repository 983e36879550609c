/*
 * Part of the stand-in for the app's real backend (see BackendServer): the show endpoints, i.e.
 * lists and search, categories, screenings and prices, seat maps and carts, order confirmation,
 * orders and their payment requests, and delivery addresses. Amounts are in cents.
 */
package server;

import static server.BackendServer.fail;
import static server.BackendServer.img;
import static server.BackendServer.map;
import static server.BackendServer.ok;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.State.Area;
import server.State.Cart;
import server.State.Order;
import server.State.Price;
import server.State.Screening;
import server.State.Seat;
import server.State.Show;
import server.State.User;

/**
 * Registers the show endpoints on BackendServer, and each handler reads request parameters and
 * answers with the ok or fail maps, built from the in-memory State that all handlers share: shows,
 * screenings, prices, seats, seat holds, carts, orders and users. A purchase goes through these
 * steps. First the lists and show details. Then either taps on the seat map, server-chosen seats
 * or seatless ticket counts fill the user's single cart, which is tied to one screening and has an
 * expiry time. Confirmation and order creation both fail until that cart holds seats or tickets.
 * Creating an order checks the delivery fields, stock, ID-number formats, and the chosen red
 * packet and card, then sets the amount due. The payment handlers only build signed payment
 * requests for an order that is neither cancelled nor paid, and cancelling an unpaid order hands
 * it to State to release.
 */
final class ShowHandlers {
    private static final String[] DELIVERY_NAMES = {"", "电子票", "现场取票", "快递配送"};
    private static final String ID_NUMBER = "^\\d{15}$|^\\d{17}[0-9Xx]$";
    /** Courier freight in cents; freeYn "N" in the confirmation: no free shipping. */
    private static final long FREIGHT = 1000;

    private final BackendServer server;
    private final State state;

    ShowHandlers(BackendServer server, State state) {
        this.server = server;
        this.state = state;
    }

    void register() {
        server.route("POST", "/v2/show/item/intra/list", this::showList);
        server.route("GET", "/v2/show/item/categories", r -> ok("data", map("itemTypes", state.categories)));
        server.route("GET", "/v2/show/item/hotwords", this::hotWords);
        server.route("GET", "/v2/item/show/getRecommendList", this::hotRecommend);
        server.route("GET", "/v2/show/item/{onlineId}", this::itemDetail);
        server.route("GET", "/v2/show/item/{onlineId}/shows", this::sections);
        server.route("POST", "/v2/show/item/intra/screeningandprices", this::screeningsAndPrices);
        server.route("GET", "/v2/show/item/{onlineId}/details", this::areaSeats);
        server.route("GET", "/v2/elrevan/user/seats", r -> ok("data", cartInfo(user(r))));
        server.route("POST", "/v2/wesai/cart/mtSeatTicket", this::toggleSeat);
        server.route("POST", "/v2/item/seat/autoSeatAndAddCart", this::autoSeat);
        server.route("GET", "/v2/wesai/cart/ticketsDiscount", this::discount);
        server.route("POST", "/v2/wesai/cart/noSeatTickets", this::noSeatTickets);
        server.route("POST", "/v2/item/recordOutstock", this::recordOutstock);
        server.accountRoute("GET", "/v2/elrevan/cart/confirmation", this::confirmation);
        server.accountRoute("POST", "/v2/elrevan/user/order", this::createOrder);
        server.accountRoute("POST", "/v2/elrevan/payment/wechat/app/{orderNo}", this::weChatPay);
        server.accountRoute("POST", "/v2/elrevan/payment/app/{orderNo}", this::alipay);
        server.accountRoute("GET", "/v2/elrevan/user/order/list", this::orderList);
        server.accountRoute("GET", "/v2/elrevan/user/order/{orderNo}/detail", this::orderDetail);
        server.accountRoute("DELETE", "/v2/elrevan/user/order/{orderNo}", this::cancelOrder);
        server.route("GET", "/v2/elrevan/user/pda/list", r -> ok("data",
                map("passportDeliveryAddresss", user(r).addresses)));
        server.route("POST", "/v2/elrevan/user/pda", this::saveAddress);
        server.route("PUT", "/v2/elrevan/user/pda", this::saveAddress);
        server.route("DELETE", "/v2/elrevan/user/pda/{id}", this::deleteAddress);
    }

    private User user(RecordedRequest r) {
        return state.user(r.token());
    }

    // ---------------------------------------------------------------------------------------
    // Lists

    private Object showList(RecordedRequest r) {
        String keyword = r.param("itemQuery[keyword]").trim().toLowerCase(Locale.ROOT);
        String cityId = r.param("itemQuery[cityId]");
        String cityName = r.param("itemQuery[cityName]");
        String typeId = r.param("itemQuery[itemTypePid]");
        String excludeTypeId = r.param("itemQuery[excludeTypeId]");
        int pageSize = Math.max(1, r.intParam("itemQuery[pagesize]", 20));
        int page = Math.max(1, r.intParam("itemQuery[curpage]", 1));

        List<Object> found = new ArrayList<>();
        List<Object> recommend = new ArrayList<>();
        for (Show show : state.shows.values()) {
            if (!inCity(show, cityId, cityName)) {
                continue;
            }
            if (show.recommend && recommend.size() < 4) {
                recommend.add(listItem(show));
            }
            boolean typeOk = typeId.isEmpty() ? !show.typeId.equals(excludeTypeId) : typeId.equals(show.typeId);
            if (!typeOk) {
                continue;
            }
            if (!keyword.isEmpty() && !searchText(show).contains(keyword)) {
                continue;
            }
            found.add(listItem(show));
        }
        int pages = Math.max(1, (found.size() + pageSize - 1) / pageSize);
        List<Object> items = found.subList(Math.min(found.size(), (page - 1) * pageSize),
                Math.min(found.size(), page * pageSize));
        return ok("itemResult", map("items", items, "recommend", recommend, "totalItem", found.size(),
                "totalpage", pages, "searchTime", 0, "dateCount", new ArrayList<>(), "pagesize", pageSize,
                "curpage", page));
    }

    private Object hotWords(RecordedRequest r) {
        List<Object> words = new ArrayList<>();
        for (JsonElement word : state.hotWords) {
            words.add(map("words", word.getAsString()));
        }
        return ok("data", words);
    }

    private Object hotRecommend(RecordedRequest r) {
        List<Object> items = new ArrayList<>();
        for (Show show : state.shows.values()) {
            if (show.recommend && inCity(show, "", r.param("cityName"))) {
                items.add(listItem(show));
            }
        }
        return ok("data", map("itemResult", map("items", items)));
    }

    /** An empty id or name, "-1" and "全国" all mean every city. */
    private boolean inCity(Show show, String cityId, String cityName) {
        if (!cityId.isEmpty() && !"-1".equals(cityId)) {
            return cityId.equals(show.cityId);
        }
        if (!cityName.isEmpty() && !"全国".equals(cityName)) {
            return cityName.equals(cityName(show.cityId));
        }
        return true;
    }

    private String cityName(String cityId) {
        for (JsonElement city : state.cities) {
            if (city.getAsJsonObject().get("id").getAsString().equals(cityId)) {
                return city.getAsJsonObject().get("name").getAsString();
            }
        }
        return "";
    }

    private String typeName(String typeId) {
        for (JsonElement type : state.categories) {
            if (type.getAsJsonObject().get("id").getAsString().equals(typeId)) {
                return type.getAsJsonObject().get("name").getAsString();
            }
        }
        return "";
    }

    private String searchText(Show show) {
        return (show.title + " " + show.venue + " " + typeName(show.typeId) + " " + cityName(show.cityId))
                .toLowerCase(Locale.ROOT);
    }

    /** A ShowListItem. voteType 1 = has a seat map; isSelectSeat 1 = its areas are picked whole. */
    private Map<String, Object> listItem(Show show) {
        boolean pickSeats = false;
        if (show.areas != null) {
            for (State.AreaDef area : show.areas) {
                pickSeats |= area.pick == 1;
            }
        }
        Screening first = show.screeningList.get(0);
        Screening last = show.screeningList.get(show.screeningList.size() - 1);
        String time = first.name.substring(0, 10).replace('-', '.');
        if (first != last) {
            time += "-" + last.name.substring(0, 10).replace('-', '.');
        }
        return map("onlineId", show.onlineId, "itemTitleCN", show.title, "itemPicUrl", img("show-" + show.onlineId),
                "itemShowTime", time, "itemStatus", show.status, "itemTypeName", typeName(show.typeId),
                "itemTypePid", show.typeId, "venueName", show.venue, "priceinfo", priceInfo(show), "detailUrl", "",
                "voteType", show.seatMap ? 1 : 0, "isSelectSeat", show.seatMap && !pickSeats ? 1 : 0,
                "hasRealNameTag", String.valueOf(show.realName), "isRecommend", show.recommend, "isTitle", false,
                "isMoreToFind", false, "cityId", show.cityId, "cityName", cityName(show.cityId));
    }

    private static String priceInfo(Show show) {
        long min = Long.MAX_VALUE;
        long max = 0;
        for (State.PriceDef price : show.prices) {
            min = Math.min(min, price.price);
            max = Math.max(max, price.price);
        }
        return min == max ? yuan(min) + "元" : yuan(min) + "-" + yuan(max) + "元";
    }

    static String yuan(long cents) {
        return cents % 100 == 0 ? String.valueOf(cents / 100) : String.format("%d.%02d", cents / 100, cents % 100);
    }

    // ---------------------------------------------------------------------------------------
    // A show, its screenings and prices

    /** ShowItemDetailInfo: data.ItemInfo (the missing ShowDetailActivity's natural source). */
    private Object itemDetail(RecordedRequest r) {
        Show show = state.shows.get(r.var("onlineId"));
        if (show == null) {
            return fail("404", "演出不存在");
        }
        Map<String, Object> info = listItem(show);
        info.putAll(map("itemId", show.onlineId, "venueAddress", show.address, "venuePoint", show.point,
                "venueTel", show.tel, "orderBuyNum", String.valueOf(show.orderBuyNum),
                "showTimes", show.screenings, "hasRealName", show.realName));
        return ok("data", map("ItemInfo", info));
    }

    /** The screenings as ShowSectionInfo (snake_case); prices are keyed by price id. */
    private Object sections(RecordedRequest r) {
        Show show = state.shows.get(r.var("onlineId"));
        if (show == null) {
            return fail("404", "演出不存在");
        }
        List<Object> result = new ArrayList<>();
        for (Screening screening : show.screeningList) {
            Map<String, Object> priceMap = new LinkedHashMap<>();
            for (Price price : screening.prices) {
                int stock = state.stock(price);
                priceMap.put(price.id, map("price_level", price.name, "show_nane", price.name, "price_id", price.id,
                        "ticket_num", 1, "ticket_price", price.price, "stock_num", stock,
                        "order_buy_num", show.orderBuyNum, "basis_price_id", price.id, "bp_type", 0,
                        "color", price.color, "price_status", stock > 0 ? 1 : 0));
            }
            int maxRows = 0;
            int maxCols = 0;
            for (Area area : screening.areas) {
                maxRows = Math.max(maxRows, area.rows);
                maxCols = Math.max(maxCols, area.cols);
            }
            // ShowSectionInfo times are in milliseconds (the app formats them as dates directly)
            result.add(map("show_id", screening.id, "show_name", screening.name,
                    "show_start_time", screening.start * 1000, "show_end_time", (screening.start + 7200) * 1000,
                    "stop_buy_type", 0, "is_pause", false, "seat_type", show.seatMap ? 1 : 0, "seat_person", 0,
                    "has_id_number", show.realName, "id_max_num", show.realName ? 1 : 0,
                    "delivery_types", Arrays.asList(1, 2, 3), "prices", priceMap,
                    // relative to the app's seat web base (AppNetConstant.getUrlWebBase, .../h5/seat/)
                    "h5SeatUrl", show.seatMap ? "?onlineId=" + show.onlineId + "&showId=" + screening.id : "",
                    "is_answer", false, "problem_sys_id", "", "grab_start_time", 0,
                    "area_width", maxCols, "area_height", maxRows));
        }
        return ok("data", result);
    }

    private Object screeningsAndPrices(RecordedRequest r) {
        Show show = state.shows.get(r.param("onlineId"));
        if (show == null) {
            return fail("404", "演出不存在");
        }
        // asked with hookerSkip=1 after the show's hooker page ended with "skip": the step is done
        if ("1".equals(r.param("hookerSkip"))) {
            user(r).hookersDone.add(show.onlineId);
        }
        List<Object> result = new ArrayList<>();
        for (Screening screening : show.screeningList) {
            List<Object> priceList = new ArrayList<>();
            for (Price price : screening.prices) {
                priceList.add(itemPrice(price));
            }
            result.add(map("screeningsId", screening.id, "screeningsName", screening.name,
                    "showStartTime", screening.start, "showEndTime", screening.start + 7200, "stopBuyType", 0,
                    "seatType", show.seatMap ? 1 : 0, "seatPerson", 0, "idMaxNum", show.realName ? 1 : 0,
                    "hasIdNumber", show.realName, "deliveryTypes", Arrays.asList(1, 2, 3), "isPause", false,
                    "prices", priceList));
        }
        return ok("screeningsPrices", result);
    }

    /** An ItemPrice, which also serves as ShowNonSeatInfo.Prices. */
    private Map<String, Object> itemPrice(Price price) {
        return map("priceId", price.id, "basisPriceId", price.id, "priceLevel", price.name, "showNane", price.name,
                "ticketPrice", price.price, "ticketNum", 1, "stockNum", state.stock(price),
                "orderBuyNum", price.screening.show.orderBuyNum, "bpType", 0, "limitType", 0,
                "color", price.color, "tip", "", "params", new ArrayList<>());
    }

    // ---------------------------------------------------------------------------------------
    // Seats and carts

    private Object areaSeats(RecordedRequest r) {
        Show show = state.shows.get(r.var("onlineId"));
        Screening screening = state.screenings.get(r.param("showId"));
        if (show == null || screening == null || screening.show != show) {
            return fail("404", "场次不存在");
        }
        if (screening.areas.isEmpty()) {
            return fail("500", "该演出无需选座");
        }
        Area area = state.areas.get(r.param("areaId"));
        if (area == null || area.screening != screening) {
            area = screening.areas.get(0);
        }
        User user = user(r);
        List<Object> areaPrices = new ArrayList<>();
        List<Object> seatList = new ArrayList<>();
        List<Price> seen = new ArrayList<>();
        for (Seat seat : area.seats) {
            if (!seen.contains(seat.price)) {
                seen.add(seat.price);
                areaPrices.add(itemPrice(seat.price));
            }
            seatList.add(map("id", seat.id, "basisPricesId", seat.price.id, "onlyPrefix", "",
                    "displayRow", String.valueOf(seat.row), "displayCol", String.valueOf(seat.col),
                    "physicRow", seat.row, "physicCol", seat.col, "seatType", 1, "priceColor", seat.price.color,
                    "seatStatus", state.seatStatus(seat, user)));
        }
        return ok("data", map(
                "itemInfo", map("orderBuyNum", show.orderBuyNum, "itemStatus", show.status, "onlineId", show.onlineId),
                "areaInfo", map("name", area.name, "screeningsId", screening.id, "id", area.id,
                        "itemId", show.onlineId, "noSeat", 0, "seatSelectType", area.pick),
                "prices", areaPrices, "seats", seatList, "cart", cartInfo(user)));
    }

    /** UserSeatsCarInfo: seconds left on the hold, total in cents and the seats held. */
    private Map<String, Object> cartInfo(User user) {
        Cart cart = user.cart;
        List<Object> held = new ArrayList<>();
        long total = 0;
        if (cart != null) {
            for (String seatId : cart.seatIds) {
                Seat seat = state.seats.get(seatId);
                held.add(map("seatId", seat.id, "seatName", seat.name(), "basisPriceId", seat.price.id));
                total += seat.price.price;
            }
            for (Map.Entry<String, Integer> e : cart.tickets.entrySet()) {
                total += state.prices.get(e.getKey()).price * e.getValue();
            }
        }
        return map("endTime", cart == null ? 0 : cart.secondsLeft(), "totalAmount", total, "userSeats", held);
    }

    /** One tap on the seat map: a free seat is selected, the user's own is released, others are sold. */
    private Object toggleSeat(RecordedRequest r) {
        Seat seat = state.seats.get(r.param("seatId"));
        if (seat == null) {
            return fail("404", "座位不存在");
        }
        User user = user(r);
        String status;
        switch (state.seatStatus(seat, user)) {
            case 4:
                user.cart.seatIds.remove(seat.id);
                state.seatHolds.remove(seat.id);
                if (user.cart.seatIds.isEmpty()) {
                    state.clearCart(user);
                }
                status = "cancel";
                break;
            case 1:
                Show show = seat.area.screening.show;
                Cart cart = state.cartFor(user, seat.area.screening);
                if (cart.seatIds.size() >= show.orderBuyNum) {
                    return fail("500", "每单最多选择" + show.orderBuyNum + "个座位");
                }
                cart.seatIds.add(seat.id);
                cart.expiresAt = State.now() + State.CART_HOLD_SECONDS * 1000L;
                state.seatHolds.put(seat.id, user);
                status = "selected";
                break;
            default:
                status = "sold";
        }
        Map<String, Object> data = cartInfo(user);
        data.put("seat", map("seatId", seat.id, "status", status));
        return ok("data", data);
    }

    /**
     * Seats chosen by the server for an area picked whole. With compulsory=true only adjacent
     * seats in one row will do, and a miss answers data.c "100" ("take seats apart?").
     */
    private Object autoSeat(RecordedRequest r) {
        Screening screening = state.screenings.get(r.param("showId"));
        Price price = state.prices.get(r.param("priceId"));
        Area area = state.areas.get(r.param("areaId"));
        int num = r.intParam("num", 0);
        if (screening == null || price == null || price.screening != screening || screening.areas.isEmpty()) {
            return fail("404", "票价不存在");
        }
        int limit = screening.show.orderBuyNum;
        if (num < 1 || num > limit) {
            return fail("500", "每单可购买1-" + limit + "张");
        }
        User user = user(r);
        state.clearCart(user);
        List<Seat> free = new ArrayList<>();
        List<Seat> adjacent = new ArrayList<>();
        for (Area a : screening.areas) {
            if (area != null && a != area) {
                continue;
            }
            List<Seat> run = new ArrayList<>();
            for (Seat seat : a.seats) {
                boolean usable = seat.price == price && state.seatStatus(seat, user) == 1;
                if (usable) {
                    free.add(seat);
                }
                if (!usable || !run.isEmpty() && run.get(run.size() - 1).row != seat.row) {
                    run.clear();
                }
                if (usable) {
                    run.add(seat);
                }
                if (run.size() == num && adjacent.isEmpty()) {
                    adjacent.addAll(run);
                }
            }
        }
        List<Seat> chosen = adjacent;
        if (chosen.isEmpty()) {
            if ("true".equals(r.param("compulsory"))) {
                Map<String, Object> answer = fail("500", "本区域已无足够连座座位");
                answer.put("data", map("c", "100", "result", "false"));
                return answer;
            }
            if (free.size() < num) {
                return fail("500", "库存不足");
            }
            chosen = free.subList(0, num);
        }
        Cart cart = state.cartFor(user, screening);
        List<Object> names = new ArrayList<>();
        for (Seat seat : chosen) {
            cart.seatIds.add(seat.id);
            state.seatHolds.put(seat.id, user);
            names.add(seat.name());
        }
        return ok("data", map("result", "true", "seats", names));
    }

    private Object discount(RecordedRequest r) {
        Price price = state.prices.get(r.anyParam("tickets[0][priceId]", "price_id"));
        int num;
        try {
            num = Integer.parseInt(r.anyParam("tickets[0][num]", "ticket_num"));
        } catch (NumberFormatException e) {
            num = 0;
        }
        if (price == null || num < 1) {
            return fail("500", "请选择票价和张数");
        }
        long total = price.price * num;
        return ok("data", map("total_price", total, "show_price", total, "tips", "false",
                "ticket_combine", Arrays.asList(map("num", num, "priceId", price.id))));
    }

    /** Tickets without seats: tickets[i][num] and tickets[i][priceId] go into the cart. */
    private Object noSeatTickets(RecordedRequest r) {
        Screening screening = state.screenings.get(r.param("showId"));
        if (screening == null) {
            return fail("404", "场次不存在");
        }
        if (screening.show.seatMap) {
            return fail("500", "该场次需要选座");
        }
        Map<String, Integer> tickets = new LinkedHashMap<>();
        int count = 0;
        for (int i = 0; r.params.containsKey("tickets[" + i + "][priceId]"); i++) {
            Price price = state.prices.get(r.param("tickets[" + i + "][priceId]"));
            int num = r.intParam("tickets[" + i + "][num]", 0);
            if (price == null || price.screening != screening || num < 1) {
                return fail("500", "请选择票价和张数");
            }
            if (num > state.stock(price)) {
                return fail("500", "库存不足");
            }
            tickets.merge(price.id, num, Integer::sum);
            count += num;
        }
        if (count == 0 || count > screening.show.orderBuyNum) {
            return fail("500", "每单可购买1-" + screening.show.orderBuyNum + "张");
        }
        User user = user(r);
        state.clearCart(user);
        state.cartFor(user, screening).tickets.putAll(tickets);
        return ok();
    }

    private Object recordOutstock(RecordedRequest r) {
        if (!r.param("mobile").matches("^1\\d{10}$")) {
            return fail("500", "请输入正确的手机号");
        }
        if (!state.prices.containsKey(r.param("priceId"))) {
            return fail("404", "票价不存在");
        }
        user(r).reports.add(report("outstock", r));
        return ok();
    }

    static Map<String, String> report(String kind, RecordedRequest r) {
        Map<String, String> report = new LinkedHashMap<>(r.params);
        report.remove("s");
        report.remove("t");
        report.put("kind", kind);
        return report;
    }

    // ---------------------------------------------------------------------------------------
    // Confirmation and orders

    /** ShowConfirmationInfo, sent both under data and at the top level (see endpoints.md #7). */
    private Object confirmation(RecordedRequest r) {
        User user = user(r);
        Cart cart = user.cart;
        if (cart == null || cart.seatIds.isEmpty() && cart.tickets.isEmpty()) {
            return fail("500", "购物车已失效，请重新选择");
        }
        Show show = cart.screening.show;
        Map<String, Object> cartData = cartInfo(user);
        List<Object> seatNames = new ArrayList<>();
        for (String seatId : cart.seatIds) {
            seatNames.add(state.seats.get(seatId).name());
        }
        int count = cart.seatIds.size();
        for (int n : cart.tickets.values()) {
            count += n;
        }
        Map<String, Object> info = map(
                "order", map("totalAmount", cartData.get("totalAmount"), "ticketNum", count, "seats", seatNames,
                        "hasCertNo", show.realName ? 1 : 0, "idMaxNumber", show.realName ? 1 : 0,
                        "itemTitle", show.title, "noSeat", cart.seatIds.isEmpty() ? 1 : 0,
                        "takeOutAddr", show.venue + " " + show.address, "showId", cart.screening.id,
                        "showName", cart.screening.name, "venueId", "v" + show.onlineId, "venueName", show.venue,
                        "onlineId", show.onlineId),
                "user", map("mobile", user.mobile, "userId", user.userId, "address", state.defaultAddress(user)),
                "freightInfo", map("collectYn", "Y", "freeYn", "N", "price", FREIGHT, "freePrice", 50000,
                        "intro", "快递费10元"),
                "delivery", map("deliveryTypes", Arrays.asList(1, 2, 3), "defaultDeliveryType", 1),
                "endTime", cart.secondsLeft(), "hasForm", 0,
                "youhui", map("Bonus", packets(user)));
        Map<String, Object> answer = ok("data", info);
        answer.putAll(info);
        return answer;
    }

    /** The user's usable red packets (status 1) as ShowConfirmationInfo.Bonu. */
    private List<Object> packets(User user) {
        List<Object> result = new ArrayList<>();
        for (JsonElement e : state.owned(state.bonuses, user)) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("status").getAsInt() == 1) {
                result.add(map("iBonusID", b.get("id").getAsString(), "ruleName", b.get("name").getAsString(),
                        "type", b.get("type").getAsInt(), "iBonusPrice", b.get("price").getAsString(),
                        "iBonusName", yuan(b.get("price").getAsLong()), "sDueTime", b.get("dueTime").getAsString(),
                        "richReminder", b.get("richReminder").getAsString()));
            }
        }
        return result;
    }

    private Object createOrder(RecordedRequest r) {
        User user = user(r);
        Cart cart = user.cart;
        if (cart == null || cart.seatIds.isEmpty() && cart.tickets.isEmpty()) {
            return fail("500", "购物车已失效，请重新选择");
        }
        Map<String, String> form = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (e.getKey().startsWith("orderForm[")) {
                form.put(e.getKey().substring("orderForm[".length()).replaceFirst("]", ""), e.getValue());
            }
        }
        String method = form.getOrDefault("deliveryMethod", "1");
        if (!method.matches("[123]")) {
            return fail("500", "请选择配送方式");
        }
        if ("3".equals(method) && (form.getOrDefault("receiveDeliveryPerson", "").isEmpty()
                || form.getOrDefault("receiveDeliveryMobile", "").isEmpty()
                || form.getOrDefault("deliveryAddress", "").isEmpty())) {
            return fail("500", "请填写收货人、电话和地址");
        }
        int count = cart.seatIds.size();
        for (Map.Entry<String, Integer> e : cart.tickets.entrySet()) {
            count += e.getValue();
            if (e.getValue() > state.stock(state.prices.get(e.getKey()))) {
                return fail("500", "库存不足");
            }
        }
        if (cart.screening.show.realName) {
            int certs = 0;
            while (form.containsKey("certDetail[" + certs + "][certNo]")) {
                if (!form.get("certDetail[" + certs + "][certNo]").matches(ID_NUMBER)) {
                    return fail("500", "证件号码格式不正确");
                }
                certs++;
            }
            if (certs < count) {
                return fail("500", "还缺少" + (count - certs) + "条实名信息");
            }
        }
        // what the confirmation took off: the chosen red packet, then the HI card up to what is left
        String bonusId = form.getOrDefault("bonusId", "");
        String cardId = form.getOrDefault("cardId", "");
        long packet = bonusId.isEmpty() ? 0 : -1;
        for (JsonElement e : state.owned(state.bonuses, user)) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("status").getAsInt() == 1 && b.get("id").getAsString().equals(bonusId)) {
                packet = b.get("price").getAsLong();
            }
        }
        long card = cardId.isEmpty() ? 0 : -1;
        for (JsonElement e : state.owned(state.hiCards, user)) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("code").getAsString().equals(cardId)) {
                card = c.get("balance").getAsLong();
            }
        }
        if (packet < 0 || card < 0) {
            return fail("500", "红包或HI卡不可用");
        }
        Order order = state.createOrder(user, form);
        order.due = Math.max(0, order.total + ("3".equals(method) ? FREIGHT : 0) - packet);
        order.due -= Math.min(order.due, card);
        return ok("orderNo", order.orderNo,
                "data", map("code", 0, "msg", "", "orderNo", order.orderNo, "refreshUser", false));
    }

    /** The user's open or paid order, or else the failure answer to send. */
    private Object ownOrder(RecordedRequest r) {
        Order order = state.orders.get(r.var("orderNo"));
        if (order == null || order.user != user(r)) {
            return fail("404", "订单不存在");
        }
        if ("cancelled".equals(order.status)) {
            return fail("500", "订单已取消");
        }
        return order;
    }

    /** WXPayCertificate under data and PaySignInfo at the top level; nothing becomes paid. */
    private Object weChatPay(RecordedRequest r) {
        Object found = ownOrder(r);
        if (!(found instanceof Order)) {
            return found;
        }
        Order order = (Order) found;
        if ("paid".equals(order.status)) {
            return ok("data", map("paymentStatus", 1, "return_code", "SUCCESS", "return_msg", "OK"));
        }
        String appId = "wx-stand-in-appid";
        String partnerId = "1900000109";
        String prepayId = "wx" + order.orderNo + (State.now() / 1000);
        String nonce = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        String timestamp = String.valueOf(State.now() / 1000);
        String sign = BackendServer.md5Hex("appid=" + appId + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                + partnerId + "&prepayid=" + prepayId + "&timestamp=" + timestamp + "&key=" + BackendServer.SECRET)
                .toUpperCase(Locale.ROOT);
        return ok("data", map("appid", appId, "partnerid", partnerId, "prepayid", prepayId, "noncestr", nonce,
                        "timestamp", timestamp, "package", "Sign=WXPay", "sign", sign, "return_code", "SUCCESS",
                        "return_msg", "OK", "paymentStatus", 0),
                "appId", appId, "nonceStr", nonce, "partnerId", partnerId, "prepayId", prepayId,
                "timeStamp", timestamp, "packageValue", "Sign=WXPay", "sign", sign);
    }

    /**
     * data.rsa_code is the whole Alipay order string; payInfo and sign (Base64, not URL-encoded)
     * are its parts for callers that join them as payInfo&sign="..."&sign_type="RSA".
     */
    private Object alipay(RecordedRequest r) throws Exception {
        Object found = ownOrder(r);
        if (!(found instanceof Order)) {
            return found;
        }
        Order order = (Order) found;
        if ("paid".equals(order.status)) {
            return ok("data", map("paymentStatus", 1, "rsa_code", ""));
        }
        String payInfo = "partner=\"2088000000000000\"&seller_id=\"pay@elrevan.example\"&out_trade_no=\""
                + order.orderNo + "\"&subject=\"" + order.screening.show.title + "\"&body=\"" + order.screening.name
                + "\"&total_fee=\"" + String.format("%d.%02d", order.due / 100, order.due % 100)
                + "\"&notify_url=\"" + BackendServer.BASE_URL + "notify/alipay\"&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"15m\"";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(server.rsaKeys.getPrivate());
        signer.update(payInfo.getBytes(StandardCharsets.UTF_8));
        String sign = Base64.getEncoder().encodeToString(signer.sign());
        String orderString = payInfo + "&sign=\"" + URLEncoder.encode(sign, "UTF-8") + "\"&sign_type=\"RSA\"";
        return ok("data", map("rsa_code", orderString, "paymentStatus", 0), "payInfo", payInfo, "sign", sign);
    }

    private Object orderList(RecordedRequest r) {
        List<Order> all = user(r).orders;
        int size = Math.max(1, r.intParam("pageSize", 20));
        int page = Math.max(1, r.intParam("pageNum", 1));
        List<Object> result = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            result.add(orderInfo(all.get(i)));
        }
        return ok("data", result);
    }

    private Object orderDetail(RecordedRequest r) {
        Order order = state.orders.get(r.var("orderNo"));
        if (order == null || order.user != user(r)) {
            return fail("404", "订单不存在");
        }
        return ok("data", map("order", orderInfo(order)));
    }

    /** DELETE cancels an unpaid order and frees its seats; data says whether it did. */
    private Object cancelOrder(RecordedRequest r) {
        Order order = state.orders.get(r.var("orderNo"));
        if (order == null || order.user != user(r)) {
            Map<String, Object> answer = fail("404", "订单不存在");
            answer.put("data", false);
            return answer;
        }
        if (!"unpaid".equals(order.status)) {
            String message = "paid".equals(order.status) ? "已支付订单不能取消" : "订单已取消";
            Map<String, Object> answer = fail("500", message);
            answer.put("data", false);
            return answer;
        }
        state.cancel(order);
        return ok("data", true);
    }

    /**
     * A ShowOrderInfo. orderStatus/showStatus: unpaid 0/10, paid 1/13, cancelled 40/40 (the list
     * drops 40); paymentStatus "0" unpaid, "1" paid.
     */
    private Map<String, Object> orderInfo(Order order) {
        Show show = order.screening.show;
        boolean paid = "paid".equals(order.status);
        boolean cancelled = "cancelled".equals(order.status);
        String method = order.form.getOrDefault("deliveryMethod", "1");
        List<Object> tickets = new ArrayList<>();
        int n = 0;
        for (Seat seat : order.seats) {
            tickets.add(ticket(order, ++n, seat.name(), seat.area.name, seat.price, String.valueOf(seat.row),
                    String.valueOf(seat.col)));
        }
        for (Map.Entry<String, Integer> e : order.tickets.entrySet()) {
            Price price = state.prices.get(e.getKey());
            for (int i = 0; i < e.getValue(); i++) {
                tickets.add(ticket(order, ++n, price.name, price.name, price, "", ""));
            }
        }
        String areaName = order.seats.isEmpty() ? state.prices.get(order.tickets.keySet().iterator().next()).name
                : order.seats.get(0).area.name;
        Map<String, Object> delivery = null;
        if ("3".equals(method)) {
            delivery = map("receiveDeliveryPerson", order.form.get("receiveDeliveryPerson"),
                    "receiveDeliveryMobile", order.form.get("receiveDeliveryMobile"),
                    "provinceId", order.form.get("provinceId"), "cityId", order.form.get("cityId"),
                    "districtId", order.form.get("districtId"), "deliveryAddress", order.form.get("deliveryAddress"),
                    "detailAddress", order.form.get("deliveryAddress"), "postCode", "");
        }
        String total = String.valueOf(order.total);
        String due = String.valueOf(order.due);
        return map("orderNo", order.orderNo,
                "orderStatus", paid ? "1" : cancelled ? "40" : "0",
                "showStatus", paid ? "13" : cancelled ? "40" : "10",
                "showStatusName", paid ? "已付款" : cancelled ? "已取消" : "待支付",
                "paymentStatus", paid ? "1" : "0", "endTime", order.secondsLeft(),
                "createTime", State.formatTime(order.createdAt), "itemId", show.onlineId, "itemTitle", show.title,
                "itemPic", img("show-" + show.onlineId), "nItemPic", img("show-" + show.onlineId),
                "ticketsNum", order.ticketCount(), "totalMoney", total, "realPay", paid ? due : "0",
                "shouldPay", due,
                "orderCodeUrl", paid ? img("ticket-code-" + order.orderNo) : "",
                "orderPwd", paid ? order.orderNo.substring(order.orderNo.length() - 6) : "",
                "showId", order.screening.id, "showName", order.screening.name,
                "showStartTime", order.screening.start, "venueId", "v" + show.onlineId, "venueName", show.venue,
                "venueAddress", show.address, "venueTel", show.tel, "areaName", areaName,
                "deliveryMethod", method, "deliveryMethodName", DELIVERY_NAMES[Integer.parseInt(method)],
                "delivery", delivery, "voteType", show.seatMap ? "1" : "0",
                "certNo", order.form.getOrDefault("certDetail[0][certNo]", ""),
                "certName", order.form.getOrDefault("certDetail[0][certName]", ""),
                "hasCertNo", show.realName ? 1 : 0, "detailUrl", "", "owner", "true",
                "passportUserMobile", order.form.getOrDefault("buyUserMobile", ""), "tickets", tickets,
                "itemPlugin", Arrays.asList(map("name", "观赛须知",
                        "url", BackendServer.BASE_URL + "h5/notice?orderNo=" + order.orderNo)),
                "extra", map("appId", "elrevan-ticket-app", "orderId", order.orderNo, "businessOrderNo", order.orderNo,
                        "sign", "", "successUrl", "", "failureUrl", "", "cancelUrl", ""));
    }

    private static Map<String, Object> ticket(Order order, int n, String seatName, String areaName, Price price,
            String row, String col) {
        boolean paid = "paid".equals(order.status);
        return map("ticketId", order.orderNo + "-" + n, "ticketNo", order.orderNo + String.format("%02d", n),
                "seatName", seatName, "areaName", areaName, "priceName", price.name, "price", yuan(price.price),
                "moneyFen", price.price, "displayRow", row, "displayCol", col,
                "ticketCodeUrl", paid ? img("ticket-code-" + order.orderNo + "-" + n) : "",
                "ticketStatus", paid ? "1" : "0", "checkStatus", "0", "checkNum", "0",
                "certNo", order.form.getOrDefault("certDetail[" + (n - 1) + "][certNo]", ""),
                "certName", order.form.getOrDefault("certDetail[" + (n - 1) + "][certName]", ""));
    }

    // ---------------------------------------------------------------------------------------
    // Delivery addresses

    /** POST adds, PUT (with address[id]) changes; the fields come as address[...]. */
    private Object saveAddress(RecordedRequest r) {
        User user = user(r);
        Map<String, String> fields = new LinkedHashMap<>();
        for (String name : new String[] {"receiveDeliveryPerson", "receiveDeliveryMobile", "provinceId", "cityId",
                "districtId", "deliveryAddress", "detailAddress", "postCode", "isDefault"}) {
            fields.put(name, r.param("address[" + name + "]"));
        }
        if (fields.get("receiveDeliveryPerson").isEmpty() || fields.get("deliveryAddress").isEmpty()) {
            return fail("500", "请填写收货人和地址");
        }
        if (!fields.get("receiveDeliveryMobile").matches("^1\\d{10}$")) {
            return fail("500", "请输入正确的手机号");
        }
        if (fields.get("detailAddress").isEmpty()) {
            fields.put("detailAddress", fields.get("deliveryAddress"));
        }
        Map<String, String> address = null;
        if ("PUT".equals(r.method)) {
            address = findAddress(user, r.param("address[id]"));
            if (address == null) {
                return fail("404", "地址不存在");
            }
        } else {
            address = new LinkedHashMap<>();
            address.put("id", state.nextId("", 300000));
            user.addresses.add(address);
        }
        if ("1".equals(fields.get("isDefault"))) {
            for (Map<String, String> other : user.addresses) {
                other.put("isDefault", "0");
            }
        }
        address.putAll(fields);
        return ok("data", map("id", address.get("id")));
    }

    private Object deleteAddress(RecordedRequest r) {
        User user = user(r);
        Map<String, String> address = findAddress(user, r.var("id"));
        if (address == null) {
            return fail("404", "地址不存在");
        }
        user.addresses.remove(address);
        return ok();
    }

    private static Map<String, String> findAddress(User user, String id) {
        for (Map<String, String> address : user.addresses) {
            if (address.get("id").equals(id)) {
                return address;
            }
        }
        return null;
    }
}
