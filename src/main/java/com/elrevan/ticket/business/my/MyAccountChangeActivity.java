/*
 * Edits one field of the logged-in user's profile, chosen by the show_type intent extra: 0 is
 * nickname, 1 email, 2 signature, and 3 school with enrollment year and highest education.
 * onCreate runs loadArguments, bindViews (which ends in setupMode), fillFields and
 * bindClickListeners in that order, because each step reads fields set by the one before.
 * setupMode reveals the matching input block and attaches that mode's watcher or pickers. On save,
 * validateInput checks the active mode's input and caches trimmed text in fields that saveChanges
 * writes into the shared WYUserInfo. saveChanges then passes the user to LoginManager.login and
 * finishes with RESULT_OK.
 */
package com.elrevan.ticket.business.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.elrevan.ticket.R;
import com.elrevan.ticket.activity.BaseActivity;
import com.elrevan.ticket.show.util.AppUtil;
import com.elrevan.ticket.show.util.ToastUtil;
import com.elrevan.ticket.view.wheelview.OptionsPickerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class MyAccountChangeActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Defaults to -1 when the extra is missing. No case in setupMode, validateInput or saveChanges
     * matches -1, so no input block is revealed and save just passes the unchanged user to login.
     */
    private int showType;//showType，0表示是昵称，1表示是邮箱，2表示是签名，3表示是高校
    private Intent intent;
    private EditText inputField;
    private TextView titleView;
    private TextView eduTitle;
    TextView eduValue;
    private TextView enrollmentYearTitle;
    /**标题*/
    private String title;
    /**
     * Set from the trimmed input by validateInput in nickname mode and read by saveChanges;
     * onClick always validates before saving, so the value is current.
     */
    private String nickname;
    private ImageView backButton;
    TextView emailError;
    /**
     * Starts false and is set by the email watcher. setupMode attaches the watcher before
     * fillFields prefills the field, so a stored valid address already sets this true.
     */
    boolean emailValid = false;
    private OptionsPickerView yearPicker;
    private OptionsPickerView eduPicker;
    TextView enrollmentYearValue;
    /**个性签名输入框*/
    private EditText signatureInput;
    /**
     * Like nickname and school, this is filled by validateInput and consumed by saveChanges in its
     * own mode only.
     */
    private String signature;
    private String school;
    private EditText schoolInput;

    /**
     * Education labels in display order. Stored highest-education values are 1-based positions in
     * this array, so a stored 1 shows eduOptions[0].
     */
    private String[] eduOptions;
    TextView signatureCounter;
    private View eduRow;
    private View enrollmentYearRow;

    private WYUserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account_modify);
        intent = getIntent();
        loadArguments();
        bindViews();
        fillFields();
        bindClickListeners();
    }

    /**
     * 加载各种显示的参数
     */
    private void loadArguments() {
        // saveChanges edits this same reference and passes it back to LoginManager.login.
        userInfo = LoginManager.getInstance().getUserInfo();
        eduOptions = getResources().getStringArray(R.array.edus);
        // A missing extra yields -1, which matches no mode.
        showType = this.intent.getIntExtra("show_type", -1);
        title = this.intent.getStringExtra("title");
    }

    /**
     * 绑定所有的元素
     */
    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.my_account_modify_cancel);
        titleView = (TextView) findViewById(R.id.my_account_modify_title);
        inputField = (EditText) findViewById(R.id.my_account_modify_input);
        emailError = (TextView) findViewById(R.id.my_account_modify_input_error);
        signatureInput = (EditText) findViewById(R.id.my_account_modify_signature);
        signatureCounter = (TextView) findViewById(R.id.my_account_modify_signature_counter);

        enrollmentYearRow = findViewById(R.id.my_account_modify_year_row);
        enrollmentYearTitle = (TextView) enrollmentYearRow
                .findViewById(R.id.item_title);
        // Both rows use one item layout, so each title and value is found inside its row by the
        // shared ids item_title and item_content.
        enrollmentYearTitle.setText(getResources().getText(R.string.enrollment_year));
        enrollmentYearValue = (TextView) enrollmentYearRow
                .findViewById(R.id.item_content);

        eduRow = findViewById(R.id.my_account_modify_edu_row);
        eduTitle = (TextView) eduRow.findViewById(R.id.item_title);
        eduTitle.setText(getResources().getText(R.string.high_education));
        eduValue = (TextView) eduRow.findViewById(R.id.item_content);

        schoolInput = (EditText) findViewById(R.id.my_account_modify_school_input);

        // setupMode runs here, before fillFields, so the watchers are attached when fillFields
        // sets the stored text and react to it.
        setupMode();
    }

    /**
     * 如果是邮箱的话，添加邮箱的显示模式，验证邮箱后才可以保存
     */
    private void addEmailWatcher() {
        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Non-empty valid text is valid and hides the error. Non-empty invalid text shows
                // the error. Empty text is invalid but hides the error, leaving validateInput to
                // report the emptiness with its own toast.
                if (!TextUtils.isEmpty(s.toString())
                        && AppUtil.isEmail(s.toString())) {
                    emailValid = true;
                    emailError.setVisibility(View.GONE);
                } else {
                    emailValid = false;
                    if (!TextUtils.isEmpty(s.toString())) {
                        emailError.setVisibility(View.VISIBLE);
                        emailError.setText(getResources().getText(
                                R.string.email_error_content));
                    } else {
                        emailError.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 输入个性签名时更新字数显示
     */
    private void addSignatureWatcher() {
        signatureInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Counts the raw text, so 53 characters show "53/50" in red. Unlike validateInput,
                // it does not trim before counting.
                if (s.toString().length() <= 50) {
                    signatureCounter.setText(s.toString().length() + "/50");
                    signatureCounter.setTextColor(getResources().getColor(
                            R.color.text_black));
                } else {
                    signatureCounter.setText(s.toString().length() + "/50");
                    signatureCounter.setTextColor(getResources().getColor(
                            R.color.text_red));
                }

            }
        });
    }

    /**
     * 根据不同的输入类型设置输入框的显示布局
     */
    private void setupMode() {
        switch (showType) {
            case 0: // 昵称
                findViewById(R.id.my_account_modify_input_block).setVisibility(
                        View.VISIBLE);
                break;
            case 1: // 邮箱
                addEmailWatcher();
                // Makes the error view visible from the start; the watcher hides it again as soon
                // as any text arrives, including a prefilled address.
                emailError.setVisibility(View.VISIBLE);
                inputField.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                findViewById(R.id.my_account_modify_input_block).setVisibility(
                        View.VISIBLE);
                break;
            case 2: // 签名
                addSignatureWatcher();
                findViewById(R.id.my_account_modify_signature_block)
                        .setVisibility(View.VISIBLE);
                break;

            case 3: // 高校
                // The pickers are created only in this mode; onClick calls show on them when the
                // year or education row is tapped.
                initYearPicker();
                initEduPicker();
                findViewById(R.id.my_account_modify_interval).setVisibility(
                        View.VISIBLE);
                findViewById(R.id.my_account_modify_school_input_block)
                        .setVisibility(View.VISIBLE);
                findViewById(R.id.my_account_modify_edu_block).setVisibility(
                        View.VISIBLE);
                break;
        }
    }

    /**
     * 生成页面上的标题以及文本框
     */
    private void fillFields() {

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setText("");
        }
        if (showType == 0) { //昵称
            // userInfo is read without a null check here and below, so a logged-in user is a
            // precondition of this screen.
            if (!TextUtils.isEmpty(userInfo.getNickName())) {
                inputField.setText(userInfo.getNickName());
            }
        } else if (showType == 1) { //邮箱
            if (!TextUtils.isEmpty(userInfo.getEmail())) {
                inputField.setText(userInfo.getEmail());
            }

        }
        // The signature, year, education and school views are filled whatever the mode; only the
        // blocks setupMode revealed are visible.
        if (!TextUtils.isEmpty(userInfo.getSignature())) {
            signatureInput.setText(userInfo.getSignature());
            signatureCounter.setText(userInfo.getSignature().length() + "/50");
        } else{
            signatureCounter.setText("0/50");
        }

        // 入学年份和高校
        int enrollmentYear = userInfo.getEnrollmentYear();
        // Only positive years are shown, with the 年 suffix that saveChanges strips off again.
        if (enrollmentYear != 0 && enrollmentYear > 0) {
            enrollmentYearValue.setText(enrollmentYear + "年");
        }

        int highestEdu = userInfo.getHighestEdu();
        if (highestEdu != 0 && highestEdu > 0) {
            // Stored values are 1-based, so highestEdu 2 shows eduOptions[1]; the value must not
            // exceed eduOptions.length.
            eduValue.setText(eduOptions[highestEdu - 1]);
        }

        String school = userInfo.getSchool();
        if (!TextUtils.isEmpty(school)) {
            schoolInput.setText(school);
        }
    }

    /**
     * 为界面上的各个控件绑定事件
     */
    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        findViewById(R.id.my_account_modify_save).setOnClickListener(this);
        eduRow.setOnClickListener(this);
        enrollmentYearRow.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.my_account_modify_cancel:
                MyAccountChangeActivity.this.finish();
                break;
            case R.id.my_account_modify_save:
                // The analytics event is sent on every save tap, before validation and whatever
                // the mode.
                TCAgent.onEvent(MyAccountChangeActivity.this,"MY_EDIT_USER_NAME_SAVE");
                if (validateInput()) {
                    saveChanges();
                }
                break;

            case R.id.my_account_modify_year_row:
                // yearPicker and eduPicker exist only after setupMode has run case 3.
                yearPicker.show();
                break;

            case R.id.my_account_modify_edu_row:
                eduPicker.show();
                break;
        }
    }

    /**
     * There is no profile endpoint: the change is kept in the logged-in user, whose login
     * broadcast lets the screens showing it refresh.
     */
    private void saveChanges() {
        if (showType == 0) {
            userInfo.setNickName(nickname);
        } else if (showType == 1) {
            // Email is read again from the field here, because validateInput does not cache it.
            userInfo.setEmail(inputField.getText().toString().trim());
        } else if (showType == 2) {
            userInfo.setSignature(signature);
        } else if (showType == 3) {
            userInfo.setSchool(school);
            // Reads the year back from its label: "2015年" becomes "2015" and is kept only if it is
            // exactly four digits, so an empty label leaves the stored year unchanged.
            String year = enrollmentYearValue.getText().toString().replace("年", "");
            if (year.matches("[0-9]{4}")) {
                userInfo.setEnrollmentYear(Integer.parseInt(year));
            }
            // indexOf finds the label's position in eduOptions, and adding 1 restores the 1-based
            // code. An unset label gives -1 and skips the update.
            int edu = Arrays.asList(eduOptions).indexOf(eduValue.getText().toString());
            if (edu >= 0) {
                userInfo.setHighestEdu(edu + 1);
            }
        }
        // Must come after the updates above so the user passed to login carries them.
        LoginManager.getInstance().login(userInfo);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 创建年份选择Picker
     */
    private void initYearPicker() {
        yearPicker = new OptionsPickerView<String>(this);

        Calendar calendar = Calendar.getInstance();
        // Offers 51 years: if the current year is Y, entries run from Y-50 to Y inclusive, each
        // labelled with 年.
        int minYear = calendar.get(Calendar.YEAR) - 50;
        int maxYear = calendar.get(Calendar.YEAR);
        final ArrayList<String> list = new ArrayList<>();

        for (int i = minYear; i <= maxYear; i++) {
            list.add(i + "年");
        }

        yearPicker.setPicker(list);
        yearPicker.setCyclic(false);
        // Preselects the last entry, the current year.
        yearPicker.setSelectOptions(list.size() - 1);
        yearPicker.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {

                // Only the first wheel index is read, since the picker was given one list.
                String text = list.get(options1);
                enrollmentYearValue.setText(text);
                enrollmentYearValue.setTextColor(getResources().getColor(
                        R.color.text_black));
            }
        });
    }

    /**
     * 创建学历选择Picker
     */
    private void initEduPicker() {
        eduPicker = new OptionsPickerView<String>(this);

        final ArrayList<String> list = new ArrayList<>();
        // Reads the same array as eduOptions, so picker positions line up with the labels
        // saveChanges looks up.
        list.addAll(Arrays.asList(getResources()
                .getStringArray(R.array.edus)));


        eduPicker.setPicker(list);
        eduPicker.setCyclic(false);
        // Starts on the first option, whatever the stored value.
        eduPicker.setSelectOptions(0);
        eduPicker.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {

                String text = list.get(options1);
                eduValue.setText(text);
                eduValue.setTextColor(getResources().getColor(
                        R.color.text_black));
            }
        });
    }

    /**
     * 确认输入的内容是否满足条件
     *
     * @return boolean
     */
    private boolean validateInput() {
        // Starts true, so a mode with no checks passes.
        boolean result = true;
        if (showType == 0) {
            nickname = inputField.getText().toString().trim();
            if (TextUtils.isEmpty(nickname)) {
                ToastUtil.showShort(MyAccountChangeActivity.this,
                        R.string.empty_nickname_error);
                result = false;
            }
        } else if (2 == showType) {
            signature = signatureInput.getText().toString().trim();
            // A trimmed length over 50 fails, matching the counter's limit; empty after trimming
            // also fails, so a signature of only spaces is rejected.
            if (!TextUtils.isEmpty(signature) && signature.length() > 50) {
                ToastUtil.showShort(MyAccountChangeActivity.this,
                        R.string.signature_length_error);
                result = false;
            } else if (TextUtils.isEmpty(signature)) {
                ToastUtil.showShort(MyAccountChangeActivity.this,
                        R.string.signature_empty_error);
                result = false;
            }
        } else if (3 == showType) {
            school = schoolInput.getText().toString().trim();
            // A school name must be 1 to 20 characters after trimming; the year and education
            // values are not checked here.
            if (!TextUtils.isEmpty(school) && school.length() > 20) {
                ToastUtil.showShort(MyAccountChangeActivity.this,
                        R.string.school_length_error);
                result = false;
            } else if (TextUtils.isEmpty(school)) {
                ToastUtil.showShort(MyAccountChangeActivity.this,
                        R.string.school_empty_error);
                result = false;
            }
        } else if (1 == showType) {
            if (TextUtils.isEmpty(inputField.getText().toString().trim())) {
                ToastUtil.showShort(MyAccountChangeActivity.this,
                        R.string.email_empty_error);
                result = false;
            } else if (!emailValid) {
                result = false;
            }
        }
        return result;
    }

}
