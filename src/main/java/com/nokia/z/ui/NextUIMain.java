/*
 * Runs the main screen: a MainPager over three fragments, with the second one (index 1) as the
 * default page. onCreate builds the fragment list, registers screen and headset receivers, and
 * creates the pager through doResumeActions. It then either sends first-time users to the terms
 * activity and finishes, or shows a loading overlay while HostContext is uninitialized. wasPaused,
 * wasStopped, currentPage and requestCode carry state from onPause, onStop, onNewIntent and
 * onActivityResult into the next doResumeActions, which restores the page and runs startup work.
 * Back presses go to registered handlers first, and memory-trim callbacks clear or trim caches by
 * level.
 */
package com.nokia.z.ui;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nokia.z.ui.activation.TOSFragmentActivity;
import com.nokia.z.utils.AccountAuthenticatorFragmentActivity;

import java.util.ArrayList;
import java.util.LinkedList;

import common.AccountSyncSettings;
import common.ActivityCallbacks;
import common.BackgroundTask;
import common.BackPressHandler;
import common.DialogHelper;
import common.DebugEvent;
import common.FirstPageFragment;
import common.FragmentManagerCompat;
import common.HeadsetReceiver;
import common.HostContext;
import common.ImageCacheManager;
import common.ImageSource;
import common.IntentHelper;
import common.LayoutRunnable;
import common.LowMemoryCleaner;
import common.MainPager;
import common.MainPagerBase;
import common.MainSettingsCallback;
import common.MemoryManager;
import common.PreferenceHelper;
import common.Refreshable;
import common.ScreenReceiver;
import common.SecondPageFragment;
import common.SplashView;
import common.StartupHelper;
import common.ThirdPageFragment;
import common.ThreadHelper;
import common.Tracer;
import common.WidgetCleaner;

public class NextUIMain
    extends AccountAuthenticatorFragmentActivity
    implements ActivityCallbacks
{

    private static final String TAG = NextUIMain.class.getName();
    private LinkedList<Fragment> fragments; // pages of the main pager
    private MainPager pager = null;
    private ScreenReceiver screenReceiver = null;
    private HeadsetReceiver headsetReceiver = null;
    private ArrayList<BackPressHandler> backPressHandlers;
    /**
     * Last request code seen by onActivityResult, with -1 meaning none pending. doResumeActions
     * shows a dialog when it equals 1337 and then resets it.
     */
    private int requestCode = -1;
    /**
     * wasPaused is set by onPause and onNewIntent; wasStopped is set by onStop. doResumeActions
     * reads both to decide whether to return early, restore the page, and animate the move.
     */
    private boolean wasPaused = false;
    private boolean wasStopped = false;
    /**
     * Static, so it is shared by all instances. initialize sets it to 1, the index of
     * SecondPageFragment.
     */
    private static int defaultPage = 1;
    /**
     * Takes defaultPage's value at construction. It is later overwritten by saved state, by
     * onPause with the pager's index, and by onNewIntent.
     */
    private int currentPage = defaultPage;
    private SplashView splashView;
    
    /**
     * Reads pages live from the outer activity's fragment list. getItem copies the LinkedList to
     * an array on every call and indexes it, and finishUpdate is overridden with an empty body.
     */
    final class MainPagerAdapter
        extends MainPagerBase
    {
        private NextUIMain activity;

        public MainPagerAdapter(final FragmentManagerCompat fm)
        {
            super(fm);
            activity = NextUIMain.this;
        }

        @Override
        public final Fragment getItem(final int position)
        {
            return (Fragment) getFragments(activity).toArray()[position];
        }

        @Override
        public final int getCount()
        {
            return getFragments(activity).size();
        }

        @Override
        public final void finishUpdate()
        {
        }

    }

    /**
     * Start the system settings activity.
     * 
     * @param activity current activity.
     */
    public static void startSettingsActivity(NextUIMain activity)
    {
        // Request code 1 ties this launch to the settings branch in onActivityResult. When no
        // activity can handle the intent, a cancelled result is recorded instead.
        Intent intent = IntentHelper.createSettingsIntent();
        try
        {
            activity.startActivityForResult(intent, 1);
        }
        catch (ActivityNotFoundException e)
        {
            IntentHelper.recordResult(Activity.RESULT_CANCELED);
        }    
    }

    /**
     * Returns the fragment list, which is null until initialize has run.
     */
    public static LinkedList getFragments(NextUIMain activity) {
           return activity.fragments;
    }
    
    public static MainPager getPager(NextUIMain activity) {
           return activity.pager;
    }
    
    
    @Override
    public final void addBackPressHandler(BackPressHandler handler)
    {
        // The list is created on first registration. onBackPressed treats a null or empty list as
        // no handlers.
        if (backPressHandlers == null)
        {
            backPressHandlers = new ArrayList<BackPressHandler>();
        }
        backPressHandlers.add(handler);
    }

    @Override
    public final void openSettings()
    {   
        IntentHelper.showSettingsPrompt(this, new MainSettingsCallback(this));
    }

    @Override
    public final void refreshImage(ImageView view, ImageSource source)
    {
        // The view and source arguments are not used. Every fragment that implements Refreshable
        // is refreshed instead.
        for (Fragment  fragment: fragments) 
        {
            if (fragment instanceof Refreshable) {   
                Refreshable refreshable = (Refreshable)fragment;
                refreshable.refresh();
            }
        }
    }
    
    @Override
    public void onBackPressed()
    {
        boolean processed = false;

        if (backPressHandlers != null && !backPressHandlers.isEmpty())
        {
            for (BackPressHandler handler : backPressHandlers)
            {
                // The non-short-circuit OR calls every handler, even after one has reported the
                // press as handled.
                processed |= handler.handleBackPress();
            }
        }

        // let's handle unregistered cases, or cases we don't handle ourselves.
        if (!processed && pager.currentIndex != defaultPage)
        {
            // If no handler took the press and the pager is off the default page, it jumps back
            // there. Otherwise nothing happens, since super.onBackPressed is never called.
            pager.setCurrentItem(defaultPage);
        }
    }
                
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Null discards saved fragment state. The page index is still restored separately in
        // initialize from savedInstanceState.
        super.onCreate(null);

        Tracer tracer = new Tracer(getApplicationContext(), "NextUIMain.onCreate()");

        // Must precede setContentView, as window features can't be requested after content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.next_ui_fragment_activity);
        if (!PreferenceHelper.isTablet())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // initialize runs before the terms check. The fragments, receivers and pager are therefore
        // set up even when checkTosAccepted then finishes the activity.
        initBackgroundWork();
        initialize(savedInstanceState);

        // have an overlay ui that covers the display, while initialization is
        // under way.
        View overlay = findViewById(R.id.view_init);
        View pageView = findViewById(R.id.page_view);

        // only show the overlay if TOS have been accepted and the host is not
        // initialized yet.
        if (checkTosAccepted() && !HostContext.isInitialized())
        {
            overlay.setVisibility(View.VISIBLE);

            TextView textView = (TextView) findViewById(R.id.txt_loading);
            Typeface tf = PreferenceHelper.getTypeface();
            textView.setTypeface(tf);

            pageView.setBackground(getResources().getDrawable(
                R.drawable.ic_background));
        }

        // post a Runnable that takes care of the overlay and the page view.
        ThreadHelper.post(new LayoutRunnable(this, this, pageView, overlay));

        DebugEvent event = DebugEvent.NEXTUIMAIN_CREATE;
        // The event is recorded only when the tracer has a session, and flushed only once
        // HostContext.get() returns non-null. Every traced method here ends with this same
        // pattern.
        if (tracer.session != null)
        {
            tracer.record(event, "");
            if (tracer.session != null && HostContext.get() != null)
            {
                tracer.flush();
            }
        }
    }

    private void initialize(Bundle savedInstanceState)
    {
        Tracer tracer = new Tracer(this.getApplicationContext(),
            "NextUIMain.Delegate.initialize()");

        PreferenceHelper.init(getApplicationContext());
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        PreferenceHelper.setDisplayMetrics(displayMetrics);

        fragments = new LinkedList<Fragment>();

        fragments.addFirst(new FirstPageFragment());
        // Reading the size right after the first add gives 1. Once the other two pages are
        // appended, the order is First=0, Second=1, Third=2, so defaultPage points at
        // SecondPageFragment.
        defaultPage = fragments.size();
        fragments.add(new SecondPageFragment());
        fragments.add(new ThirdPageFragment());

        // Guarded by null checks, so a repeated call keeps the existing receivers.
        registerReceivers();

       
        if (null != savedInstanceState)
        {
            // The key matches onSaveInstanceState; without it, the default page is used.
            currentPage = savedInstanceState.getInt("pageItem", defaultPage);
        }

        splashView = (SplashView) findViewById(R.id.splash);
        // With pager still null, this first call creates the pager and selects currentPage without
        // animation.
        doResumeActions();
        
        DebugEvent event = DebugEvent.NEXTUIMAIN_INIT;
        if (tracer.session != null)
        {
            tracer.record(event, "");
            if (tracer.session != null && HostContext.get() != null)
            {
                tracer.flush();
            }
        }
    }
    

    private void initBackgroundWork()
    {

        if ("production".equals("ciBuildQuiet"))
        {
            AccountSyncSettings.Initializer.run(getApplicationContext());

            HostContext.get();

            new BackgroundTask().execute();
        }        
    }

    private boolean checkTosAccepted()
    {   
        Context context = getApplicationContext();

        //Get the preferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // A missing "TOS" preference counts as first use. This method never writes the key.
        boolean firstTimeUse = prefs.getBoolean("TOS", true);

        if(firstTimeUse)
        {
            Intent tosIntent = new Intent(this, TOSFragmentActivity.class);
            tosIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            tosIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            tosIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(tosIntent);

            // Returning false after finish() stops onCreate from showing the loading overlay. The
            // layout runnable is still posted.
            finish();
            return false;
        }
        else
            return true;
    }


    @Override
    public void onSaveInstanceState(final Bundle outState)
    {
        if (null != pager)
        {
            // Stored only when the pager exists; initialize falls back to defaultPage when the key
            // is absent.
            outState.putInt("pageItem", pager.currentIndex);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
        Intent data)
    {
        // Kept for doResumeActions, which runs in the following onResume and acts on code 1337.
        this.requestCode = requestCode;

        // handle the settings result
        if (requestCode == 1)
        {
            IntentHelper.recordResult(resultCode);
            // A RESULT_OK that still leaves settings disabled shows a message and reopens settings
            // with the same code. The loop repeats until settings are enabled, the user cancels,
            // or no settings activity is found.
            if (resultCode == Activity.RESULT_OK &&
                !IntentHelper.isSettingsEnabled())
            {
                Toast.makeText(
                    HostContext.get(),
                    R.string.msg_data_enabled,
                    Toast.LENGTH_LONG).show();

                Intent intent = IntentHelper.createSettingsIntent();
                try
                {
                    startActivityForResult(intent, 1);
                }
                catch (ActivityNotFoundException e)
                {
                    IntentHelper.recordResult(Activity.RESULT_CANCELED);
                }
            }
        }

        // handle widgets here.
        if (null != data)
        {
            // 1339 marks a widget-selection result. On success, the returned widget id, or -2 when
            // the extra is absent, is passed to WidgetCleaner.
            if (1339 == requestCode)
            {
                if (resultCode == Activity.RESULT_OK)
                {
                    int appWidgetId = data.getIntExtra(
                        AppWidgetManager.EXTRA_APPWIDGET_ID,
                        -2);
                    WidgetCleaner.cleanup(getApplicationContext(), appWidgetId);
                }
                else
                {
                    // the selection did not return ok, so the widget id that
                    // was already allocated is deleted to avoid a non
                    // removable empty view.
                    if (data != null && data.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_ID))
                    {
                        AppWidgetHost host = new AppWidgetHost(
                            getApplicationContext(),
                            1);
                        int id = data.getIntExtra(
                            AppWidgetManager.EXTRA_APPWIDGET_ID,
                            -1);
                        // -1 is the fallback from getIntExtra, so no delete is attempted when no
                        // usable id came back.
                        if (id != -1)
                        {
                            host.deleteAppWidgetId(id);
                        }
                    }
                    // also clean up the widget frames tagged with -3.
                    WidgetCleaner.cleanup(
                        getApplicationContext(),
                        -3);
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
  
        Tracer tracer = new Tracer(HostContext.get(), "NextUIMain.onResume()");

        // ensure we hide the splash view after resume.
        if (null != splashView && splashView.getVisibility() == View.VISIBLE)
        {
            splashView.setVisibility(View.INVISIBLE);
            splashView.reset();
            splashView.imageView.setImageBitmap(null);

            // Here the pager alpha is restored only when the splash was visible. doResumeActions
            // sets it again once HostContext is initialized.
            if (pager != null)
                pager.setAlpha(1.0f);
        }
        
        doResumeActions();

        DebugEvent event = DebugEvent.NEXTUIMAIN_RESUME;
        if (tracer.session != null)
        {
            tracer.record(event, "");
            if (tracer.session != null && HostContext.get() != null)
            {
                tracer.flush();
            }
        }
    }
    
    
    private void doResumeActions()
    {
        Tracer tracer = new Tracer(this.getApplicationContext(), "NextUIMain.doResumeActions()");

        // Early return when the pager exists, no onStop has happened since the last restore, and
        // the default page is showing. Example: onCreate's call builds the pager on page 1, so the
        // first onResume returns here. This return also skips the 1337 dialog, the startup call
        // and the trace.
        if (pager != null && !wasStopped && pager.currentIndex == defaultPage) {
            return ;
        }
        
        if (1337 == requestCode)
        {
            DialogHelper.show(
                this,
                R.anim.enter,
                R.anim.exit);
            requestCode = -1;
        }

        // Created only once. An offscreen limit of 10 exceeds the three pages, so every fragment
        // stays attached.
        if (pager == null) {
            pager = (MainPager) findViewById(R.id.main_pager);
            MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager());
            pager.setAdapter(adapter);
            pager.setCurrentItem(currentPage, false);
            pager.setOffscreenPageLimit(10);
        }

        // Until HostContext is initialized, the pager keeps its alpha and startup work is not run.
        // A later resume tries again.
        if (HostContext.isInitialized()) {
            pager.setAlpha(1.0f);
            StartupHelper.start(HostContext.get());
        }
        
        // restore the remembered page after a pause.
        if (wasPaused)
        {
            // The move is animated only if the activity was not stopped. Both flags are then
            // cleared, so the restore happens once and the early-return check above applies again.
            pager.setCurrentItem(currentPage, !wasStopped);
            wasPaused = false;
            wasStopped = false;
        }
        
        DebugEvent event = DebugEvent.NEXTUIMAIN_ONRESUME;
        if (tracer.session != null)
        {
            tracer.record(event, "");
            if (tracer.session != null && HostContext.get() != null)
            {
                tracer.flush();
            }
        }
    }
    
    
    @Override
    protected void onPause()
    {
        Tracer tracer = new Tracer(HostContext.get(), "NextUIMain.onPause()");
        super.onPause();
        // Paired with the page captured below. The next doResumeActions moves the pager back to
        // it.
        wasPaused = true;

        if (pager != null)
            currentPage = pager.currentIndex;

        DebugEvent event = DebugEvent.NEXTUIMAIN_ONPAUSE;
        if (tracer.session != null)
        {
            tracer.record(event, "");
            if (tracer.session != null && HostContext.get() != null)
            {
                tracer.flush();
            }
        }
    }
    
    @Override
    public void onDestroy()
    {
        unregisterReceivers();
        super.onDestroy();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
  
        Tracer tracer = new Tracer(this.getApplicationContext(), "NextUIMain.onStop()");

        // onStop clears wasPaused, so after a full stop the page is restored only if onNewIntent
        // sets wasPaused again. wasStopped stays set until that restore clears it, and meanwhile
        // it disables the early return in doResumeActions.
        wasPaused = false;
        wasStopped = true;

        DebugEvent event = DebugEvent.NEXTUIMAIN_ONSTOP;
        if (tracer.session != null)
        {
            tracer.record(event, "");
            if (tracer.session != null && HostContext.get() != null)
            {
                tracer.flush();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        // let the next resume move the pager.
        wasPaused = true;

        // Example: a new intent arriving while page 2 shows sets currentPage to 1 below. The next
        // doResumeActions does not return early, since the pager is off the default page, and
        // moves it to page 1.
        setIntent(intent);

        //set default page otherwise the pager will not be moved
        currentPage = defaultPage;
        
    }
    
    
    @Override
    public void onTrimMemory (int level)
    {
        super.onTrimMemory(level);
        logMemoryLevel(level);

        // Nothing is done until HostContext is initialized. UI_HIDDEN (20) clears both the image
        // and data caches. Higher levels, BACKGROUND (40), MODERATE (60) and COMPLETE (80), only
        // trim the image cache. Running levels below 20 cause no action here.
        if (HostContext.isInitialized())
        {
            if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN)
            {
                MemoryManager.clearImageCache(getApplicationContext());
                MemoryManager.clearDataCache(getApplicationContext());
            }
            else if (level > ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN)
            {
                ImageCacheManager.Trimmer.trim(HostContext.get());
            }
        }
    }    
    
    /**
     * Logs every level at error priority. RUNNING_CRITICAL also runs LowMemoryCleaner on phones,
     * and unlike onTrimMemory it does not first check whether HostContext is initialized.
     */
    private static void logMemoryLevel(int  level)
    {

        switch (level)
        {
        case TRIM_MEMORY_RUNNING_MODERATE:
            Log.e(TAG, "Memory level = 5; TRIM_MEMORY_RUNNING_MODERATE (running)");
            break;
        case TRIM_MEMORY_RUNNING_LOW:
            Log.e(TAG, "Memory level = 10; TRIM_MEMORY_RUNNING_LOW (running)");
            break;
        case TRIM_MEMORY_RUNNING_CRITICAL:
            Log.e(TAG, "Memory level = 15; TRIM_MEMORY_RUNNING_CRITICAL (running)");
            
            if (!PreferenceHelper.isTablet()) 
                LowMemoryCleaner.get(HostContext.get()).clean();
            
            break;
        case TRIM_MEMORY_UI_HIDDEN:
            Log.e(TAG, "Memory level = 20; TRIM_MEMORY_UI_HIDDEN (not visible anymore)");
            break; 
        case TRIM_MEMORY_BACKGROUND:
            Log.e(TAG, "Memory level = 40; TRIM_MEMORY_BACKGROUND (background LRU, no kill risk)");
            break; 
        case TRIM_MEMORY_MODERATE:
            Log.e(TAG, "Memory level = 60; TRIM_MEMORY_MODERATE (background LRU, middle)");
            break; 
        case TRIM_MEMORY_COMPLETE:
            Log.e(TAG, "Memory level = 80; TRIM_MEMORY_COMPLETE (background LRU, will die next)");
            break;
        default:
            Log.e(TAG, "Memory level = " + level);
        }
    }
    
   
    private void registerReceivers()
    {
        // Both receivers are registered on the application context, so unregisterReceivers must
        // unregister them through that same context.
        if (screenReceiver == null)
        {
            // create intent filter for screen on/off intent
            IntentFilter screenFilter = new IntentFilter();
            screenFilter.addAction("android.intent.action.SCREEN_ON");
            screenFilter.addAction("android.intent.action.SCREEN_OFF");

            // register the screen receiver
            screenReceiver = new ScreenReceiver();
            getApplicationContext().registerReceiver(screenReceiver, screenFilter);
        }

        if (headsetReceiver == null)
        {
            // create intent filter for headset plugged/unplugged
            IntentFilter headsetFilter = new IntentFilter("android.intent.action.HEADSET_PLUG");

            // register the headset receiver
            headsetReceiver = new HeadsetReceiver();
            getApplicationContext().registerReceiver(headsetReceiver, headsetFilter);
        }
    }

    private void unregisterReceivers()
    {
        if (screenReceiver != null)
        {
            getApplicationContext().unregisterReceiver(screenReceiver);
            // Nulling the fields lets registerReceivers register again, and stops a second
            // unregister call from throwing for an unknown receiver.
            screenReceiver = null;
        }

        if (headsetReceiver != null)
        {
            getApplicationContext().unregisterReceiver(headsetReceiver);
            headsetReceiver = null;
        }
    }
    
    
}
