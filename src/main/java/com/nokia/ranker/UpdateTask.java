/*
 * Task behind BaseRanker.refresh: reloads data sources through RankerUtils and, unless silent,
 * sends message 0 to the home screen handler.
 */
package com.nokia.ranker;

import com.nokia.nextui.HomeFragment;

final class UpdateTask implements Runnable {
    private boolean silent;

    UpdateTask(boolean silent){
        this.silent = silent;
    }
    
    @Override
    public final void run() {
        RankerUtils.loadDataSources();
        if (!silent)
        	HomeFragment.handler.obtainMessage(0).sendToTarget();
    }
}
