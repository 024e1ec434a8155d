/*
 * Base for fragments that hands each subclass ready helpers: onAttach builds them from the
 * attached context and keeps that context in a field for later use.
 */
package com.veldanor.ui.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.veldanor.helper.ConnectionDetector;
import com.veldanor.helper.CustomDialog;
import com.veldanor.helper.Preferences;
import com.veldanor.helper.ProgDialog;
import com.veldanor.utils.Get_Cource_Level_Topic_Task;
import com.veldanor.webservice.ApiHelper;

public abstract class BaseFragment extends Fragment {
    protected ConnectionDetector connectionDetector;
    protected ProgDialog progDialog;
    protected Preferences preferences;
    protected CustomDialog customDialog;
    protected ApiHelper helper;
    protected Get_Cource_Level_Topic_Task get_cource_level_topic_task;
    protected Context context;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        connectionDetector = new ConnectionDetector(context);
        progDialog = new ProgDialog(context);
        preferences = new Preferences(context);
        customDialog = new CustomDialog(context);
        helper = new ApiHelper(context);
        get_cource_level_topic_task = new Get_Cource_Level_Topic_Task(context);

        this.context = context;
    }
}
