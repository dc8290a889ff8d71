package com.nokia.nextui;

import android.content.Intent;

import com.nokia.writepad.WritepadView;

/**
 * What the pages ask of their host (NextUIMain): the writepad, the query shown in the header,
 * moving between pages and acting on the item chosen.
 */
public interface NextServiceInterface {
    WritepadView getWritepad();

    void popToPosition(int position);

    void launchIntent(Intent intent);

    void setBackListener(SearchClearListener listener);

    void onContactSelected(ContactItem item, String sentFrom);

    void onQueryChanged(String query);

    void onQueryFiltered(String query);

    void fadeHeaderText(String text, String source);

    boolean onActionSelected(NextItem item);

    void onAppUpdated(String updateString, String updateSource);
}
