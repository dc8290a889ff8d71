/*
 * Merges browser-history bookmarks with web search suggestions into one capped list. The
 * constructor starts BookmarkResultTask, which fills bookmarks and calls refresh. setFilter stores
 * the query, starts a SuggestTask and refreshes; when suggestions arrive, they replace the old
 * ones and trigger another refresh. refresh puts matching bookmarks first and suggestions after
 * them, and the base getCount limits how many rows are shown. getView sizes new rows so that
 * maxItems rows fill the list height.
 */
package com.nokia.nextui;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nokia.suggest.SuggestListener;
import com.nokia.suggest.SuggestTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Combines browser bookmarks and search suggestions into URL suggestions.
 */
final class UrlSuggestionAdapter extends LimitedArrayAdapter<SuggestionItem> implements SuggestListener {

    private WebResultsFragment owner;

    /**
     * Filled once by BookmarkResultTask and already sorted by visit count, highest first.
     */
    protected List<BookmarkItem> bookmarks = new ArrayList<BookmarkItem>();

    private List<SuggestionItem> suggestions = new ArrayList<SuggestionItem>();

    public UrlSuggestionAdapter(WebResultsFragment owner, Context context) {
        super(context);
        this.owner = owner;
        new BookmarkResultTask(this, owner.context).execute();
    }

    public final void refresh() {
        clear();
        List<BookmarkItem> select;
        if (!owner.query.isEmpty()) {
            select = new ArrayList<BookmarkItem>();
            for (BookmarkItem b : bookmarks) {
                String filter = owner.query.toLowerCase(Locale.getDefault());
                if (b.host.startsWith(filter) ||
                        b.host.contains('.' + filter) ||
                        b.title.toLowerCase(Locale.getDefault()).startsWith(filter)) {
                    boolean selected = false;
                    // skip entries with the same host and title as an already selected one
                    for (BookmarkItem s : select) {
                        // Entries with the same host and title as one already chosen are skipped,
                        // so URL variants of one page show once.
                        if (s.host.equals(b.host) && s.title.equals(b.title)) {
                            selected = true;
                            break;
                        }
                    }
                    if (!selected) {
                        select.add(b);
                    }
                    // At most 3 bookmarks are shown for a non-empty query, leaving the remaining
                    // rows for suggestions.
                    if (select.size() >= 3) {
                        break;
                    }
                }
            }
        } else {
            // With no query, the most visited bookmarks fill up to maxItems rows, and the subList
            // is copied into the adapter by addAll.
            select = bookmarks.subList(0, Math.min(bookmarks.size(), maxItems));
        }
        addAll(select);
        // Suggestions only get the rows left over. With maxItems 5 and 3 bookmarks, 2 suggestions
        // are shown.
        addAll(suggestions);
        notifyDataSetChanged();
    }

    @Override
    public final void onItemSelected(int position) {
        SuggestionItem item = getItem(position);
        AppItem appItem = new AppItem(item.title, item.url);
        EventBus.post(new SelectionActivity(owner.query, appItem));
        owner.host.onActionSelected(appItem);
    }

    @Override
    public final void setFilter(String filter) {
        Log.v(WebResultsFragment.TAG, "NCS refresh " + owner.query);
        // The query is stored before refresh so that bookmark matching uses the new filter.
        owner.query = filter;
        SuggestTask suggestions = new SuggestTask();
        suggestions.setListener(this);
        suggestions.execute(new String[] { filter } );
        // Old suggestions are dropped at once, so until new ones arrive only bookmarks are shown.
        this.suggestions.clear();
        refresh();
    }

    @Override
    public final void onSuggestionsReceived(ArrayList<String> strings) {
        Log.v(WebResultsFragment.TAG, "Suggest results: " + strings.size());
        suggestions.clear();
        for (String s: strings) {
            SuggestionItem item = new SuggestionItem(s, SuggestTask.buildSearchUrl(s));
            suggestions.add(item);
        }
        refresh();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TextView top;
        TextView bottom;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.basic_two_line_list_item, parent, false);
            top = (TextView) convertView.findViewById(R.id.listitem_line_one);
            top.setTypeface(util.getHeadlineLightTypeface());
            bottom = (TextView) convertView.findViewById(R.id.listitem_line_two);
            bottom.setTypeface(util.getHeadlineLightTypeface());
            bottom.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            // calculations for crop-safe dynamic view height
            final ListView parentView = (ListView) parent;
            final int dividers = parentView.getDividerHeight();
            final int height = parentView.getHeight();
            // With height 500, divider 2 and maxItems 5: the dividers take 8, exactHeight is 98.4,
            // and wholeHeight is 98.0 from integer division. The difference rounds up to 1, giving
            // a viewHeight of 99. When the space divides evenly, nothing is added.
            final int dividerHeight = dividers * (maxItems - 1);
            final double exactHeight = (double) (height - dividerHeight) / maxItems;
            final double wholeHeight = (height - dividerHeight) / maxItems;
            final int viewHeight =  (height - dividerHeight) / maxItems + (int) Math.ceil(exactHeight - wholeHeight);
            // Only newly inflated rows are sized. Recycled rows keep the height set here.
            convertView.getLayoutParams().height = viewHeight;
        } else {
            top = (TextView) convertView.findViewById(R.id.listitem_line_one);
            bottom = (TextView) convertView.findViewById(R.id.listitem_line_two);
        }
        SuggestionItem item = getItem(position);
        if (item instanceof BookmarkItem) {
            // Bookmark titles get a " - " prefix, and suggestion titles are shown as they are.
            top.setText(util.highlightMatches(" - " + item.title, owner.query, top));
        } else {
            top.setText(util.highlightMatches(item.title, owner.query, top));
        }
        if (item instanceof BookmarkItem) {
            bottom.setText(util.highlightMatches(((BookmarkItem) item).host, owner.query, top));
        } else {
            bottom.setText("");
        }
        return convertView;
    }
}
