package com.elrevan.ticket.show.model;

import java.io.Serializable;

/**
 * One entry of the per-day counts (dateCount) in the item list response. No caller reads an
 * entry, so it carries no fields; Gson skips the JSON members.
 */
public class ShowDay implements Serializable {
}
