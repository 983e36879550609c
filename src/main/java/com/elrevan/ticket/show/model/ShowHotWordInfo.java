package com.elrevan.ticket.show.model;

import java.io.Serializable;

/**
 * A hot search word (v2/show/item/hotwords).
 */
public class ShowHotWordInfo implements Serializable {

    /**
     * Text of the hot word, as getWords returns it.
     */
    public String words;

    public String getWords() {
        return words;
    }
}
