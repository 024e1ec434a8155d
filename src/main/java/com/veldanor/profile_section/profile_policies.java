package com.veldanor.profile_section;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.veldanor.helper.MyContextWrapper;
import com.veldanor.ui.policies.view.Fragmentprofile_policies;

/**
 * Academy policies screen started from Profile_New. It hosts Fragmentprofile_policies and hands it
 * the "from" extra ("teacher" or "student"), which picks the policy type the fragment loads.
 */
public class profile_policies extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyContextWrapper.wrap(this);
        // On a recreation the fragment manager restores the fragment with its arguments.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putString("from", getIntent().getStringExtra("from"));
            Fragmentprofile_policies fragment = new Fragmentprofile_policies();
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
