package com.elrevan.ticket.show;

import com.elrevan.ticket.MemoryCacheManager;
import com.elrevan.ticket.business.login.LoginScreensTest;
import com.elrevan.ticket.show.util.OAuthHelper;
import com.pribero.sdk.login.LoginManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import server.BackendServer;

/**
 * What the show and order tests share: a signed-in user and requests sent the way another device
 * of that user would send them.
 */
public final class ShowTestSupport {
    /**
     * The seed user's login mobile. The pay screen is expected to prefill it as the buyer's phone.
     */
    public static final String MOBILE = "13800138000";

    private ShowTestSupport() {
    }

    /**
     * Logs the seed user in through the app's login screen, on client credentials the app takes;
     * returns the app's token.
     */
    public static String signIn() {
        // Client credentials are fetched before the login screen runs, so the login goes out on
        // them.
        OAuthHelper.getInstance().fetchClientCredentials();
        LoginScreensTest.logIn(MOBILE, "abc123");
        return MemoryCacheManager.getInstance().getToken();
    }

    public static void signOut() {
        LoginManager.getInstance().logout();
        // Clears the cached token as well, so the next signIn does not start from this user's
        // token.
        MemoryCacheManager.getInstance().setAccessToken("");
    }

    /**
     * Sends a request to the backend as the user of token; returns the answer's text.
     */
    public static String call(String method, String pathAndQuery, String token) {
        try {
            // pathAndQuery is appended as is, so callers pass it with no leading slash and with
            // brackets already percent-encoded.
            HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.BASE_URL + pathAndQuery).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Token", token);
            // getInputStream throws on an HTTP error status, which the catch turns into a failed
            // test.
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
                // With "\A" as the delimiter the whole body is one token. An empty body yields "".
                return s.useDelimiter("\\A").hasNext() ? s.next() : "";
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Puts n tickets of show 1005's first price (no seats) into the user's cart.
     */
    public static void cartNoSeatTickets(String token, int n) {
        call("POST", "v2/wesai/cart/noSeatTickets?onlineId=1005&showId=100501&tickets%5B0%5D%5Bnum%5D=" + n
                + "&tickets%5B0%5D%5BpriceId%5D=10050151", token);
    }
}
