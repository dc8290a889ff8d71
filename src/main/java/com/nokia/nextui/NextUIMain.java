/*
 * Runs the launcher's home screen: a portrait, wallpaper-backed window with a header (clock, date
 * and next calendar event), a dock of up to four favourite apps, a writepad for handwritten
 * queries and a CustomViewPager whose pages are stacked by MainPagerAdapter. Pages call back
 * through NextServiceInterface. Typed text arrives in onQueryChanged and onQueryFiltered, and
 * chosen items arrive in onActionSelected or onActionTriggered, which dispatchAction turns into an
 * external Intent or a new page pushed one step to the right. A tutorial state held in
 * currentState and pendingSearch decides which writepad hints appear and whether query text goes
 * to the input field or the header. The ranker, home fragment and start time are static, so every
 * instance in the process shares them. onResume shows a terms dialog until it is accepted; after
 * that, resumeHome trims the pager back to the home page and refreshes the header.
 */
package com.nokia.nextui;

import android.accounts.AccountAuthenticatorActivity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nokia.launcher.FavoritesHelper;
import com.nokia.libapkupdate.apk.ApkReleaseCheckerReceiver;
import com.nokia.libapkupdate.service.UpdateNotifier;
import com.nokia.writepad.GestureListener;
import com.nokia.writepad.WritepadView;
import com.nokia.ranker.BaseRanker;
import com.nokia.z.source.DataSourceManager;
import com.nokia.widget.LauncherWidgetProvider;

import java.lang.reflect.Field;
import java.util.Calendar;

/**
 * - Initializes main layout and sub layout parts + listeners
 * - Initializes fragment stacking
 * - Initializes data sources and ranker (indexing etc..)
 * - Applies fullscreen and orientation settings to this activity.
 */

public class NextUIMain extends AccountAuthenticatorActivity implements SharedPreferences.OnSharedPreferenceChangeListener, NextServiceInterface {

	static final String TAG = NextUIMain.class.getName();
	static final boolean DEBUG_LOG = false;

	/**
	 * Hint states for the writepad tutorial, stored in currentState, where 0 means no hint.
	 * onQueryChanged advances START to TYPING to FINISHED_TYPING, and switchState turns
	 * FINISHED_TYPING into SHOW_SWIPE_ARROW while a filtered search is pending.
	 */
	private static final int WRITEPAD_START = 1;
	private static final int WRITEPAD_TYPING = 2;
	private static final int WRITEPAD_FINISHED_TYPING = 3;
	static final int WRITEPAD_SHOW_SWIPE_ARROW = 4;

	private final Handler handler = new Handler();

	TextView headerSubtitle;
	TextView headerTextView;
	private View headerDivider;
	private ClockReceiver timeTickReceiver;
	public WritepadView writepad;
	/**
	 * Bottom margin of the writepad as first laid out in onCreate; resumeHome writes it back so a
	 * margin changed while other pages were shown is undone.
	 */
	int bottomMarginDefault;
	
	// Logo fade effect.
	private int fadeDuration;
	
	private View inflatedView;
	private TextView inputField;
	private ImageView settingsButton;
	
	// Structure where ideas and information about them is accessible
	private static BaseRanker ranker;
	
	/**
	 * Set when the class loads rather than in onCreate, so logTiming reports milliseconds since
	 * the process first touched this class.
	 */
	private static long startTime = java.lang.System.currentTimeMillis(); 
	
	private PackageManager packageManager; 
	/**
	 * True until the first resumeHome; every later resume also applies the custom enter/exit
	 * transition pair.
	 */
	private boolean firstResume=true;
	
	/**
	 * Set to this activity in onCreate and used for task-state lookups, the calendar query and the
	 * ranker restart.
	 */
	Context appContext = null;

	private SearchClearListener backListener;
	private DeviceCheckDialogFragment tosDialog;

	public CustomViewPager viewPager;
	public MainPagerAdapter pagerAdapter;
	
	/**
	 * Replayed by onQueryFiltered when an empty filter arrives off the first page, and cleared
	 * whenever that method runs while the pager is on page 0.
	 */
	String savedQuery = "";

	/**
	 * Handed as-is to page kind 7 by dispatchAction, unlike the fresh bundle built per call for
	 * the other pages.
	 */
	Bundle extras = new Bundle();
	
	// Animations for hiding and showing tab bar.
	private Animation slideInAnimation;
	/**
	 * slideInAnimation is played to hide the tab bar and slideOutAnimation to show it.
	 * toolbarShown stops either one from replaying while the bar is already in that state.
	 */
	private Animation slideOutAnimation;
	private boolean toolbarShown = true;
	
	/**
	 * Static, so every onCreate in this process adds the same home page fragment first.
	 * launchIntent also notifies this fragment when a launch fails.
	 */
	private static Fragment pageFragment;
	
	/**
	 * Reflective handle to the pager's private scroller field; it stays null until onCreate has
	 * replaced the scroller once.
	 */
	private Field scrollerField;
	private SlowScroller pagerScroller;
	
	/**
	 * Last result of queryNextCalendarEvent, or null when no upcoming event was found;
	 * refreshHeader fills it.
	 */
	ResultInfo calendarEvent=null;
	
	int currentState=0;
	/**
	 * Set by onQueryFiltered. While it is true, a switch to FINISHED_TYPING becomes
	 * SHOW_SWIPE_ARROW, and that state or state 0 clears it.
	 */
	private boolean pendingSearch=false;

    private View anchorView; // insert views next to this view
	/**
	 * Header views found in onCreate. setControlsEnabled does nothing until all of them,
	 * calendarBlock and both arrows are non-null.
	 */
	private TextView dateText=null,dayLabel=null,eventTimeText=null,eventTitleText=null;
	private View calendarBlock=null, rightArrow, leftArrow;

	
    private final ViewPager.OnPageChangeListener pageListener= new FragmentStackListener(this);
    
	/**
	 * Starts the given activity through an explicit ACTION_MAIN intent built from its package and
	 * class names; launchIntent adds the new-task flag and handles launch failures.
	 */
	private void launchApp(ActivityInfo activityInfo){
		Log.d(TAG,"Launch application: "+activityInfo.applicationInfo.packageName+", "+activityInfo.name);

		final Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setClassName(activityInfo.applicationInfo.packageName, activityInfo.name);
	    launchIntent(intent);
	}

	/**
	 * Walks the view tree depth-first. A TextView tagged "1100" gets the first typeface, one
	 * tagged "1101" gets the regular one, and untagged or differently tagged views are left alone.
	 * Nothing happens when the parent or the first typeface is null.
	 */
	private static void applyTypefaces(ViewGroup parent, Typeface typeface, Typeface typefaceRegular)
	{
	     if( parent != null && typeface != null )
	     {
	          final int childCount = parent.getChildCount();

	          for( int i=0; i<childCount; i++ )
	          {
	              final View child = parent.getChildAt(i);
	              if( child instanceof TextView )
	              {
	            	  // The tag must be a String or null; any other tag type would fail this cast.
	            	  String typefaceIdentifier = (String) ((TextView) child).getTag();
	            	  if (typefaceIdentifier != null && typefaceIdentifier.equals("1100") ) {
	            		  ((TextView) child).setTypeface(typeface);
	            	  }
	            	  if (typefaceIdentifier != null && typefaceIdentifier.equals("1101") ) {
	            		  ((TextView) child).setTypeface(typefaceRegular);
	            	  }
	              } else if( child instanceof ViewGroup ) {
	                 // Only non-TextView groups are descended into, so nested layouts at any depth
	                 // are covered.
	                 applyTypefaces( (ViewGroup)child, typeface, typefaceRegular);
	              }
	          }
	      }
	}

	// Launches a favorite app from the dock and logs the selection and launch
	void launchFavoriteApp(ApplicationItem item){
		launchApp(item.activityInfo);
		Log.d(TAG,"Logging Selection & ActionLaunch for a favAppShortcut "+item.name);
		// The empty query string marks the selection as coming from the dock rather than from a
		// search.
		EventBus.post(new SelectionActivity("", item));
		EventBus.post(new ItemActivity("", null, item, null));
	}
	
	// Calendar info containing the header
	
	private void setControlsEnabled(boolean isVisible){
		// The date, day, event time, event title and calendar block are shown or hidden together.
		// The arrows stay visible and only gain or lose clickability.
		int value=(isVisible)?View.VISIBLE:View.GONE;
		
		if(dateText==null || dayLabel==null || eventTimeText==null || eventTitleText==null || calendarBlock==null || leftArrow==null || rightArrow==null) return;
		
		dateText.setVisibility(value);
		dayLabel.setVisibility(value);
		eventTimeText.setVisibility(value);
		eventTitleText.setVisibility(value);
		calendarBlock.setVisibility(value);
		//only enabling/disabling click listener, otherwise line doesnt dissapear
		leftArrow.setClickable(isVisible);
		rightArrow.setClickable(isVisible);
	}
	
	/**
	 * Hides all four hint views first so that at most one is visible afterwards, then records the
	 * new state. Any non-zero state hides the header controls, and state 0 brings them back.
	 */
	private void switchState(int state){
		View typingArrow, typingFrame,completedFrame,swipeArrow;
		typingArrow=findViewById(R.id.writeInfoTypeArrow);
		typingFrame=findViewById(R.id.writeInfoTyping);
		completedFrame=findViewById(R.id.writeInfoCompleted);
		swipeArrow=findViewById(R.id.swipeRight);
		
		typingArrow.setVisibility(View.GONE);
		typingFrame.setVisibility(View.GONE);
		completedFrame.setVisibility(View.GONE);
		swipeArrow.setVisibility(View.GONE);
		
		// A search that was already filtered skips the "finished typing" hint and goes straight to
		// the swipe hint, which also ends the tutorial.
		if(pendingSearch && state==WRITEPAD_FINISHED_TYPING){
			state=WRITEPAD_SHOW_SWIPE_ARROW;
		}
		
		currentState=state;
		View arrow = findViewById(R.id.writeArrow);
		// The animated write arrow is always dimmed to half alpha, whichever state follows.
		arrow.setAlpha(.5f);
		
		if(state!=0) setControlsEnabled(false);
		else setControlsEnabled(true);
		
		switch(state){
		
		case 0: 
			pendingSearch=false;
			break;
			
		//Show initial arrow to help users
		case WRITEPAD_START:
			arrow.setVisibility(View.VISIBLE);
			// The arrow's background must be an AnimationDrawable for this cast and the start/stop
			// calls to work.
			AnimationDrawable animationDrawable = (AnimationDrawable) arrow.getBackground();
			animationDrawable.start();
			typingArrow.setVisibility(View.VISIBLE);
			break;
		//Stop arrow animation after writepad strokes detected
		case WRITEPAD_TYPING: 
			arrow.setVisibility(View.GONE);
			AnimationDrawable animationDrawable2 = (AnimationDrawable) arrow.getBackground();
			animationDrawable2.stop();
			typingFrame.setVisibility(View.VISIBLE);
			break;
		
		case WRITEPAD_FINISHED_TYPING: 
			completedFrame.setVisibility(View.VISIBLE);
			break;
			
		case WRITEPAD_SHOW_SWIPE_ARROW: 
			pendingSearch=false;
			// Reaching the swipe hint marks the tutorial task as completed. After that,
			// showToolbar and updateHeaderVisibility treat the tutorial as done once the state
			// leaves SHOW_SWIPE_ARROW.
			TaskState.setTaskCompleted(appContext, TaskState.tutorialKey, true);
			swipeArrow.setVisibility(View.VISIBLE);
			break;
		}


	}
	/**
	 * Logs at warning level under a fixed tag so the timing lines can be filtered out of the rest
	 * of the log.
	 */
	public static void logTiming(String tag) {
		long stopTime = java.lang.System.currentTimeMillis();
		long took = stopTime - startTime;
		Log.w("SCANVALUE", tag + ": " + took + "ms since start");
	}
	
	/**
	 * Maps item.flags to an action and returns true only when an external intent was started:
	 * flags 1, 256, 272, 288 and 384, or 512–4096 when the label is non-empty. Page pushes,
	 * unknown flags and a null item return false. The header controls are hidden in every case.
	 */
	private boolean dispatchAction(NextItem item) {
		boolean ret=false;
		setControlsEnabled(false);
		if(item!=null){
			Log.d(TAG,"*** "+item+" bundle: "+null);
			Bundle bundle= new Bundle();
			
			// Only contact items carry a parcelable; every page push still gets the current header
			// text as its filter.
			if(item instanceof ContactItem) bundle.putParcelable("contact", (ContactItem)item);
			
			bundle.putString("stringFilter", headerTextView.getText().toString());
			
			switch(item.flags){
			case 1:
				ApplicationItem appItem= ((ApplicationItem)item);
				launchApp(appItem.activityInfo);
				
				ret=true;
				break;

			case 2:
		    	String location = null; 
		    	if(location != null && !location.isEmpty()){
					final Intent intent = new Intent(Intent.ACTION_VIEW);
				    intent.setData(Uri.parse(location));
				    launchIntent(intent);
		    	}
	    	break;

	    	case 16:
	    		// Each page push appends a page of the given kind and moves one step right. For
	    		// example, from page 0, flag 16 adds a kind-2 page and shows page 1.
	    		pagerAdapter.addPage(2, bundle);
			    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1); 
	    		break;
	    	case 32:
	    		pagerAdapter.addPage(1, bundle);
	    	    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1); 
	    	    break;
	    	case 128:
	    		pagerAdapter.addPage(4, bundle);
	    	    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1); 
	    	break;
	    	case 256:
	    	{
	    		ContactItem contact=(ContactItem)item;
	    		
	    		final Intent intent = new Intent(Intent.ACTION_VIEW);
	    		// The contact is addressed by appending its lookupKey to the contacts content URI
	    		// and viewing that URI.
	    		Uri contactUri =Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(contact.lookupKey));
	    		Log.d(TAG,"Opening contact"+contact.name+" with id: "+contact.lookupKey);
			    intent.setData(contactUri);
			    launchIntent(intent);
				ret=true;
	    	}
	    	break;
	    	case 272:
	    	{
	    		Log.d(TAG,"Open phone");
	    		ShortcutItem data = (ShortcutItem)item;
	    		if (data != null) {
	    			// The shortcut's data string becomes the number after "tel:". ACTION_CALL
	    			// places the call directly, without showing a dialer first.
	    			final String uri = "tel:"+data.data;
	    			final Intent intent = new Intent(Intent.ACTION_CALL);
	    			intent.setData(Uri.parse(uri));
	    			launchIntent(intent);
	    		}
	    		ret=true;
	    	}
	    	break;
	    	case 288:
	    	{
	    		Log.d(TAG,"Creating SMS");
	    		ShortcutItem data = (ShortcutItem)item;
	    		if (data != null) {
	    			final String uri = "sms:"+data.data;
	    			Log.d(TAG,uri);
	    			final Intent intent = new Intent(Intent.ACTION_SENDTO);
	    			intent.setData(Uri.parse(uri));
	    			launchIntent(intent);
	    		}
	    		ret=true;
	    	}
	    	break;
	    	case 384:
	    	{
	    		Log.d(TAG,"Creating email");
	    		ShortcutItem data = (ShortcutItem)item;
	    		if (data != null) {
	    			// The address goes in as a one-element EXTRA_EMAIL array, and the rfc822 type
	    			// limits the chooser to mail apps.
	    			String[] recipient = new String[] {data.data};
    				final Intent intent = new Intent(Intent.ACTION_SEND);
    				intent.setType("message/rfc822");
    				intent.putExtra(android.content.Intent.EXTRA_EMAIL, recipient);
	    			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
	    			intent.putExtra(android.content.Intent.EXTRA_TEXT, "");
		    		launchIntent(intent);
	    		}
	    		ret=true;
	    	}
	    	break;
	    	case 512:
	    	case 1024:
	    	case 2048:
	    	case 4096:
	    	{
		    	// For these four flags, the AppItem's label holds the URL to view; an empty label
		    	// launches nothing and returns false.
		    	String url = ((AppItem) item).label; 
		    	if(!url.isEmpty()){
					final Intent intent = new Intent(Intent.ACTION_VIEW);
				    intent.setData(Uri.parse(url));
				    launchIntent(intent);
					ret=true;
		    	} else {ret=false;}
	    	}
	    	break;
	    	case 8192:
				// The "Call" sender is passed on to the kind-5 page, which onContactSelected also
				// uses with its own sender value.
				bundle.putString("sender", "Call");
				pagerAdapter.addPage(5, bundle);
			    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1); 
			    break;
	    	case 32768:
				pagerAdapter.addPage(7,extras);
			    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1); 
			    
				break;
			default: Log.d(TAG,"Not sure what to do here with this action, type "+item.flags); break;
		  }
		
		}
		return ret;
	} 

	public static BaseRanker getRanker() {
		return ranker;
	}
	
	/**
	 * The listener is attached after the animation starts. Only the first call while the bar is
	 * shown animates; later calls return at once.
	 */
	private void hideToolbar() {
		if (toolbarShown) {
			toolbarShown = false;
			final LinearLayout tabBar = (LinearLayout) findViewById(R.id.tabBar);
			tabBar.startAnimation(slideInAnimation);
			HideAnimationListener n= new HideAnimationListener(tabBar);
			slideInAnimation.setAnimationListener(n);
			
		}
	}

	private void showToolbar() {
		if (!toolbarShown) {
			final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			boolean toolbarEnabled = sharedPrefs.getBoolean("pref_show_toolbar", true);
			// The tutorial counts as done only when its task flag is set and the swipe hint is not
			// on screen.
			boolean taskCompleted = TaskState.isTaskCompleted(this, TaskState.tutorialKey) && currentState!=WRITEPAD_SHOW_SWIPE_ARROW;
			// Returning here leaves toolbarShown false, so a later call (for example, after a
			// preference change) can still show the bar.
			if(!taskCompleted || !toolbarEnabled) return;
			toolbarShown = true;
			final LinearLayout tabBar = (LinearLayout) findViewById(R.id.tabBar);
			ShowAnimationListener n= new ShowAnimationListener(tabBar);
			slideOutAnimation.setAnimationListener(n);
			tabBar.startAnimation(slideOutAnimation);

		}
	}
	/**
	 * Returns the first calendar instance that begins no earlier than 15 minutes ago within the
	 * next 24 hours, or null. Its fields are packed into a ResultInfo under unrelated field names.
	 */
	private ResultInfo queryNextCalendarEvent(){
		    ResultInfo calendarEvent = null;
			  // Set Dates
		      Calendar beginTime = Calendar.getInstance();
		      Calendar endTime = Calendar.getInstance();
		      // 3,600,000 ms × 24 = 86,400,000 ms, so the query window runs from now to the same
		      // time tomorrow.
		      endTime.setTimeInMillis(beginTime.getTimeInMillis() + 3600000L*24);
			  String[] projection = new String[] { "_id", "title", "begin", "end", "eventLocation",
			    "description", "calendar_id", "event_id" };
		      Uri uri = Uri.parse("content://com.android.calendar/events");
		      // The Instances URI takes the window's begin and end millis as path segments, and
		      // the two appendId calls must come in that order.
		      Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
		      // Pass in time
		      ContentUris.appendId(builder, beginTime.getTimeInMillis());
		      ContentUris.appendId(builder, endTime.getTimeInMillis());
		      uri = builder.build();
		      Cursor cursor = this.appContext.getContentResolver().query(uri, projection, null,
		      null, "begin ASC");
		      try {
			      if (cursor != null) {
			        if (cursor.moveToFirst()) {
			      // 15 minutes = 900,000 ms. For example, at 10:00 an instance that began at 09:50
			      // is still accepted, while one that began at 09:40 is skipped.
			      long now=beginTime.getTimeInMillis()-1000*60*15;
			      do {
			      	String eventStart=cursor.getString(2);
			      	// Column 2 is "begin" in the projection. Rows are sorted by begin ascending,
			      	// so the first match is the earliest qualifying event.
			      	if(Long.parseLong(eventStart) > now ){
				         calendarEvent = new ResultInfo(); 
				         calendarEvent.label = cursor.getString(0);// _id
				         calendarEvent.url= cursor.getString(1); // title
				         calendarEvent.imageUrl= eventStart;// begin
				         calendarEvent.category=cursor.getString(3);// end
				         calendarEvent.summary=cursor.getString(4);// eventLocation
				         calendarEvent.key=cursor.getString(7);// event_id
				         
								Log.d(TAG,"XXX: Results from cal: "+calendarEvent.url+", "+calendarEvent.imageUrl+", "+calendarEvent.summary+" ,"+calendarEvent.category+" id: "+calendarEvent.label);
								
								break;
			      	}
			      } while (cursor.moveToNext());
			        }
			      }
		      } catch (Exception e) {
			  }finally{
			   // The cursor is closed whether the scan finishes, breaks early or throws, and a
			   // thrown exception is otherwise swallowed.
			   AppUtils.closeCursor(cursor);
			 }
			  return calendarEvent;
		}
		
	/**
	 * Fills the four dock slots from the favourite apps, hides slots without an app, and gives the
	 * current home fragment the same array. It is called from onCreate and again on every onStart,
	 * so changed favourites appear after the activity returns.
	 */
	private void setupDockIcons(){
	final ApplicationItem[] favoriteApps = FavoritesHelper.getFavoriteApps(getApplicationContext());
	if(pageFragment instanceof HomeFragment){
		HomeFragment cur=(HomeFragment)pageFragment;
		cur.setFavoriteApps(favoriteApps);
	}
	
	if (favoriteApps.length > 0) {
		((ImageView) findViewById(R.id.ic_0)).setVisibility(View.VISIBLE);
		((ImageView) findViewById(R.id.ic_0)).setImageDrawable(favoriteApps[0].getIcon(getApplicationContext()));
		 // Each listener captures the final array and a fixed index, so a slot launches the app it
		 // showed at the last setupDockIcons call. clearSelections runs first so only the tapped
		 // icon stays selected.
		 findViewById(R.id.ic_0).setOnClickListener( new View.OnClickListener() {
			 @Override
			 public void onClick(final View view) {
				 clearSelections();
				 launchFavoriteApp(favoriteApps[0]);
				 view.setSelected(true);
			 }
		     });
	 } else {
		 ((ImageView) findViewById(R.id.ic_0)).setVisibility(View.GONE);
	 }
	if (favoriteApps.length > 1) {
		 ((ImageView) findViewById(R.id.ic_1)).setVisibility(View.VISIBLE);
		 ((ImageView) findViewById(R.id.ic_1)).setImageDrawable(favoriteApps[1].getIcon(getApplicationContext()));
		 findViewById(R.id.ic_1).setOnClickListener( new View.OnClickListener() {
			 @Override
			 public void onClick(final View view) {
				 clearSelections();
				 launchFavoriteApp(favoriteApps[1]);
				 view.setSelected(true);
			 }
		     });
	 } else {
		 ((ImageView) findViewById(R.id.ic_1)).setVisibility(View.GONE);
	 }
	if (favoriteApps.length > 2) {
		 ((ImageView) findViewById(R.id.ic_2)).setVisibility(View.VISIBLE);
		 ((ImageView) findViewById(R.id.ic_2)).setImageDrawable(favoriteApps[2].getIcon(getApplicationContext()));
		 findViewById(R.id.ic_2).setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(final View view) {
				 clearSelections();
				 launchFavoriteApp(favoriteApps[2]);
				 view.setSelected(true);
			 }
		     });
	 } else {
		 ((ImageView) findViewById(R.id.ic_2)).setVisibility(View.GONE);
	 }
	if (favoriteApps.length > 3) {
		 ((ImageView) findViewById(R.id.ic_3)).setVisibility(View.VISIBLE);
		 ((ImageView) findViewById(R.id.ic_3)).setImageDrawable(favoriteApps[3].getIcon(getApplicationContext()));
		 findViewById(R.id.ic_3).setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(final View view) {
				 clearSelections();
				 launchFavoriteApp(favoriteApps[3]);
				 view.setSelected(true);
			 }
		     });
	 } else {
		 ((ImageView) findViewById(R.id.ic_3)).setVisibility(View.GONE);
	 }
		 // The microphone icon launches a fixed recognition component through launchIntent, so a
		 // missing component is logged and reported to the home fragment instead of crashing.
		 findViewById(R.id.ic_micro).setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(final View view) {
				 Intent intent = new Intent(Intent.ACTION_MAIN, null);
				 intent.addCategory(Intent.CATEGORY_LAUNCHER);
				 final ComponentName cn = new ComponentName("com.google.android.voicesearch", "com.google.android.voicesearch.RecognitionActivity");
				 intent.setComponent(cn);
				 launchIntent(intent);
				 clearSelections();
				 view.setSelected(true);
			 }
		     });
		 logTiming("NextUIMain.onCreate bottom dock area click handlers set");

			// Set the clear-button tap listener to clear both the results and
			// editfield    
			findViewById(R.id.clearInputButton).setOnClickListener(new View.OnClickListener() {

		          @Override
		          public void onClick(final View view) {
		        	  // Clearing returns the pager to the home page before the registered page is
		        	  // asked to clear its search.
		        	  viewPager.setCurrentItem(0);
		        	  if (backListener != null) backListener.clearSearch();
		          }
		          
		        });
	}
	
	@Override
	public final WritepadView getWritepad()
	{
		return writepad;
	}
	
	@Override
	public final void popToPosition(int pos){
        // Positions beyond the adapter's page count are ignored, so callers may pass any index.
        if (viewPager.getAdapter().getCount() > pos) {
        	viewPager.setCurrentItem(pos);
        }

	}
	
	@Override
	public final void launchIntent(Intent launchIntent){
		// FLAG_ACTIVITY_NEW_TASK is added to every intent. A failed start is logged, and the
		// static home fragment is told through onLaunchFailed.
		if(launchIntent!=null){
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
			try{startActivity(launchIntent);}
			catch(Exception e){
				Log.e(TAG,"Can't launch intent",e);
				 ((HomeFragment) pageFragment).onLaunchFailed();
			}
		}
	}
	
	@Override
	public final void setBackListener(SearchClearListener listener) {
		backListener = listener;
	}
	
	@Override
	public final void onContactSelected(ContactItem item,String sentFrom) {
		
		// Pushes a kind-5 page carrying the contact and where the selection came from, then moves
		// one step right.
		Log.d(TAG,"CONTACT ID: "+item.lookupKey+" ByFields: "+sentFrom);
		
	    	    Bundle bundle= new Bundle();
			    
		    	bundle.putParcelable("contact",item);
		    	bundle.putString("sender", sentFrom);
				pagerAdapter.addPage(5,bundle);
			    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
	}
	
	@Override
	public final void onQueryChanged(String string) {
		
		
		// Computed before the switch below, so it reflects the state before this call's
		// transition.
		boolean inHomeScreen = !TaskState.isTaskCompleted(this, TaskState.tutorialKey) || currentState==WRITEPAD_SHOW_SWIPE_ARROW;
		switch(currentState){
		
		
		case WRITEPAD_START:
			if(!string.isEmpty()){
				 switchState(WRITEPAD_TYPING);
			}
			
			break;
		// An empty string in TYPING falls through into the next case. For example, if the text is
		// cleared while typing, the state goes straight to SHOW_SWIPE_ARROW; non-empty text goes
		// to FINISHED_TYPING instead.
		case WRITEPAD_TYPING:
			if(!string.isEmpty()) {
				switchState(WRITEPAD_FINISHED_TYPING);
				break;
			}
		case WRITEPAD_FINISHED_TYPING:
			switchState(WRITEPAD_SHOW_SWIPE_ARROW);
			break;
		
		case WRITEPAD_SHOW_SWIPE_ARROW:
			break;
		}
		
		// During the tutorial, or while the swipe hint is up, the text is echoed in the input
		// field and the clear button and toolbar follow whether it is empty.
		if(inHomeScreen){
			inputField.setText(string);
			if(string.isEmpty()){
				findViewById(R.id.clearInputButton).setVisibility(View.INVISIBLE);
				showToolbar();
			} else {
				findViewById(R.id.clearInputButton).setVisibility(View.VISIBLE);
				hideToolbar();
			}
		} else {
			findViewById(R.id.clearInputButton).setVisibility(View.INVISIBLE);
			showToolbar();
			
			// Outside the tutorial, the input field stays empty and the query is shown lowercased
			// in the header, and any text hides the header controls.
			inputField.setText("");
			
			if(headerTextView==null){
				headerTextView = (TextView) findViewById(R.id.headerText);
			}
			
			if(string.isEmpty()){
				headerTextView.setText(string);
				headerTextView.setVisibility(View.GONE);
				settingsButton.setVisibility(View.GONE);
				setControlsEnabled(true);
			} else {
				headerTextView.setText(string.toLowerCase());
				headerTextView.setVisibility(View.VISIBLE);
				settingsButton.setVisibility(View.GONE);
				setControlsEnabled(false);
			}
				 
				 
		}
			
	}
	/**
	 * Fades the header text only when the update's source name contains the class name of the page
	 * now on screen. Updates from other pages are logged and dropped.
	 */
	@Override
	public final void fadeHeaderText(String text,String name) {
		Log.d(TAG, "Updater: "+
				pagerAdapter.getCurrentFragmentName()+" source: "+name);
		
		// Fade header only if tab is selected
		if (name.contains(pagerAdapter.getItem(viewPager.getCurrentItem()).getClass().getName())) {
			
			// A 16 ms fade-out runs first. Its listener receives the new text and the fade-in,
			// which lasts fadeDuration as read from resources in onCreate.
			Animation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
			fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
			fadeOutAnimation.setDuration(16);
			fadeOutAnimation.setFillAfter(true);
	 
			Animation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
			fadeInAnimation.setInterpolator(new DecelerateInterpolator());
			fadeInAnimation.setDuration(fadeDuration);
			fadeInAnimation.setFillAfter(true);
	 
			TitleAnimationListener n = new TitleAnimationListener(
					this, text, fadeInAnimation);
		    fadeOutAnimation.setAnimationListener(n);
	 
			// Do things together.
			AnimationSet animationSet = new AnimationSet(false);
			// fillAfter keeps the header at the final alpha of the fade instead of snapping back
			// when the set ends.
			animationSet.setFillAfter(true);
			animationSet.addAnimation(fadeOutAnimation);
			
			headerTextView.startAnimation(animationSet);
		}

        
	}
	
	@Override
	public final boolean onActionSelected(NextItem item) {
		// The pager scroller's duration is zero before and after the dispatch, so any page change
		// it causes runs with that duration.
		pagerScroller.duration=0;
		boolean retValCallback=dispatchAction(item);
		pagerScroller.duration=0;
		
		return retValCallback;
	}

	// Updates the date, the next calendar event and the header visibility
	public final void refreshHeader() {

			// Reads the clock and the next calendar event into the header. It then decides
			// visibility: empty header text shows the controls except on an app list page, and any
			// header text hides them.
			Fragment currentFragment =  pagerAdapter.getCurrentFragment();
				
			if(dateText!=null){
				Calendar c = Calendar.getInstance();
				String currentTimeString =  AppUtils.getInstance().formatTime(c);
				dateText.setText(currentTimeString);
			}
			
			if(dayLabel!=null){
				dayLabel.setText(AppUtils.currentDate());
			}
			
			// Looked up again on each call, so setControlsEnabled sees the block even when this
			// runs before onCreate has stored it.
			calendarBlock =findViewById(R.id.calendarBlock);
			
			if(eventTitleText!=null){
				// The calendar is queried only when the event title view exists, and each refresh
				// replaces calendarEvent.
				calendarEvent = queryNextCalendarEvent();
				
				if(calendarEvent!=null){
					
	    		Calendar eventBegin =Calendar.getInstance(); 
	    		// The begin time is stored as a millisecond string, so it is parsed back here to
	    		// format the event's start time.
	    		eventBegin.setTimeInMillis(Long.parseLong(calendarEvent.imageUrl));

				String timeText =  AppUtils.getInstance().formatTime(eventBegin);
				
				if(eventTimeText!=null)
					eventTimeText.setText(timeText);
				
				eventTitleText.setText(calendarEvent.url);
				
					} else {
						if(eventTimeText!=null) eventTimeText.setText("");
						eventTitleText.setText("No calendar events");
						}
			}
			
			if(headerTextView!=null){
			
				if(headerTextView.getText().toString().isEmpty() && !(currentFragment instanceof AppListFragment)){
					setControlsEnabled(true);
					headerTextView.setVisibility(View.GONE);
					
				} else if (headerTextView.getText().toString().isEmpty() && (currentFragment instanceof AppListFragment)){
					setControlsEnabled(false);
					headerTextView.setVisibility(View.GONE);
				} else {
					setControlsEnabled(false);
					headerTextView.setVisibility(View.VISIBLE);
				}

			} else {
				setControlsEnabled(true);
			}
	}

	//only used when finished typing everything. when typing, callback is onquerychanged
	@Override
	public final void onQueryFiltered(String string) {
		// Any filtered query marks a search as pending, so the next FINISHED_TYPING switch shows
		// the swipe hint instead. The query is then passed to onQueryChanged: an empty string is
		// replaced by savedQuery when that is non-empty.
		pendingSearch=true;
		//On the first page the saved query is reset
		if(viewPager.getCurrentItem()==0){
			savedQuery="";
		}
		if(string.isEmpty() && !savedQuery.isEmpty()) onQueryChanged(savedQuery);
		else {onQueryChanged(string);}
	}

	@Override
	public final void onAppUpdated(String updateString,String updateSource) {
		// App updates may fade into the header only while it holds no query text; otherwise the
		// query would be overwritten.
		if(headerTextView==null || headerTextView.getText().toString().isEmpty()){
			fadeHeaderText(updateString,updateSource);
		} 
		else{
		     Log.d(TAG,"Dropped update because header text is set");
		}
	}

	/**
	 * Same path as onActionSelected, kept as a separate entry point for callers outside the
	 * interface.
	 */
	public final  boolean onActionTriggered(NextItem action) {
		pagerScroller.duration=0;
		boolean retValCallback=dispatchAction(action);
		pagerScroller.duration=0;
		return retValCallback;
	}
	
	public final  void launchAlarmClock(){

		Log.d(TAG,"Launching alarm clock");
	    // The SHOW_ALARMS action is launched first. The component search below can then launch a
	    // second, explicit clock activity.
	    Intent i = new Intent("android.intent.action.SHOW_ALARMS");
	    launchIntent(i);
		final Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
	    boolean foundAlarms = false;
	    String alarmClocks[][] = { 
	    		    { "HTC Alarm Clock","com.htc.android.worldclock", "com.htc.android.worldclock.WorldClockTabControl" },  
		                { "Standar Alarm Clock","com.android.deskclock","com.android.deskclock.AlarmClock" }, 
		    		    { "Froyo Nexus Alarm Clock","com.google.android.deskclock","com.android.deskclock.DeskClock" },  
		    		    { "Moto Blur Alarm Clock","com.motorola.blur.alarmclock","com.motorola.blur.alarmclock.AlarmClock" }, 
		    		    
		             		{ "Samsung Galaxy Clock", "com.sec.android.app.clockpackage","com.sec.android.app.clockpackage.ClockPackage" } 
	                        };

	        // Tries each known package/class pair in order. getActivityInfo throws when the
	        // component is not installed, so the first pair that resolves is used, and at most one
	        // is launched.
	        for (int i1 = 0; i1 < alarmClocks.length; i1++) {
	            String alarmPackage = alarmClocks[i1][1];
	            String alarmClass = alarmClocks[i1][2];
	            try {
	                 ComponentName compName = new ComponentName(alarmPackage, alarmClass);
	                 packageManager.getActivityInfo(compName,
	                      PackageManager.GET_META_DATA);
	                 intent.setComponent(compName);
	                 foundAlarms = true;
	                 break;
	             }
	            catch (Exception e) {
	                 // Ignore this exception
	            }
	        }
	        if (foundAlarms) {
	        	launchIntent(intent);
	        }
	}
		    
	@Override
	public void onBackPressed() {
		// Back restores the search area and toolbar, clears dock selection and hides the divider.
		// It then steps one page left, or on the home page asks the registered page to clear its
		// search; the activity itself is never finished.
		int pos=viewPager.getCurrentItem();
		findViewById(R.id.centeredListSearch).setVisibility(View.VISIBLE);
		showToolbar();
		clearSelections();
		headerDivider.setVisibility(View.GONE);
		
		if(pos>0){
		  viewPager.setCurrentItem(pos-1);
		} 
		else if(backListener!=null){
			Log.d(TAG,"Back listener");
			backListener.clearSearch();
		}
	}
	
	
	public final void clearSelections(){
		findViewById(R.id.ic_0).setSelected(false);
		findViewById(R.id.ic_1).setSelected(false);
		findViewById(R.id.ic_2).setSelected(false);
		findViewById(R.id.ic_3).setSelected(false);
		findViewById(R.id.ic_micro).setSelected(false);
	}
	
	/**
	 * Orientation is overwritten before the framework sees the change, so configuration handling
	 * always sees portrait.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// force portrait orientation
		newConfig.orientation = Configuration.ORIENTATION_PORTRAIT;
		super.onConfigurationChanged(newConfig);
	}	
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {

		// Passing null instead of the saved state means no fragments or view state are restored
		// from a previous instance.
		super.onCreate(null);
		logTiming("NextUIMain.onCreate start");
		Log.d(TAG,"***NextUIMain.onCreate***");
		long startAct = java.lang.System.currentTimeMillis();
		
		// Translucent status only exists from KitKat on; the 40 px top padding set later on the
		// same versions keeps content clear of the status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, 
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
    	appContext = this;
    	
		// Init static utility class.
		if (AppUtils.getInstance() == null) {
			// Shared helpers are created once per process, the first time any instance gets here;
			// later onCreate calls reuse them.
			AppUtils.init(getApplicationContext());
			AppUtils.getInstance().loadTypefaces();
		}
		
		// Initiate data sources
		if (DataSourceManager.getInstance() == null) {
				DataSourceManager.init(getApplicationContext());
				DataSourceManager.getInstance().initSources();
		}
		
		logTiming("NextUIMain.onCreat data sources load");
		packageManager = getPackageManager();
		
		logTiming("NextUIMain.onCreate got package manager");
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// The window feature must be requested before setContentView, which is why the theme and
		// window flags are set at this point.
		requestWindowFeature(Window.FEATURE_NO_TITLE); //remove the title bar
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		
		// Shows the system wallpaper behind the translucent window.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
		
		logTiming("NextUIMain.onCreate orientation and fullscreen mode set");
		DisplayMetrics metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    // Stores the display metrics in the shared helper for later layout work.
	    AppUtils.getInstance().setDisplayMetrics(metrics);
	    logTiming("NextUIMain.onCreate display metrics set");

        setContentView(R.layout.main);

        logTiming("NextUIMain.onCreate main layout set");
        
         // The date layout and header layout are both inserted just before this view inside its
         // parent.
         anchorView = findViewById(R.id.header);// insert views next to this view

        if (anchorView != null) {
            ViewGroup anchorParent = (ViewGroup) anchorView.getParent();
            int anchorIndex = anchorParent.indexOfChild(anchorView);
            LayoutInflater inflater = getLayoutInflater();
            inflatedView = inflater.inflate(R.layout.date_layout_main, anchorParent, false);
            // Inserting at the anchor's index pushes the anchor one place down. For example, with
            // the anchor at index 2, the date layout takes 2 and the anchor moves to 3.
            anchorParent.addView(inflatedView, anchorIndex);
            
            leftArrow=findViewById(R.id.leftPanelArrow2);
            
            leftArrow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int pos=viewPager.getCurrentItem();
					// On the home page, the left arrow scrolls the page's view up by half its
					// measured height; on any other page it steps one page left.
					if(pos==0){
						//Click fragment above to load text query search
						final View page=pagerAdapter.getCurrentFragment().getView();
						int height = page.getMeasuredHeight();
						page.scrollTo(0, -(height/2));
				} else
					viewPager.setCurrentItem(pos-1); // move one pagefragment to the left
				}
			});
            
            rightArrow = findViewById(R.id.rightPanelArrow2);

            rightArrow.setOnClickListener(new View.OnClickListener() {
    	        @Override
    	        public void onClick(final View view) {
    	        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1); //move one pagefragment to the right
    	        }
    	      });

            // The index is read again because the date insertion moved the anchor. In the example
            // above the header goes in at 3, giving date, header, anchor.
            anchorParent = (ViewGroup) anchorView.getParent();
            anchorIndex = anchorParent.indexOfChild(anchorView);
            inflater = getLayoutInflater();
            inflatedView = inflater.inflate(R.layout.header, anchorParent, false);
            
            anchorParent.addView(inflatedView, anchorIndex);
            TextView headerTitle = (TextView) findViewById(R.id.headerTitle);
            headerSubtitle = (TextView) findViewById(R.id.headerSubtitle);
            headerDivider = findViewById(R.id.headerDivider);

            if(headerTitle!=null && headerSubtitle!=null){
            	headerTitle.setTypeface(AppUtils.getInstance()
						.getHeadlineUltraLightTypeface());
            	headerSubtitle.setTypeface(AppUtils.getInstance()
						.getHeadlineUltraLightTypeface());
            }
            
            // The divider starts invisible; updateHeaderVisibility and onBackPressed control it
            // from then on.
            if (headerDivider != null)
            	headerDivider.setVisibility(View.INVISIBLE);
        }
            
            dateText=(TextView)findViewById(R.id.date);
            dayLabel=(TextView)findViewById(R.id.dayLabel);
            eventTimeText=(TextView)findViewById(R.id.eventTime);
            eventTitleText=(TextView)findViewById(R.id.eventTitle);
            dateText.setTypeface(AppUtils.getInstance().getHeadlineUltraLightTypeface());
            dayLabel.setTypeface(AppUtils.getInstance().getHeadlineUltraLightTypeface());
          
            eventTimeText.setTypeface(AppUtils.getInstance().getHeadlineUltraLightTypeface());
            eventTitleText.setTypeface(AppUtils.getInstance().getHeadlineUltraLightTypeface());
            // Tapping the time opens the alarm clock, and tapping the calendar block goes to its
            // own listener.
            dateText.setOnClickListener(new AlarmClockClickListener(this));
            findViewById(R.id.calendarBlock).setOnClickListener(new CalendarClickListener(this));
        
        RelativeLayout rel = (RelativeLayout) findViewById(R.id.mainLayout);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			rel.setPadding(0, 40, 0, 0);
	    }
		
		// Starts from the root view so tagged text views anywhere in the window, not only in the
		// main layout, get their typefaces.
		applyTypefaces(
				(ViewGroup) rel.getRootView(),
				AppUtils.getInstance().getHeadlineLightTypeface(), AppUtils.getInstance().getRegularTypeface());

		// Get tab animations.
		slideInAnimation = AnimationUtils.loadAnimation(
				getApplicationContext(),
				R.anim.slide_in);
		slideOutAnimation = AnimationUtils.loadAnimation(
				getApplicationContext(),
				R.anim.slide_out);
		
		// Get animation duration.
		fadeDuration = getResources().getInteger(R.integer.logo_fade_duration);
		
		logTiming("NextUIMain.onCreate widget area set");
		
		// Echoes query text while the tutorial runs (see onQueryChanged).
		inputField=(TextView)findViewById(R.id.inputField);
		inputField.setTypeface(AppUtils.getInstance().getHeadlineLightTypeface());
		
		logTiming("NextUIMain.onCreate input text field set");
		
		settingsButton = (ImageView) findViewById(R.id.settingsButton);
        settingsButton.setOnClickListener(new SettingsClickListener(this));
		
		logTiming("NextUIMain.onCreate settings click handler set");
		
		headerTextView = (TextView) findViewById(R.id.headerText);
		
		if (headerTextView != null) {
			headerTextView.setTypeface(AppUtils.getInstance()
					.getHeadlineUltraLightTypeface());
			// The size is applied in raw pixels from the dimension resource, which already
			// resolves density.
			headerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimension(
							R.dimen.logo_text_size));
		}
		logTiming("NextUIMain.onCreate header area big clock set");
		
		setupDockIcons();
       
		logTiming("NextUIMain.onCreate bottom dock area click handlers set");

		// Set the clear-button tap listener to clear both the results and
		// editfield    
		findViewById(R.id.clearInputButton).setOnClickListener(new View.OnClickListener() {

	          // Installs the same clear behaviour as setupDockIcons: back to page 0, then clear
	          // the registered page's search.
	          @Override
	          public void onClick(final View view) {
	        	  viewPager.setCurrentItem(0);
	        	  if (backListener != null) backListener.clearSearch();
	          }
	          
	        });
		
		logTiming("NextUIMain.onCreate bottom input visualizer clear button click handler set");
	  
	    // The ranker is static, so it is built only by the first onCreate in the process.
	    if (ranker == null) {
			// Initializing information sources, UI for them should hook this
			// stuff
			ranker = BaseRanker.getInstance(getApplicationContext(),false);
		}
	    
		logTiming("NextUIMain.onCreate got ranker");
		
		// This activity receives every preference change, including ranker type and toolbar
		// visibility.
		PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
		
		logTiming("NextUIMain.onCreate registered shared preferences listener");
		
		// The home fragment is always added as the adapter's first page, whether the adapter is
		// new or reused.
		if (pagerAdapter == null) {
			pagerAdapter = new MainPagerAdapter(getFragmentManager());
		}
		
		if(pageFragment==null) pageFragment = new HomeFragment();
			
		pagerAdapter.addFirst(pageFragment);
		
		logTiming("NextUIMain.onCreate page adapter and home screen parts done");
		//Make sure not initialized the writepad again
          if (writepad == null) {
              // Strokes go to whichever page popFragment later picks as the gesture listener; the
              // adapter also keeps the view.
              writepad = ((WritepadView) findViewById(R.id.writepad));
              final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) writepad.getLayoutParams();
              bottomMarginDefault = params.bottomMargin;

              pagerAdapter.setWritepadView(writepad);
              
          }
          
          if (writepad==null){
            Log.e(TAG, "Writepad was NULL.");
          }
          // refreshHeader runs before the pager exists. It relies only on pagerAdapter, which was
          // set just above.
          refreshHeader();
          // The header controls start hidden; the tutorial or resumeHome decides when they return.
          setControlsEnabled(false); 
        
		logTiming("NextUIMain.onCreate writepad initialized");
		
		if (viewPager == null) {
			viewPager = (CustomViewPager) findViewById(R.id.viewPager);
			if (pagerScroller == null) {
		        pagerScroller = new SlowScroller(this,
		                new AccelerateInterpolator());
		        // The scroller starts with zero duration, matching the value the action
		        // dispatchers set.
		        pagerScroller.duration=0;
			}
			// Replace the pager's scroller through reflection
  	      try {
  	          if (scrollerField == null) {
  	              // ViewPager keeps its scroller in a private superclass field, so reflection
  	              // swaps in SlowScroller. If that fails, the exception is only logged and the
  	              // default scroller stays in place.
  	              scrollerField = CustomViewPager.class.getSuperclass()
  	                      .getDeclaredField("mScroller");
  	              scrollerField.setAccessible(true);
  	              scrollerField.set(viewPager, pagerScroller);
  	          }
  	      } catch (Exception e) {
  	          Log.d(TAG,"Exception: "+e );
  	      }
  	      
  	      	viewPager.setAdapter(pagerAdapter);
  	      	viewPager.getOffscreenPageLimit();
  	      	viewPager.setCurrentItem(0);
  	      	// The stack listener and TranslationXUpdater are attached only when the pager is first
  	      	// set up in this instance.
  	      	viewPager.setOnPageChangeListener(pageListener);
			viewPager.setPageTransformer(false, new TranslationXUpdater());
	              }
		
		
		// The update server address and version string are written on every create, and commit()
		// writes them synchronously.
		final SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(this).edit();
    	prefs.putString("AUTODUPDATE_SERVERURL", getResources().getString(R.string.autoupdate_server));
    	prefs.putString("AUTODUPDATE_APKVERSION", "f17a538");
    	prefs.commit();
    	// The update notifier is started and a release check scheduled only when the service is
    	// not already running, so repeated creates do not start a second one.
    	if (!AppUtils.getInstance().isServiceRunning(UpdateNotifier.class.getName())) {
    		startService(new Intent(getBaseContext(), UpdateNotifier.class));
    		new ApkReleaseCheckerReceiver().scheduleUpdateCheck(this);
    	}
                  
        Log.d(TAG,"NextUIMAIN Activity created in: "+(System.currentTimeMillis()-startAct)+" ms!");

		logTiming("NextUIMain.onCreate end");
    }
    
    @Override
    public void onDestroy(){
    	Log.d(TAG,"*NextUIMain.onDestroy*");
    	super.onDestroy();
		// Killing the process after destroy resets every static here, so the next launch rebuilds
		// the ranker, home fragment and start time.
		android.os.Process.killProcess(android.os.Process.myPid());
    }
    
    
    @Override
    public void onPause() {
        // The tick receiver is registered on the application context, so it must be unregistered
        // there. Clearing the field lets onResume register a fresh one.
        if(timeTickReceiver!=null){
            getApplicationContext().unregisterReceiver(timeTickReceiver);
            timeTickReceiver = null;
        }
       //Send UI gone event
      	EventBus.getInstance().uiHidden();
		// Asks for a collection while the UI is hidden, right after the hidden event is posted.
		System.gc();

		super.onPause();
    }

    @Override
    public void onResume() {
    	super.onResume();
    	
    	Log.d(TAG,"***NextUIMain.onResume***");
		// With the screen already off, the rest of the resume work is skipped.
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		//Screen might be turned off quickly but atleast it doesnt start the initial push if quick swiping
		 if (!pm.isScreenOn()) {
			 Log.d(TAG,"--- Not loading whole resume as screen is OFF already ---");
		 }
		 
		 else {
		// TIME_TICK arrives once a minute and can only be received by a receiver registered in
		// code; ClockReceiver updates the date view with it.
		if(timeTickReceiver==null){
			timeTickReceiver = new ClockReceiver((TextView) findViewById(R.id.date));
	    	getApplicationContext().registerReceiver(timeTickReceiver,
                        new IntentFilter("android.intent.action.TIME_TICK"));
			}
		
		long startAct = java.lang.System.currentTimeMillis();
		
        // Until the terms task is complete, the dialog is created and shown once per activity
        // instance and resumeHome is not run.
        if (!TaskState.isTaskCompleted(getApplicationContext(), TaskState.tosKey)) {
        	if (tosDialog == null) {
        		// Show Ts&Cs
        	        tosDialog = new DeviceCheckDialogFragment();
        	        tosDialog.show(getFragmentManager(), "tos");
        	    }
        	} else {
            	resumeHome();
            	}

		Log.d(TAG,"NextUIMAIN onResume took: "+(System.currentTimeMillis()-startAct)+" ms!");
		 }
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
		// Changing the ranker type stops the old ranker, starts this activity in a cleared new
		// task and kills the process. The next onCreate therefore builds its ranker from the new
		// preference.
		if (key.equals("pref_ranker_type_name")) {
			// Restart to load another ranker type
			Log.w(TAG, "! Restarting to refresh ranker type selection");
			if(ranker!=null) ranker.stop();
			ranker = BaseRanker.getInstance(appContext, false);
			Intent intent = new Intent(this, NextUIMain.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
		    startActivity(intent);
		    Log.w(TAG, "! Killing process");
			  android.os.Process.killProcess(android.os.Process.myPid());
		}
	    
		// Every preference change also re-evaluates the toolbar: it is shown only when the
		// preference is on and the tutorial is done; otherwise it is hidden.
		boolean toolbarEnabled = sp.getBoolean("pref_show_toolbar", true);
		boolean taskCompleted = TaskState.isTaskCompleted(this, TaskState.tutorialKey) && currentState!=WRITEPAD_SHOW_SWIPE_ARROW;
		if (taskCompleted && toolbarEnabled) {
			showToolbar();
		} else {
			hideToolbar();
		}
			
	}
	
	/**
	 * Brings the home screen back to a known state. It closes the terms dialog if needed, shows
	 * the pager, restarts the tutorial hint or clears the swipe hint, drops every page after the
	 * first when away from home, restores the writepad margin, routes strokes to the visible page
	 * and refreshes the header.
	 */
	public final void resumeHome() {
        // If the terms task is still incomplete here, the call counts as acceptance. tosDialog,
        // created in onResume, must therefore be non-null on this path.
        if (!TaskState.isTaskCompleted(getApplicationContext(), TaskState.tosKey)) {
        	tosDialog.dismiss();
            TaskState.setTaskCompleted(getApplicationContext(), TaskState.tosKey, true);
            LauncherWidgetProvider.updateAllWidgets(getApplicationContext());
            // the widgets that showed the terms reminder show their items now
            com.nokia.zwidget.MixedLayoutWidget.requestUpdate(getApplicationContext());
            com.nokia.z.zwidget.MixedLayoutWidget.sendUpdate(getApplicationContext());
        }

    	findViewById(R.id.viewPager).setVisibility(View.VISIBLE);   	
    	findViewById(R.id.viewPager).invalidate();     	
		findViewById(R.id.centeredListSearch).setVisibility(View.VISIBLE);
    	
                if (firstResume) {
                    firstResume = false;
                } else {
                    overridePendingTransition(R.anim.animation2, R.anim.animation_out_mine);
                }
         
            TaskState.markFirstRun(getApplicationContext(), false);
            overridePendingTransition(R.anim.animation_in_mine, R.anim.cp);
            
            	// Without a completed tutorial, the header is cleared and the writepad hint starts
            	// from the beginning.
            	if(!TaskState.isTaskCompleted(getApplicationContext(), TaskState.tutorialKey)){
        			headerTextView.setText("");
        			switchState(WRITEPAD_START);
        		} else {
        			if(headerTextView!=null) headerTextView.setText("");
        			if (currentState == WRITEPAD_SHOW_SWIPE_ARROW) switchState(0);
        		}
        		
        		EventBus.getInstance().uiShown();
        		
        		int position=viewPager.getCurrentItem();

        		int count=pagerAdapter.getCount();
        		
        		//keep home screen ie. remove contacts, appdrawer etc
        		if(position>0) {
        			// For example, with three pages and page 2 on screen, removeLastPages(2)
        			// leaves only the home page. When the pager is already on page 0, extra pages
        			// to its right are kept.
        			pagerAdapter.removeLastPages(count-1);
        		}
    			// Puts back the writepad margin recorded in onCreate.
    			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) writepad.getLayoutParams();
				
				params.bottomMargin = bottomMarginDefault;
				writepad.setLayoutParams(params);
				
        		Log.d(TAG,"Home pages reset");
                
                clearSelections();
                popFragment();
                // the clock and the next calendar event are read again (hidden in the tutorial)
                if (TaskState.isTaskCompleted(appContext, TaskState.tutorialKey)) refreshHeader();
                updateHeaderVisibility();
                Fragment current=pagerAdapter.getCurrentFragment();
                // The page on screen, if it implements StatusCallback, is told onFailure on every
                // resume.
                if(current instanceof StatusCallback){
                	((StatusCallback) current).onFailure();
                }
	}
	
	// The page on screen takes the writepad's strokes.
	final void popFragment(){
		// The writepad sends strokes only to the visible page, and only if that page implements
		// GestureListener; otherwise the previous listener stays.
		Fragment top = pagerAdapter.getItem(viewPager.getCurrentItem());
		if (top instanceof GestureListener) writepad.setGestureListener((GestureListener) top);
	}
	
	final void updateHeaderVisibility(){
		
		
		// Uses the last page in the adapter, not the visible one. Settings and divider become
		// visible only when that page is an AppListFragment, the tutorial is done, the swipe hint
		// is off and the header view exists.
		Fragment current= pagerAdapter.getItem(pagerAdapter.getCount()-1);

		//Only show header buttons for appdrawer but not if typed query
		if(current instanceof HomeFragment && TaskState.isTaskCompleted(appContext, TaskState.tutorialKey) && currentState!=WRITEPAD_SHOW_SWIPE_ARROW && headerTextView!=null && headerTextView.getText().toString().isEmpty()){
			settingsButton.setVisibility(View.INVISIBLE);
            headerDivider.setVisibility(View.INVISIBLE);
		} else if (!TaskState.isTaskCompleted(appContext, TaskState.tutorialKey) || currentState==WRITEPAD_SHOW_SWIPE_ARROW || headerTextView==null || !(current instanceof AppListFragment)) {
			settingsButton.setVisibility(View.INVISIBLE);
            headerDivider.setVisibility(View.INVISIBLE);
		} else  {
			settingsButton.setVisibility(View.VISIBLE);
            headerDivider.setVisibility(View.VISIBLE);
		}


        Log.d(TAG, "***   mHeaderTextField.getText():  "+  headerTextView.getText());
	}
	
	@Override
	protected void onStop() {
	  super.onStop();
	  // Widgets are refreshed each time the home screen leaves view.
	  LauncherWidgetProvider.updateAllWidgets(getApplicationContext());
	}

	@Override
	protected void onStart() {
	  super.onStart();
	  // The dock is rebuilt on every start, so favourites changed elsewhere show up when the home
	  // screen returns.
	  setupDockIcons();
	}
	
}
