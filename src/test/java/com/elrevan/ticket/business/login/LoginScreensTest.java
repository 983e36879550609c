/*
 * Drives the login, registration, password-setting and mobile-binding screens under Robolectric
 * against an in-process backend. Each test checks what reached the backend, which toasts appeared,
 * which user LoginManager keeps and what result each activity sets. Tests start screens through
 * AppHost, type into fields by id and click. They then block with AppHost.waitUntil until the
 * screen has handled the backend's reply. The backend's state supplies the SMS codes and stored
 * passwords that the tests read back. The static helpers logIn and logInByCode let other test
 * classes reach a logged-in state through the real login screen.
 */
package com.elrevan.ticket.business.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elrevan.ticket.AppHost;
import com.elrevan.ticket.R;
import com.elrevan.ticket.business.my.MyTrafficActivity;
import com.elrevan.ticket.utils.MD5;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    /**
     * Taken again from AppHost.backend() before each test; tests read its recorded requests by
     * path and its state, such as sent SMS codes and stored passwords.
     */
    private BackendServer server;
    private Context app;

    @Before
    public void setUp() {
        server = AppHost.backend();
        app = RuntimeEnvironment.getApplication();
    }

    /** The text of the last toast, whether made with makeText or with the app's toast layout. */
    static String lastToast() {
        // The tv_toast lookup comes first because the app's custom toast keeps its text in that
        // child view. A toast with no view, or a view without that child, falls through to the
        // shadow's recorded text.
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() != null && toast.getView().findViewById(R.id.tv_toast) != null) {
            return ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * setText replaces the whole field, so typing again into the same field overwrites it; the
     * retry steps in these tests rely on that.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Logs mobile in with its password through the login screen and returns the kept user. */
    public static WYUserInfo logIn(String mobile, String password) {
        // Waiting for isFinishing means the screen has handled the login reply; reading
        // getUserInfo before that could return the previous user or none.
        Activity login = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LoginByPhoneActivity.class));
        type(login, R.id.et_login_phone, mobile);
        type(login, R.id.et_login_password, password);
        AppHost.click(login.findViewById(R.id.btn_login));
        AppHost.waitUntil(login::isFinishing);
        return LoginManager.getInstance().getUserInfo();
    }

    /** Logs mobile in with the SMS code the backend sent, through the login screen. */
    public static void logInByCode(String mobile) {
        // The method is static and has no server field, so it uses BackendServer.getInstance().
        // tv_login_mode switches the screen to its SMS form before the number is typed. The code
        // is read only after waitUntil sees that the backend issued it.
        Activity login = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LoginByPhoneActivity.class));
        AppHost.click(login.findViewById(R.id.tv_login_mode));
        type(login, R.id.et_login_phone, mobile);
        AppHost.click(login.findViewById(R.id.tv_login_get_code));
        AppHost.waitUntil(() -> BackendServer.getInstance().state().smsCode(mobile) != null);
        type(login, R.id.et_login_sms_code, BackendServer.getInstance().state().smsCode(mobile));
        AppHost.click(login.findViewById(R.id.btn_login));
        AppHost.waitUntil(login::isFinishing);
    }

    /**
     * map goes in as the EXTRA_MAP extra; tests pass null when no follow-up screen is wanted.
     */
    private Activity loginScreen(HashMap map) {
        return AppHost.start(new Intent(app, LoginByPhoneActivity.class).putExtra(LoginByPhoneActivity.EXTRA_MAP, map));
    }

    @Test
    public void passwordLoginKeepsTheUserBroadcastsAndOpensTheAskedScreen() {
        // Counts local broadcasts on LoginManager's login action, so the test can assert that
        // exactly one was sent for one successful login.
        AtomicInteger broadcasts = new AtomicInteger();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.incrementAndGet();
            }
        }, new IntentFilter(LoginManager.getInstance().getLoginAction()));
        // ACTIVITY_DATA_CLASSPATH names the screen to open after login; the other entry, orderno,
        // is expected as an extra on that screen's intent.
        HashMap<String, Object> map = new HashMap<>();
        map.put("ACTIVITY_DATA_CLASSPATH", MyTrafficActivity.class.getName());
        map.put("orderno", "800000001");
        Activity login = loginScreen(map);

        type(login, R.id.et_login_phone, "13800138000");
        type(login, R.id.et_login_password, "abc123");
        AppHost.click(login.findViewById(R.id.btn_login));
        AppHost.waitUntil(login::isFinishing);

        // The backend must receive the MD5.getMD5Str value of the password under encryptPwd, not
        // the typed text; get(0) is the first login request recorded.
        assertEquals(MD5.getMD5Str("abc123"), server.requests("/v2/elrevan/app/user/login").get(0).param("encryptPwd"));
        assertEquals("10001", LoginManager.getInstance().getUserInfo().getUID());
        assertEquals(1, broadcasts.get());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        Intent result = shadowOf(login).getResultIntent();
        assertEquals("13800138000", ((WYUserInfo) result.getSerializableExtra("user_info")).getMobileNo());
        // The same map has to come back in the result intent, so the caller can tell which request
        // the login answered.
        assertEquals(map, result.getSerializableExtra(LoginByPhoneActivity.EXTRA_MAP));
        Intent next = AppHost.nextStarted(login);
        assertEquals(MyTrafficActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("800000001", next.getStringExtra("orderno"));
    }

    @Test
    public void smsLoginRefusesAWrongCodeAndTakesTheSentOne() {
        Activity login = loginScreen(null);
        AppHost.click(login.findViewById(R.id.tv_login_mode));
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_login_sms).getVisibility());
        type(login, R.id.et_login_phone, "13800138000");
        AppHost.click(login.findViewById(R.id.tv_login_get_code));
        // A countdown label starting with "60" shows the button switched to its timer after the
        // send succeeded. Waiting for both conditions keeps the next click from racing the reply.
        AppHost.waitUntil(() -> server.state().smsCode("13800138000") != null
                && ((TextView) login.findViewById(R.id.tv_login_get_code)).getText().toString().startsWith("60"));

        String code = server.state().smsCode("13800138000");
        // Builds a code that is sure to differ from the sent one: if the backend sent "000000" the
        // test types "111111", otherwise "000000".
        type(login, R.id.et_login_sms_code, code.equals("000000") ? "111111" : "000000");
        AppHost.click(login.findViewById(R.id.btn_login));
        AppHost.waitUntil(() -> "验证码错误".equals(lastToast()));
        assertFalse(LoginManager.getInstance().isLogin());

        type(login, R.id.et_login_sms_code, code);
        AppHost.click(login.findViewById(R.id.btn_login));
        AppHost.waitUntil(login::isFinishing);
        assertEquals("13800138000", LoginManager.getInstance().getUserInfo().getMobileNo());
        // The backend drops a code once it has been used for a successful login, so smsCode then
        // returns null.
        assertNull("a code is used once", server.state().smsCode("13800138000"));
    }

    @Test
    public void loginRefusesBadNumbersUnknownUsersAndWrongPasswords() {
        Activity login = loginScreen(null);
        type(login, R.id.et_login_password, "abc123");
        // Three numbers are rejected on the device before any request: an empty one, a ten-digit
        // one and an eleven-digit one starting with 2. The assertion after the loop proves no
        // login call reached the backend.
        for (String bad : new String[] {"", "1380013800", "23800138000"}) {
            type(login, R.id.et_login_phone, bad);
            AppHost.click(login.findViewById(R.id.btn_login));
            assertEquals(app.getString(R.string.regist_mobile_error), lastToast());
        }
        assertTrue(server.requests("/v2/elrevan/app/user/login").isEmpty());

        // An unregistered number passes the local check; only the backend's reply produces the
        // error toast, hence the wait.
        type(login, R.id.et_login_phone, "13700000000");
        AppHost.click(login.findViewById(R.id.btn_login));
        AppHost.waitUntil(() -> "该手机号尚未注册".equals(lastToast()));
        type(login, R.id.et_login_phone, "13800138000");
        type(login, R.id.et_login_password, "abc124");
        AppHost.click(login.findViewById(R.id.btn_login));
        AppHost.waitUntil(() -> "手机号或密码错误".equals(lastToast()));

        // After every failure the screen stays open, nobody is logged in and the result is still
        // the default RESULT_CANCELED.
        assertFalse(login.isFinishing());
        assertFalse(LoginManager.getInstance().isLogin());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
    }

    @Test
    public void aNewNumberRegistersAndIsLoggedIn() {
        Activity login = loginScreen(null);
        AppHost.click(login.findViewById(R.id.btn_register));
        // Robolectric records started intents but does not launch them, so the test starts
        // RegisterOneActivity itself from the recorded intent.
        Intent next = AppHost.nextStarted(login);
        assertEquals(RegisterOneActivity.class.getName(), next.getComponent().getClassName());
        Activity register = AppHost.start(next);

        type(register, R.id.et_register_phone, "13800138000");
        AppHost.click(register.findViewById(R.id.tv_register_get_code));
        // 13800138000 already has an account, so the submit ends in the already-registered toast;
        // the step also shows that a code is still sent for a known number.
        AppHost.waitUntil(() -> server.state().smsCode("13800138000") != null && "验证码已发送".equals(lastToast()));
        type(register, R.id.et_register_code, server.state().smsCode("13800138000"));
        type(register, R.id.et_register_password, "newpass1");
        AppHost.click(register.findViewById(R.id.btn_register_submit));
        AppHost.waitUntil(() -> "该手机号已注册".equals(lastToast()));
        // another code only after the countdown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(app.getString(R.string.signin_send_au_code),
                ((TextView) register.findViewById(R.id.tv_register_get_code)).getText().toString());

        type(register, R.id.et_register_phone, "13600136000");
        AppHost.click(register.findViewById(R.id.tv_register_get_code));
        AppHost.waitUntil(() -> server.state().smsCode("13600136000") != null && "验证码已发送".equals(lastToast()));
        type(register, R.id.et_register_code, server.state().smsCode("13600136000"));
        // A two-character password fails the local rule and its toast appears at once, so no wait
        // is needed.
        type(register, R.id.et_register_password, "12");
        AppHost.click(register.findViewById(R.id.btn_register_submit));
        assertEquals(app.getString(R.string.mobile_set_pwd_pwderror), lastToast());
        type(register, R.id.et_register_password, "newpass1");
        AppHost.click(register.findViewById(R.id.btn_register_submit));
        // A successful registration also finishes the login screen behind it, which then carries
        // RESULT_OK.
        AppHost.waitUntil(() -> register.isFinishing() && login.isFinishing());

        // The backend keeps the MD5.getMD5Str value of the new password for the new number.
        assertEquals(MD5.getMD5Str("newpass1"), server.state().password("13600136000"));
        assertEquals("13600136000", LoginManager.getInstance().getUserInfo().getMobileNo());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void loginAndRegisterForwardsThenSetsAPasswordForAUserWithoutOne() {
        // LoginAndRegisterActivity finishes straight away after starting its next screen for a
        // result with request code 101.
        Activity host = AppHost.start(new Intent(app, LoginAndRegisterActivity.class));
        assertTrue(host.isFinishing());
        assertEquals(101, shadowOf(host).getNextStartedActivityForResult().requestCode);

        // the WeChat user 13900139000 has no password: after the SMS login it sets one
        Activity login = loginScreen(null);
        AppHost.click(login.findViewById(R.id.tv_login_mode));
        type(login, R.id.et_login_phone, "13900139000");
        AppHost.click(login.findViewById(R.id.tv_login_get_code));
        AppHost.waitUntil(() -> server.state().smsCode("13900139000") != null && "验证码已发送".equals(lastToast()));
        type(login, R.id.et_login_sms_code, server.state().smsCode("13900139000"));
        AppHost.click(login.findViewById(R.id.btn_login));
        AppHost.waitUntil(login::isFinishing);
        // Robolectric does not pass results between activities. The login screen's result intent
        // is therefore handed to host by hand, as if it came from LoginByPhoneActivity.
        shadowOf(host).receiveResult(new Intent(app, LoginByPhoneActivity.class), Activity.RESULT_OK,
                shadowOf(login).getResultIntent());

        // For a user without a password, host reacts to the login result by starting
        // SetPwdActivity for a result with request code 102.
        ShadowActivityResult setPwd = ShadowActivityResult.of(host);
        assertEquals(SetPwdActivity.class.getName(), setPwd.intent.getComponent().getClassName());
        assertEquals(102, setPwd.requestCode);
        Activity pwd = AppHost.start(setPwd.intent);
        type(pwd, R.id.et_setpwd, "ab");
        AppHost.click(pwd.findViewById(R.id.btn_setpwd));
        // This screen shows a plain text toast, so the shadow's text is enough here and lastToast
        // is not needed.
        assertEquals(app.getString(R.string.mobile_set_pwd_pwderror), ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.et_setpwd, "wechat88");
        AppHost.click(pwd.findViewById(R.id.btn_setpwd));
        AppHost.waitUntil(pwd::isFinishing);
        assertEquals(MD5.getMD5Str("wechat88"), server.state().password("13900139000"));
        assertEquals(Activity.RESULT_OK, shadowOf(pwd).getResultCode());

        // Feeding the set-password result back makes host end with RESULT_OK and the user in
        // user_info; 10002 is the backend's uid for this number.
        shadowOf(host).receiveResult(setPwd.intent, Activity.RESULT_OK, shadowOf(pwd).getResultIntent());
        AppHost.waitUntil(() -> shadowOf(host).getResultCode() == Activity.RESULT_OK);
        assertEquals("10002", ((WYUserInfo) shadowOf(host).getResultIntent().getSerializableExtra("user_info")).getUID());
    }

    /** The activity a screen started for a result last. */
    static final class ShadowActivityResult {
        Intent intent;
        int requestCode;

        static ShadowActivityResult of(Activity activity) {
            org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            assertNotNull(next);
            ShadowActivityResult result = new ShadowActivityResult();
            result.intent = next.intent;
            result.requestCode = next.requestCode;
            return result;
        }
    }

    @Test
    public void bindingAMobileNeedsThePictureCodeAndTheSmsCode() {
        // A user on the WEIXIN platform, with an open id but no mobile, is handed to the bind
        // screen together with the number to bind.
        WYUserInfo wechatUser = new WYUserInfo();
        wechatUser.setPlatId(WYUserInfo.PLAT_ID_WEIXIN);
        wechatUser.setOpenId("wx-open-new");
        Activity bind = AppHost.start(new Intent(app, BindMobileSmsActivity.class)
                .putExtra("mobile", "13500135000").putExtra("user", wechatUser));

        // The first tap only shows the picture-code row and loads the picture. A second tap with
        // et_captcha empty gives the enter-captcha toast. The SMS request goes out only once a
        // captcha is typed, and it carries that text as the captcha parameter.
        AppHost.click(bind.findViewById(R.id.tv_getcode));
        assertEquals(View.VISIBLE, bind.findViewById(R.id.layout_captcha).getVisibility());
        assertTrue("only the picture code was loaded", server.requests("/v2/elrevan/user/sms/code").isEmpty());
        AppHost.click(bind.findViewById(R.id.tv_getcode));
        assertEquals(app.getString(R.string.pribero_sdk_enter_captcha), ShadowToast.getTextOfLatestToast());
        type(bind, R.id.et_captcha, "x7k2");
        AppHost.click(bind.findViewById(R.id.tv_getcode));
        AppHost.waitUntil(() -> ((TextView) bind.findViewById(R.id.tv_getcode)).getText().toString().endsWith("秒后重新获取"));
        assertEquals("x7k2", server.requests("/v2/elrevan/user/sms/code").get(0).param("captcha"));

        // Submitting with the SMS field empty is refused on the device with need_au_code before
        // any request.
        AppHost.click(bind.findViewById(R.id.btn_submit));
        assertEquals(app.getString(R.string.need_au_code), ShadowToast.getTextOfLatestToast());
        type(bind, R.id.et_smscode, server.state().smsCode("13500135000"));
        AppHost.click(bind.findViewById(R.id.btn_submit));
        AppHost.waitUntil(bind::isFinishing);

        WYUserInfo user = LoginManager.getInstance().getUserInfo();
        assertEquals("13500135000", user.getMobileNo());
        // A successful bind leaves the kept user with the new mobile and with WEIXIN in its
        // platform list.
        assertTrue(user.getPlatforms().contains(WYUserInfo.PLAT_ID_WEIXIN));
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
    }

    @Test
    public void numberPasswordAndCodeRules() {
        // Eleven digits pass, while ten, twelve and null fail. "abc123" passes, but five
        // characters, a symbol or seventeen characters fail. An empty code or one with a letter is
        // invalid. encodePassword must equal MD5.getMD5Str.
        assertTrue(RegUtils.isMobileValid("13800138000"));
        assertFalse(RegUtils.isMobileValid("1380013800"));
        assertFalse(RegUtils.isMobileValid("138001380001"));
        assertFalse(RegUtils.isMobileValid(null));
        assertTrue(RegUtils.isValidPassword("abc123"));
        assertFalse(RegUtils.isValidPassword("abc12"));
        assertFalse(RegUtils.isValidPassword("abc123!"));
        assertFalse(RegUtils.isValidPassword("a234567890123456x"));
        assertTrue(RegUtils.isSmsCodeInvalid(""));
        assertTrue(RegUtils.isSmsCodeInvalid("12a4"));
        assertFalse(RegUtils.isSmsCodeInvalid("123456"));
        assertEquals(MD5.getMD5Str("abc123"), RegUtils.encodePassword("abc123"));
    }
}
