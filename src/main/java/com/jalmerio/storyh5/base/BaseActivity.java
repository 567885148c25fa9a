/*
 * Gives activities a shared helper that hides the action bar.
 */
package com.jalmerio.storyh5.base;

import android.app.Activity;

public class BaseActivity extends Activity {

    public void hideCustomTitleBar() {
        getActionBar().hide();
    }
}
