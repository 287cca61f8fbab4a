/*
 * Opens a plain Dialog whose content is the activity_input_parvalue layout, sized to FuluLibrary's
 * stored screen width and height.
 */
package com.ralrira.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrira.library.FuluLibrary;
import com.ralrira.library.R;

public class InputParValueDialog {
    public static void show(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.show();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null parent drops the root's own layout params, so the LayoutParams
        // passed to setContentView below set the size.
        View viewDialog = inflater.inflate(R.layout.activity_input_parvalue, null);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(FuluLibrary.screenWidth, FuluLibrary.screenHeight);
        dialog.setContentView(viewDialog, layoutParams);


    }
}
