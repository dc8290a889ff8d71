/*
 * Wraps an existing support FragmentManager so a FragmentManagerCompat can be passed wherever a
 * FragmentManager is expected. Every method hands its arguments to the wrapped manager and returns
 * its answer unchanged. The wrapper holds no state besides that reference. Transactions begun
 * here, back-stack listeners and saved fragment states all belong to the wrapped manager and
 * behave as if called on it directly.
 */
package common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.List;

/** The support fragment manager of an activity, passed on as is. */
public class FragmentManagerCompat extends FragmentManager {
    private final FragmentManager fm;

    /**
     * Every call is forwarded to this manager, so it must not be null.
     */
    public FragmentManagerCompat(FragmentManager fm) {
        this.fm = fm;
    }

    /**
     * A transaction begun through the wrapper commits against the wrapped manager's fragments.
     */
    @Override public FragmentTransaction beginTransaction() { return fm.beginTransaction(); }
    @Override public boolean executePendingTransactions() { return fm.executePendingTransactions(); }
    @Override public Fragment findFragmentById(int id) { return fm.findFragmentById(id); }
    @Override public Fragment findFragmentByTag(String tag) { return fm.findFragmentByTag(tag); }
    /**
     * The pop overloads keep the library's split: the plain ones queue the pop, and the Immediate
     * ones perform it at once and report whether anything was popped.
     */
    @Override public void popBackStack() { fm.popBackStack(); }
    @Override public boolean popBackStackImmediate() { return fm.popBackStackImmediate(); }
    @Override public void popBackStack(String name, int flags) { fm.popBackStack(name, flags); }
    @Override public boolean popBackStackImmediate(String name, int flags) { return fm.popBackStackImmediate(name, flags); }
    @Override public void popBackStack(int id, int flags) { fm.popBackStack(id, flags); }
    @Override public boolean popBackStackImmediate(int id, int flags) { return fm.popBackStackImmediate(id, flags); }
    @Override public int getBackStackEntryCount() { return fm.getBackStackEntryCount(); }
    @Override public BackStackEntry getBackStackEntryAt(int index) { return fm.getBackStackEntryAt(index); }
    /**
     * Listeners are registered on the wrapped manager, so they also hear back-stack changes made
     * on it directly.
     */
    @Override public void addOnBackStackChangedListener(OnBackStackChangedListener l) { fm.addOnBackStackChangedListener(l); }
    @Override public void removeOnBackStackChangedListener(OnBackStackChangedListener l) { fm.removeOnBackStackChangedListener(l); }
    @Override public void putFragment(Bundle bundle, String key, Fragment fragment) { fm.putFragment(bundle, key, fragment); }
    @Override public Fragment getFragment(Bundle bundle, String key) { return fm.getFragment(bundle, key); }
    @Override public List<Fragment> getFragments() { return fm.getFragments(); }
    @Override public Fragment.SavedState saveFragmentInstanceState(Fragment f) { return fm.saveFragmentInstanceState(f); }
    @Override public boolean isDestroyed() { return fm.isDestroyed(); }
    @Override public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) { fm.dump(prefix, fd, writer, args); }
}
