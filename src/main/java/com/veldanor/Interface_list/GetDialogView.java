/*
 * Callback contract that hands one Android View to its implementer.
 */
package com.veldanor.Interface_list;

import android.view.View;

public interface GetDialogView {

    public void setDialogView(View view);
}
