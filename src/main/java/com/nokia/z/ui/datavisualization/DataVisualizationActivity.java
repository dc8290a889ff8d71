/*
 * Shows the data visualization screen as a FragmentActivity. On devices that PreferenceHelper does
 * not report as tablets, it locks the orientation to portrait before inflating the layout; tablets
 * keep whatever orientation the system gives.
 */
package com.nokia.z.ui.datavisualization;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nokia.z.R;

import common.PreferenceHelper;

public class DataVisualizationActivity extends FragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!PreferenceHelper.isTablet())
        {
        	 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_datavisualization);
    }
}
