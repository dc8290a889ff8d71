/*
 * Runs an interactive tutorial as a state machine in which exactly one step object is current,
 * receiving onEnter, onExit and numbered events. onCreate inflates the phone or tablet layout,
 * wires the listeners, and picks the shorter or fuller grouping of steps that drives the progress
 * indicator. Last of all, it enters the intro step. Public static accessors expose the private
 * views, steps and helper methods to code outside the class, and input is forwarded to the current
 * step through dispatchEvent. switchStep moves between steps: it first cancels any queued handler
 * tasks, then runs the exit and enter hooks, then updates the indicator.
 */
package com.nokia.z.ui.tutorial;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.nokia.z.R;
import com.nokia.z.ui.NextUIMain;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import common.ActionTextClickListener;
import common.AppItem;
import common.ChineseScenario;
import common.ExitDialogClickListener;
import common.ExitStep;
import common.FilterAdapter;
import common.FilterStep;
import common.FinishStep;
import common.GestureAnimationListener;
import common.GestureView;
import common.HelpStep;
import common.HelpTextClickListener;
import common.HideHintTask;
import common.HintStep;
import common.IntroStep;
import common.ItemRepository;
import common.KeyStep;
import common.ListEntry;
import common.ListStep;
import common.MenuStep;
import common.MicStep;
import common.MoreButtonClickListener;
import common.NextButtonClickListener;
import common.PreferenceHelper;
import common.RecognizeStep;
import common.ResourceLoader;
import common.ResultStep;
import common.SampleStep;
import common.Scenario;
import common.ScenarioManager;
import common.SearchStep;
import common.SkipButtonClickListener;
import common.SortStep;
import common.SpeechListener;
import common.SpeechView;
import common.StepIndicator;
import common.StepTransition;
import common.TipStep;
import common.TourStep;
import common.TutorialConfig;
import common.VoiceStep;
import common.WelcomeStep;

public class TutorialActivity extends Activity {
	
	/**
	 * Base for every step. The default hooks do nothing and onEvent reports the event as
	 * unhandled, so a subclass overrides only the hooks it needs; owner keeps the enclosing
	 * activity.
	 */
	public abstract class TutorialStep {
        private TutorialActivity owner = TutorialActivity.this;
        public TutorialStep() {}
        public void onEnter() {}
        public void onExit() {}
        /**
         * The boolean return is what dispatchEvent and dispatchSimpleEvent hand back to their
         * callers, so false means the step ignored the event.
         */
        public boolean onEvent(int event, Object param) { return false;}
    }
	
	/**
	 * Integer event codes passed as the first argument of onEvent; the class holds only constants
	 * and is not meant to be instantiated.
	 */
	public static final class Event {
        public static final int NEXT = 1;
        public static final int SKIP = 2;
        public static final int GESTURE_DONE = 3;
        public static final int SPEECH = 4;
        public static final int ITEM = 5;
        public static final int MORE = 6;
        public static final int HELP = 7;
        public static final int ACTION = 8;
        public static final int ID_9 = 9;
        public static final int ID_10 = 10;
        public static final int ID_11 = 11;
        protected Event() {
        }
    }

	/**
	 * Fixed once at class load from the configuration default and only read back through getMode.
	 */
	private static final TutorialConfig.Mode mode = TutorialConfig.DEFAULT_MODE;
	/**
	 * introStep, sampleStep, searchStep, hintStep and tipStep appear in neither grouping below, so
	 * when one of them becomes current the indicator receives the group count instead of a real
	 * group index.
	 */
	private final IntroStep introStep = new IntroStep(this);
	private final SampleStep sampleStep = new SampleStep(this);
	private final WelcomeStep welcomeStep = new WelcomeStep(this);
	private final MicStep micStep = new MicStep(this);
	private final VoiceStep voiceStep = new VoiceStep(this);
	private final RecognizeStep recognizeStep = new RecognizeStep(this);
	private final ResultStep resultStep = new ResultStep(this);
	private final ListStep listStep = new ListStep(this);
	private final FilterStep filterStep = new FilterStep(this);
	private final KeyStep keyStep = new KeyStep(this);
	private final ExitStep exitStep = new ExitStep(this);
	private final FinishStep finishStep = new FinishStep(this);
	private final HelpStep helpStep = new HelpStep(this);
	private final MenuStep menuStep = new MenuStep(this);
	private final TourStep tourStep = new TourStep(this);
	private final SortStep sortStep = new SortStep(this);
	private final SearchStep searchStep = new SearchStep(this);
	
	// Each inner array is one group shown as a single position of the step indicator
	private final TutorialStep[][] fullSteps = {
            {welcomeStep, micStep},
            {voiceStep, recognizeStep, resultStep, listStep},
            {filterStep},
            {keyStep},
            {exitStep, finishStep},
            {helpStep, menuStep},
            {tourStep, sortStep}
    };

    /**
     * The first four groups of fullSteps, used for the first-time tutorial and on tablets.
     */
    private final TutorialStep[][] shortSteps = {
            {welcomeStep, micStep},
            {voiceStep, recognizeStep, resultStep, listStep},
            {filterStep},
            {keyStep}
    };

    private AbsListView listView;
    private FilterAdapter filterAdapter;

    private View maskView;
    private View actionPanel;
    private TextSwitcher titleSwitcher;
    private StepIndicator stepIndicator;
    private SpeechView speechView;
    private LinearLayout thumbnailContainer;
    /**
     * Points at either shortSteps or fullSteps once onCreate has run; its length is the
     * indicator's total and its order defines the group indices.
     */
    private TutorialStep[][] steps;
    private ImageView trackImage;
    private GestureView gestureView;

    private RelativeLayout headerLayout;
    private TextView titleText;
    private TextView subtitleText;
    private TextView captionText;
    private TextView helpText;

    private TextView actionText;

    private ImageView skipButton;

    private RelativeLayout overlayLayout;

    private View bottomPanel;
    private TextView hintText;

    private LinearLayout stepPanel;
    private TextView stepTitleText;
    private TextView stepBodyText;
    private ImageView nextButton;

    /**
     * Handler tasks that switchStep cancels before changing step; every element must be a Runnable
     * because switchStep casts each one.
     */
    public final HashSet pendingTasks = new HashSet();
    public final Handler handler = new Handler();

    /**
     * Stays null until the end of onCreate, so dispatching an event before then throws a
     * NullPointerException.
     */
    private TutorialStep currentStep;

    private final HintStep hintStep = new HintStep(this);
    private final TipStep tipStep = new TipStep(this);

    /**
     * Latest text pushed through applyFilterText; empty until the first call.
     */
    private String filterText = "";
    /**
     * Written and read only through the static setPendingStep and getPendingStep accessors; this
     * class does nothing else with it.
     */
    private TutorialStep pendingStep = null;

    private final SpeechListener speechListener = new SpeechListener(this);
    private GestureAnimationListener animationListener = new GestureAnimationListener(this);
    private final HideHintTask hideHintTask = new HideHintTask(this);

    /**
     * Calling equals on the literal makes a missing intent action yield false rather than throw.
     */
    public static boolean isFtuTutorial(TutorialActivity activity) {
        return "com.nokia.z.action.FTU_TUTORIAL".equals(activity.getIntent().getAction());
    }
    
	/**
	 * Stores the text on both the activity and the adapter's query field before filtering, so the
	 * adapter sees the same text the filter runs with.
	 */
	public static void applyFilterText(TutorialActivity activity, String text) {
        activity.filterText = text;
        activity.filterAdapter.query = text;
        activity.filterAdapter.getFilter().filter(activity.filterText);
    }

    public static void invokePopulateThumbnails(TutorialActivity activity) {
        activity.populateThumbnails();
    }

    public static AbsListView getListView(TutorialActivity activity) {
        return activity.listView;
    }

    public static ListStep getListStep(TutorialActivity activity) {
        return activity.listStep;
    }

    public static void invokeStartMainActivity(TutorialActivity activity) {
        activity.startMainActivity();
    }

    public static GestureView getGestureView(TutorialActivity activity) {
        return activity.gestureView;
    }

    public static View getMaskView(TutorialActivity activity) {
        return activity.maskView;
    }

    public static RelativeLayout getOverlayLayout(TutorialActivity activity) {
        return activity.overlayLayout;
    }

    public static VoiceStep getVoiceStep(TutorialActivity activity) {
        return activity.voiceStep;
    }

    public static View getBottomPanel(TutorialActivity activity) {
        return activity.bottomPanel;
    }

    public static TextView getHintText(TutorialActivity activity) {
        return activity.hintText;
    }

    public static ResultStep getResultStep(TutorialActivity activity) {
        return activity.resultStep;
    }

    public static TextView getHelpText(TutorialActivity activity) {
        return activity.helpText;
    }

    public static SampleStep getSampleStep(TutorialActivity activity) {
        return activity.sampleStep;
    }

    public static StepTransition createStepTransition(TutorialActivity activity, TutorialStep step) {
        return new StepTransition(activity, step);
    }

    public static void invokeSetTitleFromResource(TutorialActivity activity, int id) {
        activity.setTitleFromResource(id);
    }

    public static boolean invokeCheckChineseFlow() {
        return checkChineseFlow();
    }

    /**
     * Forwards the event to whichever step is current and returns that step's answer on whether it
     * handled it.
     */
    public static boolean dispatchEvent(TutorialActivity activity, int event, Object param) {
        return activity.currentStep.onEvent(event, param);
    }

    public static View getActionPanel(TutorialActivity activity) {
        return activity.actionPanel;
    }

    /**
     * Returns the step it stores, so a caller can record and use it in one expression.
     */
    public static TutorialStep setPendingStep(TutorialActivity activity, TutorialStep step) {
        activity.pendingStep = step;
        return step;
    }

    public static TutorialConfig.Mode getMode() {
        return mode;
    }

    /**
     * Same as dispatchEvent with a null parameter, for events that carry no data.
     */
    public static boolean dispatchSimpleEvent(TutorialActivity activity, int event) {
        return activity.currentStep.onEvent(event, null);
    }

    public static TextView getTitleText(TutorialActivity activity) {
        return activity.titleText;
    }

    public static TextView getSubtitleText(TutorialActivity activity) {
        return activity.subtitleText;
    }

    public static WelcomeStep getWelcomeStep(TutorialActivity activity) {
        return activity.welcomeStep;
    }

    public static TextView getCaptionText(TutorialActivity activity) {
        return activity.captionText;
    }

    public static MenuStep getMenuStep(TutorialActivity activity) {
        return activity.menuStep;
    }

    public static TourStep getTourStep(TutorialActivity activity) {
        return activity.tourStep;
    }

    public static MicStep getMicStep(TutorialActivity activity) {
        return activity.micStep;
    }

    public static String getFilterText(TutorialActivity activity) {
        return activity.filterText;
    }

    public static FilterStep getFilterStep(TutorialActivity activity) {
        return activity.filterStep;
    }

    public static RelativeLayout getHeaderLayout(TutorialActivity activity) {
        return activity.headerLayout;
    }

    public static KeyStep getKeyStep(TutorialActivity activity) {
        return activity.keyStep;
    }

    public static SortStep getSortStep(TutorialActivity activity) {
        return activity.sortStep;
    }

    public static void invokeShowExitDialog(TutorialActivity activity) {
        activity.showExitDialog();
    }

    public static TextView getStepTitleText(TutorialActivity activity) {
        return activity.stepTitleText;
    }

    public static TextView getStepBodyText(TutorialActivity activity) {
        return activity.stepBodyText;
    }

    public static RecognizeStep getRecognizeStep(TutorialActivity activity) {
        return activity.recognizeStep;
    }

    public static void invokeShowDefaultTitle(TutorialActivity activity) {
        activity.showDefaultTitle();
    }

    public static LinearLayout getStepPanel(TutorialActivity activity) {
        return activity.stepPanel;
    }

    public static TutorialStep getCurrentStep(TutorialActivity activity) {
        return activity.currentStep;
    }

    public static TutorialStep getPendingStep(TutorialActivity activity) {
        return activity.pendingStep;
    }

    public static SpeechView getSpeechView(TutorialActivity activity) {
        return activity.speechView;
    }

    public static SearchStep getSearchStep(TutorialActivity activity) {
        return activity.searchStep;
    }

    public static ExitStep getExitStep(TutorialActivity activity) {
        return activity.exitStep;
    }

    public static HintStep getHintStep(TutorialActivity activity) {
        return activity.hintStep;
    }

    public static ImageView getTrackImage(TutorialActivity activity) {
        return activity.trackImage;
    }

    public static ImageView getSkipButton(TutorialActivity activity) {
        return activity.skipButton;
    }

    public static FilterAdapter getFilterAdapter(TutorialActivity activity) {
        return activity.filterAdapter;
    }

    public static void invokeScheduleHideHint(TutorialActivity activity) {
        activity.scheduleHideHint();
    }

    public static FinishStep getFinishStep(TutorialActivity activity) {
        return activity.finishStep;
    }

    public static LinearLayout getThumbnailContainer(TutorialActivity activity) {
        return activity.thumbnailContainer;
    }

    public static HelpStep getHelpStep(TutorialActivity activity) {
        return activity.helpStep;
    }

    public static TipStep getTipStep(TutorialActivity activity) {
        return activity.tipStep;
    }
	
	/**
	 * Cancels every queued task before the old step exits, so no delayed runnable it scheduled can
	 * fire after the new step has entered. currentStep is assigned before onEnter, so an event
	 * dispatched during onEnter already reaches the new step. With shortSteps, switching to
	 * filterStep sets the indicator to 2, while switching to sampleStep sets it to 4, the group
	 * count. A step already current is exited and re-entered.
	 */
	public final void switchStep(TutorialStep step) {
        Iterator iterator = this.pendingTasks.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                // The set is cleared only after the loop, because removing from it while iterating
                // would fail.
                this.pendingTasks.clear();
                this.currentStep.onExit();
                this.currentStep = step;
                step.onEnter();

                this.stepIndicator.setCurrentStep(indexOfStepGroup(step));
                return;
            }
            // Each queued task is removed from the handler so it will not run; the task object
            // itself is left alone.
            Runnable task = (Runnable) iterator.next();
            this.handler.removeCallbacks(task);
        }
    }

    // Returns the index of the group containing the step, or the group count if none does
    private int indexOfStepGroup(TutorialStep step) {
        int groupIndex = 0;
        for (TutorialStep[] group : this.steps) {
            for (TutorialStep candidate : group) {
                if (candidate == step) {
                    return groupIndex;
                }
            }
            groupIndex++;
        }
        // Reached only when no group holds the step. With shortSteps this yields 4, and with
        // fullSteps it yields 7.
        return groupIndex;
    }
	
    /**
     * Compares the new text with the switcher's visible text and calls setText only when they
     * differ, so the fade animation does not replay for an unchanged title.
     */
    private void setTitleFromResource(int id) {
        final String title = getResources().getText(id).toString();
        if(!title.equals(((TextView)titleSwitcher.getCurrentView()).getText().toString())){
            titleSwitcher.setText(title);            
        }
    }

    /**
     * Uses setCurrentText, which swaps the text without the fade, and skips the swap when the
     * default title is already visible.
     */
    private void showDefaultTitle() {
        final String defaultTitle = getResources().getText(R.string.tu_zune).toString();
        if(!defaultTitle.equals(((TextView)titleSwitcher.getCurrentView()).getText().toString())) {
            titleSwitcher.setCurrentText(defaultTitle);
        }
    }

    /**
     * The task goes into pendingTasks so a step change cancels it. Removing any earlier posting
     * first means repeated calls restart the 1250 ms delay instead of queuing the hide twice, and
     * the set keeps only one entry for it.
     */
    private void scheduleHideHint() {
        pendingTasks.add(hideHintTask);
        handler.removeCallbacks(hideHintTask);
        handler.postDelayed(hideHintTask, 1250L);
    }

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Passing null discards any saved instance state, so after recreation the views start
		// fresh and the tutorial begins again at the intro step.
		super.onCreate(null);
		// Window features must be requested before setContentView, or the framework throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		boolean tablet = PreferenceHelper.isTablet();

         if(tablet) {
            this.setContentView(R.layout.activity_tutorial_tablet);
        } else {
            this.setContentView(R.layout.activity_tutorial);
        }
		 PreferenceHelper.setupWindow(this);
		 // The display size is used only to place the gesture view on tablets below.
		 DisplayMetrics metrics = new DisplayMetrics();
		 WindowManager wm = getWindowManager();
		 wm.getDefaultDisplay().getMetrics(metrics);
		 // Same test as isFtuTutorial; the result also decides, further down, whether thumbnails
		 // are built.
		 boolean ftuTutorial = "com.nokia.z.action.FTU_TUTORIAL".equals((getIntent().getAction()));
		 // The first-time tutorial and tablets get the shorter list of steps
		 if (ftuTutorial || PreferenceHelper.isTablet()) {
             this.steps = this.shortSteps;
         }
		 else {
             this.steps = this.fullSteps;
         }
		 this.listView = (AbsListView) this.findViewById(R.id.tu_list_view);
         ((RelativeLayout.LayoutParams) this.listView.getLayoutParams()).addRule(RelativeLayout.ABOVE, this.findViewById(R.id.tu_list_view_container).getId());
         this.filterAdapter = new FilterAdapter(this, this.listView);
		 this.listView.setAdapter(filterAdapter);
		 this.trackImage = (ImageView) this.findViewById(R.id.tu_track);
         this.actionPanel = this.findViewById(R.id.tu_action_panel);
         ((TextView) this.actionPanel.findViewById(R.id.tu_action_panel_text)).setTypeface(PreferenceHelper.getRegularTypeface());
         ((TextView) this.actionPanel.findViewById(R.id.tu_action_panel_subtext)).setTypeface(PreferenceHelper.getRegularTypeface());
         // The layout may supply a view that is not a Button, so the click listener is set on any
         // view but the typeface only on Buttons.
         View morebutton = this.findViewById(R.id.tu_more_button);

         morebutton.setOnClickListener(new MoreButtonClickListener(this));
         if(morebutton instanceof Button) {
             ((Button) morebutton).setTypeface(PreferenceHelper.getButtonTypeface());
         }

         this.maskView = this.findViewById(R.id.tu_mask);
         this.titleSwitcher = (TextSwitcher) this.findViewById(R.id.tu_header_switcher);
         int size;
		 if (PreferenceHelper.isTablet()) {
             size = R.dimen.tutorial_header_font_size_tablet;
         } else {
             size = R.dimen.tutorial_header_font_size;
         }
		 // Converts the header size dimension to pixels, which is why both title views below set
		 // it with the pixel unit.
		 int textsize = this.getResources().getDimensionPixelSize(size);
		
		 TextView firstTitleView = new TextView(this);
		 // The pixel unit matches getDimensionPixelSize. The same values apply to the second view.
		 firstTitleView.setTextColor(Color.WHITE);
		 firstTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
		 firstTitleView.setTypeface(PreferenceHelper.getRegularTypeface());
		 firstTitleView.setGravity(Gravity.CENTER);
		 this.titleSwitcher.addView(firstTitleView);
		
		 TextView secondTitleView = new TextView(this);
		 secondTitleView.setTextColor(Color.WHITE);
		 secondTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
		 secondTitleView.setTypeface(PreferenceHelper.getRegularTypeface());
		 secondTitleView.setGravity(Gravity.CENTER);
		 this.titleSwitcher.addView(secondTitleView);
		
         // The switcher holds the two views above and alternates between them, fading the new one
         // in and the old one out.
         this.titleSwitcher.setInAnimation(this.getApplicationContext(), R.anim.fade_in);
         this.titleSwitcher.setOutAnimation(this.getApplicationContext(), R.anim.fade_out);
         // The first text appears without the fade-in.
         this.titleSwitcher.setAnimateFirstView(false);
         this.stepIndicator = (StepIndicator) this.findViewById(R.id.tu_progress_indicator);
         // The indicator gets one position per group, 4 with shortSteps and 7 with fullSteps.
         this.stepIndicator.setTotalSteps(this.steps.length);
         this.gestureView = (GestureView) this.findViewById(R.id.tu_gesture);
         this.gestureView.setTrackView(this.trackImage);
         this.gestureView.setAnimationListener(this.animationListener);

         if(PreferenceHelper.isTablet()) {
             // In portrait, at 1080x1920 this gives x = 135 and y = 240 + 100 = 340
             // with scale 0.75. In landscape, x works out to 0.4 of the width and y to a quarter
             // of the height, with scale 0.5.
             if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                 this.gestureView.setGesturePosition(metrics.widthPixels * 0.25f / 2f, metrics.heightPixels * 0.25f / 2f + 100f, 0.75f);
             } else {
                 this.gestureView.setGesturePosition(metrics.widthPixels * 0.5f / 2f + metrics.widthPixels * 0.15f, metrics.heightPixels * 0.5f / 2f, 0.5f);
             }
         }
		 this.headerLayout = (RelativeLayout) this.findViewById(R.id.tu_header);
		 this.titleText = (TextView) this.findViewById(R.id.tu_header_title);
		 this.titleText.setTypeface(PreferenceHelper.getRegularTypeface());
		 this.subtitleText = (TextView) this.findViewById(R.id.tu_header_subtitle);
		 this.subtitleText.setTypeface(PreferenceHelper.getRegularTypeface());
		 this.captionText = (TextView) this.findViewById(R.id.tu_header_caption);
		 this.captionText.setTypeface(PreferenceHelper.getRegularTypeface());
		 this.helpText = (TextView) this.findViewById(R.id.tu_header_more);
		 this.helpText.setTypeface(PreferenceHelper.getRegularTypeface());
		 this.helpText.setOnClickListener(new HelpTextClickListener(this));
		 this.speechView = (SpeechView) this.findViewById(R.id.tu_speech);
		 // Speech events go to speechListener, with tentative results and listening both off at
		 // start-up.
		 this.speechView.listener = this.speechListener;
		 this.speechView.setTentativeRecognitionEnabled(false);
		 this.speechView.listeningEnabled = false;
		 this.skipButton = (ImageView) this.findViewById(R.id.tu_skip_button);
		 this.skipButton.setOnClickListener(new SkipButtonClickListener(this));
		 this.actionText = (TextView) this.findViewById(R.id.tu_action_text);
		 this.actionText.setTypeface(PreferenceHelper.getRegularTypeface());
		 this.actionText.setOnClickListener(new ActionTextClickListener(this));
		 this.bottomPanel = this.findViewById(R.id.tu_bottom_panel);
		 this.hintText = (TextView) this.bottomPanel.findViewById(R.id.tu_panel_second_tip);
		 this.hintText.setTypeface(PreferenceHelper.getRegularTypeface());
		 ((TextView) this.bottomPanel.findViewById(R.id.tu_panel_third_tip)).setTypeface(PreferenceHelper.getRegularTypeface());
		 TextView firstTipView = (TextView) this.bottomPanel.findViewById(R.id.tu_panel_first_tip);
		 firstTipView.setTypeface(PreferenceHelper.getRegularTypeface());
		 firstTipView.setText(R.string.tu_first_tip);
		 this.overlayLayout = (RelativeLayout) this.findViewById(R.id.tu_overlay);
		 this.stepPanel = (LinearLayout) this.findViewById(R.id.tu_multiple_page_tip);
		 this.stepTitleText = (TextView) this.stepPanel.findViewById(R.id.tu_multiple_page_tip_title);
		 this.stepTitleText.setTypeface(PreferenceHelper.getRegularTypeface());
		 this.stepBodyText = (TextView) this.stepPanel.findViewById(R.id.tu_multiple_page_tip_text);
		 this.stepBodyText.setTypeface(PreferenceHelper.getRegularTypeface());
		 ((TextView) this.stepPanel.findViewById(R.id.tu_first_page_tip)).setTypeface(PreferenceHelper.getRegularTypeface());
		 ((TextView) this.stepPanel.findViewById(R.id.tu_second_page_tip)).setTypeface(PreferenceHelper.getRegularTypeface());
		 this.nextButton = (ImageView) this.findViewById(R.id.tu_next_button);
		 this.nextButton.setOnClickListener(new NextButtonClickListener(this));
		
		 // Thumbnails are built only on phones outside the first-time tutorial, that is, only with
		 // fullSteps; otherwise thumbnailContainer stays null until populateThumbnails is invoked.
		 if (!PreferenceHelper.isTablet() && !ftuTutorial) {
              this.populateThumbnails();
          }

         checkChineseFlow();
         // The first step is entered directly; there is no previous step to exit, and the
         // indicator is not moved here.
         this.currentStep = this.introStep;
         this.currentStep.onEnter();
	
	}
	
	/**
	 * setFlags replaces any existing flags with NEW_TASK, and CLEAR_TOP and REORDER_TO_FRONT are
	 * then added to it. This method does not finish the tutorial activity.
	 */
	private void startMainActivity() {
		       Intent intent = new Intent(this, NextUIMain.class);
			   intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			   intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
               intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		       startActivity(intent);		
	}

    /**
     * Clears the container first so repeated calls do not stack icons. It then adds at most four
     * item icons and inserts the centre image at position min(count, 4) / 2. With four items the
     * result is icon, icon, centre, icon, icon; with three the centre goes at index 1; with none,
     * only the centre image is shown.
     */
    @SuppressLint("WrongViewCast")
	private void populateThumbnails() {
        this.thumbnailContainer = (LinearLayout)this.findViewById(R.id.tu_list_view_container);
        this.thumbnailContainer.removeAllViews();
        final int thumbnailSize = (int)this.getResources().getDimension(R.dimen.tutorial_small_thumbnail_size);
        // One shared LayoutParams with zero width and weight 1 makes every child take an equal
        // share of the row's width at the fixed thumbnail height.
        final LinearLayout.LayoutParams contentLayout = new LinearLayout.LayoutParams(0, thumbnailSize, 1.0f);
        contentLayout.gravity = Gravity.CENTER;
        ArrayList<AppItem> items = this.getThumbnailItems();
        for (int i = 0; i < Math.min(items.size(), 4); ++i) {
            ImageView thumbnail = new ImageView(this);
            thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
            thumbnail.setAdjustViewBounds(true);
            thumbnail.setMinimumHeight(thumbnailSize);
            thumbnail.setMinimumWidth(thumbnailSize);
            thumbnail.setImageDrawable(items.get(i).getIcon(this));
            this.thumbnailContainer.addView(thumbnail, contentLayout);
        }
        // Extra image inserted in the middle of the thumbnails
        ImageView thumbnail = new ImageView(this);
        thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
        thumbnail.setAdjustViewBounds(true);
        thumbnail.setMinimumHeight(thumbnailSize);
        thumbnail.setMinimumWidth(thumbnailSize);
        thumbnail.setImageResource(R.drawable.tu_thumbnail_center);
        this.thumbnailContainer.addView(thumbnail, Math.min(items.size(), 4) / 2, contentLayout);
    }

    /**
     * Collects, in repository order, the items whose key is in the loaded key set, then pads the
     * list to four using indices size * i / 4. With 10 repository items and one match, i runs 1 to
     * 3 and picks indices 2, 5 and 7. A padded item may repeat a match, more than four matches are
     * all kept (the caller shows the first four), and an empty repository gives no padding. Every
     * entry must be an AppItem or the cast throws.
     */
    private ArrayList getThumbnailItems() {
        final Set appsSet = ResourceLoader.loadKeys(this.getApplicationContext());
        final List items = ItemRepository.getInstance().getItems(1);
        final ArrayList<AppItem> list = new ArrayList<AppItem>();
        for (ListEntry item : (List<ListEntry>)items) {
            if (appsSet.contains(item.getKey()))
                list.add((AppItem)item);
        }
        // Pad up to four entries with items spread evenly over the full list
        if (!items.isEmpty()) {
            for (int i = list.size(); i < 4; ++i) {
                list.add((AppItem)items.get(items.size() * i / 4));
            }
        }
        return list;
    }

    /**
     * True only when the current scenario is a ChineseScenario, the locale is Chinese and the
     * device is a tablet; a missing scenario gives false.
     */
    private static boolean checkChineseFlow() {
        final boolean isChinese = PreferenceHelper.isChineseLocale();
        final Scenario currentScenario = ScenarioManager.getCurrentScenario();
        return currentScenario != null && currentScenario instanceof ChineseScenario && isChinese && PreferenceHelper.isTablet();
    }

    /**
     * The positive button runs ExitDialogClickListener; the negative button has no listener, so it
     * only dismisses the dialog.
     */
    private void showExitDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.tu_exit_tutorial).setMessage(R.string.tu_exit_tutorial_msg).setPositiveButton(R.string.zune_yes, new ExitDialogClickListener(this)).setNegativeButton(R.string.zune_no, null).show();
    }

    /**
     * Back is consumed and shows the exit confirmation instead of finishing the activity; every
     * other key keeps its default handling.
     */
    @Override
    public boolean onKeyDown(int keycode, android.view.KeyEvent event) {
        if(keycode == KeyEvent.KEYCODE_BACK) {
        	showExitDialog();
        	return true;
        }
        return super.onKeyDown(keycode, event);
    }
}
