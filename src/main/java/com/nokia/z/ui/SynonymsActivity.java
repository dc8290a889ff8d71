/*
 * Reuses the applications screen and changes only the layout it inflates; onCreate simply defers
 * to the parent.
 */
package com.nokia.z.ui;

import android.os.Bundle;

import com.nokia.z.R;

public class SynonymsActivity extends ApplicationsActivity
{
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final int getLayoutResId() {
		return R.layout.activity_activity_starts;
	}
}
