/*
 * Builds parameters for buying tickets with no seat choice: the base parameters from super.toMap()
 * plus one indexed num and priceId pair for each Tickets entry. The map is built on the first call
 * and cached in mParams.
 */
package com.elrevan.ticket.net.request;

import com.elrevan.ticket.net.BaseShowRequest;
import com.elrevan.ticket.show.model.Tickets;

import java.util.List;
import java.util.Map;

public class NoSeatTicketsRequest extends BaseShowRequest {
    String showId;
    String onlineId;
    /**
     * Transient keeps the list out of Gson and Java serialization. Its entries reach the map only
     * through the loop in toMap.
     */
    transient List<Tickets> tickets;

    public NoSeatTicketsRequest(String onlineId, String showId, List<Tickets> tickets) {
        this.onlineId = onlineId;
        this.showId = showId;
        this.tickets = tickets;
    }
    @Override
    public Map toMap() {
        if (mParams == null) {
            Map map = new android.support.v4.util.ArrayMap();
            map.putAll(super.toMap());
            // Example: two entries give tickets[0][num], tickets[0][priceId], tickets[1][num] and
            // tickets[1][priceId].
            for (int i=0; i<tickets.size(); i++) {
                Tickets tickets1 = tickets.get(i);
                map.put(String.format("tickets[%d][num]", i), tickets1.num +"");
                map.put(String.format("tickets[%d][priceId]", i), tickets1.priceId);
            }
            mParams = map;
        }
        return mParams;
    }
}
