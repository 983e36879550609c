/*
 * Part of the stand-in for the app's real backend (see BackendServer): accounts, SMS codes and
 * logins. A login, registration or binding ties the account to the Token of the request (the
 * OAuth access token), so later requests with that token are this user's, until the account's
 * password is set again or its number changes from another token (then answered 10111). The codes
 * sent are kept in State, where tests read them (State.smsCode).
 */
package server;

import static server.BackendServer.fail;
import static server.BackendServer.map;
import static server.BackendServer.ok;

import java.security.SecureRandom;
import java.util.Map;

import server.State.Account;

final class LoginHandlers {
    private static final String MOBILE = "1[0-9]{10}";
    /** MobileStatusResponse.EXIST: the number already has an account. */
    private static final String EXIST = "21307";

    private final BackendServer server;
    private final State state;
    private final SecureRandom random = new SecureRandom();

    LoginHandlers(BackendServer server, State state) {
        this.server = server;
        this.state = state;
    }

    void register() {
        server.route("GET", "/v2/elrevan/user/sms/code", this::sendCode);
        server.route("POST", "/v2/elrevan/app/user/login", this::login);
        server.route("POST", "/v2/elrevan/app/user/register", this::registerUser);
        server.route("GET", "/v2/elrevan/app/user/check/mobile/{mobile}", this::mobileStatus);
        server.route("PUT", "/v2/elrevan/app/user/reset/password", this::setPassword);
        server.route("POST", "/v2/wesai/app/user/bindWechatUserMobile", this::bindMobile);
    }

    /** A new 6-digit code for the mobile; a picture code id needs its typed text. */
    private Object sendCode(RecordedRequest r) {
        String mobile = r.anyParam("mobile", "phone_number");
        if (!mobile.matches(MOBILE)) {
            return fail("500", "手机号格式不正确");
        }
        if (!r.param("captchaId").isEmpty() && r.param("captcha").isEmpty()) {
            return fail("500", "请输入图形验证码");
        }
        state.smsCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
        return ok();
    }

    /** Null when code is the one sent to mobile (it is used up then), else the refusal. */
    private Map<String, Object> useCode(String mobile, String code) {
        String sent = state.smsCodes.get(mobile);
        if (sent == null || !sent.equals(code)) {
            return fail("500", "验证码错误");
        }
        state.smsCodes.remove(mobile);
        return null;
    }

    /** Mobile with an SMS code, or mobile with the password's MD5 (encryptPwd). */
    private Object login(RecordedRequest r) {
        String mobile = r.anyParam("mobile", "phone_number");
        if (!mobile.matches(MOBILE)) {
            return fail("500", "手机号格式不正确");
        }
        Account account = state.accountByMobile(mobile);
        if (account == null) {
            return fail("500", "该手机号尚未注册");
        }
        String code = r.param("code");
        if (!code.isEmpty()) {
            Map<String, Object> refusal = useCode(mobile, code);
            if (refusal != null) {
                return refusal;
            }
        } else if (r.param("encryptPwd").isEmpty()) {
            return fail("500", "请输入密码");
        } else if (!r.param("encryptPwd").equals(account.password)) {
            return fail("500", "手机号或密码错误");
        }
        return loggedIn(r, account);
    }

    private Object registerUser(RecordedRequest r) {
        String mobile = r.param("mobile");
        if (!mobile.matches(MOBILE)) {
            return fail("500", "手机号格式不正确");
        }
        if (state.accountByMobile(mobile) != null) {
            return fail(EXIST, "该手机号已注册");
        }
        if (!r.param("encryptPwd").matches("[0-9a-f]{32}")) {
            return fail("500", "请设置密码");
        }
        Map<String, Object> refusal = useCode(mobile, r.param("code"));
        if (refusal != null) {
            return refusal;
        }
        Account account = new Account();
        account.userId = state.nextId("", 20000);
        account.mobile = mobile;
        account.password = r.param("encryptPwd");
        account.name = "乐迷" + mobile.substring(7);
        state.accounts.put(account.userId, account);
        return loggedIn(r, account);
    }

    /** code 200 with data "1" for a free number; 21307 with the account's stat when taken. */
    private Object mobileStatus(RecordedRequest r) {
        Account account = state.accountByMobile(r.var("mobile"));
        if (account == null) {
            return ok("data", "1");
        }
        Map<String, Object> answer = fail(EXIST, "该手机号已注册");
        answer.put("data", stat(account));
        return answer;
    }

    /** Sets the password of the logged-in account uid. */
    private Object setPassword(RecordedRequest r) {
        Account account = state.accounts.get(r.param("uid"));
        if (account == null || !account.userId.equals(state.user(r.token()).userId)) {
            return fail("500", "请先登录");
        }
        if (!r.param("password").matches("[0-9a-f]{32}")) {
            return fail("500", "密码格式不正确");
        }
        account.password = r.param("password");
        account.era++;
        state.user(r.token()).era = account.era;
        return ok();
    }

    /**
     * Binds mobile (checked by its code): to the account uid (the number changes), or to the
     * third-party user otherId/openId, whose account is found, joined to the number's account or
     * made.
     */
    private Object bindMobile(RecordedRequest r) {
        String mobile = r.anyParam("mobileNo", "phone_number");
        if (!mobile.matches(MOBILE)) {
            return fail("500", "手机号格式不正确");
        }
        Map<String, Object> refusal = useCode(mobile, r.param("code"));
        if (refusal != null) {
            return refusal;
        }
        Account owner = state.accountByMobile(mobile);
        String platform = r.param("otherId");
        Account account = state.accounts.get(r.param("uid"));
        if (account == null && !platform.isEmpty() && !r.param("openId").isEmpty()) {
            account = state.accountByPlatform(platform, r.param("openId"));
        }
        if (account != null) {
            if (owner != null && owner != account) {
                return fail("500", "该手机号已绑定其他账号");
            }
            account.era += mobile.equals(account.mobile) ? 0 : 1;
            account.mobile = mobile;
        } else if (platform.isEmpty() || r.param("openId").isEmpty()) {
            return fail("500", "请先登录");
        } else if (owner != null) {
            if (owner.platforms.contains(platform)) {
                return fail("500", "该手机号已绑定其他账号");
            }
            owner.platforms.add(platform);
            owner.openId = r.param("openId");
            account = owner;
        } else {
            account = new Account();
            account.userId = state.nextId("", 20000);
            account.mobile = mobile;
            account.otherId = platform;
            account.platforms.add(platform);
            account.openId = r.param("openId");
            account.name = "乐迷" + mobile.substring(7);
            state.accounts.put(account.userId, account);
        }
        return loggedIn(r, account);
    }

    /** WYUserInfo.STATUS_*: 2 with a password, 3 without. */
    private static String stat(Account account) {
        return account.password.isEmpty() ? "3" : "2";
    }

    /** Ties the account to the request's token and answers the user as WYUserInfo reads it. */
    private Object loggedIn(RecordedRequest r, Account account) {
        state.putUser(r.token(), account.userId, account.mobile);
        return ok("data", map("UID", account.userId, "userId", account.userId, "uuid", account.uuid,
                "name", account.name, "mobile", account.mobile, "hasMobile", !account.mobile.isEmpty(),
                "hasCredential", !account.password.isEmpty(), "otherId", account.otherId,
                "platforms", account.platforms, "openId", account.openId, "stat", stat(account),
                "token", r.token()));
    }
}
