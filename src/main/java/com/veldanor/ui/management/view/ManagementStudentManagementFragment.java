/*
 * Hosts the student-management screen: a nine-tab horizontal menu above a frame whose content is
 * swapped through the child fragment manager. setUpUi builds the tabs, adds the timetable and
 * attendance fragment as the base content and keeps the highlighted tab matched to the back stack.
 * changeFragment can attach arguments and pushes an entry named after the tab position, and
 * getTopFragment reads that name back after a pop. The inflated view is cached in root and reused,
 * so setUpUi runs once per fragment instance.
 */
package com.veldanor.ui.management.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.Interface_list.Click_listener;
import com.veldanor.R;
import com.veldanor.ui.base.BaseFragment;
import com.veldanor.ui.certificate.view.CertificateFragment;
import com.veldanor.ui.complaints.view.ComplaintFragment;
import com.veldanor.ui.course.view.CourseFragment;
import com.veldanor.ui.emergency.view.EmergencyFragment;
import com.veldanor.ui.fees.view.FeesFragment;
import com.veldanor.ui.ilp.view.FragmentProfile_individual_learning_plan_teacher;
import com.veldanor.ui.management.data.ManagementMenuModel;
import com.veldanor.ui.policies.view.Fragmentprofile_policies;
import com.veldanor.ui.profilefeedback.Fragementprofile_feedback;
import com.veldanor.ui.time_table_attendance.view.FragmentAttendanceRegister;
import com.veldanor.ui.tutorials.view.FragmentProfile_tutorials;

import java.util.ArrayList;
import java.util.Locale;

public class ManagementStudentManagementFragment extends BaseFragment {

    /**
     * Cached content view. onDestroyView detaches it from its parent so onCreateView can return it
     * again.
     */
    View root;

    RecyclerView rvTopMenu;
    FrameLayout container;
    private TextView tv_Back;
    ManagementMenuAdapter managementMenuAdapter;
    ArrayList<ManagementMenuModel> menuModels = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Reuse the already inflated view
        if (root != null) {
            return root;
        }

        root = LayoutInflater.from(context).inflate(R.layout.fragment_student_management, container, false);
        findIds(root);
        setUpUi();
        return root;
    }

    private void setUpUi() {
        // Sets the layout direction of the resources' configuration to that of English, left to
        // right, before the menu is built.
        Locale locale = new Locale("en");
        Configuration config = getResources().getConfiguration();
        config.setLayoutDirection(locale);
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        // Both lists are requested at the start, with callbacks that do nothing with the result.
        helper.getClassList(object -> {
        });

        helper.getStudentList(object -> {
        });

        // The order of this list sets each tab's position. That position becomes the back-stack
        // name, which is later parsed back to choose the highlighted tab.
        menuModels = new ArrayList<>();
        menuModels.add(new ManagementMenuModel(R.drawable.calendar_time_table, "Timetable & Attendance", true));
        menuModels.add(new ManagementMenuModel(R.drawable.course, "Course", false));
        menuModels.add(new ManagementMenuModel(R.drawable.tutorials, "Tutorials", false));
        menuModels.add(new ManagementMenuModel(R.drawable.fees, "Fees", false));
        menuModels.add(new ManagementMenuModel(R.drawable.certi_detail, "Certificate Details", false));
        menuModels.add(new ManagementMenuModel(R.drawable.ilp, "ILP", false));
        menuModels.add(new ManagementMenuModel(R.drawable.policies, "Policies", false));
        menuModels.add(new ManagementMenuModel(R.drawable.feedback, "Feedback", false));
        menuModels.add(new ManagementMenuModel(R.drawable.emergency_contact_n, "Emergency\nContact", false));

        managementMenuAdapter = new ManagementMenuAdapter(context, menuModels, new Click_listener() {
            @Override
            public void click_position(int position) {

                // Tabs are matched by their label, so each case must equal a label above exactly,
                // including the line break in the emergency contact label.
                switch (menuModels.get(position).getMenuName()) {

                    case "Timetable & Attendance":
                        changeFragment(new FragmentAttendanceRegister(), null, position);
                        break;

                    case "Course":
                        changeFragment(new CourseFragment(), null, position);
                        break;

                    case "Tutorials":
                        changeFragment(new FragmentProfile_tutorials(), null, position);
                        break;

                    case "Certificate Details":
                        changeFragment(new CertificateFragment(), null, position);
                        break;

                    case "Fees":
                        changeFragment(new FeesFragment(), null, position);
                        break;

                    case "ILP":
                        changeFragment(new FragmentProfile_individual_learning_plan_teacher(), null, position);
                        break;

                    case "Policies":
                        // Policies and Feedback receive a "from" argument of "student". The
                        // teacher record screen passes "teacher" to the same two fragments.
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("from", "student");
                        changeFragment(new Fragmentprofile_policies(), bundle2, position);
                        break;

                    case "Feedback":
                        Bundle bundle = new Bundle();
                        bundle.putString("from", "student");
                        changeFragment(new Fragementprofile_feedback(), bundle, position);
                        break;

                    case "Emergency\nContact":
                        changeFragment(new EmergencyFragment(), null, position);
                        break;

                    case "Complaints":
                        changeFragment(new ComplaintFragment(), null, position);
                        break;
                }


            }
        });
        rvTopMenu.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        rvTopMenu.setAdapter(managementMenuAdapter);

        FragmentAttendanceRegister allone = new FragmentAttendanceRegister();
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The base fragment is tagged "0" and added without a back-stack entry, so an empty stack
        // means tab 0 is showing.
        fragmentTransaction.add(R.id.frameContainer, allone, "0").commit();

        // Keep the menu selection in sync with the fragment on top of the back stack
        fragmentManager.addOnBackStackChangedListener(
                () -> {
                    // Example: tapping Fees at position 3 pushes "3" and highlights Fees. Back
                    // empties the stack, and null maps to tab 0, Timetable & Attendance, which
                    // matches the base fragment.
                    String currentFragment = getTopFragment(fragmentManager);
                    managementMenuAdapter.updateList(currentFragment != null ? Integer.parseInt(currentFragment) : 0);
                });

        tv_Back.setOnClickListener(view -> requireActivity().onBackPressed());
    }

    private void changeFragment(Fragment fragment, Bundle bundle, int position) {
        // Arguments are set before the transaction so the new fragment can read them once it is
        // attached.
        if (bundle != null) {
            fragment.setArguments(bundle);
        }

        // Each tap adds one back-stack entry whose name is the tab position as a string, so back
        // walks through the tabs opened earlier.
        getChildFragmentManager().beginTransaction().replace(R.id.frameContainer, fragment, null).addToBackStack(String.valueOf(position)).commit();
    }

    private void findIds(View root) {
        rvTopMenu = root.findViewById(R.id.rvTopMenu);
        container = root.findViewById(R.id.frameContainer);
        tv_Back = root.findViewById(R.id.tv_Back);
    }

    /**
     * Returns the newest back-stack entry's name, which is a tab position, or null when nothing
     * has been pushed.
     */
    public String getTopFragment(FragmentManager fragmentManager) {
        if (fragmentManager.getBackStackEntryCount() == 0)
            return null;

        return fragmentManager.getBackStackEntryAt(
                fragmentManager.getBackStackEntryCount() - 1).getName();
    }

    @Override
    public void onDestroyView() {
        // A view can have only one parent, so root is removed from its old container here.
        // Otherwise attaching it again after a later onCreateView would fail.
        if (root != null) {
            ViewGroup parent = (ViewGroup) root.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
        super.onDestroyView();
    }
}
