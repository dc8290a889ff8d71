/*
 * Lets the user pick an installed app widget provider for a widget id passed in the launching
 * intent, and binds that id to the chosen provider. onCreate reads the id and an optional list of
 * allowed sizes, then picks a six-cell or an eight-cell page. It sets up a ViewPager, its adapter
 * and a step indicator, then starts a background task that loads the installed providers, keeps
 * those whose minimum span fits the grid and sorts them. The task's result fills the shared
 * providers list and the pager is rebuilt from it. selectProvider leads to bindProvider, which
 * binds directly or asks the system for permission, and onActivityResult passes that outcome back
 * to the caller.
 */
package com.nokia.z.ui.appwidgets;

import android.annotation.TargetApi;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.TransactionTooLargeException;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.nokia.z.R;

import common.ImageLoader;
import o.LauncherStateNotifier;
import o.LayoutChangeListener;
import o.LocalBroadcaster;
import common.PageChangeListener;
import o.PagerAdapter;
import common.PreferenceHelper;
import o.ProviderClickListener;
import o.ProviderComparator;
import o.SizeHelper;
import common.StepIndicator;

public class PickWidgetActivity extends Activity
{
    private static final String className = PickWidgetActivity.class.getName();
    // Matches labels ending in a size suffix such as " 4x2"
    private static final Pattern sizeLabelPattern = Pattern.compile("(.+) \\dx\\d$");
    private PickWidgetActivity activityInstance;
    private SizeHelper sizeHelper;
    private LayoutInflater layoutInflater;
    private AppWidgetManager appWidgetManager;
    /**
     * Holds ProviderItem entries and is replaced only in onPostExecute on the main thread; the
     * adapter reads entry position * pageSize + cell index.
     */
    private final ArrayList providers = new ArrayList();
    /**
     * Stays null when the intent has no "sizes_available" extra, meaning every size is allowed;
     * otherwise it holds Points, and contains() matches them by x and y.
     */
    private ArrayList allowedSizes = null;
    private WidgetPagerAdapter adapter;
    /**
     * Either 6 or 8; the adapter throws for any other value once providers exist.
     */
    private int pageSize;
    private int appWidgetId;
    private int densityDpi;
    /**
     * Set by bindProvider so that a second selection while a bind is under way is ignored; cleared
     * in onActivityResult.
     */
    private boolean bindPending = false;
    private ImageLoader imageLoader = null;
    private int itemLayoutId;
    /**
     * Cell indexes within a page whose title or size label gets the highlight background.
     */
    private int titleHighlightIndex;
    private int sizeHighlightIndex;
    private ViewPager viewPager;
    private StepIndicator stepIndicator;
    private final LayoutChangeListener layoutChangeListener = new LayoutChangeListener(this);

    /**
     * These static accessors expose private state to the nested and helper classes.
     */
    public static int getPageSize(PickWidgetActivity activity) {
        return activity.pageSize;
    }
    public static ViewPager getViewPager(PickWidgetActivity activity) {
        return activity.viewPager;
    }
    /**
     * Stores the loader on the activity and returns the same loader.
     */
    public static ImageLoader setImageLoader(PickWidgetActivity activity, ImageLoader imageLoader) {
        activity.imageLoader = imageLoader;
        return imageLoader;
    }
    public static int getDensityDpi(PickWidgetActivity activity) {
        return activity.densityDpi;
    }
    /**
     * Goes through bindProvider, so its bindPending guard applies here too.
     */
    public static void selectProvider(PickWidgetActivity activity, AppWidgetProviderInfo info) {
        activity.bindProvider(info);
    }
    public static ArrayList getProviders(PickWidgetActivity activity) {
        return activity.providers;
    }
    public static WidgetPagerAdapter getAdapter(PickWidgetActivity activity) {
        return activity.adapter;
    }
    public static StepIndicator getStepIndicator(PickWidgetActivity activity) {
        return activity.stepIndicator;
    }
    /**
     * Writes "x,y," for each point, so (4,2),(2,1) gives "4,2,2,1,", a form parsePoints reads
     * back; an empty list gives an empty string.
     */
    public static String serializePoints(ArrayList points)
    {
        String str = "";
        Iterator iterator = points.iterator();
        while (iterator.hasNext())
        {
            Point point = (Point)iterator.next();
            str = str + point.x + "," + point.y + ",";
        }
        return str;
    }

    /**
     * Only numbers followed by a comma match, and they are paired in order: "4,2,2,1," gives
     * (4,2),(2,1), and "4,2,3," drops the unpaired 3. "4,2" yields nothing, because the 2 has no
     * comma. Other characters are skipped, and a digit run beyond the int range throws
     * NumberFormatException.
     */
    private static ArrayList parsePoints(String text)
    {
        ArrayList list = new ArrayList();
        Matcher matcher = Pattern.compile("(\\d+),").matcher(text);
        while (true)
        {
            if (!matcher.find())
                return list;
            int i = Integer.valueOf(matcher.group(1), 10).intValue();
            if (!matcher.find())
                return list;
            int j = Integer.valueOf(matcher.group(1), 10).intValue();
            list.add(new Point(i, j));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.activityInstance = this;
        // Phones are held in portrait; tablets may rotate, which changes the page size chosen
        // below.
        if (!PreferenceHelper.isTablet())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.densityDpi = metrics.densityDpi;
        this.sizeHelper = new SizeHelper(this);
        this.layoutInflater = ((LayoutInflater)this.activityInstance.getSystemService("layout_inflater"));
        this.appWidgetManager = AppWidgetManager.getInstance(this.activityInstance);
        // The default result is canceled with the original intent, so leaving early or tapping
        // outside reports a cancel.
        setResult(RESULT_CANCELED, getIntent());
        setFinishOnTouchOutside(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pick_widget);
        if (getIntent().hasExtra("sizes_available"))
            this.allowedSizes = parsePoints(getIntent().getStringExtra("sizes_available"));
        if (PreferenceHelper.isTablet())
        {
            // Only tablets in landscape get the eight-cell page, and the adapter expects pageSize
            // to be either 8 or 6.
            if (this.activityInstance.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                this.itemLayoutId = R.layout.pick_widget_page_large;
                this.pageSize = 8;
                this.titleHighlightIndex = 4;
                this.sizeHighlightIndex = 7;
            }
            else
            {
                this.itemLayoutId = R.layout.pick_widget_page;
                this.pageSize = 6;
                this.titleHighlightIndex = 4;
                this.sizeHighlightIndex = 5;
            }
        }
        else
        {
            this.itemLayoutId = R.layout.pick_widget_page;
            this.pageSize = 6;
            this.titleHighlightIndex = 4;
            this.sizeHighlightIndex = 5;
        }
        // A missing extra gives -1, which closes the activity with the canceled result set above.
        this.appWidgetId = getIntent().getIntExtra("appWidgetId", -1);
        if (this.appWidgetId == -1)
            finish();
        this.adapter = new WidgetPagerAdapter();
        this.viewPager = ((ViewPager)findViewById(R.id.pick_widget_pager));
        this.viewPager.setAdapter(this.adapter);
        this.stepIndicator = ((StepIndicator)findViewById(R.id.pick_widget_indicator));
        // providers is still empty here, so this gives one step; onPostExecute sets the real
        // count.
        this.stepIndicator.setTotalSteps(Math.max((int)Math.ceil(1.0D * this.providers.size() / this.pageSize), 1));
        this.stepIndicator.setCurrentStep(0);
        this.viewPager.setOnPageChangeListener(new PageChangeListener(this));
        this.viewPager.addOnLayoutChangeListener(this.layoutChangeListener);
        // The loader must exist before the task runs, since instantiateItem calls it for each
        // filled cell.
        setImageLoader(this, new ImageLoader(this));
        new LoadProvidersTask().execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request code 1 is the bind-permission request started in bindProvider.
        if (requestCode == 1)
        {
            // RESULT_OK means the user allowed the bind. The broadcast tells local listeners that
            // the permission was granted.
            if (resultCode == RESULT_OK)
            {
                Intent intent = new Intent("WidgetPermissionGranted");
                LocalBroadcaster.getInstance(getApplicationContext()).sendBroadcast(intent);
            }
            // Without returned data, the original intent is passed back so the caller still gets
            // its widget id.
            if (data != null)
                setResult(resultCode, data);
            else
                setResult(resultCode, getIntent());
            finish();
        }
        // Cleared for every request code, so a later selection can start a new bind.
        this.bindPending = false;
    }

    private void bindProvider(AppWidgetProviderInfo info) {
        if (this.bindPending)
            return;
        this.bindPending = true;
        // Returns true when this app may already bind widgets; the id is then bound at once and
        // the original intent is returned with RESULT_OK.
        if (this.appWidgetManager.bindAppWidgetIdIfAllowed(this.appWidgetId, info.provider))
        {
            setResult(RESULT_OK, getIntent());
            finish();
            return;
        }
        // Binding is not yet allowed, so ask the user for permission
        Intent intent = new Intent("android.appwidget.action.APPWIDGET_BIND");
        intent.putExtra("appWidgetId", this.appWidgetId);
        intent.putExtra("appWidgetProvider", info.provider);
        try
        {
            startActivityForResult(intent, 1);
        }
        catch (ActivityNotFoundException e)
        {
            // The failure is reported except on devices with one particular manufacturer string;
            // either way the caller gets a cancel carrying the widget id.
            if (!Build.MANUFACTURER.equals("Amazon"))
                LauncherStateNotifier.report(new RuntimeException("widgetSelected(): appwidget bind failed. info = " + info + ", mWidgetId = " + this.appWidgetId, e));
            Intent cancelResult = new Intent();
            cancelResult.putExtra("appWidgetId", this.appWidgetId);
            setResult(RESULT_CANCELED, cancelResult);
            finish();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private String getProviderLabel(AppWidgetProviderInfo info)
    {
        String label;
        // loadLabel exists from API 21 on; older releases read the label field directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            label = info.loadLabel(this.activityInstance.getPackageManager());
        else
            label = info.label;
        // Strips a trailing single-digit size: "Clock 4x2" becomes "Clock", while "Clock 10x2"
        // stays unchanged.
        Matcher matcher = sizeLabelPattern.matcher(label);
        if (matcher.find())
            label = matcher.group(1);
        return label;
    }

    /**
     * Builds one page view per position from the shared providers list, pageSize and the chosen
     * layout.
     */
    public final class WidgetPagerAdapter extends PagerAdapter
    {
        /**
         * Eight cell ids; the six-cell layout uses only the first six.
         */
        private int[] cellIds = { R.id.widget_cell_1, R.id.widget_cell_2, R.id.widget_cell_3, R.id.widget_cell_4, R.id.widget_cell_5, R.id.widget_cell_6, R.id.widget_cell_7, R.id.widget_cell_8 };
        /**
         * For each cell index, the divider hidden along with an empty cell; 0 means no divider.
         */
        private int[] hiddenIdsLarge = { R.id.widget_divider_1, R.id.widget_divider_4, R.id.widget_divider_2, 0, R.id.widget_divider_3, R.id.widget_divider_5, R.id.widget_divider_6, 0 };
        private int[] hiddenIdsSmall = { R.id.widget_divider_1, 0, R.id.widget_divider_2, 0, R.id.widget_divider_3, 0 };

        WidgetPagerAdapter()
        {
        }

        @Override
        public final Object instantiateItem(ViewPager pager, int position)
        {
            View page = PickWidgetActivity.this.layoutInflater.inflate(PickWidgetActivity.this.itemLayoutId, pager, false);
            // Counts the cells filled on this page: 14 providers, pageSize 6, position 2 gives
            // min(6, 14 - 12) = 2; with no providers it is negative and no cell is filled.
            int i = Math.min(PickWidgetActivity.getPageSize(PickWidgetActivity.this), PickWidgetActivity.getProviders(PickWidgetActivity.this).size() - position * PickWidgetActivity.getPageSize(PickWidgetActivity.this));
            int j;
            for (j = 0; j < i; j++)
            {
                View cell = page.findViewById(this.cellIds[j]);
                ImageView preview = (ImageView)cell.findViewById(R.id.widget_preview);
                TextView title = (TextView)cell.findViewById(R.id.widget_title);
                title.setTypeface(PreferenceHelper.getTypeface());
                TextView size = (TextView)cell.findViewById(R.id.widget_size);
                size.setTypeface(PreferenceHelper.getTypeface());
                if (PreferenceHelper.isTablet())
                {
                    int textSize = PickWidgetActivity.this.activityInstance.getResources().getDimensionPixelSize(R.dimen.pick_widget_text_size_tablet);
                    title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    size.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
                if (j == PickWidgetActivity.this.titleHighlightIndex)
                    title.setBackgroundResource(R.drawable.widget_title_highlight);
                if (j == PickWidgetActivity.this.sizeHighlightIndex)
                    size.setBackgroundResource(R.drawable.widget_size_highlight);
                PickWidgetActivity.ProviderItem item = (PickWidgetActivity.ProviderItem)PickWidgetActivity.getProviders(PickWidgetActivity.this).get(position * PickWidgetActivity.getPageSize(PickWidgetActivity.this) + j);
                AppWidgetProviderInfo info = item.info;
                title.setText(item.label);
                // Spans are measured in grid cells from the helper's cell size.
                Point span = PickWidgetActivity.this.sizeHelper.getDefaultSpan(info, PickWidgetActivity.this.sizeHelper.cellSize);
                // Fall back to the minimum size when the default one is not offered
                if ((PickWidgetActivity.this.allowedSizes != null) && (!PickWidgetActivity.this.allowedSizes.contains(span)))
                    span = PickWidgetActivity.this.sizeHelper.getMinSpan(info, PickWidgetActivity.this.sizeHelper.cellSize);
                // Shown as columns by rows, for example "2x1".
                size.setText(span.x + "x" + span.y);
                cell.setOnClickListener(new ProviderClickListener(this, info));
                // Held weakly so the pending preview load does not keep the cell's image view
                // strongly reachable.
                WeakReference previewRef = new WeakReference(preview);
                PickWidgetActivity.this.imageLoader.loadPreview(item.info, new ImageLoader.Callback(this, previewRef));
            }
            // With no providers the page keeps its inflated cells; otherwise every cell from j
            // onward, and its divider, is hidden.
            if (PickWidgetActivity.getProviders(PickWidgetActivity.this).size() != 0)
            {
                int[] hiddenIds;
                if (PickWidgetActivity.getPageSize(PickWidgetActivity.this) == 8)
                {
                    hiddenIds = this.hiddenIdsLarge;
                }
                else
                {
                    // Any page size other than 6 or 8 has no divider table.
                    if (PickWidgetActivity.getPageSize(PickWidgetActivity.this) != 6)
                        throw new IllegalStateException("Programming error: Unknown grid size");
                    hiddenIds = this.hiddenIdsSmall;
                }
                // Hide the unused cells of the last page
                for (; j < PickWidgetActivity.getPageSize(PickWidgetActivity.this); j++)
                {
                    View cell = page.findViewById(this.cellIds[j]);
                    cell.setVisibility(View.INVISIBLE);
                    int hiddenId = hiddenIds[j];
                    if (hiddenId != 0)
                        page.findViewById(hiddenId).setVisibility(View.INVISIBLE);
                }
            }
            pager.addView(page);
            return page;
        }

        @Override
        public final void destroyItem(ViewPager pager, int position, Object page)
        {
            // The page object is the view itself, so it is removed directly.
            pager.removeView((View)page);
        }

        @Override
        public final int getCount()
        {
            // Rounds up and never returns less than one page: 14 providers at 6 per page gives
            // ceil(2.33) = 3, and none gives 1.
            return Math.max((int)Math.ceil(1.0D * PickWidgetActivity.getProviders(PickWidgetActivity.this).size() / PickWidgetActivity.getPageSize(PickWidgetActivity.this)), 1);
        }

        @Override
        public final int getItemPosition(Object page)
        {
            // Reporting every page as changed makes the pager rebuild all pages after
            // notifyDataSetChanged, so they pick up the loaded list.
            return POSITION_NONE;
        }

        @Override
        public final boolean isViewFromObject(View view, Object page)
        {
            // instantiateItem returns the page view as its key.
            return view == page;
        }
    }

    /**
     * Pairs a provider with its display label, computed once at construction and trimmed.
     */
    public final class ProviderItem
    {
        public String label;
        public AppWidgetProviderInfo info;
        private PickWidgetActivity activity = PickWidgetActivity.this;

        ProviderItem(AppWidgetProviderInfo info)
        {
            this.info = info;
            this.label = PickWidgetActivity.this.getProviderLabel(this.info).trim();
        }
    }

    /**
     * Loads the providers off the main thread and publishes them on it.
     */
    public class LoadProvidersTask extends AsyncTask
    {
        private PickWidgetActivity activity;

        private LoadProvidersTask()
        {
            this.activity = PickWidgetActivity.this;
        }

        @Override
        protected Object doInBackground(Object[] params)
        {
            // Runs on a background thread.
            return loadProviders();
        }

        @Override
        protected void onPostExecute(Object result)
        {
            // Runs on the main thread: the list is replaced, then the indicator and the pager are
            // updated from the new page count.
            this.activity.providers.clear();
            this.activity.providers.addAll((ArrayList) result);
            this.activity.stepIndicator.setTotalSteps(this.activity.adapter.getCount());
            this.activity.adapter.notifyDataSetChanged();
        }

        private ArrayList loadProviders()
        {
            List<AppWidgetProviderInfo> installed = new ArrayList<>();
            try
            {
                // From API 21 on, only providers for the current user profile are listed.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                    installed = this.activity.appWidgetManager.getInstalledProviders();
                else
                    installed = this.activity.appWidgetManager.getInstalledProvidersForProfile(android.os.Process.myUserHandle());
            }
            catch (Exception e)
            {
                // Binder failures are reported and leave the list empty; anything else is rethrown
                boolean binderFailure = e instanceof RuntimeException
                        && (e.getCause() instanceof TransactionTooLargeException
                        || e.getCause() instanceof DeadObjectException);
                if (!binderFailure)
                    throw e;
                LauncherStateNotifier.report(e);
            }
            ArrayList list = new ArrayList(installed.size());
            for (AppWidgetProviderInfo info : installed)
            {
                this.activity.new ProviderItem(info);
                // A provider is kept when its minimum span fits the grid: a 3x2 minimum on a 4x4
                // grid is kept, while 5x1 is dropped.
                Point point = this.activity.sizeHelper.getMinSpan(info, this.activity.sizeHelper.cellSize);
                // Only keep widgets that fit into the workspace grid
                if (point.x <= this.activity.sizeHelper.columnCount && point.y <= this.activity.sizeHelper.rowCount)
                {
                    list.add(this.activity.new ProviderItem(info));
                    continue;
                }
                String str = PickWidgetActivity.className;
            }
            // The kept items are ordered by ProviderComparator before being handed to
            // onPostExecute.
            Collections.sort(list, new ProviderComparator(this));
            String str = PickWidgetActivity.className;
            return list;
        }
    }
}
