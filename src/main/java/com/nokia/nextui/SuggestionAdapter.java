/*
 * Backs a suggestion list for one verb, holding a primary item plus ranked items and showing at
 * most maxVisible rows sized to fill the list height. SuggestionFilter builds the item list on a
 * background thread and swaps it in under itemsLock; the constructor starts this by filtering with
 * an empty string. getView highlights matched text and colours rows by whether a filter is active.
 * It also swaps the first row's icon for that of the app handling the verb and fades text in, each
 * row taking longer.
 */
package com.nokia.nextui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SuggestionAdapter extends ArrayAdapter implements Filterable {
    final static String logTag = SuggestionAdapter.class.getName();

    /**
     * Replaced wholesale by SuggestionFilter.publishResults; the primary item sits at index 0.
     */
    List<NextItem> items = new ArrayList<NextItem>();

    /**
     * Guards the swap of items and the reading of their count.
     */
    Object itemsLock = new Object();
    String filterText = "";
    NextItem primaryItem;
    ItemFilter componentFilter;
    final String verb;

    private LayoutInflater inflater;
    private int layoutId;
    private final AppUtils util;
    private ColorStateList matchColor;
    private ColorStateList normalColor;
    private int animationDuration;
    int maxVisible = 8;

    public SuggestionAdapter(Context context, String verb, NextItem primaryItem) {
        super(context, R.layout.tile_suggestion);
        this.verb = verb;
        this.primaryItem = primaryItem;
        this.layoutId = R.layout.tile_suggestion;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.util = AppUtils.getInstance();
        // The row limit depends on screen density, so a scale of 11 gives 8 rows; it is also the
        // count requested from the ranker.
        this.maxVisible = this.util.getDensityScale() - 3;
        this.matchColor = context.getResources().getColorStateList(R.color.white);
        this.normalColor = context.getResources().getColorStateList(R.color.white54percent);
        this.animationDuration = context.getResources().getInteger(R.integer.animation);

        // fill adapter with primary item
        Filter filter = getFilter();
        // Filtering runs asynchronously, so the list stays empty until the first results are
        // published.
        filter.filter("");
    }

    @Override
    public int getCount() {
        int size = 0;
        synchronized (itemsLock) {
            size = items.size();
            if (size > maxVisible) {
                size = maxVisible;
            }
        }

        return size;
    }

    @Override
    public Filter getFilter() {
        return new SuggestionFilter(this);
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        TextView suggestionText;

        // Typeface and row height are set only on inflation; recycled views keep them.
        if (convertView == null) {
            view = inflater.inflate(layoutId, parent, false);

            suggestionText = (TextView) view.findViewById(R.id.lbl_suggestion_text);
            suggestionText.setTypeface(util.getHeadlineLightTypeface());

            ListView list = (ListView) parent;
            int m = list.getDividerHeight();
            int h = list.getHeight();
            // Spreads the list height, minus the dividers between rows, over maxVisible rows.
            // Height 700, divider 2 and 8 rows give 686 / 8 = 85 whole pixels with 0.75 left over,
            // so each row is 86 pixels high.
            int itemHeight = (h - ((maxVisible - 1) * m)) / maxVisible;

            // fractional part of the row height, rounded up so the rows fill the list
            double e = ((double) h - ((maxVisible - 1) * m)) / maxVisible - (h - ((maxVisible - 1) * m))
                    / maxVisible;
            ViewGroup.LayoutParams aux = view.getLayoutParams();
            aux.height = itemHeight + (int) Math.ceil(e);

        } else {
            suggestionText = (TextView) view.findViewById(R.id.lbl_suggestion_text);
        }

        ImageView icon = (ImageView) view.findViewById(R.id.img_suggestion_icon);

        Drawable appIcon = items.get(position).getIcon(this.getContext());
        icon.setImageDrawable(appIcon);

        String text = items.get(position).name;
        // Highlighted text and the match colour apply only while a filter is active.
        if (!filterText.isEmpty()) {
            suggestionText.setText(util.highlightMatches(text, filterText, suggestionText));
        } else {
            suggestionText.setText(text);
        }

        if (filterText.isEmpty()) {
           
            suggestionText.setTextColor(normalColor);
        } else {
            suggestionText.setTextColor(matchColor);
        }

        // With no filter, the first row's icon is replaced by the icon of the activity that
        // handles the verb. If none resolves, the exception is caught and logged, and the item's
        // own icon stays.
        if (position == 0) {
            if (filterText.isEmpty()) {
                if (NextUIMain.DEBUG_LOG)
                    Log.d(logTag, "Primary verb: " + verb + " string filter: " + filterText);

                if (verb.equalsIgnoreCase("Text")) {
                    try {
                        PackageManager pm = this.getContext().getPackageManager();
                        final Intent send = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
                        ResolveInfo ri = pm.resolveActivity(send, 0);
                        icon.setImageDrawable(ri.loadIcon(pm));
                    } catch (Exception e) {
                        Log.e(logTag, "Got exception while trying to populate list item", e);
                    }
                } else if (verb.equalsIgnoreCase("Email")) {
                    try {
                        PackageManager pm = this.getContext().getPackageManager();
                        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                        emailIntent.setType("message/rfc822");
                        ResolveInfo ri = pm.resolveActivity(emailIntent, 0);
                        icon.setImageDrawable(ri.loadIcon(pm));
                    } catch (Exception e) {
                        Log.e(logTag, "Got exception while trying to populate list item", e);
                    }
                } else if (verb.equalsIgnoreCase("Call")) {
                    icon.setImageDrawable(this.getContext().getResources().getDrawable(R.drawable.ic_contact_call));
                }

            }
        }

        ObjectAnimator textFadeIn = ObjectAnimator.ofFloat(suggestionText, "alpha", 0f, 1f);
        // Each row's fade lasts 50 ms longer than the row above, so position 3 adds 150 ms to the
        // base duration.
        textFadeIn.setDuration(animationDuration + (position * 50));
        textFadeIn.start();
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        if (NextUIMain.DEBUG_LOG)
            Log.d(logTag, "Data set changed, reapplying current filters. " + items.size());

        super.notifyDataSetChanged();
    }
}
