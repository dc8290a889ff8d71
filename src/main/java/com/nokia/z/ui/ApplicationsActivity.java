/*
 * Hosts the applications screen. onCreate forces portrait on phones, inflates the layout from
 * getLayoutResId, runs PreferenceHelper setup and hides the top bar on phones. onResume hides any
 * visible splash and makes the content fully opaque. Settings are opened through openSettings or
 * startSettingsActivity with request code 0. onActivityResult records every result and, when
 * settings returned OK but still report disabled, shows a message and opens settings again.
 * Back-press handlers are accepted but ignored.
 */
package com.nokia.z.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import common.ActivityCallbacks;
import common.BackPressHandler;
import common.ImageLoader;
import common.ImageSource;
import common.IntentHelper;
import common.PreferenceHelper;
import common.SettingsCallback;
import common.SplashView;

public class ApplicationsActivity
    extends FragmentActivity
    implements ActivityCallbacks
{
    private View contentView;
    private SplashView splashView;

    /**
     * Subclasses can override this to inflate another layout. onCreate looks up the splash,
     * content and, on phones, topbar ids in it, so a replacement layout must contain them.
     */
    protected int getLayoutResId()
    {
        return R.layout.applications;
    }

    @Override
    public final void addBackPressHandler(BackPressHandler handler)
    {
        // do nothing
    }

    @Override
    public final void refreshImage(ImageView view, ImageSource source)
    {
        // The image is loaded straight into the given view, unlike the main screen, which
        // refreshes whole fragments instead.
        ImageLoader.load(view, source);
    }

    @Override
    public final void openSettings()
    {
        IntentHelper.showSettingsPrompt(this, new SettingsCallback(this));
    }

    /**
     * Static, so callers holding only the activity can launch settings. If no activity handles the
     * intent, the attempt is recorded as cancelled instead of throwing.
     */
    public static void startSettingsActivity(ApplicationsActivity activity)
    {
        Intent intent = IntentHelper.createSettingsIntent();
        try
        {
            activity.startActivityForResult(intent, 0);
        }
        catch (ActivityNotFoundException e)
        {
            IntentHelper.recordResult(Activity.RESULT_CANCELED);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this has to
        // come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (!PreferenceHelper.isTablet())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(getLayoutResId());
        PreferenceHelper.setup(this);

        // hide the top bar for phones.
        if (!PreferenceHelper.isTablet())
        {
            ((LinearLayout) findViewById(R.id.topbar)).setVisibility(View.INVISIBLE);
        }

        // Both views are looked up once here. onResume null-checks splashView but uses contentView
        // directly.
        splashView = (SplashView) findViewById(R.id.splash);
        contentView = findViewById(R.id.content);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // ensure we hide the splash view after resume.
        if (null != splashView && splashView.getVisibility() == View.VISIBLE)
        {
            splashView.setVisibility(View.INVISIBLE);
            splashView.reset();
            splashView.imageView.setImageBitmap(null);
        }

        contentView.setAlpha(1.0f);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        IntentHelper.recordResult(resultCode);
        // While a RESULT_OK still leaves settings disabled, the user is sent back to settings.
        // Each return lands here again because request code 0 is reused, and the loop ends on a
        // non-OK result or a missing settings activity.
        if (resultCode == Activity.RESULT_OK &&
            !IntentHelper.isSettingsEnabled())
        {
            Toast.makeText(
                getApplicationContext(),
                R.string.msg_data_enabled,
                Toast.LENGTH_LONG).show();

            Intent settingsIntent = IntentHelper.createSettingsIntent();
            try
            {
                startActivityForResult(settingsIntent, 0);
            }
            catch (ActivityNotFoundException e)
            {
                IntentHelper.recordResult(Activity.RESULT_CANCELED);
            }
        }
    }
}
