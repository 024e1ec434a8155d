/*
 * Hosts the class-management screen: a horizontal three-tab menu above a frame whose content is
 * swapped through the child fragment manager. setUpUi builds the tabs, shows class logs as the
 * base content and keeps the highlighted tab matched to the back stack. Each tab tap pushes an
 * entry named after the tab position, and getTopFragment reads that name back after a pop. The
 * inflated view is kept in root and reused, so setUpUi runs once per fragment instance.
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
import com.veldanor.ui.class_log.FragmentProfile_class_logs;
import com.veldanor.ui.class_register.FragmentTimetable_Attendance;
import com.veldanor.ui.complaints.view.ComplaintFragment;
import com.veldanor.ui.management.data.ManagementMenuModel;
import com.veldanor.ui.pen_profile.view.FragmentPen_profile;

import java.util.ArrayList;
import java.util.Locale;

public class ManagementClassmanagementFragment extends BaseFragment {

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

        root = LayoutInflater.from(context).inflate(R.layout.fragment_class_management, container, false);
        findIds(root);
        setUpUi();
        return root;
    }

    private void setUpUi() {
        // Sets the layout direction of the resources' configuration to that of English, left to
        // right, before the views below are set up.
        Locale locale = new Locale("en");
        Configuration config = getResources().getConfiguration();
        config.setLayoutDirection(locale);
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        // The tabs read the class list this call caches. When nothing was cached yet (the first
        // visit after signing in), the first tab is made again once the list has come.
        boolean classesCached = !preferences.getStringData("class_list").isEmpty();
        helper.getClassList(object -> {
            // The swap happens only when all three checks pass: the list was not cached when
            // setUpUi ran, the fragment is still attached, and no other tab has been pushed.
            // commitAllowingStateLoss lets it go through even if the callback arrives after the
            // state was saved, where commit would throw.
            if (!classesCached && isAdded() && getChildFragmentManager().getBackStackEntryCount() == 0) {
                getChildFragmentManager().beginTransaction().replace(R.id.frameContainer, new FragmentProfile_class_logs(), "0").commitAllowingStateLoss();
            }
        });

        helper.getStudentList(object -> {
        });

        menuModels = new ArrayList<>();
        menuModels.add(new ManagementMenuModel(R.drawable.class_logs, "Class Logs", true));
        menuModels.add(new ManagementMenuModel(R.drawable.course, "PEN Profile", false));
        menuModels.add(new ManagementMenuModel(R.drawable.attendence_register, "Class\nRegister", false));

        managementMenuAdapter = new ManagementMenuAdapter(context, menuModels, new Click_listener() {
            @Override
            public void click_position(int position) {

                // Tabs are matched by their label, so each case must equal a label above exactly,
                // including the line break in the register label.
                switch (menuModels.get(position).getMenuName()) {

                    case "Class Logs":
                        changeFragment(new FragmentProfile_class_logs(), position);
                        break;

                    case "PEN Profile":
                        changeFragment(new FragmentPen_profile(), position);
                        break;

                    case "Class\nRegister":
                        changeFragment(new FragmentTimetable_Attendance(), position);
                        break;

                    case "Complaints":
                        changeFragment(new ComplaintFragment(), position);
                        break;
                }


            }
        });
        rvTopMenu.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        rvTopMenu.setAdapter(managementMenuAdapter);

        FragmentProfile_class_logs allone = new FragmentProfile_class_logs();
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The base fragment is added only when the container is empty. When child fragments were
        // restored, the existing one stays and the menu is highlighted from the name of the top
        // back-stack entry.
        if (fragmentManager.findFragmentById(R.id.frameContainer) == null) {
            fragmentTransaction.add(R.id.frameContainer, allone, "0").commit();
        } else if (getTopFragment(fragmentManager) != null) {
            managementMenuAdapter.updateList(Integer.parseInt(getTopFragment(fragmentManager)));
        }

        // Keep the menu selection in sync with the fragment on top of the back stack
        fragmentManager.addOnBackStackChangedListener(
                () -> {
                    // Example: tapping PEN Profile pushes an entry named "1". Pressing back pops
                    // it, the stack is empty, and null maps to tab 0, Class Logs, which matches
                    // the base fragment.
                    String currentFragment = getTopFragment(fragmentManager);
                    managementMenuAdapter.updateList(currentFragment != null ? Integer.parseInt(currentFragment) : 0);
                });

        tv_Back.setOnClickListener(view -> requireActivity().onBackPressed());
    }

    /**
     * Each tap adds one back-stack entry, so back returns through the tabs opened earlier. The
     * entry name is the tab position as a string.
     */
    private void changeFragment(Fragment fragment, int position) {
        getChildFragmentManager().beginTransaction().replace(R.id.frameContainer, fragment, null).addToBackStack(String.valueOf(position)).commit();
    }

    private void findIds(View root) {
        rvTopMenu = root.findViewById(R.id.rvTopMenu);
        container = root.findViewById(R.id.frameContainer);
        tv_Back = root.findViewById(R.id.tv_Back);
    }

    /**
     * Returns the name of the newest back-stack entry, which changeFragment sets to a tab
     * position, or null when nothing has been pushed.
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
