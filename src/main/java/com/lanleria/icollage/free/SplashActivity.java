/*
 * Directs the shared splash screen to WhatsNewActivity as the welcome screen and StartActivity as
 * the main screen, using the same pair as the other splash activity.
 */
package com.lanleria.icollage.free;

import android.app.Activity;

import com.lanleria.faceincard.activity.StartActivity;
import com.lanleria.faceincard.activity.WhatsNewActivity;

public class SplashActivity extends
        com.lanleria.android.imagecommon.SplashActivity {

    @Override
    public Class<? extends Activity> getWelcomeScreenActivityClass() {
        return WhatsNewActivity.class;
    }

    @Override
    public Class<? extends Activity> getMainActivityClass(){
        return StartActivity.class;
    } 
    
}
