package com.elrevan.ticket.show.model;

import java.io.Serializable;

/**
 * A button of the video menu (v2/video/menu) on the "my" page.
 */
public class MyVideoButton implements Serializable {

    /**
     * Image of the button; text is its caption.
     */
    public String imgUrl;
    public String text;
    /**
     * Web page opened on tap, with the user's uid appended.
     */
    public String link;
}
