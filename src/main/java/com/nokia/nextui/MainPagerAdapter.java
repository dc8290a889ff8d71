/*
 * Keeps the pager's pages as a stack of fragments: addPage pushes one, removeLastPages and
 * popFragment pop, and the last fragment is the current one. Each push or pop sets the writepad
 * view visible only when the new top fragment implements GestureListener. For that reason,
 * setWritepadView must be called before addPage or removeLastPages. After notifyDataSetChanged,
 * getItemPosition keeps each page whose class is still in the list and drops the others. saveState
 * returns null, so no page state is saved.
 */
package com.nokia.nextui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import com.nokia.writepad.GestureListener;
import com.nokia.writepad.WritepadView;

import java.util.ArrayList;

public class MainPagerAdapter extends android.support.v13.app.FragmentStatePagerAdapter
{
    private static final String TAG = MainPagerAdapter.class.getName();
    private final Object lock = new Object();
    private ArrayList<Fragment> fragments;
    private WritepadView writepadView;

    public MainPagerAdapter (FragmentManager fragmentManager)
    {
        super(fragmentManager);
        fragments = new ArrayList<Fragment>();
    }

    @Override
    public final Fragment getItem(int position)
    {
        Log.d(TAG, "getItem");
        return fragments.get(position);
    }

    public final void addPage(int id, Bundle args)
    {
        Fragment fragment = null;
        int position = fragments.size();
        // Ids without a case, such as 3 or 6, reach the default branch and throw.
        switch(id) {
            case 0:
                Log.d(TAG, "addPage: HomeFragment");
                fragment = new HomeFragment();
                fragment.setArguments(args);
                break;
            case 1:
                Log.d(TAG, "addPage: MessageShortcutFragment");
                fragment = new MessageShortcutFragment();
                fragment.setArguments(args);
                break;
            case 2:
                fragment = new DialFragment();
                fragment.setArguments(args);
                Log.d(TAG, "addPage: DialFragment");
                break;                
            case 4:
                fragment = new ContactsFragment();
                fragment.setArguments(args);
                Log.d(TAG, "addPage: ContactsFragment");
                break; 
            case 5:
                fragment = new NotesFragment();
                fragment.setArguments(args);
                Log.d(TAG, "addPage: NotesFragment");
                break; 
            case 7:
                fragment = new AppListFragment();
                fragment.setArguments(args);
                break;
            case 8:
                fragment = new WebResultsFragment();
                fragment.setArguments(args);
                break;
            default:
                throw new RuntimeException("Unknown id: " + id);
        }
        // Checks the new fragment because it becomes the top of the stack once it is appended
        // below.
        if (fragment instanceof GestureListener) {
            writepadView.setVisibility(View.VISIBLE);
        } else {
            writepadView.setVisibility(View.INVISIBLE);
        }
        fragments.add(fragment);
        // Makes the pager query getCount and getItemPosition again, so the new page appears.
        notifyDataSetChanged();
    }

    public final void addFirst(Fragment fragment)
    {
        // Inserts at the bottom without notifying the pager or changing the writepad visibility.
        fragments.add(0, fragment);
    }

    public final void setWritepadView(WritepadView view)
    {
        writepadView = view;
    }

    @Override
    public final Parcelable saveState()
    {
        // Returning null means the pager stores no fragment state to restore later.
        return null;
    }

    public final void removeLastPages(int numOfPages)
    {
        // The caller must pass fewer pages than the list holds, so that a top page remains for the
        // lookup below. For example, with 4 pages and numOfPages 2, the page at index 1 becomes
        // current.
        if (!fragments.isEmpty()) {
            Fragment fragment;
            for (int i = 0; i < numOfPages; i++) {
                fragments.remove(fragments.size()-1);
            }
            
            fragment = fragments.get(fragments.size() - 1);
            if (fragment instanceof GestureListener) {
                writepadView.setVisibility(View.VISIBLE);
            } else {
                writepadView.setVisibility(View.INVISIBLE);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public final int getCount()
    {
        return fragments.size();
    }
    
    /**
     * Returns the last index whose fragment class matches the object's class. Returns POSITION_NONE
     * when there is no match, so the pager drops that page.
     */
    @Override
    public final int getItemPosition(Object object)
    {
        Log.d(TAG, "Object " + object.getClass().getName()+" -- count: "+fragments.size());
        
        // The last matching index wins. With HomeFragment at 0 and 2, an existing HomeFragment
        // maps to 2.
        int index=-1;
        String name = object.getClass().getName();
        for (int i=0;i<fragments.size();i++)
            if (fragments.get(i).getClass().getName().equals(name))
                index=i;        
        
        if(index>=0) return index;
        
        return POSITION_NONE;
    }

    public final void popFragment()
    {
        if (fragments.size() > 1) {
            // Removes every page except the first. For example, with 3 pages it removes 2 and
            // leaves the root.
            removeLastPages(fragments.size()-1);
        }
    }

    public final Fragment getCurrentFragment()
    {
        // Throws IndexOutOfBoundsException when the stack is empty.
        return fragments.get(fragments.size() - 1);
    }

    public final String getCurrentFragmentName()
    {
        return fragments.get(fragments.size() - 1).getClass().getName();
    }
}
