/*
 * Checks the app's network rules under Robolectric against a local test backend: which answer
 * codes count as success, how the API client's interceptor reacts to an expired or an unknown
 * token and to an ended login, and how request signatures are built. The token tests first fetch
 * client credentials through OAuthHelper so that MemoryCacheManager holds a token. The backend's
 * recorded requests then show which grant the interceptor used and which routes were actually
 * sent.
 */
package com.elrevan.ticket.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.elrevan.ticket.AppHost;
import com.elrevan.ticket.MemoryCacheManager;
import com.elrevan.ticket.business.login.LoginByPhoneActivity;
import com.elrevan.ticket.business.login.LoginScreensTest;
import com.elrevan.ticket.show.ShowTestSupport;
import com.elrevan.ticket.show.activity.ShowOrderListActivity;
import com.elrevan.ticket.show.activity.ShowOrderPayMentActivity;
import com.elrevan.ticket.show.util.OAuthHelper;
import com.elrevan.ticket.utils.MD5;
import com.pribero.sdk.login.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import server.BackendServer;
import server.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class NetRulesTest {

    @Test
    public void responseCodesAreTrimmedAndEmptyOrGarbageFails() {
        // "200.0" passes as well as "200", so the check reads the code as a number rather than
        // matching text; empty or non-numeric text fails instead of throwing.
        assertTrue(MyBaseCallback.isOkCode("200.0"));
        assertTrue(MyBaseCallback.isOkCode("200"));
        assertFalse(MyBaseCallback.isOkCode("500"));
        assertFalse(MyBaseCallback.isOkCode(""));
        assertFalse(MyBaseCallback.isOkCode("ok"));
        // The newer check takes zero as success, here written with a decimal part.
        assertTrue(MyBaseCallback.isOkNewCode("0.0"));
        assertFalse(MyBaseCallback.isOkNewCode(""));
        assertFalse(MyBaseCallback.isOkNewCode("x"));
    }

    /** The code of the categories answer, asked through the app's client and its interceptor. */
    private static String categories() throws Exception {
        // The request goes through getAPIService so that it passes the app's interceptor, which
        // handles token errors and resends the request; the body is read as a raw Map.
        Map answer = (Map) ApiManager.getAPIService().getShowHomeType(new HashMap<>()).execute().body();
        return String.valueOf(answer.get("code"));
    }

    private static String lastGrant(BackendServer server) {
        // The last /auth request is the grant the interceptor made most recently; with none
        // recorded, get(-1) throws.
        List<RecordedRequest> auth = server.requests("/auth");
        return auth.get(auth.size() - 1).param("grant_type");
    }

    @Test
    public void anExpiredTokenIsRefreshedAndAnUnknownOneReplacedThenTheRequestIsSentAgain() throws Exception {
        BackendServer server = AppHost.backend();
        // Puts a client-credentials token into MemoryCacheManager, which every categories() call
        // relies on.
        OAuthHelper.getInstance().fetchClientCredentials();
        String first = MemoryCacheManager.getInstance().getToken();
        // older than the auth answer's expires_in: 10011, the app refreshes its token
        server.state().ageTokens(7201);
        // The request still answers 200 because the interceptor refreshed the token and sent the
        // request again.
        assertEquals("200", categories());
        assertEquals("refresh_token", lastGrant(server));
        String refreshed = MemoryCacheManager.getInstance().getToken();
        // The cache now holds the refreshed token, not the first one.
        assertNotEquals(first, refreshed);
        // the backend restarted and knows the token no more: 10023, the app takes new client credentials
        server.reset();
        assertEquals("200", categories());
        // An unknown token is not refreshed; a fresh client-credentials grant is taken instead.
        assertEquals("client_credentials", lastGrant(server));
        assertNotEquals(refreshed, MemoryCacheManager.getInstance().getToken());
    }

    /** Waits until the interceptor, answered 10111, has logged the app out and opened login. */
    private static void waitForLogin(Activity from) {
        AppHost.waitUntil(() -> {
            Intent next = AppHost.nextStarted(from);
            // Both the redirect to LoginByPhoneActivity and the logout in LoginManager must have
            // happened before the wait ends.
            return next != null && LoginByPhoneActivity.class.getName().equals(next.getComponent().getClassName())
                    && !LoginManager.getInstance().isLogin();
        });
    }

    @Test
    public void accountRoutesWithoutALoginOrAfterItEndedLogOutAndOpenLogin() {
        BackendServer server = AppHost.backend();
        OAuthHelper.getInstance().fetchClientCredentials();
        // no account on this device: the pay screen gets no confirmation
        waitForLogin(AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ShowOrderPayMentActivity.class)));
        // another device sets the account's password again: this device's login has ended
        LoginScreensTest.logIn(ShowTestSupport.MOBILE, "abc123");
        // A second token for the same user, used as another device would use it; logging in with
        // it and resetting the password ends this device's login on the backend.
        String other = server.state().issueToken();
        ShowTestSupport.call("POST", "v2/elrevan/app/user/login?mobile=" + ShowTestSupport.MOBILE + "&encryptPwd="
                + server.state().password(ShowTestSupport.MOBILE), other);
        ShowTestSupport.call("PUT", "v2/elrevan/app/user/reset/password?uid=" + LoginManager.getInstance().getUserInfo()
                .getUserId() + "&password=" + MD5.getMD5Str("abc456").toLowerCase(Locale.ROOT), other);
        // The app has not noticed yet: it still reports a login until its next account request is
        // answered.
        assertTrue(LoginManager.getInstance().isLogin());
        waitForLogin(AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ShowOrderListActivity.class)));
        // The order list request reached the backend, so the logout follows from the backend's
        // answer rather than from a local check.
        assertFalse(server.requests("/v2/elrevan/user/order/list").isEmpty());
    }

    @Test
    public void signatureCoversTheSortedEncodedParamsAndTheTime() {
        Map<String, Object> params = new HashMap<>();
        params.put("cityName", "北京 市");
        params.put("advertisingId", "131");
        // Neither the old "s" entry nor the File value appears in the expected signed text, so the
        // signer drops both.
        params.put("s", "old signature");
        params.put("photo", new File("x.png"));

        Map sign = WYSignConstructor.getDefaultSigner().getSignByMap(params);

        String t = (String) sign.get("t");
        // Keys are sorted by name and joined with &, cityName is form-encoded as UTF-8 with its
        // space as +, and the time t the signer returned is appended.
        String signed = "advertisingId=131&cityName=%E5%8C%97%E4%BA%AC+%E5%B8%82" + t;
        // The signer's key is appended to that text, and its MD5 hex in upper case must equal the
        // returned "s".
        assertEquals(MD5.getMD5Str(signed + "ticket-placeholder-secret").toUpperCase(), sign.get("s"));
    }
}
