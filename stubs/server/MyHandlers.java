/*
 * Part of the stand-in for the app's real backend (see BackendServer): the "my" tab's endpoints
 * that no other handler answers, the user's red packets (bonuses, seeded per mobile number).
 */
package server;

import static server.BackendServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

final class MyHandlers {
    private final BackendServer server;
    private final State state;

    MyHandlers(BackendServer server, State state) {
        this.server = server;
        this.state = state;
    }

    void register() {
        server.accountRoute("GET", "/v2/bonus/getUserBonusByPage", this::bonuses);
    }

    /** One page (pageNo from 1, pageSize) of the logged-in user's bonuses. */
    private Object bonuses(RecordedRequest r) {
        JsonArray all = state.owned(state.bonuses, state.user(r.token()));
        int size = Math.max(1, r.intParam("pageSize", 20));
        int from = (Math.max(1, r.intParam("pageNo", 1)) - 1) * size;
        List<JsonElement> page = new ArrayList<>();
        for (int i = from; i < all.size() && i < from + size; i++) {
            page.add(all.get(i));
        }
        return ok("data", page, "total", all.size());
    }
}
