/*
 * Drawer toggle that keeps the shown title in step with the drawer. Closing the drawer reports the
 * current fragment's drawer item through the activity's onResult. Opening it hides the keyboard
 * and reports the initial title the same way.
 */
package com.solbemex.fleetpro.common;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.solbemex.fleetpro.common.util.AppUtils;

class MainDrawerToggle extends ActionBarDrawerToggle {
    final SlideMainActivity activity;

    MainDrawerToggle(SlideMainActivity activity, Activity activity2, DrawerLayout drawerLayout, int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes)
    {
        // The base toggle is built with the second Activity; the SlideMainActivity is kept for the
        // open and close callbacks.
        super(activity2, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.activity = activity;
    }

    @Override
    public void onDrawerClosed(View view) {
        // currentFragmentIndex must be a valid index into navDrawerItems, or this throws.
        activity.onResult(activity.navDrawerItems[activity.currentFragmentIndex]);
    }

    @Override
    public void onDrawerOpened(View view) {
        AppUtils.hideKeyboard(activity);
        activity.onResult(activity.initialTitle);
    }
}
