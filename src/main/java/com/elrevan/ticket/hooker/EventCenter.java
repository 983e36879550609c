package com.elrevan.ticket.hooker;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen's listeners for events by id (2: a hooker step's result); post hands an event to the
 * actions registered for its id.
 */
public class EventCenter {
    /**
     * Actions for each id, kept in registration order. An action added twice runs twice.
     */
    private final SparseArray<List<Action>> actions = new SparseArray<List<Action>>();

    public void register(int id, Action action) {
        List<Action> list = actions.get(id);
        if (list == null) {
            list = new ArrayList<Action>();
            actions.put(id, list);
        }
        list.add(action);
    }

    @SuppressWarnings("unchecked")
    public void post(int id, Object event) {
        List<Action> list = actions.get(id);
        // An event for an id with no actions is dropped.
        if (list != null) {
            // Loops over a copy, so an action may register others during post. Those run from the
            // next post on.
            for (Action action : new ArrayList<Action>(list)) {
                action.call(event);
            }
        }
    }
}
