/*
 * Holds one fixed placeholder string in LiveData, set once in the constructor, which observers
 * read through getText.
 */
package com.veldanor.ui.management.data;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ManagemntViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public ManagemntViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is Management fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
