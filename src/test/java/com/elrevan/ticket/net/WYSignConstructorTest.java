package com.elrevan.ticket.net;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WYSignConstructorTest {

    @Test
    public void encodeValueFollowsRfc3986ForStarAndTilde() {
        // values are signed in this form: spaces as "+", "*" escaped, "~" kept
        assertEquals("a+b%2Ac~d%26", WYSignConstructor.encodeValue("a b*c~d&"));
    }
}
