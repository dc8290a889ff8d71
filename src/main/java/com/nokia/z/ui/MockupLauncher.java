/*
 * Bare activity whose onCreate only calls the superclass and sets no content view.
 */
package com.nokia.z.ui;

import android.app.Activity;
import android.os.Bundle;

public class MockupLauncher 
    extends Activity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
}
