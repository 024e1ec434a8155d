/*
 * Runs the teacher sign-in screen, the forgot-password screen and a step-by-step profile form,
 * moving between them with two MotionLayouts: motionLayout for the screens and profileMotion for
 * the profile steps. On every resume it asks the server for the current app version. A logged-in
 * user is sent on to one of three activities, and anyone else gets the country and city list
 * loaded for the address step. Sign-in gets a Firebase device token, posts the credentials and
 * saves the returned fields in Preferences. It then routes by role, or opens the profile form when
 * no ethnicity is on record. The profile steps share firstTimeMotion, previousMotion, manageValue
 * and several boolean flags, which decide each transition and colour, and the finish button posts
 * the whole profile.
 */
package com.veldanor.Activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.motion.widget.TransitionAdapter;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.helpcrunch.library.core.HelpCrunch;
import com.helpcrunch.library.core.models.user.HCUser;
import com.veldanor.R;
import com.veldanor.fragments.FragmentViewLoginSlidePager;
import com.veldanor.helper.ConnectionDetector;
import com.veldanor.helper.CustomDialog;
import com.veldanor.helper.Preferences;
import com.veldanor.helper.ProgDialog;
import com.veldanor.model.Country_City;
import com.veldanor.ui.base.Base;
import com.veldanor.ui.portfolio_assessment_verification.PortfolioAssessmentVerification;
import com.veldanor.utils.CustomeSpinner;
import com.veldanor.utils.Get_Cource_Level_Topic_Task;
import com.veldanor.utils.Utils;
import com.veldanor.webservice.API;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Acts as its own click and spinner-selection listener, so onClick and onItemSelected tell the
 * source apart by view id.
 */
public class LoginWithProfile extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    ImageView imgBackArrow;
    MotionLayout motionLayout;
    TextView txtLoginTitle, txtForgetTitle, txtCopywright, txtForgetPass, txtFrgWarningText, termsTxt, privacyTxt;
    ConstraintLayout conRightLogin, conRightForget, conVerification, conSuccess;
    EditText edtEmail, edtPass, edtfrgEmail;
    CardView crdSignIn, crdFrgRecover, crdSave, crdFinish, crdSuccessButton, tech_support;
    View converView;
    ImageView ivIndicator1, ivIndicator2, ivIndicator3, imgWarning, addressDoneIcon, DateDoneIcon, ethnicityDoneIcon, employeDoneIcon, abilityDoneIcon, GenderDoneIcon
            , maleRight, femaleRight, notSpecificRight, imgMale, imgFeMale, imgDay, imgMonth, imgYear, imgCountryArrow, imgCityArrow, imgAbilityStatus, imgEmployStatus, imgEthinicityDownArrow;
    View DateVertLine, ethnicityVertLine, employeVertLine, abilityVertLine, addressVertLine, GenderVertLine;
    MotionLayout profileMotion;
    /**
     * Id of the ConstraintSet that profileMotion currently rests on. Each profile transition
     * starts from it and then overwrites it with its end id, so a change made without updating it
     * makes the next transition start from the wrong state.
     */
    int firstTimeMotion = R.id.startGenderToDateOfBirth;
    TextView txtGenderAns,txtGender, txtDateText, txtDateValue, txtEthinicity, txtEthinicityValue, txtEmployeStatus, txtFullStudent,
            txtAbilityStatus, txtAddress, txtAddressValue, notSpecificText, txtdevApp;
    CardView crdDay, crdMonth, crdYear;
    Spinner spnProfileDay, spnProfileMonth, spnProfileYear, spnCountry, spnCity;
    /**
     * Cleared when a transition starts and set again when it completes (see mangeMotionLayout), so
     * onBackPressed ignores presses while a screen is still animating.
     */
    boolean manageBackEvent = true;
    // backState tracks the current screen of the login motion flow for back navigation
    int backState = 0, currentPage = 0, previousMotion = 0;
    /**
     * Labels for the birth-date spinners. Day and month keep their placeholder in slot 0, while
     * year keeps it in the last slot, and crdSave compares the selection against these placeholder
     * words.
     */
    String[] day, month, year;
    /**
     * The selected spinner texts, not positions. dayPos, monthPos and yearPos are the strings
     * crdSave validates and joins into the birth date.
     */
    String dayPos, monthPos, yearPos, cityStr, countryStr, number;
    ArrayList<String> phoneCodeList, countryList, city;
    /**
     * Sorted by key in the same case-insensitive order as countryList, which has one extra
     * placeholder at index 0, so country spinner position i maps to country_cities index i - 1.
     */
    ArrayList<Country_City> country_cities;
    ProgDialog progDialog;
    Preferences preferences;
    /**
     * yearInt counts the years written in init. ethinicityValue, employeInt and abilityInt start
     * at -1, so the first selection callback on each of those spinners only records the index and
     * moves nothing. manageValue counts the answered profile steps from 0 to 5, and setColorOnView
     * receives manageValue - 1.
     */
    int yearInt = 0, dial = -1, ethinicityValue = -1, employeInt = -1, abilityInt = -1, psTitle = -1, cityPos, countryPos, manageValue = 0;
    Get_Cource_Level_Topic_Task get_cource_level_topic_task;
    Timer sliderTimer;
    /**
     * Index 0 is a placeholder. The chosen entry's text, not its index, is shown in
     * txtEthinicityValue and sent to the server, and validationCreateProfile rejects the
     * placeholder text.
     */
    String[] ethinicity ={"Select Ethnicity",
            "Not stated",
            "White British",
            "White Irish",
            "Any other white background",
            "Mixed white and black Carribean",
            "Mixed white and black African",
            "Mixed white and Asian",
            "Any other mixed background",
            "Indian",
            "Pakistani",
            "Bangladeshi",
            "Any other Asian background",
            "Caribbean",
            "African",
            "Any other black background",
            "Chinese",
            "Any other ethnic group"};
    /**
     * Same layout as the ethnicity list: placeholder first, and the selected text goes into
     * txtFullStudent and then into the profile request.
     */
    String[] employe ={"Select Employment Status",
            "Not specified",
            "Full time student",
            "Employed full time",
            "Employed part time",
            "Unemployed and seeking work",
            "Unemployed and not seeking work"};
    /**
     * Same scheme again: validationCreateProfile refuses the placeholder text, and the chosen text
     * goes out as ability_status.
     */
    String[] ability ={"Select Ability Status",
            "Learner considers that they have a disability",
            "Learner considers that they don’t have a disability",
            "No information provided"};
    ScrollView scrAddressField;
    TextView txtDisAbility;
    RelativeLayout relEthinicity, relAbilityStatus, relEmployeStatus;
    /**
     * mangeProfileView turns true once the ability step is answered, and from then on every answer
     * returns to the address view. preManage is true while moving forward and false after a
     * finished value is tapped for editing. genderFlag, dobFlag, ethinityFlag and employeeFlag are
     * set when the step after gender, birth date, ethnicity and employment is done, so
     * re-answering that step returns to previousMotion.
     */
    boolean mangeProfileView = false, preManage = true, dobFlag = false, ethinityFlag = false, employeeFlag = false, abilityFlag = false, address = false, genderFlag = false;
    CustomeSpinner spnEthinicity, spnSpinnerText, spnEmployText, spnAbilityText;
    EditText edtPostalCode, edtAddress;
    CustomDialog customDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findViewByid must run before init and setListner, because both use the fields it fills.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_with_profile);
        preferences = new Preferences(this);
        findViewByid();
        init();
        setListner();
        // Chains the keyboard action so Next in the email field moves to the password. The other
        // two fields have no follower, so Next does nothing there and Done hides the keyboard.
        moveNextEditTextListner(edtEmail, edtPass);
        moveNextEditTextListner(edtPass, null);
        moveNextEditTextListner(edtfrgEmail, null);

        // Starts a server fetch only when the helper reports it is not created yet. The result
        // callback is empty, so this screen does not wait for or use the data.
        get_cource_level_topic_task = new Get_Cource_Level_Topic_Task(this);
        if (!get_cource_level_topic_task.isCreated()) {
            get_cource_level_topic_task.getDataFromServer(result -> {
            });
        }
    }

    /**
     * Handles the keyboard's action button for edt1. Next focuses edt2 when one is given, and Done
     * hides the soft keyboard. It returns true for every action id, so the editor never runs its
     * own default for any of them.
     */
    private void moveNextEditTextListner(EditText edt1, EditText edt2) {
        edt1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (edt2 != null)
                        edt2.requestFocus();
                } else if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edt1.getWindowToken(), 0);
                }
                return true;
            }
        });
    }

    /**
     * Binds every view field used by the rest of the class. Any view id missing from the layout
     * leaves its field null, and the first call on it later fails.
     */
    private void findViewByid() {
        imgBackArrow = findViewById(R.id.imgBackArrow);
        motionLayout = findViewById(R.id.motionLayout);
        conRightLogin = findViewById(R.id.conRightLogin);
        txtLoginTitle = findViewById(R.id.txtLoginTitle);
        edtEmail = findViewById(R.id.edtEmail);
        edtPass = findViewById(R.id.edtPass);
        crdSignIn = findViewById(R.id.crdSignIn);

        conRightForget = findViewById(R.id.conRightForget);
        conVerification = findViewById(R.id.conVerification);
        txtForgetTitle = findViewById(R.id.txtForgetTitle);
        edtfrgEmail = findViewById(R.id.edtfrgEmail);
        imgWarning = findViewById(R.id.imgWarning);
        txtFrgWarningText = findViewById(R.id.txtFrgWarningText);
        txtForgetPass = findViewById(R.id.txtForgetPass);
        crdFrgRecover = findViewById(R.id.crdFrgRecover);
        conSuccess = findViewById(R.id.conSuccess);
        crdSuccessButton = findViewById(R.id.crdSuccessButton);
        converView = findViewById(R.id.converView);
        tech_support = findViewById(R.id.tech_support);
        ivIndicator1 = findViewById(R.id.ivIndicator1);
        ivIndicator2 = findViewById(R.id.ivIndicator2);
        ivIndicator3 = findViewById(R.id.ivIndicator3);
        txtCopywright = findViewById(R.id.txtCopywright);
        txtCopywright.setText(getString(R.string.copyright_text, Utils.getCurrentYear()));
        profileMotion = findViewById(R.id.profileMotion);
        GenderDoneIcon = findViewById(R.id.GenderDoneIcon);
        GenderVertLine = findViewById(R.id.GenderVertLine);
        txtGender = findViewById(R.id.txtGender);
        txtGenderAns = findViewById(R.id.txtGenderAns);
        imgMale = findViewById(R.id.imgMale);
        maleRight = findViewById(R.id.maleRight);
        imgFeMale = findViewById(R.id.imgFeMale);
        femaleRight = findViewById(R.id.femaleRight);
        notSpecificText = findViewById(R.id.notSpecificText);
        notSpecificRight = findViewById(R.id.notSpecificRight);
        DateDoneIcon = findViewById(R.id.DateDoneIcon);
        DateVertLine = findViewById(R.id.DateVertLine);
        txtDateText = findViewById(R.id.txtDateText);
        txtDateValue = findViewById(R.id.txtDateValue);
        crdDay = findViewById(R.id.crdDay);
        spnProfileDay = findViewById(R.id.spnProfileDay);
        imgDay = findViewById(R.id.imgDay);
        crdMonth = findViewById(R.id.crdMonth);
        spnProfileMonth = findViewById(R.id.spnProfileMonth);
        imgMonth = findViewById(R.id.imgMonth);
        crdYear = findViewById(R.id.crdYear);
        spnProfileYear = findViewById(R.id.spnProfileYear);
        imgYear = findViewById(R.id.imgYear);
        crdSave = findViewById(R.id.crdSave);

        ethnicityDoneIcon = findViewById(R.id.ethnicityDoneIcon);
        ethnicityVertLine = findViewById(R.id.ethnicityVertLine);
        termsTxt = findViewById(R.id.termsTxt);
        privacyTxt = findViewById(R.id.privacyTxt);
        txtEthinicity = findViewById(R.id.txtEthinicity);
        txtEthinicityValue = findViewById(R.id.txtEthinicityValue);
        relEthinicity = findViewById(R.id.relEthinicity);
        spnEthinicity = findViewById(R.id.spnEthinicity);

        employeDoneIcon = findViewById(R.id.employeDoneIcon);
        employeVertLine = findViewById(R.id.employeVertLine);
        txtEmployeStatus = findViewById(R.id.txtEmployeStatus);
        txtFullStudent = findViewById(R.id.txtFullStudent);

        abilityDoneIcon = findViewById(R.id.abilityDoneIcon);
        abilityVertLine = findViewById(R.id.abilityVertLine);
        txtAbilityStatus = findViewById(R.id.txtAbilityStatus);

        relEmployeStatus = findViewById(R.id.relEmployeStatus);
        spnEmployText = findViewById(R.id.spnEmployText);
        imgEmployStatus = findViewById(R.id.imgEmployStatus);

        txtDisAbility = findViewById(R.id.txtDisAbility);
        relAbilityStatus = findViewById(R.id.relAbilityStatus);
        spnAbilityText = findViewById(R.id.spnAbilityText);
        addressDoneIcon = findViewById(R.id.addressDoneIcon);
        addressVertLine = findViewById(R.id.addressVertLine);
        txtAddress = findViewById(R.id.txtAddress);
        txtAddressValue = findViewById(R.id.txtAddressValue);
        scrAddressField = findViewById(R.id.scrAddressField);
        crdFinish = findViewById(R.id.crdFinish);

        spnCountry = findViewById(R.id.spnCountry);
        imgCountryArrow = findViewById(R.id.imgCountryArrow);
        imgEthinicityDownArrow = findViewById(R.id.imgEthinicityDownArrow);
        spnCity = findViewById(R.id.spnCity);
        imgCityArrow = findViewById(R.id.imgCityArrow);
        edtPostalCode = findViewById(R.id.edtPostalCode);
        imgAbilityStatus = findViewById(R.id.imgAbilityStatus);
        edtAddress = findViewById(R.id.edtAddress);
        txtdevApp = findViewById(R.id.txtdevApp);
        // txtdevApp becomes visible only when the login endpoint constant equals this exact
        // string, and otherwise it keeps the layout's visibility.
        if (API.LOGIN.equals("https://admin.service.example/api/teacher_login")) {
            txtdevApp.setVisibility(View.VISIBLE);
        }
    }

    private void init() {
        // connectionDetector is created here and first used in onResume, which runs after
        // onCreate, so it is set before any network check.
        connectionDetector = new ConnectionDetector(this);
        progDialog = new ProgDialog(this);
        customDialog = new CustomDialog(this);

        // The back arrow starts hidden and fully transparent. mangeMotionLayout later fades it in
        // or out and turns its clicks on or off.
        imgBackArrow.setVisibility(View.GONE);
        imgBackArrow.animate().alpha(0f);
        // The titles come from HTML so the two words get different colours and weights.
        txtLoginTitle.setText(Html.fromHtml("<font color='#D55D7D'><b>Teacher </b></font> <font color=\"#8e98b9\"></b>Log In</font>"));
        txtForgetTitle.setText(Html.fromHtml("<font color='#D55D7D'><b>Forgot</b></font> <font color=\"#8e98b9\"></b>Password</font>"));

        //view pager
        ViewPager pager = findViewById(R.id.viewPager);
        LoginSlideAdapter slideAdapter = new LoginSlideAdapter(getSupportFragmentManager());
        pager.setAdapter(slideAdapter);

        // The Timer thread cannot touch views, so each tick posts the update Runnable to a Handler
        // created on the main thread, which changes the pager and the indicators.
        final Handler handler = new Handler();
        final Runnable update = new Runnable() {
            @Override
            public void run() {
                // currentPage runs 0, 1, 2 and wraps at 3. The first tick shows page 0 and then
                // calls selectCircle(1), and the third shows page 2 and calls selectCircle(3). The
                // next tick resets to 0, so the slider loops over the three pages that
                // LoginSlideAdapter returns.
                if (currentPage == 3) {
                    currentPage = 0;
                }
                pager.setCurrentItem(currentPage++, true);
                selectCircle(currentPage);
            }
        };
        // Ticks every 4000 ms after an initial 4000 ms delay, and onDestroy cancels it.
        sliderTimer = new Timer();
        sliderTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(update);
            }
        }, 4000, 4000);

        //dob spinner code
        Calendar c = Calendar.getInstance();
        int currentSYear = c.get(Calendar.YEAR);
        day = new String[32];
        day[0] = "Day";
        month = new String[13];
        month[0] = "Month";
        // The newest year offered is thirteen years before the current calendar year, and the
        // oldest is 1900.
        int maxYear = currentSYear - 13;
        int minYear = 1900;
        // Holds one slot per year plus one for the placeholder. If maxYear were minYear + 10,
        // eleven years would fill slots 0 to 10 and the placeholder would go in slot 11.
        year = new String[maxYear - minYear + 1 + 1];
        for (int i = 1; i <= 31; i++) {
            day[i] = String.valueOf(i);
        }
        for (int i = 1; i <= 12; i++) {
            month[i] = String.valueOf(i);
        }
        // Writes the years oldest first into slots 0 onward, using yearInt as the write index, and
        // stops before the last slot.
        for (int i = minYear; i <= maxYear; i++) {
            year[yearInt] = String.valueOf(i);
            yearInt++;
        }

        // The last argument is not read by addStringValueInSpinner. The flag picks the centred
        // item layout for the three date spinners and the form layout for the other three.
        addStringValueInSpinner(day, spnProfileDay, true, 0);
        addStringValueInSpinner(month, spnProfileMonth, true, 0);
        addStringValueInSpinner(year, spnProfileYear, true, 1);
        addStringValueInSpinner(ethinicity, spnEthinicity, false, 0);
        addStringValueInSpinner(employe, spnEmployText, false, 0);
        addStringValueInSpinner(ability, spnAbilityText, false, 0);

        // Read before the country and city spinners have adapters. onItemSelected overwrites both
        // once getCountryCitylist and the country callback fill those spinners.
        cityPos = spnCity.getSelectedItemPosition();
        countryPos = spnCountry.getSelectedItemPosition();
        // The last year slot receives the placeholder only now, and it is selected so the year
        // spinner opens on "Year" rather than on the oldest year. crdSave refuses to continue
        // while yearPos still equals it.
        year[year.length - 1] = "Year";
        spnProfileYear.setSelection(year.length - 1);
    }

    private void setListner() {
        // txtGenderAns, txtDateValue, txtEthinicityValue, txtFullStudent, txtDisAbility and
        // txtAddressValue are not registered here. Each is registered only after its step is
        // answered, so tapping an empty value does nothing.
        imgBackArrow.setOnClickListener(this);
        crdSignIn.setOnClickListener(this);
        txtForgetPass.setOnClickListener(this);
        crdFrgRecover.setOnClickListener(this);
        crdSuccessButton.setOnClickListener(this);
        tech_support.setOnClickListener(this);
        imgMale.setOnClickListener(this);
        imgFeMale.setOnClickListener(this);
        notSpecificText.setOnClickListener(this);
        crdDay.setOnClickListener(this);
        crdMonth.setOnClickListener(this);
        crdYear.setOnClickListener(this);
        crdSave.setOnClickListener(this);
        crdFinish.setOnClickListener(this);
        spnProfileDay.setOnItemSelectedListener(this);
        spnProfileMonth.setOnItemSelectedListener(this);
        spnProfileYear.setOnItemSelectedListener(this);
        spnEthinicity.setOnItemSelectedListener(this);
        spnEmployText.setOnItemSelectedListener(this);
        spnAbilityText.setOnItemSelectedListener(this);
        spnCountry.setOnItemSelectedListener(this);
        spnCity.setOnItemSelectedListener(this);
        tech_support.setOnClickListener(this);
        imgCountryArrow.setOnClickListener(this);
        imgCityArrow.setOnClickListener(this);
        imgEthinicityDownArrow.setOnClickListener(this);
        imgEmployStatus.setOnClickListener(this);
        imgAbilityStatus.setOnClickListener(this);
        imgDay.setOnClickListener(this);
        imgMonth.setOnClickListener(this);
        imgYear.setOnClickListener(this);
        termsTxt.setOnClickListener(this);
        privacyTxt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBackArrow:
                backManage();
                break;
            case R.id.txtForgetPass:
                // backState 4 makes back return from the forgot screen to login. Both containers
                // are made opaque so the views the transition reveals can be seen.
                backState = 4;
                conRightForget.setAlpha(1f);
                conSuccess.setAlpha(1f);
                mangeMotionLayout(motionLayout, R.id.startLoginToForget, R.id.endLoginToForget, View.VISIBLE, 650);
                break;
            case R.id.crdFrgRecover:
                // A blank email shows the inline warning and a toast and sends nothing. Otherwise
                // the reset request goes out only when a network is available.
                if (edtfrgEmail.getText().toString().trim().isEmpty()) {
                    imgWarning.setVisibility(View.VISIBLE);
                    txtFrgWarningText.setVisibility(View.VISIBLE);
                    txtFrgWarningText.setText("Please enter your Email Id");
                    Toast.makeText(this, "Please enter your Email Id", Toast.LENGTH_SHORT).show();
                } else {
                    if (connectionDetector.isNetworkAvailable()) {
                        Forgot_password();
                    } else {
                        connectionDetector.error_Dialog();
                    }
                }
                break;
            case R.id.crdSuccessButton:
                // After the reset-success screen the user is back on login, where backState 0
                // makes the next back press leave the app.
                backState = 0;
                mangeMotionLayout(motionLayout, R.id.ForgetToSuccess, R.id.SuccessToLogin, View.GONE, 650);
                break;
            case R.id.tech_support:
                // Opens the chat screen, then attaches a custom-data map with the app name to the
                // chat user.
                HelpCrunch.showChatScreen(this);
                HashMap map = new HashMap();
                map.put("AppName", "veldanor");
                HCUser user = new HCUser.Builder()
                        .withCustomData(map)
                        .build();
                HelpCrunch.updateUser(user);
                break;
            case R.id.imgMale:
                // The first view set gets the check mark and the selected background, and the
                // other two are reset.
                genderVisiblity(maleRight, femaleRight, notSpecificRight, imgMale, imgFeMale, notSpecificText);
                // Routing: once the form has reached the address step, it returns there. In
                // forward mode it moves to the birth-date step. In edit mode it also moves to
                // birth date while that date is unsaved (genderFlag false), keeping the current
                // state in previousMotion, and otherwise it returns to previousMotion.
                if (!mangeProfileView) {
                    if (preManage) {
                        mangeMotionLayout(profileMotion, firstTimeMotion, R.id.endGenderToDateOfBirth, View.GONE, 1000);
                        firstTimeMotion = R.id.endGenderToDateOfBirth;
                        previousMotion = R.id.endGenderToDateOfBirth;
                        removeBgorNot(0);
                    } else {
                        if (!genderFlag) {
                            mangeMotionLayout(profileMotion, firstTimeMotion, R.id.endGenderToDateOfBirth, View.GONE, 1000);
                            previousMotion = firstTimeMotion;
                            firstTimeMotion = R.id.endGenderToDateOfBirth;
                            removeBgorNot(0);
                        } else {
                            mangeMotionLayout(profileMotion, firstTimeMotion, previousMotion, View.GONE, 1000);
                            firstTimeMotion = previousMotion;
                            removeBgorNot(4);
                        }
                        preManage = true;
                    }
                } else {
                    mangeMotionLayout(profileMotion, firstTimeMotion, R.id.showAddressValueHint, View.GONE, 1000);
                    firstTimeMotion = R.id.showAddressValueHint;
                    removeBgorNot(5);
                }
                // Makes the answer tappable for later edits, and manageValue moves from 0 to 1
                // only on the first answer, so changing the gender later does not push the step
                // count forward.
                txtGenderAns.setOnClickListener(this);
                if (manageValue == 0) {
                    manageValue = 1;
                }
                txtGenderAns.setText("Male");
                break;
            case R.id.imgFeMale:
                // Same routing as the male option, but the forward and unsaved branches leave the
                // field highlighting as it is.
                genderVisiblity(femaleRight, maleRight, notSpecificRight, imgFeMale, notSpecificText, imgMale);
                if (!mangeProfileView) {
                    if (preManage) {
                        mangeMotionLayout(profileMotion, firstTimeMotion, R.id.endGenderToDateOfBirth, View.GONE, 1000);
                        firstTimeMotion = R.id.endGenderToDateOfBirth;
                        previousMotion = R.id.endGenderToDateOfBirth;
                    } else {
                        if (!genderFlag) {
                            mangeMotionLayout(profileMotion, firstTimeMotion, R.id.endGenderToDateOfBirth, View.GONE, 1000);
                            previousMotion = firstTimeMotion;
                            firstTimeMotion = R.id.endGenderToDateOfBirth;
                        } else {
                            mangeMotionLayout(profileMotion, firstTimeMotion, previousMotion, View.GONE, 1000);
                            firstTimeMotion = previousMotion;
                            removeBgorNot(4);
                        }
                        preManage = true;
                    }
                } else {
                    mangeMotionLayout(profileMotion, firstTimeMotion, R.id.showAddressValueHint, View.GONE, 1000);
                    firstTimeMotion = R.id.showAddressValueHint;
                    removeBgorNot(5);
                }
                txtGenderAns.setOnClickListener(this);
                if (manageValue == 0) {
                    manageValue = 1;
                }
                txtGenderAns.setText("Female");
                break;
            case R.id.notSpecificText:
                // Same routing again, for the not-specified option, with the label drawn as
                // selected.
                genderVisiblity(notSpecificRight, maleRight, femaleRight, notSpecificText, imgMale, imgFeMale);
                if (!mangeProfileView) {
                    if (preManage) {
                        mangeMotionLayout(profileMotion, firstTimeMotion, R.id.endGenderToDateOfBirth, View.GONE, 1000);
                        firstTimeMotion = R.id.endGenderToDateOfBirth;
                        previousMotion = R.id.endGenderToDateOfBirth;
                    } else {
                        if (!genderFlag) {
                            mangeMotionLayout(profileMotion, firstTimeMotion, R.id.endGenderToDateOfBirth, View.GONE, 1000);
                            previousMotion = firstTimeMotion;
                            firstTimeMotion = R.id.endGenderToDateOfBirth;
                        } else {
                            mangeMotionLayout(profileMotion, firstTimeMotion, previousMotion, View.GONE, 1000);
                            firstTimeMotion = previousMotion;
                            removeBgorNot(4);
                        }
                        preManage = true;
                    }
                } else {
                    mangeMotionLayout(profileMotion, firstTimeMotion, R.id.showAddressValueHint, View.GONE, 1000);
                    firstTimeMotion = R.id.showAddressValueHint;
                    removeBgorNot(5);
                }
                txtGenderAns.setOnClickListener(this);
                txtGenderAns.setText("Not Specified");
                if (manageValue == 0) {
                    manageValue = 1;
                }
                break;
            case R.id.crdDay:
                // Tapping a date card or its arrow opens the matching spinner's dropdown.
                spnProfileDay.performClick();
                break;
            case R.id.imgDay:
                spnProfileDay.performClick();
                break;
            case R.id.crdMonth:
                spnProfileMonth.performClick();
                break;
            case R.id.imgMonth:
                spnProfileMonth.performClick();
                break;
            case R.id.crdYear:
                spnProfileYear.performClick();
                break;
            case R.id.imgYear:
                spnProfileYear.performClick();
                break;
            case R.id.imgEmployStatus:
                spnEmployText.performClick();
                break;
            case R.id.imgEthinicityDownArrow:
                spnEthinicity.performClick();
                break;
            case R.id.imgAbilityStatus:
                spnAbilityText.performClick();
                break;
            case R.id.crdSave: {
                // The checks run in order and the first failure shows a toast and returns, so the
                // placeholders are refused before parseInt sees dayPos or yearPos.
                if (dayPos.equalsIgnoreCase("Day")) {
                    Toast.makeText(this, "Please select day", Toast.LENGTH_SHORT).show();
                    return;
                } else if (monthPos.equalsIgnoreCase("Month")) {
                    Toast.makeText(this, "Please select month", Toast.LENGTH_SHORT).show();
                    return;
                } else if (yearPos.equalsIgnoreCase("Year")) {
                    Toast.makeText(this, "Please select year", Toast.LENGTH_SHORT).show();
                    return;
                } else if (dayPos.equalsIgnoreCase("29") && monthPos.equalsIgnoreCase("2") && Integer.parseInt(yearPos) % 400 != 0) {
                    if (Integer.parseInt(yearPos) % 100 == 0) {
                        Toast.makeText(this, "it's not a leep year", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (Integer.parseInt(yearPos) % 4 != 0) {
                        Toast.makeText(this, "it's not a leep year", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Day 30 is refused only for month 2. Day 31 is refused for months 2, 4, 6, 9 and
                // 11, and any other day passes.
                switch (Integer.parseInt(dayPos)) {
                    case 30:
                        if (monthPos.equalsIgnoreCase("2")) {
                            Toast.makeText(this, "Sorry this days are not in this month ", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        break;
                    case 31:
                        if (monthPos.equalsIgnoreCase("2") || monthPos.equalsIgnoreCase("4") || monthPos.equalsIgnoreCase("6") || monthPos.equalsIgnoreCase("9") || monthPos.equalsIgnoreCase("11")) {
                            Toast.makeText(this, "Sorry this month are not 31 days", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        break;
                }

                // Same routing pattern as the gender options, with the ethnicity step as the
                // forward target and the birth-date flag dobFlag deciding the edit case.
                if (!mangeProfileView) {
                    if (preManage) {
                        mangeMotionLayout(profileMotion, firstTimeMotion, R.id.ethinicityHint, View.GONE, 1000);
                        firstTimeMotion = R.id.ethinicityHint;
                        previousMotion = R.id.ethinicityHint;
                        removeBgorNot(1);
                    } else {
                        if (!dobFlag) {
                            mangeMotionLayout(profileMotion, firstTimeMotion, R.id.ethinicityHint, View.GONE, 1000);
                            previousMotion = firstTimeMotion;
                            firstTimeMotion = R.id.ethinicityHint;
                            removeBgorNot(1);
                        } else {
                            mangeMotionLayout(profileMotion, firstTimeMotion, previousMotion, View.GONE, 1000);
                            firstTimeMotion = previousMotion;
                            removeBgorNot(4);
                        }
                        preManage = true;
                    }
                } else {
                    mangeMotionLayout(profileMotion, firstTimeMotion, R.id.showAddressValueHint, View.GONE, 1000);
                    firstTimeMotion = R.id.showAddressValueHint;
                    removeBgorNot(5);
                }
                txtDateValue.setOnClickListener(this);
                // manageValue moves from 1 to 2 only the first time. The value is shown as
                // day-month-year without zero padding, and that exact text is sent as
                // date_of_birth.
                if (manageValue == 1) {
                    manageValue = 2;
                }
                txtDateValue.setText(dayPos + "-" + monthPos + "-" + yearPos);
                // Setting genderFlag here tells a later gender edit that the birth-date step is
                // done, so it should return to previousMotion instead of reopening birth date.
                genderFlag = true;
            }
            break;
            case R.id.txtEthinicityValue:
                // Before the address stage, tapping an answered value shows its step greyed and
                // recolours the steps, up to the last answered one, through
                // setColorOnView(manageValue - 1). Afterwards it opens the matching edit state.
                // Both paths clear preManage so the next answer goes down the edit branch.
                if (!mangeProfileView) {
                    mangeMotionLayout(profileMotion, firstTimeMotion, R.id.ethinicityGrayHint, View.GONE, 650);
                    firstTimeMotion = R.id.ethinicityGrayHint;
                    // With ethnicity answered, manageValue is 3, so case 2 colours birth date and
                    // ethnicity as done and shows only their values.
                    setColorOnView(manageValue - 1);
                    removeBgorNot(1);
                } else {
                    address = true;
                    mangeMotionLayout(profileMotion, firstTimeMotion, R.id.editEthinicityItem, View.GONE, 1000);
                    firstTimeMotion = R.id.editEthinicityItem;
                    removeBgorNot(5);
                }
                preManage = false;
                break;
            case R.id.txtFullStudent:
                if (!mangeProfileView) {
                    mangeMotionLayout(profileMotion, firstTimeMotion, R.id.employeeGrayHint, View.GONE, 650);
                    firstTimeMotion = R.id.employeeGrayHint;
                    setColorOnView(manageValue - 1);
                    removeBgorNot(2);
                } else {
                    address = true;
                    mangeMotionLayout(profileMotion, firstTimeMotion, R.id.editEmployeItem, View.GONE, 1000);
                    firstTimeMotion = R.id.editEmployeItem;
                    removeBgorNot(5);
                }
                preManage = false;
                break;
            case R.id.txtDisAbility:
                if (!mangeProfileView) {
                    mangeMotionLayout(profileMotion, firstTimeMotion, R.id.abilityGrayHint, View.GONE, 650);
                    firstTimeMotion = R.id.abilityGrayHint;
                    setColorOnView(manageValue - 1);
                    removeBgorNot(3);
                } else {
                    address = true;
                    mangeMotionLayout(profileMotion, firstTimeMotion, R.id.editAbilityItem, View.GONE, 1000);
                    firstTimeMotion = R.id.editAbilityItem;
                    removeBgorNot(5);
                }
                preManage = false;
                break;
            case R.id.txtGenderAns:
                if (!mangeProfileView) {
                    mangeMotionLayout(profileMotion, firstTimeMotion, R.id.startGrayGenderToDateOfBirth, View.GONE, 650);
                    firstTimeMotion = R.id.startGrayGenderToDateOfBirth;
                    setColorOnView(manageValue - 1);
                    removeBgorNot(0);
                } else {
                    address = true;
                    mangeMotionLayout(profileMotion, firstTimeMotion, R.id.editGenderItem, View.GONE, 1000);
                    firstTimeMotion = R.id.editGenderItem;
                    removeBgorNot(5);
                }
                preManage = false;
                break;
            case R.id.txtDateValue:
                if (!mangeProfileView) {
                    mangeMotionLayout(profileMotion, firstTimeMotion, R.id.endGrayGenderToDateOfBirth, View.GONE, 650);
                    firstTimeMotion = R.id.endGrayGenderToDateOfBirth;
                    setColorOnView(manageValue - 1);
                    removeBgorNot(0);
                } else {
                    address = true;
                    mangeMotionLayout(profileMotion, firstTimeMotion, R.id.editDateOfBirthItem, View.GONE, 1000);
                    firstTimeMotion = R.id.editDateOfBirthItem;
                    removeBgorNot(5);
                }
                preManage = false;
                break;
            case R.id.txtAddressValue:
                // Returns to the address view without changing any flag.
                mangeMotionLayout(profileMotion, firstTimeMotion, R.id.showAddressValueHint, View.GONE, 1000);
                firstTimeMotion = R.id.showAddressValueHint;
                break;
            case R.id.crdFinish:
                // Joins the typed address, city, country and postal code with ", ". The result is
                // shown in txtAddressValue and sent as the address field, then the form is
                // validated and posted.
                address = true;
                setValue(edtAddress.getText().toString() + ", " + cityStr + ", " + countryStr + ", " + edtPostalCode.getText().toString());
                validationCreateProfile();
                break;
            case R.id.imgCityArrow:
                spnCity.performClick();
                break;
            case R.id.imgCountryArrow:
                spnCountry.performClick();
                break;
            case R.id.crdSignIn:
                // Clears every stored preference before validating, so a failed or abandoned
                // sign-in leaves no session or login flag behind.
                preferences.clear();
                validate();
                break;
            case R.id.termsTxt:
                // Shows the terms and privacy pages in an in-app web dialog.
                customDialog.openWebDialog("https://www.company.example/termsofuse.html", "Terms Of Use");
                break;
            case R.id.privacyTxt:
                customDialog.openWebDialog("https://www.company.example/privacypoliscy.html", "Privacy Policy");
                break;
            default:
                break;
        }
    }

    private void setValue(String s) {
        txtAddressValue.setText(s);
    }

    /**
     * g1 and s1 are the chosen option's check mark and label. The check marks of the other two are
     * hidden and their labels get the default background.
     */
    private void genderVisiblity(ImageView g1, ImageView g2, ImageView g3, View s1, View s2, View s3) {
        g1.setVisibility(View.VISIBLE);
        s1.setBackgroundResource(R.drawable.new_gender_option_bg);
        g2.setVisibility(View.GONE);
        s2.setBackgroundResource(R.drawable.new_gender_default_option_bg);
        g3.setVisibility(View.GONE);
        s3.setBackgroundResource(R.drawable.new_gender_default_option_bg);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        switch (adapterView.getId()) {
            case R.id.spnProfileDay:
                // The spinner position indexes straight into the array that built the adapter, so
                // the stored value is the label text.
                dayPos = day[i];
                break;
            case R.id.spnProfileMonth:
                monthPos = month[i];
                break;
            case R.id.spnProfileYear:
                yearPos = year[i];
                break;
            case R.id.spnEthinicity:
                // The callback fired while ethinicityValue is still -1 only records the index.
                // After that, each selection moves on to the employment step, returns to
                // previousMotion when editing after employment was already answered, or goes back
                // to the address view.
                if (ethinicityValue != -1) {
                    if (!mangeProfileView) {
                        if (preManage) {
                            mangeMotionLayout(profileMotion, firstTimeMotion, R.id.employeeHint, View.GONE, 1000);
                            firstTimeMotion = R.id.employeeHint;
                            previousMotion = R.id.employeeHint;
                            removeBgorNot(2);
                        } else {
                            if (!ethinityFlag) {
                                mangeMotionLayout(profileMotion, firstTimeMotion, R.id.employeeHint, View.GONE, 1000);
                                firstTimeMotion = R.id.employeeHint;
                                previousMotion = R.id.employeeHint;
                                removeBgorNot(2);
                            } else {
                                mangeMotionLayout(profileMotion, firstTimeMotion, previousMotion, View.GONE, 1000);
                                firstTimeMotion = previousMotion;
                                removeBgorNot(3);
                            }
                            preManage = true;
                        }
                    } else {
                        mangeMotionLayout(profileMotion, firstTimeMotion, R.id.showAddressValueHint, View.GONE, 1000);
                        firstTimeMotion = R.id.showAddressValueHint;
                        removeBgorNot(5);
                    }
                    // Highlights the employment dropdown as the next field to fill.
                    relEmployeStatus.setBackgroundResource(R.drawable.profile_spinner_bg);
                    txtEthinicityValue.setOnClickListener(this);
                    if (manageValue == 2) {
                        manageValue = 3;
                    }
                    // Marks the step after birth date as done, so a later birth-date edit returns
                    // to previousMotion.
                    dobFlag = true;
                }
                // The index and text are recorded on every call, including the first, so the
                // placeholder text shows until a real choice is made.
                ethinicityValue = i;
                txtEthinicityValue.setText(ethinicity[i]);
                break;
            case R.id.spnEmployText:
                // Same guard and routing as ethnicity, one step further on: the forward target is
                // the ability step, and employment completion sets ethinityFlag.
                if (employeInt != -1) {
                    if (!mangeProfileView) {
                        if (preManage) {
                            mangeMotionLayout(profileMotion, firstTimeMotion, R.id.abilityHint, View.GONE, 1000);
                            firstTimeMotion = R.id.abilityHint;
                            previousMotion = R.id.abilityHint;
                            removeBgorNot(3);
                        } else {
                            if (!employeeFlag) {
                                mangeMotionLayout(profileMotion, firstTimeMotion, R.id.abilityHint, View.GONE, 1000);
                                firstTimeMotion = R.id.abilityHint;
                                previousMotion = R.id.abilityHint;
                                removeBgorNot(3);
                            } else {
                                mangeMotionLayout(profileMotion, firstTimeMotion, previousMotion, View.GONE, 1000);
                                firstTimeMotion = previousMotion;
                                removeBgorNot(3);
                            }
                            preManage = true;
                        }
                    } else {
                        mangeMotionLayout(profileMotion, firstTimeMotion, R.id.showAddressValueHint, View.GONE, 1000);
                        firstTimeMotion = R.id.showAddressValueHint;
                        removeBgorNot(5);
                    }
                    // Highlights the ability dropdown next, and txtFullStudent becomes tappable
                    // for edits.
                    relAbilityStatus.setBackgroundResource(R.drawable.profile_spinner_bg);
                    txtFullStudent.setOnClickListener(this);
                    if (manageValue == 3) {
                        manageValue = 4;
                    }
                    ethinityFlag = true;
                }
                employeInt = i;
                txtFullStudent.setText(employe[i]);
                break;
            case R.id.spnAbilityText:
                // Answering ability ends the forward flow: mangeProfileView becomes true, the
                // ability and address values become tappable, and every later answer returns to
                // the address view.
                if (abilityInt != -1) {
                    if (!mangeProfileView) {
                        if (preManage) {
                            mangeMotionLayout(profileMotion, firstTimeMotion, R.id.showAddressValueHint, View.GONE, 1000);
                            firstTimeMotion = R.id.showAddressValueHint;
                            previousMotion = R.id.showAddressValueHint;
                            removeBgorNot(0);
                        } else {
                            if (!abilityFlag) {
                                mangeMotionLayout(profileMotion, firstTimeMotion, R.id.showAddressValueHint, View.GONE, 1000);
                                previousMotion = firstTimeMotion;
                                firstTimeMotion = R.id.showAddressValueHint;
                                removeBgorNot(0);
                            } else {
                                mangeMotionLayout(profileMotion, firstTimeMotion, previousMotion, View.GONE, 1000);
                                firstTimeMotion = previousMotion;
                                removeBgorNot(0);
                            }
                            preManage = true;
                        }
                    } else {
                        mangeMotionLayout(profileMotion, firstTimeMotion, R.id.showAddressValueHint, View.GONE, 1000);
                        firstTimeMotion = R.id.showAddressValueHint;
                        removeBgorNot(5);
                    }
                    mangeProfileView = true;
                    txtDisAbility.setOnClickListener(this);
                    txtAddressValue.setOnClickListener(this);
                    if (manageValue == 4) {
                        manageValue = 5;
                    }
                    employeeFlag = true;
                }
                abilityInt = i;
                txtDisAbility.setText(ability[i]);
                break;
            case R.id.spnCountry:
                countryStr = countryList.get(i);
                // Position 0 is the "Select Country" placeholder, which gives an empty city list.
                // Any other position reads country_cities at i - 1 because of that placeholder
                // offset.
                if (i == 0) {
                    city = new ArrayList<>();
                } else {
                    JSONArray cityArray = country_cities.get(i - 1).getCityArray();
                    ArrayList<String> city_list = new ArrayList<>();
                    try {
                        if (cityArray.length() != 0) {
                            for (int j = 0; j < cityArray.length(); j++) {
                                String city = cityArray.getString(j);
                                // Empty city names are skipped. The list is re-sorted after each
                                // add, so it ends up in natural string order.
                                if (!city.equals("")) {
                                    city_list.add(city);
                                    Collections.sort(city_list);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    city = city_list;
                }
                // The placeholder goes at index 0 of whichever list was built, and a new adapter
                // replaces the old one. The city spinner reports a selection again, so cityPos and
                // cityStr are refreshed.
                city.add(0, "Select City");
                countryPos = i;
                addArrayListValueInSpinner(city, spnCity);
                break;
            case R.id.spnCity:
                cityPos = i;
                cityStr = city.get(i);
                // Only a real city scrolls the address form 80 px down and focuses the finish
                // button.
                if (!city.get(i).equalsIgnoreCase("Select City")) {
                    scrAddressField.smoothScrollBy(0, 80);
                    crdFinish.requestFocus();
                }
                break;
        }
    }

    private void validationCreateProfile() {
        // Each required value is checked in form order, and the first one missing or still on its
        // placeholder text shows a toast and stops without a request.
        if (txtGenderAns.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please select gender", Toast.LENGTH_SHORT).show();
            return;
        }
        if (txtDateValue.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please fill your date of birth", Toast.LENGTH_SHORT).show();
            return;
        }
        if (txtEthinicityValue.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please select ethnicity", Toast.LENGTH_SHORT).show();
            return;
        }
        if (txtEthinicityValue.getText().toString().equalsIgnoreCase("Select Ethnicity")) {
            Toast.makeText(this, "Please select ethnicity", Toast.LENGTH_SHORT).show();
            return;
        }
        if (txtFullStudent.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please select employment status", Toast.LENGTH_SHORT).show();
            return;
        }
        if (txtFullStudent.getText().toString().equalsIgnoreCase("Select Employment Status")) {
            Toast.makeText(this, "Please select employment status", Toast.LENGTH_SHORT).show();
            return;
        }
        if (txtDisAbility.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please select ability status", Toast.LENGTH_SHORT).show();
            return;
        }
        if (txtDisAbility.getText().toString().equalsIgnoreCase("Select Ability Status")) {
            Toast.makeText(this, "Please select ability status", Toast.LENGTH_SHORT).show();
            return;
        }
        if (edtAddress.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please fill your address", Toast.LENGTH_SHORT).show();
            return;
        }
        if (edtPostalCode.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please fill your postal code", Toast.LENGTH_SHORT).show();
            return;
        }
        // countryList is null until the country list has loaded, so that case also asks for a
        // country. Getting past this check means a real country was picked, so the city list has
        // been rebuilt for it.
        if (countryList == null || countryList.get(countryPos).equalsIgnoreCase("Select Country")) {
            Toast.makeText(this, "Please select country", Toast.LENGTH_SHORT).show();
            return;
        }
        if (city.get(cityPos).equalsIgnoreCase("Select City")) {
            Toast.makeText(this, "Please select city", Toast.LENGTH_SHORT).show();
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // teacher_id and the session token are read from Preferences, where setLoginData
            // stored them during sign-in.
            jsonObject.accumulate("teacher_id", preferences.getStringData("teacher_id"));
            jsonObject.accumulate("date_of_birth", txtDateValue.getText().toString());
            jsonObject.accumulate("gender", txtGenderAns.getText().toString());
            jsonObject.accumulate("ability_status", txtDisAbility.getText().toString());
            jsonObject.accumulate("ethnicity", txtEthinicityValue.getText().toString());
            jsonObject.accumulate("employment_status", txtFullStudent.getText().toString());
            jsonObject.accumulate("address", txtAddressValue.getText().toString());
            jsonObject.accumulate("post_code", edtPostalCode.getText().toString());
            jsonObject.accumulate("city", city.get(cityPos));
            jsonObject.accumulate("country", countryList.get(countryPos));
            jsonObject.accumulate("token", preferences.getStringData("token_veldanor"));
            // token_app_type is "ieuk" here, while login sends "veldanor".
            jsonObject.accumulate("token_app_type", "ieuk");
            updateprofile(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void backManage() {
        // Each case runs the transition back to the previous screen, and the shared decrement
        // below then lowers the state. Cases 4, 6, 7 and 8 first reset to 1, so the decrement
        // leaves 0, which is login. Cases 1, 2, 3 and 5 just step down by one, for example 3 to 2.
        switch (backState) {
            case 0:
                // At state 0 back opens the home screen in a new task and finishes this activity
                // and every activity under it in the task.
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
                finish();
                finishAffinity();
                break;
            case 1:
                mangeMotionLayout(motionLayout, R.id.endLoginToRegistration, R.id.startLoginToRegistration, View.GONE, 650);
                break;
            case 2:
                mangeMotionLayout(motionLayout, R.id.RegistrationToVerify, R.id.endLoginToRegistration, View.VISIBLE, 650);
                break;
            case 3:
                mangeMotionLayout(motionLayout, R.id.VerifyToProfileMotion, R.id.RegistrationToVerify, View.VISIBLE, 650);
                break;
            case 4:
                mangeMotionLayout(motionLayout, R.id.endLoginToForget, R.id.startLoginToForget, View.GONE, 650);
                backState = 1;
                break;
            case 5:
                mangeMotionLayout(motionLayout, R.id.ForgetToSuccess, R.id.endLoginToForget, View.VISIBLE, 650);
                break;
            case 6:
                mangeMotionLayout(motionLayout, R.id.LoginToVerify, R.id.startLoginToRegistration, View.GONE, 650);
                backState = 1;
                break;
            case 7:
                mangeMotionLayout(motionLayout, R.id.LoginToProfileMotion, R.id.startLoginToRegistration, View.GONE, 650);
                backState = 1;
                break;
            case 8:
                mangeMotionLayout(motionLayout, R.id.RegistrationToVerify, R.id.VerifyToLogin, View.GONE, 650);
                backState = 1;
                break;
        }
        backState = backState - 1;
    }

    /**
     * i is the index of the last answered step: 0 gender, 1 birth date, 2 ethnicity, 3 employment,
     * 4 ability, 5 all done. Steps up to the answered one are painted in the red done colour and
     * the rest in the light, grey and purple pending colours. Only the values of finished steps
     * get alpha 1 in the target grey ConstraintSet.
     */
    private void setColorOnView(int i) {
        switch (i) {
            case 5: /*red color view*/
                setViewColor(getResources().getColor(R.color.new_motion_red), getResources().getColor(R.color.new_motion_red), getResources().getColor(R.color.new_motion_red), getResources().getColor(R.color.new_motion_red), getResources().getColor(R.color.new_motion_red), getResources().getColor(R.color.new_motion_red), getResources().getColor(R.color.new_motion_red), getResources().getColor(R.color.new_motion_red)
                        , getResources().getColor(R.color.new_motion_red), getResources().getColor(R.color.new_motion_red), getResources().getColor(R.color.new_motion_red), getResources().getColor(R.color.new_motion_red), getResources().getColor(R.color.new_motion_red), getResources().getColor(R.color.new_motion_red), R.id.addressGrayHint, 1f, 1f, 1f, 1f, 1f);
                break;
            case 4: /*ability ok*/
                setViewColor(getResources().getColor(R.color.new_motion_red), getResources().getColor(R.color.new_motion_red), getResources().getColor(R.color.new_motion_red), getResources().getColor(R.color.new_motion_red), getResources().getColor(R.color.new_motion_red), getResources().getColor(R.color.new_motion_red), getResources().getColor(R.color.new_motion_red), getResources().getColor(R.color.new_motion_red)
                        , getResources().getColor(R.color.new_motion_red), getResources().getColor(R.color.new_motion_red), getResources().getColor(R.color.new_motion_red), getResources().getColor(R.color.new_motion_red), getResources().getColor(R.color.new_light_color), getResources().getColor(R.color.new_trans_purple), R.id.abilityGrayHint, 1f, 1f, 1f, 1f, 0f);
                break;
            case 3: /*employee ok*/
                setViewColor(getResources().getColor(R.color.new_motion_red), getResources().getColor(R.color.new_motion_red), getResources().getColor(R.color.new_motion_red), getResources().getColor(R.color.new_motion_red), getResources().getColor(R.color.new_motion_red), getResources().getColor(R.color.new_motion_red), getResources().getColor(R.color.new_motion_red), getResources().getColor(R.color.new_motion_red)
                        , getResources().getColor(R.color.new_motion_red), getResources().getColor(R.color.new_light_color), getResources().getColor(R.color.Lite_gray_unselect_text), getResources().getColor(R.color.new_trans_purple), getResources().getColor(R.color.new_light_color), getResources().getColor(R.color.new_trans_purple), R.id.employeeGrayHint, 1f, 1f, 1f, 0f, 0f);
                break;
            case 2: /*ethnicity ok*/
                setViewColor(getResources().getColor(R.color.new_motion_red), getResources().getColor(R.color.new_motion_red), getResources().getColor(R.color.new_motion_red), getResources().getColor(R.color.new_motion_red), getResources().getColor(R.color.new_motion_red), getResources().getColor(R.color.new_motion_red), getResources().getColor(R.color.new_light_color), getResources().getColor(R.color.Lite_gray_unselect_text)
                        , getResources().getColor(R.color.new_trans_purple), getResources().getColor(R.color.new_light_color), getResources().getColor(R.color.Lite_gray_unselect_text), getResources().getColor(R.color.new_trans_purple), getResources().getColor(R.color.new_light_color), getResources().getColor(R.color.new_trans_purple), R.id.ethinicityGrayHint, 1f, 1f, 0f, 0f, 0f);
                break;
            case 1: /*dob ok*/
                setViewColor(getResources().getColor(R.color.new_motion_red), getResources().getColor(R.color.new_motion_red), getResources().getColor(R.color.new_motion_red), getResources().getColor(R.color.new_light_color), getResources().getColor(R.color.Lite_gray_unselect_text), getResources().getColor(R.color.new_trans_purple), getResources().getColor(R.color.new_light_color), getResources().getColor(R.color.Lite_gray_unselect_text)
                        , getResources().getColor(R.color.new_trans_purple), getResources().getColor(R.color.new_light_color), getResources().getColor(R.color.Lite_gray_unselect_text), getResources().getColor(R.color.new_trans_purple), getResources().getColor(R.color.new_light_color), getResources().getColor(R.color.new_trans_purple), R.id.endGrayGenderToDateOfBirth, 1f, 0f, 0f, 0f, 0f);
                break;
            case 0: /*gender ok*/
                setViewColor(getResources().getColor(R.color.new_light_color), getResources().getColor(R.color.Lite_gray_unselect_text), getResources().getColor(R.color.new_trans_purple), getResources().getColor(R.color.new_light_color), getResources().getColor(R.color.Lite_gray_unselect_text), getResources().getColor(R.color.new_trans_purple), getResources().getColor(R.color.new_light_color), getResources().getColor(R.color.Lite_gray_unselect_text)
                        , getResources().getColor(R.color.new_trans_purple), getResources().getColor(R.color.new_light_color), getResources().getColor(R.color.Lite_gray_unselect_text), getResources().getColor(R.color.new_trans_purple), getResources().getColor(R.color.new_light_color), getResources().getColor(R.color.new_trans_purple), R.id.startGrayGenderToDateOfBirth, 0f, 0f, 0f, 0f, 0f);
                break;
        }
    }

    /**
     * The colours come in threes per step: done icon tint, vertical line and label colour, for
     * birth date, ethnicity, employment and ability in that order. The address step takes only an
     * icon and a label. The five alphas are written into ConstraintSet set for the five value
     * texts, which changes how that state draws them when it is shown.
     */
    private void setViewColor(int i1, int i2, int i3, int i4, int i5, int i6, int i7, int i8, int i9, int i10, int i11, int i12, int i13, int i14, int set, float f1, float f2, float f3, float f4, float f5) {
        DateDoneIcon.setColorFilter(i1, PorterDuff.Mode.SRC_IN);
        DateVertLine.setBackgroundColor(i2);
        txtDateText.setTextColor(i3);
        ethnicityDoneIcon.setColorFilter(i4, PorterDuff.Mode.SRC_IN);
        ethnicityVertLine.setBackgroundColor(i5);
        txtEthinicity.setTextColor(i6);
        employeDoneIcon.setColorFilter(i7, PorterDuff.Mode.SRC_IN);
        employeVertLine.setBackgroundColor(i8);
        txtEmployeStatus.setTextColor(i9);
        abilityDoneIcon.setColorFilter(i10, PorterDuff.Mode.SRC_IN);
        abilityVertLine.setBackgroundColor(i11);
        txtAbilityStatus.setTextColor(i12);
        addressDoneIcon.setColorFilter(i13, PorterDuff.Mode.SRC_IN);
        txtAddress.setTextColor(i14);
        profileMotion.getConstraintSet(set).getConstraint(R.id.txtDateValue).propertySet.alpha = f1;
        profileMotion.getConstraintSet(set).getConstraint(R.id.txtEthinicityValue).propertySet.alpha = f2;
        profileMotion.getConstraintSet(set).getConstraint(R.id.txtFullStudent).propertySet.alpha = f3;
        profileMotion.getConstraintSet(set).getConstraint(R.id.txtDisAbility).propertySet.alpha = f4;
        profileMotion.getConstraintSet(set).getConstraint(R.id.txtAddressValue).propertySet.alpha = f5;
    }

    // highlights the background of the profile field that is currently being edited
    public void removeBgorNot(int i) {
        switch (i) {
            // Case 5 frames all three dropdowns, used once the form is on the address view. Cases
            // 1, 2 and 3 frame only ethnicity, employment or ability, and case 0 clears all three.
            case 5:
                relEthinicity.setBackgroundResource(R.drawable.profile_spinner_bg);
                relEmployeStatus.setBackgroundResource(R.drawable.profile_spinner_bg);
                relAbilityStatus.setBackgroundResource(R.drawable.profile_spinner_bg);
                break;

            case 4:
                // Case 4 frames whichever dropdown belongs to previousMotion, the step the user
                // returns to after an edit, and clears all three when it is none of the three hint
                // states.
                if (previousMotion == R.id.ethinicityHint) {
                    relEthinicity.setBackgroundResource(R.drawable.profile_spinner_bg);
                    relEmployeStatus.setBackgroundResource(0);
                    relAbilityStatus.setBackgroundResource(0);
                } else if (previousMotion == R.id.employeeHint) {
                    relEthinicity.setBackgroundResource(0);
                    relEmployeStatus.setBackgroundResource(R.drawable.profile_spinner_bg);
                    relAbilityStatus.setBackgroundResource(0);
                } else if (previousMotion == R.id.abilityHint) {
                    relEthinicity.setBackgroundResource(0);
                    relEmployeStatus.setBackgroundResource(0);
                    relAbilityStatus.setBackgroundResource(R.drawable.profile_spinner_bg);
                } else {
                    relEthinicity.setBackgroundResource(0);
                    relEmployeStatus.setBackgroundResource(0);
                    relAbilityStatus.setBackgroundResource(0);
                }
                break;
            case 3:
                relEthinicity.setBackgroundResource(0);
                relEmployeStatus.setBackgroundResource(0);
                relAbilityStatus.setBackgroundResource(R.drawable.profile_spinner_bg);
                break;
            case 2:
                relEthinicity.setBackgroundResource(0);
                relEmployeStatus.setBackgroundResource(R.drawable.profile_spinner_bg);
                relAbilityStatus.setBackgroundResource(0);
                break;
            case 1:
                relEthinicity.setBackgroundResource(R.drawable.profile_spinner_bg);
                relEmployeStatus.setBackgroundResource(0);
                relAbilityStatus.setBackgroundResource(0);
                break;
            case 0:
                relEthinicity.setBackgroundResource(0);
                relEmployeStatus.setBackgroundResource(0);
                relAbilityStatus.setBackgroundResource(0);
                break;
        }
    }

    /**
     * The flag picks between the two item layouts, and both share the platform's simple dropdown
     * row.
     */
    private void addStringValueInSpinner(String[] arrayList, Spinner spnSpinnerList, boolean mangeFlag, int position) {
        ArrayAdapter<String> adapter;
        if (mangeFlag)
            adapter = new ArrayAdapter<>(this, R.layout.spinner_gravity_center_item, arrayList);
        else
            adapter = new ArrayAdapter<>(this, R.layout.signup_spinner_item, arrayList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnSpinnerList.setAdapter(adapter);
    }

    /**
     * Swaps in a new adapter built on the given list, which resets the spinner's selection and
     * leads to a new onItemSelected callback.
     */
    private void addArrayListValueInSpinner(ArrayList<String> arrayList, Spinner spnSpinnerList) {
        ArrayAdapter<String> adapter;
        adapter = new ArrayAdapter<String>(this, R.layout.signup_spinner_item, arrayList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnSpinnerList.setAdapter(adapter);
    }

    /**
     * Left empty: a spinner that loses its selection keeps its last stored text and index.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Supplies the three promotional slides for the pager. getCount returns 3, which matches the
     * wrap at 3 in the slider Runnable, and any other index falls back to the first slide.
     */
    public class LoginSlideAdapter extends FragmentPagerAdapter {
        public LoginSlideAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            switch (i) {
                case 0:
                    return FragmentViewLoginSlidePager.newInstance(getString(R.string.digital_learning), getString(R.string.digital_learning_description), R.drawable.img_slide_1);
                case 1:
                    return FragmentViewLoginSlidePager.newInstance(getString(R.string.creative_learning), getString(R.string.creative_learning_description), R.drawable.img_slide_2);
                case 2:
                    return FragmentViewLoginSlidePager.newInstance(getString(R.string.graded_learning), getString(R.string.graded_learning_description), R.drawable.img_slide_3);
                default:
                    return FragmentViewLoginSlidePager.newInstance(getString(R.string.digital_learning), getString(R.string.digital_learning_description), R.drawable.img_slide_1);
            }
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

    /**
     * Assigned in init and used for the network checks before every request and for the offline
     * error dialog.
     */
    ConnectionDetector connectionDetector;

    private void Forgot_password() {
        // Hides any earlier warning before sending. The email goes out as typed, untrimmed, in the
        // session-wrapped body from getSessionPost.
        imgWarning.setVisibility(View.GONE);
        txtFrgWarningText.setVisibility(View.GONE);
        progDialog.ProgressDialogStart();
        JSONObject object = new JSONObject();
        try {
            object.accumulate("email", edtfrgEmail.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Json jsArrReq = new Json(API.FORGOT_PASSWORD,
                preferences.getSessionPost(object),
                response -> {
                    // The progress dialog is stopped first on both the success and error paths, so
                    // it is not left open. A true success flag moves to the success screen, and
                    // otherwise the server's message is toasted.
                    progDialog.ProgressDialogStop();
                    Timber.d(response.toString());
                    try {
                        if (response.getBoolean("success")) {
                            backState = 0;
                            mangeMotionLayout(motionLayout, R.id.endLoginToForget, R.id.ForgetToSuccess, View.GONE, 650);
                        } else {
                            Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    progDialog.ProgressDialogStop();
                    Timber.d(error.toString());
                    Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
                });
        AppController.getInstance().addToRequestQueue(jsArrReq);
    }

    private void validate() {
        // Only blank checks run here, with no email-format check. A blank field gets a toast and
        // focus, and the rest waits for a network check.
        if (edtEmail.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter valid email", Toast.LENGTH_SHORT).show();
            requestFocus(edtEmail);
            return;
        }
        if (edtPass.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter valid password", Toast.LENGTH_SHORT).show();
            requestFocus(edtPass);
            return;
        }
        if (connectionDetector.isNetworkAvailable()) {
            getDeviceToken();
        } else {
            connectionDetector.error_Dialog();
        }
    }

    private void getDeviceToken() {
        // The device token is fetched asynchronously. If Firebase fails, sign-in still goes ahead
        // with an empty token, so push registration cannot block login.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, instanceIdResult -> {
            String deviceToken = instanceIdResult.getToken();
            login(deviceToken);
        }).addOnFailureListener(e -> {
            e.printStackTrace();
            login("");
        });
    }

    private void requestFocus(View v) {
        // The keyboard is forced visible only when the field actually took focus.
        if (v.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void login(String deviceToken) {
        progDialog.ProgressDialogStart();
        // Unlike the other requests, this body is sent without the session wrapper, since the
        // preferences were just cleared. The two flags are sent as JSON booleans.
        JSONObject object = new JSONObject();
        try {
            object.accumulate("email", edtEmail.getText().toString());
            object.accumulate("password", edtPass.getText().toString());
            object.accumulate("app_device_token", deviceToken);
            object.accumulate("app_type", true);
            object.accumulate("token_login", true);
            object.accumulate("token_app_type", "veldanor");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Json jsArrReq = new Json(API.LOGIN,
                object,
                response -> {
                    progDialog.ProgressDialogStop();
                    try {
                        if (response.getBoolean("success")) {
                            JSONObject result = response.getJSONObject("result");
                            // is_verifier true picks mode 2, and anything else, including a
                            // missing key, picks mode 1.
                            if (result.has("is_verifier") && result.getBoolean("is_verifier")) {
                                setLoginData(result, 2);
                            } else {
                                if (result.has("is_ieuk"))
                                    result.getBoolean("is_ieuk");
                                setLoginData(result, 1);
                            }
                        } else {
                            // A message text starting with "{" is read as an object mapping field
                            // names to lists of errors. Only the first error under the first key
                            // returned by keys() is shown, and a parse failure is caught and only
                            // printed.
                            if (response.getString("message").startsWith("{")) {
                                JSONObject message = response.getJSONObject("message");
                                JSONArray jsonArray = message.getJSONArray(message.keys().next());
                                Toast.makeText(this, jsonArray.getString(0), Toast.LENGTH_SHORT).show();
                            } else
                                Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    progDialog.ProgressDialogStop();
                    Timber.d(error.toString());
                    Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
                });
        AppController.getInstance().addToRequestQueue(jsArrReq);
    }

    /**
     * Mode 1 stores the full teacher record and mode 2 the shorter verifier record. Any other
     * value stores nothing.
     */
    private void setLoginData(JSONObject object, int i) {
        if (i == 1) {
            try {
                // Every required field is read before anything is written, so a missing key throws
                // JSONException before any preference changes and the user stays on the login
                // screen.
                String token = object.getString("token_veldanor");
                String id = object.getString("id");
                String name = object.getString("name");
                String email = object.getString("email");
                String gender = object.getString("gender");
                String image = object.getString("image");
                String phone = object.getString("phone");
                String franchise_id = object.getString("franchise_id");
                String franchise_name = object.getString("franchise_name");
                String franchise_code = object.getString("franchise_code");
                String emmergency_mobile1 = object.getString("emmergency_mobile1");
                String emmergency_mobile2 = object.getString("emmergency_mobile2");
                String medical_record = object.getString("medical_record");
                String emmergency_contact_name1 = object.getString("emmergency_contact_name1");
                String emmergency_contact_name2 = object.getString("emmergency_contact_name2");
                String emmergency_contact_relationshipstatus1 = object.getString("emmergency_contact_relationshipstatus1");
                String emmergency_contact_relationshipstatus2 = object.getString("emmergency_contact_relationshipstatus2");
                String emmergency_contact_email1 = object.getString("emmergency_contact_email1");
                String emmergency_contact_email2 = object.getString("emmergency_contact_email2");
                // Ethnicity is optional in the response, and a missing key counts as empty, which
                // later sends the user to the profile form.
                String ethnicity = "";
                if (object.has("ethnicity")) {
                    ethnicity = object.getString("ethnicity");
                }
                preferences.setStringData("token_veldanor", token);
                preferences.setStringData("teacher_id", id);
                preferences.setStringData("franchise_id", franchise_id);
                preferences.setStringData("franchise_name", franchise_name);
                preferences.setStringData("franchise_code", franchise_code);
                preferences.setStringData("emmergency_mobile1", emmergency_mobile1);
                preferences.setStringData("emmergency_mobile2", emmergency_mobile2);
                preferences.setStringData("medical_record", medical_record);
                preferences.setStringData("teacher_name", name);
                preferences.setStringData("teacher_email", email);
                preferences.setStringData("teacher_gender", gender);
                preferences.setStringData("teacher_image", image);
                preferences.setStringData("teacher_phone", phone);
                preferences.setStringData("emmergency_contact_name1", emmergency_contact_name1);
                preferences.setStringData("emmergency_contact_name2", emmergency_contact_name2);
                preferences.setStringData("emmergency_contact_relationshipstatus1", emmergency_contact_relationshipstatus1);
                preferences.setStringData("emmergency_contact_relationshipstatus2", emmergency_contact_relationshipstatus2);
                preferences.setStringData("emmergency_contact_email1", emmergency_contact_email1);
                preferences.setStringData("emmergency_contact_email2", emmergency_contact_email2);

                boolean is_ieuk = false;
                if (object.has("is_ieuk")){
                    is_ieuk = object.getBoolean("is_ieuk");
                }
                preferences.setBooleanData("is_ieuk", is_ieuk);
                // is_ieuk users go to Verification_Student_list with type 1, without the ethnicity
                // check; login is set so getCurrentVersion routes them back there on the next resume.
                if (is_ieuk){
                    preferences.setBooleanData("login", true);
                    startActivity(new Intent(this, Verification_Student_list.class).putExtra("type",1));
                    finish();
                }else {
                    Intent intent = new Intent(this, Base.class);
                    // getString gives the text "null" for a JSON null, so both an empty and a null
                    // ethnicity mean the profile is incomplete. Those users stay here on the
                    // profile form with backState 0, and the login flag is set only later by
                    // updateprofile.
                    if (!ethnicity.equalsIgnoreCase("") && !ethnicity.equalsIgnoreCase("null")) {
                        preferences.setBooleanData("login", true);
                        startActivity(intent);
                        finish();
                    } else {
                        backState = 0;
                        mangeMotionLayout(motionLayout, R.id.startLoginToRegistration, R.id.LoginToProfileMotion, View.GONE, 650);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (i == 2) {
            try {
                // Verifier name and email go under the teacher_name and teacher_email keys, so
                // screens that read those keys work for either role. is_verifier is what
                // getCurrentVersion checks to route a returning verifier.
                String token = object.getString("token_veldanor");
                String id = object.getString("id");
                String verifier_name = object.getString("verifier_name");
                String verifier_email = object.getString("verifier_email");

                // save Login data
                preferences.setStringData("teacher_name", verifier_name);
                preferences.setStringData("teacher_email", verifier_email);
                preferences.setStringData("token_veldanor", token);
                preferences.setStringData("teacher_id", id);
                preferences.setBooleanData("login", true);
                preferences.setBooleanData("is_verifier", true);

                startActivity(new Intent(this, PortfolioAssessmentVerification.class));
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void openKeyboard(EditText edt) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard in forced mode on the field's window and then focuses the
        // field.
        imm.toggleSoftInputFromWindow(edt.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        edt.requestFocus();
    }

    /**
     * Upper-cases the first character and lower-cases the rest, so "hELLO wORLD" becomes "Hello
     * world". An empty string returns "".
     */
    private String getCapitalLater(String value) {
        if (value.length() == 0) {
            return "";
        }
        String capWord = String.valueOf(value.charAt(0)).toUpperCase();
        String remWords = value.substring(1).toLowerCase();
        return capWord + remWords;
    }

    private void mangeMotionLayout(MotionLayout motionLayout, int startId, int EndId, int i, int time) {
        // Sets a transition from startId to EndId, gives it time milliseconds and plays it
        // forward. Both ids must be ConstraintSets of the MotionLayout passed in.
        motionLayout.setTransition(startId, EndId);
        motionLayout.setTransitionDuration(time);
        motionLayout.transitionToEnd();
        // Each call replaces that layout's listener. While a transition runs converView is shown
        // and back presses are ignored, and both are undone on completion.
        motionLayout.setTransitionListener(new TransitionAdapter() {
            @Override
            public void onTransitionStarted(MotionLayout motionLayout, int startId, int endId) {
                super.onTransitionStarted(motionLayout, startId, endId);
                converView.setVisibility(View.VISIBLE);
                manageBackEvent = false;
            }

            @Override
            public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {
                super.onTransitionCompleted(motionLayout, currentId);
                converView.setVisibility(View.GONE);
                manageBackEvent = true;
            }
        });
        // Only View.VISIBLE fades the back arrow in and makes it clickable once the fade ends. Any
        // other value fades it to transparent and makes it unclickable, and every profile step
        // passes GONE.
        if (i == View.VISIBLE) {
            imgBackArrow.setVisibility(View.VISIBLE);
            imgBackArrow.animate().alpha(1f).setDuration(650).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    imgBackArrow.setClickable(true);
                    imgBackArrow.setFocusable(true);
                }
            });
        } else {
            imgBackArrow.animate().alpha(0f).setDuration(650).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    imgBackArrow.setClickable(false);
                    imgBackArrow.setFocusable(false);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the system's default back behaviour never runs here: backManage
        // decides everything, including leaving at state 0.
        if (manageBackEvent) {
            backManage();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the slider ticks so no more updates are posted once the activity is destroyed.
        if (sliderTimer != null) {
            sliderTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the version check on every resume, including the return from another screen, so
        // routing and country loading follow the latest stored state.
        if (connectionDetector.isNetworkAvailable()) {
            getCurrentVersion();
        } else {
            connectionDetector.error_Dialog();
        }
    }

    private void getCurrentVersion() {
        progDialog.ProgressDialogStart();
        // Asks for the published version for this app type. A returned value of -1 from
        // compareVersionNames means the installed version is older, and then only the update
        // dialog is shown, with no routing.
        Json jsArrReq = new Json(API.GET_APP_VERSION + "?app_type=veldanor",
                response -> {
                    progDialog.ProgressDialogStop();
                    Timber.d(response.toString());
                    try {
                        if (response.getBoolean("success")) {
                            String version = response.getString("version");
                            try {
                                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                                String installVersion = pInfo.versionName;
                                if (Utils.compareVersionNames(installVersion, version) == -1) {
                                    connectionDetector.updateAppDialog(getPackageName());
                                } else {
                                    if (preferences.getBooleanData("login")) {
                                        Intent intent;
                                        // A logged-in user with neither flag goes to Base, a
                                        // verifier to the assessment screen, and the remaining
                                        // case, is_ieuk, to the student list with type 1. Each
                                        // route finishes this activity.
                                        if (!preferences.getBooleanData("is_ieuk") && !preferences.getBooleanData("is_verifier")) {
                                            intent = new Intent(this, Base.class);
                                        } else {
                                            if (preferences.getBooleanData("is_verifier")) {
                                                intent = new Intent(this, PortfolioAssessmentVerification.class);
                                            } else {
                                                intent = new Intent(this, Verification_Student_list.class).putExtra("type", 1);
                                            }
                                        }
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        // Users who are not logged in stay here, and the country
                                        // list is fetched for the address step.
                                        getCountryCitylist();
                                    }
                                }
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    progDialog.ProgressDialogStop();
                    Timber.d(error.toString());
                    Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
                });
        AppController.getInstance().addToRequestQueue(jsArrReq);
    }

    /**
     * Takes the 1-based page number from the slider and fills that dot only. 0 or any other value
     * leaves all three dots empty.
     */
    public void selectCircle(int currentPage) {
        switch (currentPage) {
            case 1:
                ivIndicator1.setImageResource(R.drawable.ic_circle_white);
                ivIndicator2.setImageResource(R.drawable.ic_circle_unfilled_white);
                ivIndicator3.setImageResource(R.drawable.ic_circle_unfilled_white);
                break;
            case 2:
                ivIndicator1.setImageResource(R.drawable.ic_circle_unfilled_white);
                ivIndicator2.setImageResource(R.drawable.ic_circle_white);
                ivIndicator3.setImageResource(R.drawable.ic_circle_unfilled_white);
                break;
            case 3:
                ivIndicator1.setImageResource(R.drawable.ic_circle_unfilled_white);
                ivIndicator2.setImageResource(R.drawable.ic_circle_unfilled_white);
                ivIndicator3.setImageResource(R.drawable.ic_circle_white);
                break;
            default:
                ivIndicator1.setImageResource(R.drawable.ic_circle_unfilled_white);
                ivIndicator2.setImageResource(R.drawable.ic_circle_unfilled_white);
                ivIndicator3.setImageResource(R.drawable.ic_circle_unfilled_white);
                break;
        }
    }

    private void getCountryCitylist() {
        if (connectionDetector.isNetworkAvailable()) {
            progDialog.ProgressDialogStart();
            // The list URL comes from a system property when one is set, and otherwise from this
            // default. The response is a JSON object keyed by country name, with an array of city
            // names for each.
            Json jsArrReq = new Json(System.getProperty("veldanor.countries", "https://storage.company.example/countrycityjson/countriesToCities.json"),
                    response -> {
                        progDialog.ProgressDialogStop();
                        try {
                            if (response.length() != 0) {
                                country_cities = new ArrayList<>();
                                countryList = new ArrayList<>();
                                Iterator<String> iterator = response.keys();
                                while (iterator.hasNext()) {
                                    String country = iterator.next();
                                    // Empty country keys are skipped. Both lists are sorted with
                                    // the same case-insensitive comparison, so index k of
                                    // country_cities matches position k + 1 of the spinner once
                                    // the placeholder is inserted.
                                    if (!country.equals("")) {
                                        JSONArray cityArray = response.getJSONArray(country);
                                        countryList.add(country);
                                        country_cities.add(new Country_City(country, cityArray));
                                    }
                                }
                                Collections.sort(countryList, (s, t1) -> s.compareToIgnoreCase(t1));
                                Collections.sort(country_cities, (t1, t2) -> t1.getKey().compareToIgnoreCase(t2.getKey()));
                                countryList.add(0, "Select Country");
                                addArrayListValueInSpinner(countryList, spnCountry);
                            } else {
                                Toast.makeText(this, "country or city not found...", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    },
                    error -> {
                        progDialog.ProgressDialogStop();
                        Timber.d(error.toString());
                        Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
                    });
            AppController.getInstance().addToRequestQueue(jsArrReq);
        } else {
            connectionDetector.error_Dialog();
        }
    }

    private void updateprofile(JSONObject object) {
        progDialog.ProgressDialogStart();
        // The profile body is wrapped by getSessionPost like the reset request, and the response
        // is parsed again from its string form before success is read.
        Json jsArrReq = new Json(API.UPDATE_PROFILE,
                preferences.getSessionPost(object),
                response -> {
                    progDialog.ProgressDialogStop();
                    try {
                        JSONObject result = new JSONObject(String.valueOf(response));
                        if (result.getBoolean("success")) {
                            // On success the screen animates back, the login flag is set so the
                            // next resume routes straight to Base, and this task is finished as
                            // Base opens.
                            backState = 0;
                            mangeMotionLayout(motionLayout, R.id.VerifyToProfileMotion, R.id.startLoginToRegistration, View.GONE, 650);
                            preferences.setBooleanData("login", true);
                            startActivity(new Intent(this, Base.class));
                            finish();
                            finishAffinity();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The server message is toasted whether the update succeeded or not, and a
                    // missing message is only printed.
                    try {
                        Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    progDialog.ProgressDialogStop();
                    Timber.d(error.toString());
                    Toast.makeText(this, "Please try again", Toast.LENGTH_SHORT).show();
                });
        AppController.getInstance().addToRequestQueue(jsArrReq);
    }
}
