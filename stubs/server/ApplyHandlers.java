/*
 * Part of the stand-in for the app's real backend (see BackendServer): the contest area's city
 * list and a sign-up order's detail (envelope E: error 0, payload in data or result).
 */
package server;

import static server.BackendServer.fail;
import static server.BackendServer.map;
import static server.BackendServer.ok;

import com.google.gson.JsonObject;

import server.State.ApplyOrder;

final class ApplyHandlers {
    private final BackendServer server;
    private final State state;

    ApplyHandlers(BackendServer server, State state) {
        this.server = server;
        this.state = state;
    }

    void register() {
        server.route("GET", "/v2/lbs/citylist.json", r -> ok("data", state.cities));
        server.route("GET", "/v2/order/get.json", this::signUpOrder);
    }

    /** One sign-up order of the asking user, in the form of the order list's rows. */
    private Object signUpOrder(RecordedRequest r) {
        ApplyOrder order = state.applyOrders.get(r.anyParam("oid", "orderid", "pk_order"));
        if (order == null || order.user != state.user(r.token())) {
            return fail("404", "订单不存在");
        }
        JsonObject c = order.contest;
        return ok("result", map("pk_order", order.id, "state", order.state, "ctime", State.formatTime(order.createdAt),
                "fk_contest", c.get("pk_contest").getAsString(),
                "fk_contest_items", order.item.get("pk_contest_items").getAsString(), "amount", order.amount,
                "info", order.info, "shipping_addr", order.shippingAddr,
                "contest_info", map("name", c.get("name"), "poster", c.get("poster"), "location", c.get("location"),
                        "sdate", c.get("sdate")),
                "contest_item_info", map("name", order.item.get("name"), "fee", order.item.get("fee"))));
    }
}
