/*
 * Exercises the account screens under Robolectric with the shared backend: phone change, platform
 * binding status, profile field editing, the step-by-step sign-up info flow, and the traffic,
 * process and presell detail pages. Most tests first log in through LoginScreensTest.logIn, so
 * LoginManager holds the user whose fields the screens read and update. Countdowns, step changes
 * and delayed finishes are driven by idling the main looper for set durations instead of real
 * waiting. Small helpers read text, type into fields, read the last toast and turn picker dialogs.
 */
package com.elrevan.ticket.business.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elrevan.ticket.AppHost;
import com.elrevan.ticket.AppPreference;
import com.elrevan.ticket.R;
import com.elrevan.ticket.business.data.Presell;
import com.elrevan.ticket.business.login.registrationinfo.RegistrationInfoActivity;
import com.elrevan.ticket.business.view.SettingItemView;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import server.BackendServer;

import static com.elrevan.ticket.business.login.LoginScreensTest.logIn;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private BackendServer server;
    private Context app;

    @Before
    public void setUp() {
        server = AppHost.backend();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The cast requires the id to name a TextView or a subclass such as EditText or Button; any
     * other view type throws.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Same lookup as in the login tests: the custom toast's tv_toast child first, the shadow's
     * text otherwise.
     */
    private static String lastToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() != null && toast.getView().findViewById(R.id.tv_toast) != null) {
            return ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Turns the open picker dialog's wheel to value and confirms. */
    private static void pick(int value) {
        // Assumes the latest dialog's content holds one layout whose first child is the
        // NumberPicker and whose second is the confirm view. A dialog laid out any other way
        // breaks these casts.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ((NumberPicker) layout.getChildAt(0)).setValue(value);
        AppHost.click(layout.getChildAt(1));
    }

    @Test
    public void changingThePhoneVerifiesTheOldNumberThenBindsAFreeNewOne() {
        logIn("13800138000", "abc123");
        // The current number goes in as the mobile extra; vf_steps shows child 0 for checking the
        // old number and child 1 for the new one.
        Activity reset = AppHost.start(new Intent(app, ResetTelActivity.class).putExtra("mobile", "13800138000"));
        ViewFlipper steps = (ViewFlipper) reset.findViewById(R.id.vf_steps);

        // As on the bind screen, the first tap only reveals the captcha row, and the code is
        // requested on the tap after a captcha is typed.
        AppHost.click(reset.findViewById(R.id.bt_sms_code));
        assertEquals(View.VISIBLE, reset.findViewById(R.id.rl_captcha).getVisibility());
        type(reset, R.id.et_captcha, "q9w8");
        AppHost.click(reset.findViewById(R.id.bt_sms_code));
        AppHost.waitUntil(() -> text(reset, R.id.bt_sms_code).endsWith("秒后重新发送"));
        String code = server.state().smsCode("13800138000");
        // Same trick as in the login tests: the typed code always differs from the sent one, and a
        // wrong code keeps the flipper on child 0.
        type(reset, R.id.et_sms_code, code.equals("000000") ? "111111" : "000000");
        AppHost.click(reset.findViewById(R.id.bt_next));
        AppHost.waitUntil(() -> "验证码错误".equals(lastToast()));
        assertEquals(0, steps.getDisplayedChild());
        type(reset, R.id.et_sms_code, code);
        AppHost.click(reset.findViewById(R.id.bt_next));
        AppHost.waitUntil(() -> steps.getDisplayedChild() == 1);

        // A number that already has an account is refused with a toast. For a free number, a check
        // request to /check/mobile/<number> is recorded before its code is sent.
        type(reset, R.id.et_mobile, "13900139000");
        AppHost.click(reset.findViewById(R.id.bt_new_sms_code));
        AppHost.waitUntil(() -> "该手机号已注册".equals(lastToast()));
        type(reset, R.id.et_mobile, "13700137000");
        AppHost.click(reset.findViewById(R.id.bt_new_sms_code));
        AppHost.waitUntil(() -> text(reset, R.id.bt_new_sms_code).endsWith("秒后重新发送"));
        assertFalse(server.requests("/v2/elrevan/app/user/check/mobile/13700137000").isEmpty());
        type(reset, R.id.et_new_sms_code, server.state().smsCode("13700137000"));
        AppHost.click(reset.findViewById(R.id.bt_confirm));
        AppHost.waitUntil(reset::isFinishing);

        assertEquals("13700137000", LoginManager.getInstance().getUserInfo().getMobileNo());
        // The password stays with the account through the move, so the new number holds the
        // MD5.getMD5Str value of abc123.
        assertEquals("the account moved to the new number", server.state().password("13700137000"),
                com.elrevan.ticket.utils.MD5.getMD5Str("abc123"));
    }

    @Test
    public void bindingRowsFollowTheUsersPlatformsAndSignInIsNotAvailable() {
        logIn("13800138000", "abc123");
        Activity bind = AppHost.start(new Intent(app, BindStatusActivity.class));
        // Each row follows the logged-in user: a platform the user already has is disabled with
        // the already-bound label, and one the user lacks stays enabled with go_bind.
        SettingItemView weixin = (SettingItemView) bind.findViewById(R.id.serri_set_plat_weixin);
        SettingItemView qq = (SettingItemView) bind.findViewById(R.id.serri_set_plat_qq);

        assertFalse(weixin.isEnabled());
        assertEquals(app.getString(R.string.main_other_already_bind), weixin.getRightTv().getText().toString());
        assertTrue(qq.isEnabled());
        assertEquals(app.getString(R.string.go_bind), qq.getRightTv().getText().toString());

        // Tapping the enabled row only leads to the third_login_failure toast in this setup.
        AppHost.click(qq);
        assertEquals(app.getString(R.string.third_login_failure), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void textFieldsAreCheckedAndKeptInTheLoggedInUser() {
        logIn("13800138000", "abc123");
        // show_type picks the field to edit: 0 nickname, 1 email, 2 signature, 3 school details,
        // as used in these tests. The nickname input opens filled with the user's current value.
        Activity nick = AppHost.start(new Intent(app, MyAccountChangeActivity.class).putExtra("show_type", 0).putExtra("title", "昵称"));
        assertEquals("乐迷小王", text(nick, R.id.my_account_modify_input));
        // A nickname of only a space counts as empty and is refused.
        type(nick, R.id.my_account_modify_input, " ");
        AppHost.click(nick.findViewById(R.id.my_account_modify_save));
        assertEquals(app.getString(R.string.empty_nickname_error), lastToast());
        type(nick, R.id.my_account_modify_input, "新昵称");
        AppHost.click(nick.findViewById(R.id.my_account_modify_save));
        assertTrue(nick.isFinishing());
        assertEquals("新昵称", LoginManager.getInstance().getUserInfo().getNickName());

        Activity mail = AppHost.start(new Intent(app, MyAccountChangeActivity.class).putExtra("show_type", 1));
        type(mail, R.id.my_account_modify_input, "not-a-mail");
        // The email error appears in its own view as soon as the text changes, before save; saving
        // then leaves the screen open.
        assertEquals(app.getString(R.string.email_error_content), text(mail, R.id.my_account_modify_input_error));
        AppHost.click(mail.findViewById(R.id.my_account_modify_save));
        assertFalse(mail.isFinishing());
        type(mail, R.id.my_account_modify_input, "fan@example.com");
        AppHost.click(mail.findViewById(R.id.my_account_modify_save));
        assertEquals("fan@example.com", LoginManager.getInstance().getUserInfo().getEmail());

        Activity sign = AppHost.start(new Intent(app, MyAccountChangeActivity.class).putExtra("show_type", 2));
        // Fifty-one characters make the counter read 51/50, and save refuses the text with
        // signature_length_error.
        type(sign, R.id.my_account_modify_signature, String.join("", Collections.nCopies(51, "字")));
        assertEquals("51/50", text(sign, R.id.my_account_modify_signature_counter));
        AppHost.click(sign.findViewById(R.id.my_account_modify_save));
        assertEquals(app.getString(R.string.signature_length_error), lastToast());
        assertFalse(sign.isFinishing());
    }

    @Test
    public void schoolYearAndEducationComeFromThePickers() {
        logIn("13800138000", "abc123");
        Activity school = AppHost.start(new Intent(app, MyAccountChangeActivity.class).putExtra("show_type", 3));
        AppHost.click(school.findViewById(R.id.my_account_modify_save));
        assertEquals(app.getString(R.string.school_empty_error), lastToast());

        type(school, R.id.my_account_modify_school_input, "体育学院");
        // Choosing value 40 on the year wheel must show this year minus ten with the year suffix.
        // Value 1 on the education wheel must store EDU_SPECIALIZED_UNDERGRADUATE. All three
        // fields are saved together.
        AppHost.click(school.findViewById(R.id.my_account_modify_year_row));
        pick(40);
        // Computed from the clock the same way at run time, so the assertion holds in any year.
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 10;
        assertEquals(year + "年", ((TextView) school.findViewById(R.id.my_account_modify_year_row).findViewById(R.id.item_content)).getText().toString());
        AppHost.click(school.findViewById(R.id.my_account_modify_edu_row));
        pick(1);
        AppHost.click(school.findViewById(R.id.my_account_modify_save));

        WYUserInfo user = LoginManager.getInstance().getUserInfo();
        assertEquals("体育学院", user.getSchool());
        assertEquals(year, user.getEnrollmentYear());
        assertEquals(WYUserInfo.EDU_SPECIALIZED_UNDERGRADUATE, user.getHighestEdu());
    }

    @Test
    public void signUpStepsFillTheLeavesAndEndWithTheGreeting() {
        Activity reg = AppHost.start(new Intent(app, RegistrationInfoActivity.class));
        View sex = reg.findViewById(R.id.user_registration_step_sex);

        // Pressing next before a sex is chosen keeps the step visible. After female is chosen, one
        // second of looper time lets the step hide and the middle leaf change.
        AppHost.click(sex.findViewById(R.id.btn_step_next));
        assertEquals("no sex chosen yet", View.VISIBLE, sex.getVisibility());
        AppHost.click(reg.findViewById(R.id.btn_female));
        AppHost.click(sex.findViewById(R.id.btn_step_next));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, sex.getVisibility());
        // Compares the drawable's source resource id, so the female leaf is recognised whatever
        // the bitmap holds.
        assertEquals(R.drawable.ico_leaf_female, shadowOf(((ImageView) reg.findViewById(R.id.img_leaf_middle)).getDrawable()).getCreatedFromResId());
        // the birth year opens on the wheel's end (2016), the nearest to this year
        assertEquals(2016, ((NumberPicker) ((ViewGroup) reg.findViewById(R.id.btn_pick_date)).getChildAt(0)).getValue());

        View city = reg.findViewById(R.id.user_registration_step_city);
        // With no stored city, the city step shows unknown_city.
        assertEquals("no position known here", app.getString(R.string.unknown_city), text(reg, R.id.tv_city));
        // The screen learns a new city by reading the app_preference entry when CITY_CHANGE_ACTION
        // arrives. The entry is written with commit first, and idle then delivers the local
        // broadcast so tv_city is redrawn.
        app.getSharedPreferences("app_preference", Context.MODE_PRIVATE).edit()
                .putString("city", "{\"id\":\"2\",\"name\":\"上海\"}").commit();
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("CITY_CHANGE_ACTION"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("上海", AppPreference.getInstance().getCityData().getCity_name());
        assertEquals("我在上海", text(reg, R.id.tv_city));

        // The age and city steps move on with their defaults, while the channel step needs a
        // choice first. Five seconds of looper time then lets the remaining steps and the greeting
        // finish.
        AppHost.click(reg.findViewById(R.id.user_registration_step_age).findViewById(R.id.btn_step_next));
        AppHost.click(city.findViewById(R.id.btn_step_next));
        AppHost.click(reg.findViewById(R.id.btn_channel_match));
        AppHost.click(reg.findViewById(R.id.user_registration_step_channel).findViewById(R.id.btn_step_next));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals(R.drawable.ico_leaf_match, shadowOf(((ImageView) reg.findViewById(R.id.img_leaf_bottom)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, reg.findViewById(R.id.btn_next).getVisibility());
        assertEquals("哈利路亚", text(reg, R.id.txt_hi_user));
    }

    @Test
    public void aTapOnABlankPartOfTheCurrentStepPressesNoCoveredStep() {
        Activity reg = AppHost.start(new Intent(app, RegistrationInfoActivity.class));
        View sex = reg.findViewById(R.id.user_registration_step_sex);
        View ageNext = reg.findViewById(R.id.user_registration_step_age).findViewById(R.id.btn_step_next);
        // Takes the centre of the age step's next button in window coordinates. The assertion
        // proves that point lies below the sex step's button, on a blank part of step one that
        // covers step two.
        int[] at = new int[2];
        ageNext.getLocationInWindow(at);
        int x = at[0] + ageNext.getWidth() / 2;
        int y = at[1] + ageNext.getHeight() / 2;
        sex.findViewById(R.id.btn_step_next).getLocationInWindow(at);
        assertTrue("the covered step's button lies under step 1's blank part", y > at[1] + sex.findViewById(R.id.btn_step_next).getHeight());

        View window = reg.getWindow().getDecorView();
        // A DOWN at time 0 and an UP at 10 form one tap at that point through the decor view, so
        // normal dispatch decides which view gets it. The age step staying visible shows that its
        // covered next button was not pressed.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(View.VISIBLE, reg.findViewById(R.id.user_registration_step_age).getVisibility());
    }

    @Test
    public void trafficToggleProcessAndPresellPages() {
        Activity traffic = AppHost.start(new Intent(app, MyTrafficActivity.class));
        AppHost.click(traffic.findViewById(R.id.my_traffic_savings_toggle));
        assertTrue("the toggle off keeps the flag", AppPreference.getInstance().getTrafficFlag());
        AppHost.click(traffic.findViewById(R.id.go_back));
        assertTrue(traffic.isFinishing());

        Activity process = AppHost.start(new Intent(app, ProcessActivity.class));
        // At one second ProcessActivity is still open, and by three seconds in all it has finished
        // on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(process.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(process.isFinishing());

        // The presell has no movie or order id, so the detail shows the movie placeholder and
        // hides the order row. The reminder's HTML appears without its tags, and this iStatus
        // hides the close button.
        Presell presell = com.utils.JsonParser.fromJson("{\"iPresellID\":\"P77\",\"sPresellName\":\"周末通票\","
                + "\"sDueTime\":\"2026-12-31 23:59\",\"sCinema\":\"工人体育馆\",\"sRichReminder\":\"<b>凭券入场</b>\","
                + "\"iStatus\":\"2\"}", Presell.class);
        Activity detail = AppHost.start(new Intent(app, MyPresellDetailActivity.class).putExtra("presell", presell));
        assertEquals("周末通票", text(detail, R.id.my_presell_title));
        assertEquals("适用影院：工人体育馆", text(detail, R.id.my_presell_detail_cinema));
        assertEquals("适用影片：无", text(detail, R.id.my_presell_detail_movie));
        assertEquals("凭券入场", text(detail, R.id.my_presell_detail_reminder));
        assertEquals(View.GONE, detail.findViewById(R.id.my_presell_detail_order_id).getVisibility());
        assertEquals("a used presell cannot be closed", View.GONE, detail.findViewById(R.id.my_presell_close).getVisibility());
    }
}
