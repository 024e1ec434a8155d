/*
 * Hosts the navigation graph in a drawer layout and keeps a custom drawer menu of rows in step
 * with the shown destination. A row click goes through onClick to
 * changeFragmentsAndNavigationColor, which maps the row to its destination and navigates with
 * setNav state 2; the destination listener then maps that destination back to the same row,
 * clearing all rows (state 1) and highlighting it (state 3). prevDestid, written by the listener,
 * lets state 2 skip the shown screen. Back tries the shown screen's child stack, then the
 * navigation stack, then needs a second press within two seconds to exit.
 */
package com.veldanor.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.navigation.NavigationView;
import com.veldanor.Activity.BaseActivity;
import com.veldanor.R;
import com.veldanor.helper.ConnectionDetector;
import com.veldanor.helper.Preferences;
import com.veldanor.helper.ProgDialog;

import java.util.ArrayList;

public class Base extends BaseActivity implements View.OnClickListener {

    ConnectionDetector connectionDetector;
    ProgDialog progDialog;
    Preferences preferences;
    DrawerLayout drawerLay;
    NavController navController;
    LinearLayout navHome, navNotes, navVocab, navAssessment;
    LinearLayout navMarking, navSum, navFunLang, navProfile, nav_my_record, nav_class_management, nav_student_mamangement;
    TextView tvHome, tvNotes, tvVocab, tvWork, tvMarking, tvSum, tvFunLang, tvProfile, tvMyRecord, tvClassManage, tvStudentManage;
    /**
     * Rows and their labels sit in two lists that setNav state 1 reads by the same index, so both
     * must hold the same number of entries.
     */
    ArrayList<View> navMenuList;
    ArrayList<TextView> navMenuTextList;
    ImageView ivHome, ivNotes, ivVocab, ivWork, ivMarking, ivSum, ivFunLang, ivProfile;
    /**
     * Last destination id reported by the navigation controller; setNav state 2 skips navigation
     * when the clicked row's destination id equals it.
     */
    int prevDestid = 0;
    private FrameLayout FrmLogout, frmHideMenu;
    private AppBarConfiguration mAppBarConfiguration;
    /**
     * True only for the 2000 ms after a back press that found nothing to pop; a second press in
     * that window exits.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        connectionDetector = new ConnectionDetector(this);
        progDialog = new ProgDialog(this);
        preferences = new Preferences(this);

        drawerLay = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        FrmLogout = findViewById(R.id.FrmLogout);
        frmHideMenu = findViewById(R.id.frmHideMenu);

        //nav menu
        navHome = findViewById(R.id.nav_home);
        navNotes = findViewById(R.id.nav_notes);
        navVocab = findViewById(R.id.nav_vocab);
        navAssessment = findViewById(R.id.nav_assesment);
        navMarking = findViewById(R.id.nav_marking);
        navSum = findViewById(R.id.nav_summary);
        navFunLang = findViewById(R.id.nav_fun_lang);
        navProfile = findViewById(R.id.nav_profile);
        nav_class_management = findViewById(R.id.nav_class_management);
        nav_student_mamangement = findViewById(R.id.nav_student_mamangement);
        nav_my_record = findViewById(R.id.nav_my_record);

        //tv menu
        tvHome = findViewById(R.id.tv_home);
        tvNotes = findViewById(R.id.tv_notes);
        tvVocab = findViewById(R.id.tv_vocab);
        tvWork = findViewById(R.id.tv_work_record);
        tvMarking = findViewById(R.id.tv_marking);
        tvSum = findViewById(R.id.tv_summary);
        tvFunLang = findViewById(R.id.tv_fun_lang);
        tvProfile = findViewById(R.id.tv_profile);
        tvMyRecord = findViewById(R.id.tv_my_record);
        tvClassManage = findViewById(R.id.tv_class_management);
        tvStudentManage = findViewById(R.id.tv_student_mamangement);

        //iv menu
        ivHome = findViewById(R.id.iv_home);
        ivNotes = findViewById(R.id.iv_notes);
        ivVocab = findViewById(R.id.iv_vocab);
        ivWork = findViewById(R.id.iv_work_record);
        ivMarking = findViewById(R.id.iv_marking);
        ivSum = findViewById(R.id.iv_summary);
        ivFunLang = findViewById(R.id.iv_fun_lang);
        ivProfile = findViewById(R.id.iv_profile);


        navMenuList = new ArrayList<>();
        navMenuTextList = new ArrayList<>();

        navMenuList.add(navHome);
        navMenuList.add(navNotes);
        navMenuList.add(navVocab);
        navMenuList.add(navAssessment);
        navMenuList.add(navMarking);
        navMenuList.add(navSum);
        navMenuList.add(navFunLang);
        navMenuList.add(navProfile);
        navMenuList.add(nav_class_management);
        navMenuList.add(nav_student_mamangement);
        navMenuList.add(nav_my_record);

        navMenuTextList.add(tvHome);
        navMenuTextList.add(tvNotes);
        navMenuTextList.add(tvVocab);
        navMenuTextList.add(tvWork);
        navMenuTextList.add(tvMarking);
        navMenuTextList.add(tvSum);
        navMenuTextList.add(tvFunLang);
        navMenuTextList.add(tvProfile);
        navMenuTextList.add(tvMyRecord);
        navMenuTextList.add(tvClassManage);
        navMenuTextList.add(tvStudentManage);

        // findNavController looks the host up in the view hierarchy, so this must come after
        // setContentView.
        navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // Built from the graph, the configuration treats only its start destination as top level,
        // so up navigation is offered on every other screen.
        mAppBarConfiguration = new AppBarConfiguration.Builder(navController.getGraph()).build();
        NavigationUI.setupWithNavController(navigationView, navController);

        // Runs on every destination change, whether from a row click, a back press, up navigation
        // or the NavigationView, so the highlight follows the shown screen; clearing every row
        // first stops the previous row staying pink.
        navController.addOnDestinationChangedListener((controller, destination, arguments) -> {

            prevDestid = destination.getId();
            setNav(1, null, null, 0);
            changeFragmentsAndNavigationColor(destination.getId(), 3);
        });
        // State 0 makes this activity the click listener of each row; state 1 then clears colours,
        // including the highlight the listener already painted, since NavController calls a newly
        // added listener at once for the current destination.
        setNav(0, null, null, 0);
        setNav(1, null, null, 0);

        // mark home as the selected menu item
        setNav(2, navHome, tvHome, 0);
        setNav(3, navHome, tvHome, 0);

        FrmLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLay.closeDrawers();
                openLogoutDialog();
            }
        });

        frmHideMenu.setOnClickListener(v -> drawerLay.closeDrawers());

    }

    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // Where navigateUp cannot go up, as at the start destination, the default handling of the
        // superclass decides the result.
        return NavigationUI.navigateUp(navController, mAppBarConfiguration) || super.onSupportNavigateUp();
    }

    @Override
    public void onClick(View view) {
        drawerLay.closeDrawers();
        // prevDestid holds a destination id while view.getId() is a row id, so skipping a click on
        // the shown screen is left to the destination comparison in setNav state 2.
        if (prevDestid != view.getId()) {
            changeFragmentsAndNavigationColor(view.getId(), 2);
        }
    }

    /**
     * Each case pairs a menu row id with its destination id, so one switch serves both directions:
     * a click passes the row id with state 2 to navigate, and the listener passes the destination
     * id with state 3 to highlight. Example: tapping nav_marking navigates to
     * fragmentMarking_Student_list_new; the listener then receives that id, hits the same case and
     * paints navMarking pink with white text. Ids with no case change neither navigation nor
     * colours.
     */
    private void changeFragmentsAndNavigationColor(int viewId, int state) {
        switch (viewId) {

            case R.id.nav_home:
            case R.id.homeFragment:
                closeLinManage(0);
                setNav(state, navHome, tvHome, R.id.homeFragment);
                break;
            case R.id.nav_assesment:
            case R.id.portfolioOutcomeFragment:
                closeLinManage(1);
                setNav(state, navAssessment, tvWork, R.id.portfolioOutcomeFragment);
                break;
            case R.id.nav_marking:
            case R.id.fragmentMarking_Student_list_new:
                closeLinManage(1);
                setNav(state, navMarking, tvMarking, R.id.fragmentMarking_Student_list_new);
                break;
            case R.id.nav_fun_lang:
            case R.id.functionalLanguageFragment:
                closeLinManage(1);
                setNav(state, navFunLang, tvFunLang, R.id.functionalLanguageFragment);
                break;
            case R.id.nav_profile:
            case R.id.profileFragment:
                closeLinManage(1);
                setNav(state, navProfile, tvProfile, R.id.profileFragment);
                break;
            case R.id.nav_class_management:
            case R.id.managementClassmanagementFragment:
                closeLinManage(2);
                setNav(state, nav_class_management, tvClassManage, R.id.managementClassmanagementFragment);
                break;
            case R.id.nav_student_mamangement:
            case R.id.managementStudentManagementFragment:
                closeLinManage(2);
                setNav(state, nav_student_mamangement, tvStudentManage, R.id.managementStudentManagementFragment);
                break;
            case R.id.nav_my_record:
            case R.id.managementMyRecordFragment:
                closeLinManage(2);
                setNav(state, nav_my_record, tvMyRecord, R.id.managementMyRecordFragment);
                break;
        }
    }

    /**
     * state picks the step: 0 wires row clicks, 1 resets every row to no background and light blue
     * text, 2 navigates to destId, 3 highlights navLay and tvMenu; the row arguments are read only
     * by state 3 and destId only by state 2.
     */
    private void setNav(int state, LinearLayout navLay, TextView tvMenu, int destId) {
        switch (state) {
            case 0:

                for (View view : navMenuList) {
                    view.setOnClickListener(this);
                }
                break;
            case 1:
                for (int i = 0; i < navMenuList.size(); i++) {
                    navMenuList.get(i).setBackground(null);
                    navMenuTextList.get(i).setTextColor(getResources().getColor(R.color.light_blue));
                }
                break;
            case 2:
                // Leaving when destId equals the current destination avoids pushing a second copy
                // of the shown screen.
                if (destId == prevDestid) {
                    break;
                }
                // Home is reached by popping rather than pushing, so returning to it does not grow
                // the back stack: if popBackStack finds nothing to pop, home is navigated to;
                // otherwise the second call pops on down to homeFragment, keeping it since
                // inclusive is false.
                if (destId == R.id.homeFragment) {
                    if (!navController.popBackStack()) {
                        navController.navigate(destId);
                    } else {
                        navController.popBackStack(destId, false);
                    }
                } else if (destId != 0) {
                    navController.navigate(destId);
                }
                break;
            case 3:
                // Only the given row is painted and the others are left as they are, so callers
                // run state 1 before this.
                navLay.setBackground(getResources().getDrawable(R.drawable.round_nav_menu_sel_pink));
                tvMenu.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    private void closeLinManage(int state) {
    }

    private void openVarExpiryDialog() {
        new MaterialAlertDialogBuilder(this)
                .setTitle("Subscription Expired")
                .setCancelable(false)
                .setMessage("Your subscription for this app has expired")
                .setPositiveButton("OK", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                })
                .create().show();
    }

    @Override
    public void onBackPressed() {
        // The shown screen's own back stack goes first, as for any fragment back stack: the
        // management menus' tab switches are popped there and their listeners move the highlight.
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
        if (shown != null && shown.getChildFragmentManager().popBackStackImmediate()) {
            return;
        }
        // The flag is set only below, so exiting takes two presses at a screen with nothing left
        // to pop, the second within 2000 ms; finishAffinity closes this activity and those beneath
        // it in the task.
        if (doubleBackToExitPressedOnce) {
            finishAffinity();
            return;
        }
        if (!navController.popBackStack()) {
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            // The Handler posts to this thread's looper and clears the flag 2000 ms later, so a
            // press after that starts the count again.
            new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);

        }
    }


    /**
     * Opens the drawer from the start edge, the left side in left-to-right layouts.
     */
    public void openDrawer() {
        drawerLay.openDrawer(Gravity.START);
    }

}
