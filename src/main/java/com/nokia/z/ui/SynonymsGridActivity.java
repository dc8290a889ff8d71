/*
 * Shows a folder grid of the items the repository returns for the title in the SYNONYMS_TITLE
 * extra. Instead of a banner, it shows a title bar with that same title in the app's title
 * typeface.
 */
package com.nokia.z.ui;

import android.view.View;
import android.widget.TextView;

import com.nokia.z.R;

import java.util.ArrayList;

import common.PreferenceHelper;
import core.SynonymRepository;

public class SynonymsGridActivity extends FolderViewActivity
{
	@Override
	public final ArrayList loadFolderItems() {
		return SynonymRepository.INSTANCE.getItemsForTitle(getIntent().getStringExtra("SYNONYMS_TITLE"), -1);
	}

	@Override
	protected final void hideBanner() {
		final String titleText = getIntent().getStringExtra("SYNONYMS_TITLE");
		findViewById(R.id.title_bar).setVisibility(View.VISIBLE);
		final TextView title = (TextView) findViewById(R.id.title_bar_title);
		title.setTypeface(PreferenceHelper.getTitleTypeface());
		title.setText(titleText);
	}
}
