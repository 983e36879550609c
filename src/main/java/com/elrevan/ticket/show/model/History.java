package com.elrevan.ticket.show.model;

/**
 * A search history row, stored through DbUtils in table History of "HistoryDB.db". The id is the
 * auto-increment key, so ordering by id descending gives the latest searches first.
 */
public class History {

    /**
     * Assigned by the database on save; a higher id means a newer search.
     */
    public int id;
    /**
     * The searched keyword.
     */
    public String name;

    public String getName() {
        return name;
    }
}
