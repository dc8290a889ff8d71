/*
 * Shows the apps of one folder as swipeable pages of up to 12 items, with a step indicator.
 * loadFolderItems reads the selected folder id from the default shared preferences, resolves it
 * through HostContext's folder map, and looks up each item in ItemRepository, dropping ids it
 * can't find. onCreate splits that list into FolderPage fragments and hands them to
 * FolderPagerAdapter. It then wires a page observer and a page-change listener, both given this
 * activity. Any configuration change simply finishes the activity.
 */
package com.nokia.z.ui;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import common.AppItem;
import common.BackClickListener;
import common.FolderInfo;
import common.FolderPage;
import common.FolderPagerBase;
import common.FragmentManagerCompat;
import common.HostContext;
import common.ItemRepository;
import common.PageChangeListener;
import common.PageObserver;
import common.ResourceLoader;
import common.StepIndicator;

public class FolderViewActivity
    extends FragmentActivity
{
    private FolderPagerAdapter pagerAdapter;
    public StepIndicator stepIndicator;

    public static FolderPagerAdapter getPagerAdapter(FolderViewActivity activity)
    {
        return activity.pagerAdapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Passing null means the framework restores no saved fragments. The pages are always
        // rebuilt from preferences below.
        super.onCreate(null);
        setContentView(R.layout.activity_folder_view);
        findViewById(R.id.main_BtnMinimize).setOnClickListener(new BackClickListener(this));
        
        ViewPager viewPager = (ViewPager) findViewById(R.id.main_ViewPager);
        stepIndicator = (StepIndicator)  findViewById(R.id.main_step_indicator);
        hideBanner();
        
        ArrayList<FolderPage> pages = new ArrayList<>();  
        List<AppItem> appItems = loadFolderItems();
        int start = 0;
        // end is the exclusive bound of the first page, capped at the list size. totalPagesNeeded
        // is size/12 + 1, so an empty folder still yields one empty page, and 25 items give 3
        // pages.
        int end = appItems.size()> 12 ? 12 : appItems.size();
        int totalPagesNeeded = (appItems.size() / 12) + 1;
        
        // split the items into pages of 12
        for (int i = 0; i < totalPagesNeeded; i++) {
            List<AppItem> subList = appItems.subList(start, end);
            start += 12;
            FolderPage page = new FolderPage();
            // subList returns a view backed by appItems, so the pages share that list rather than
            // holding copies.
            page.items = subList;
            pages.add(page);
            if ((end+ 12) > appItems.size()) {
                end += appItems.size() - end;
            } else {
                end += 12;
            }
        }
        
        pagerAdapter = new FolderPagerAdapter(new FragmentManagerCompat(getSupportFragmentManager()), pages);
        viewPager.setAdapter(pagerAdapter);
        stepIndicator.setTotalSteps(pages.size());
        stepIndicator.setCurrentStep(0);
        
        // Both helpers receive this activity. From it they can reach the public stepIndicator and,
        // through getPagerAdapter, the adapter.
        pagerAdapter.observable.registerObserver(new PageObserver(this));
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
    }
    
    /**
     * Serves the prebuilt FolderPage fragments by position. The page list is fixed at
     * construction, and getCount follows its size.
     */
    public static final class FolderPagerAdapter extends FolderPagerBase {
        public ArrayList<FolderPage> pages;

        public FolderPagerAdapter(final FragmentManagerCompat fm, ArrayList<FolderPage> pages)
        {
            super(fm);
            this.pages = pages;
        }

        @Override
        public final Fragment getItem(final int position)
        {
            return pages.get(position);
        }

        @Override
        public final int getCount()
        {
            return pages.size();
        }
    }
    
    protected void hideBanner()
    {
        findViewById(R.id.main_buttons).setVisibility(View.GONE);
    }
    
    protected ArrayList<AppItem> loadFolderItems()
    {
        ArrayList<AppItem> results = new ArrayList<>();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // "-1" is the default when no folder id is stored. In that case the method returns an
        // empty list.
        String id = pref.getString(ResourceLoader.folderPrefKey, "-1"); 
        if (!"-1".equals(id)) {
            
            HostContext context = HostContext.getInstance();
            // A null folders map and an unknown id both give an empty result rather than an
            // exception.
            FolderInfo info = context.folders != null ? context.folders.get(id) : null;
            if (info != null) {
                ArrayList<String> items = info.getItemIds();
                for (String itemId : items)
                {
                    // Ids the repository resolves to null are skipped, so the pages hold only
                    // items that were found.
                    AppItem item = ItemRepository.getInstance().findItem(itemId, -1);
                    if (item != null)
                       results.add(item);
                }
            }
        }
        return results;
    }
    
    @Override
    public void onConfigurationChanged(Configuration config)
    {
        super.onConfigurationChanged(config);
        // Finishing instead of rebuilding means any configuration change delivered here closes the
        // folder view.
        finish();
    }
}
