/*
 * When the tips dialog appears, gives each checkbox one tip in the map's insertion order and hides
 * the boxes left over. Each box then keeps the shared selected list in step with its ticked state,
 * and DialogPositiveListener later stores that list.
 */
package core;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.nokia.z.ui.SettingsActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/** Labels the tips dialog's boxes with the tips and collects the ticked ones. */
public class DialogShowListener implements DialogInterface.OnShowListener {
    private final List<String> selected;
    private final LinkedHashMap<String, String> tips;
    private final List<CheckBox> boxes;

    public DialogShowListener(SettingsActivity.SettingsFragment fragment, List<String> selected,
            LinkedHashMap<String, String> tips, List<CheckBox> boxes, View view) {
        this.selected = selected;
        this.tips = tips;
        this.boxes = boxes;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // LinkedHashMap keeps insertion order, so box i shows the i-th tip; with three tips and
        // five boxes, boxes 3 and 4 are hidden, and with more tips than boxes the extra tips are
        // not shown.
        final List<String> keys = new ArrayList<String>(tips.keySet());
        for (int i = 0; i < boxes.size(); i++) {
            final CheckBox box = boxes.get(i);
            if (i >= keys.size()) {
                box.setVisibility(View.GONE);
                continue;
            }
            final String key = keys.get(i);
            box.setText(tips.get(key));
            // Ticking adds the tip's key and unticking removes one occurrence of it, so the list
            // follows each box change made after the dialog shows.
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    if (checked) {
                        selected.add(key);
                    } else {
                        selected.remove(key);
                    }
                }
            });
        }
    }
}
