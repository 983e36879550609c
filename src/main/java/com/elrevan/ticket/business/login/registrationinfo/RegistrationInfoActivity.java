/*
 * Runs a four-step registration screen in which each step view is wrapped by a StepAdapter. The
 * adapter fills in the step's title and index and binds its options. Its next button hides the
 * step and then calls onOptionSelected, which sets one leaf icon. Option buttons report to the
 * activity's onClick, which forwards them to the adapter of step 1 or step 4. Confirming step 4
 * builds a RegistrationInfoAnimController to move the leaves, then reveals btn_next and types a
 * greeting. A local broadcast keeps the city label current.
 */
package com.elrevan.ticket.business.login.registrationinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elrevan.ticket.AppPreference;
import com.elrevan.ticket.R;
import com.elrevan.ticket.activity.BaseActivity;
import com.elrevan.ticket.data.city.CityData;
import com.elrevan.ticket.utils.LBSManager;
import com.elrevan.ticket.view.wheelview.TimePickerView;
import com.elrevan.ticket.view.wheelview.WheelTime;

import java.util.Calendar;

public class RegistrationInfoActivity extends BaseActivity implements View.OnClickListener {
    RegistrationRelativeLayout layout;
    /**
     * Created only when a step 4 choice is confirmed, because its constructor measures views that
     * must already be laid out.
     */
    RegistrationInfoAnimController animController;
    private LocalBroadcastManager broadcastManager = null;
    /**
     * Only the step 1 and step 4 adapters are kept, because onClick must route their option
     * clicks; the step 2 and step 3 adapters are referenced only by their own button listeners.
     */
    private StepAdapter firstStepAdapter;
    private StepAdapter secondStepAdapter;
    WheelTime timePicker;
    /**
     * Assigned by step 3's bindOptions during onCreate and written again by cityChangeReceiver.
     */
    TextView cityText;
    /**
     * On the local city-change broadcast, rereads the stored city and relabels cityText. A null
     * intent or null city data leaves the label unchanged.
     */
    private BroadcastReceiver cityChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action.equals("CITY_CHANGE_ACTION")) {
                    CityData cd = AppPreference.getInstance().getCityData();
                    if (cd != null) {
                        cityText.setText(getString(R.string.user_registration_city,cd.getCity_name()));
                    }
                }
            }
        }
    };

    /**
     * Base for one registration step. The constructor binds the title, the index and the next
     * button, then calls the subclass's bindOptions. A click on next hides the step once
     * isAnyOptionSelected holds, and afterwards reports selectedId.
     */
    abstract class StepAdapter implements View.OnClickListener {
        View rootView;
        /**
         * Set by selectOption. It stays 0 for steps that never call it, such as steps 2 and 3,
         * whose onOptionSelected ignores the value.
         */
        int selectedId;

        /**
         * bindOptions runs inside this constructor, before the anonymous subclass's own field
         * initializers. An override must therefore not read subclass fields such as optionIds.
         */
        public StepAdapter(View stepRootView, String index, int title) {
            rootView = stepRootView;
            bindStep(rootView, index, title);
            bindOptions(rootView);
        }

        private void bindStep(View root, String index, int item) {
            TextView title = (TextView) root.findViewById(R.id.txt_step_item_title);
            title.setText(item);

            TextView indexTxt = (TextView) root.findViewById(R.id.txt_step_item_title_index);
            indexTxt.setText(index);

            // The next button is tagged with the step index and listens to this adapter, not to
            // the activity.
            View view = root.findViewById(R.id.btn_step_next);
            view.setTag(index);
            view.setOnClickListener(this);
        }

        /**
         * The view becomes GONE, and onOptionSelected fires, only when the dismiss animation ends,
         * so the follow-up starts after the step has disappeared.
         */
        private void hideWithAnimation() {
            // start hide anim
            Animation anim = AnimationUtils.loadAnimation(RegistrationInfoActivity.this, R.anim.anim_dismiss_coupon);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    rootView.setVisibility(View.GONE);
                    onOptionSelected(selectedId);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationStart(Animation animation) {

                }
            });
            rootView.startAnimation(anim);
        }


        public abstract void onOptionSelected(int i);

        public abstract void bindOptions(View root);

        /**
         * The default of null means no options; selectOption and isAnyOptionSelected treat null as
         * an empty list.
         */
        public int [] getOptionIds() { return null; }

        /**
         * Records the id and marks exactly the matching option view as selected, clearing the
         * others. Example: picking btn_female unselects btn_male.
         */
        public void selectOption(int optionId) {
            int [] ids = getOptionIds();
            int length = 0;
            if (ids != null) length = ids.length;
            selectedId = optionId;
            for (int i = 0; i < length; i++) {
                View item = rootView.findViewById(getOptionIds()[i]);
                item.setSelected(item.getId() == optionId);
            }
        }

        /**
         * Reads the views' selected state rather than selectedId. With no option ids it returns
         * false, which is why steps 2 and 3 override it.
         */
        public boolean isAnyOptionSelected() {
            int [] ids = getOptionIds();
            int length = 0;
            if (ids != null) length = ids.length;

            boolean result = false;
            for (int i = 0; i < length; i++) {
                View item = rootView.findViewById(getOptionIds()[i]);
                if (item.isSelected()) {
                    result = true;
                    break;
                }
            }
            return result;
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            // hide this step view once an option is chosen
            if (isAnyOptionSelected()) {
                hideWithAnimation();
            }
        }
    }


    /**
     * The sex step, kept in firstStepAdapter; its two options are routed through the activity's
     * onClick.
     */
    private View setupStep1(View root) {
        firstStepAdapter = new StepAdapter(root, "1", R.string.select_sex) {
            private int[] optionIds = new int[]{
                    R.id.btn_male, R.id.btn_female
            };

            @Override
            public void onOptionSelected(int i) {
                // Maps btn_male to the male leaf icon and any other id to the female one.
                if (i == R.id.btn_male) {
                    i = R.drawable.ico_leaf_male;
                } else {
                    i = R.drawable.ico_leaf_female;
                }

                // Looked up on the activity rather than the step root, because the leaf images
                // live outside the step views.
                ImageView middleIconView = (ImageView) findViewById(R.id.img_leaf_middle);
                middleIconView.setImageResource(i);
            }

            @Override
            public void bindOptions(View root) {
                View optionView = root.findViewById(R.id.btn_male);
                optionView.setOnClickListener(RegistrationInfoActivity.this);

                optionView = root.findViewById(R.id.btn_female);
                optionView.setOnClickListener(RegistrationInfoActivity.this);
            }

            @Override
            public int[] getOptionIds() {
                return optionIds;
            }
        };

        return root;
    }

    private View setupStep2(View root) {
        // The birth-month step. The next button always proceeds because isAnyOptionSelected is
        // true, and the picked date is not read here.
        new StepAdapter(root, "2", R.string.select_birth_month) {

            @Override
            public void onOptionSelected(int i) {
                ImageView middleIconView = (ImageView) findViewById(R.id.img_leaf_right);
                middleIconView.setImageResource(R.drawable.ico_leaf_home);
            }

            @Override
            public void bindOptions(View root) {
                View picker = root.findViewById(R.id.btn_pick_date);
                timePicker = new WheelTime(picker,
                        TimePickerView.Type.YEAR_MONTH_DAY);

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                int year = calendar.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based and is passed to setTime unchanged.
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                // The picker gets a fixed start and end year, while its initial value is today's
                // date.
                timePicker.setStartYear(1900);
                timePicker.setEndYear(2016);
                timePicker.setTime(year, month, day, hour, minute);
            }

            @Override
            public boolean isAnyOptionSelected() {
                return true;
            }
        };

        return root;
    }

    private View setupStep3(View root) {
        // The city step; like step 2 it always proceeds and ignores the id it is given.
        new StepAdapter(root, "3", R.string.i_am_your) {

            @Override
            public void onOptionSelected(int i) {
                ImageView middleIconView = (ImageView) findViewById(R.id.img_leaf_top);
                middleIconView.setImageResource(R.drawable.ico_leaf_city);
            }

            @Override
            public void bindOptions(View root) {
                cityText = (TextView) root.findViewById(R.id.tv_city);
                // Availability is checked right after the request, so the label reflects whatever
                // location is already known. Later changes arrive through cityChangeReceiver.
                LBSManager.getInstance().requestLocation(false);
                if(LBSManager.getInstance().isLocationAvailable()){
                    cityText.setText(getString(R.string.user_registration_city,
                            LBSManager.getInstance().getCityName()));
                }else{
                    cityText.setText(R.string.unknown_city);
                }
                View picker = root.findViewById(R.id.btn_pick_city);
                picker.setOnClickListener(RegistrationInfoActivity.this);
            }

            @Override
            public boolean isAnyOptionSelected() {
                return true;
            }
        };

        return root;
    }

    private View setupStep4(View root) {
        // The interest step, kept in secondStepAdapter. Confirming it ends the steps and starts
        // the leaf animation.
        secondStepAdapter = new StepAdapter(root, "4", R.string.i_am_interested_in) {
            private int[] optionIds = new int[]{
                    R.id.btn_channel_city_center, R.id.btn_channel_match,
                    R.id.btn_channel_idol, R.id.btn_channel_show
            };

            @Override
            public void onOptionSelected(int i) {
                // btn_channel_show has no case of its own and takes the default icon.
                switch (i) {
                    case R.id.btn_channel_city_center:
                        i = R.drawable.ico_leaf_good_show;
                        break;
                    case R.id.btn_channel_idol:
                        i = R.drawable.ico_leaf_idol;
                        break;
                    case R.id.btn_channel_match:
                        i = R.drawable.ico_leaf_match;
                        break;
                    default:
                        i = R.drawable.ico_leaf_activity;
                        break;
                }
                final ImageView middleIconView = (ImageView) findViewById(R.id.img_leaf_bottom);
                middleIconView.setImageResource(i);

                // play anim
                animController = new RegistrationInfoAnimController(RegistrationInfoActivity.this, layout);
                // When the animation starts, the step container and title are hidden. When it
                // ends, btn_next is shown with a show-then-hide animation, the greeting view is
                // made visible and typing begins.
                animController.setUserListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        findViewById(R.id.btn_next).setVisibility(View.VISIBLE);
                        findViewById(R.id.btn_next).startAnimation(AnimationUtils.loadAnimation(
                                RegistrationInfoActivity.this, R.anim.anim_alpha_show_then_hide));

                        findViewById(R.id.txt_hi_user).setVisibility(View.VISIBLE);
                        typingRunnable.run();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                        findViewById(R.id.step_container).setVisibility(View.INVISIBLE);
                        findViewById(R.id.txt_registration_title).setVisibility(View.INVISIBLE);
                    }
                });
                animController.playAnimation(layout);
            }

            @Override
            public void bindOptions(View root) {
                View picker = root.findViewById(R.id.btn_channel_city_center);
                picker.setOnClickListener(RegistrationInfoActivity.this);

                picker = root.findViewById(R.id.btn_channel_match);
                picker.setOnClickListener(RegistrationInfoActivity.this);

                picker = root.findViewById(R.id.btn_channel_idol);
                picker.setOnClickListener(RegistrationInfoActivity.this);

                picker = root.findViewById(R.id.btn_channel_show);
                picker.setOnClickListener(RegistrationInfoActivity.this);
            }

            @Override
            public int[] getOptionIds() {
                return optionIds;
            }
        };

        return root;
    }

    /**
     * Step 3's bindOptions assigns cityText, so this call must come before the receiver is
     * registered in onCreate.
     */
    private void initSteps() {
        setupStep1(findViewById(R.id.user_registration_step_sex));
        setupStep2(findViewById(R.id.user_registration_step_age));
        setupStep3(findViewById(R.id.user_registration_step_city));
        setupStep4(findViewById(R.id.user_registration_step_channel));
    }

    /**
     * Only the six option ids are handled; any other view clicked here leaves the switch with no
     * action.
     */
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        int id = view.getId();
        switch (id) {
            case R.id.btn_male:
            case R.id.btn_female:
                firstStepAdapter.selectOption(id);
                break;


            case R.id.btn_channel_city_center:
            case R.id.btn_channel_match:
            case R.id.btn_channel_idol:
            case R.id.btn_channel_show:
                secondStepAdapter.selectOption(id);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_registration);
        layout = (RegistrationRelativeLayout) findViewById(R.id.reg_info_root);
        // Runs after setContentView and the layout lookup, because every step reads its views from
        // the inflated layout.
        initSteps();
        broadcastManager = LocalBroadcastManager.getInstance(this);
        // Registered only after initSteps, so a broadcast never finds cityText null.
        broadcastManager.registerReceiver(cityChangeReceiver, new IntentFilter("CITY_CHANGE_ACTION"));
        findViewById(R.id.btn_now).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Any exception from unregistering is swallowed so that super.onDestroy still runs.
        try{
        broadcastManager.unregisterReceiver(cityChangeReceiver);
    }catch (Exception e){
        //no - op
    }
        super.onDestroy();
    }

    /**
     * Target text for the typing effect on txt_hi_user.
     */
    String fullText = "哈利路亚";
    /**
     * Each run shows one more character of fullText and reposts itself after 500 ms until the
     * view's text equals it. A four-character text starting empty completes after three delays,
     * about 1.5 s. This relies on the view holding a prefix of fullText.
     */
    Runnable typingRunnable = new Runnable() {
        @Override
        public void run() {
            TextView text = (TextView)findViewById(R.id.txt_hi_user);
            if (!fullText.equals(text.getText())) {
                text.setText(fullText.substring(0, text.length() + 1));
                text.postDelayed(typingRunnable, 500);
            }
        }
    };
}
