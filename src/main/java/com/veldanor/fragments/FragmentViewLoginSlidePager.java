/*
 * newInstance packs the title, description and image resource into the fragment's arguments, and
 * onCreateView reads them back into the page's two texts and its image. Keeping them in arguments
 * lets the page be rebuilt with the same content when the system recreates the fragment.
 */
package com.veldanor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.veldanor.R;

/**
 * One page of the login screen's slide pager: an image with a title and a description below it.
 */
public class FragmentViewLoginSlidePager extends Fragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_DESCRIPTION = "description";
    private static final String ARG_IMAGE = "image";

    public static Fragment newInstance(String title, String description, int imageRes) {
        FragmentViewLoginSlidePager fragment = new FragmentViewLoginSlidePager();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TITLE, title);
        bundle.putString(ARG_DESCRIPTION, description);
        bundle.putInt(ARG_IMAGE, imageRes);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here, because the fragment manager adds the returned view to container.
        View root = inflater.inflate(R.layout.fragment_login_slide_page, container, false);
        // Throws IllegalStateException when the fragment was created without arguments, as with
        // the no-argument constructor instead of newInstance.
        Bundle bundle = requireArguments();
        ((TextView) root.findViewById(R.id.slideTitle)).setText(bundle.getString(ARG_TITLE));
        ((TextView) root.findViewById(R.id.slideDescription)).setText(bundle.getString(ARG_DESCRIPTION));
        ((ImageView) root.findViewById(R.id.slideImage)).setImageResource(bundle.getInt(ARG_IMAGE));
        return root;
    }
}
