/*
 * Tests BaseRanker through rank(), which the other ranker tests import as well. The tests cover
 * the order of matches for a query, learning from an ItemActivity posted on the EventBus and kept
 * in files/params across a restart, hiding call shortcuts whose contact or number no longer
 * exists, and deleting a params file that cannot be read. A last test calls Predictor directly.
 */
package com.nokia.ranker;

import android.preference.PreferenceManager;

import com.nokia.nextui.ApplicationItem;
import com.nokia.nextui.DataActivity;
import com.nokia.nextui.EventBus;
import com.nokia.nextui.Host;
import com.nokia.nextui.ItemActivity;
import com.nokia.nextui.NextItem;
import com.nokia.predict.ItemKey;
import com.nokia.predict.PredictionContext;
import com.nokia.predict.Predictor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import static com.nokia.nextui.Host.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Ranking the items that match a query, and learning from launches. */
@RunWith(RobolectricTestRunner.class)
public class RankerRankingTest {
    /**
     * Asks BaseRanker.getInstance with true for the ranked items of a verb and filter, passing 0
     * and null for the other arguments, and returns their names as a list string such as "[Mail,
     * Maps]".
     */
    static String rank(String verb, String filter) {
        List<String> names = new ArrayList<String>();
        for (NextItem item : BaseRanker.getInstance(context(), true).rank(0, verb, filter, null)) names.add(item.name);
        return names.toString();
    }

    @Test
    public void queryRanksMatchesAndALaunchMovesItsItemUpAlsoAfterARestart() {
        Host.installApp("Maps", "com.example.maps");
        Host.installApp("Mail", "com.example.mail");
        Host.contacts(new String[] {"1", "Mary Major", "555-0101"});
        Host.startProcess();
        Host.startSources();

        // apps before contacts, word starts only, synonyms of known apps
        assertEquals("[Mail, Maps, Mary Major]", rank(null, "ma"));
        // "maj" matches the start of "Major" only, so the apps drop out.
        assertEquals("[Mary Major]", rank(null, "maj"));
        assertEquals("[Find location]", rank(null, "find"));
        assertEquals("[Mary Major]", rank("call", "ma"));

        PreferenceManager.getDefaultSharedPreferences(context()).edit().putBoolean("SeedingDone", true).commit();
        // A launch of Maps from the query "ma".
        EventBus.post(new ItemActivity("ma", new ApplicationItem("Maps")));
        assertEquals("[Maps, Mail, Mary Major]", rank(null, "ma"));
        // Learning writes the models to files/params.
        assertTrue(new File(context().getFilesDir(), "params").exists());

        // The restart reads params back, so Maps stays first.
        Host.startProcess();
        Host.startSources();
        assertEquals("[Maps, Mail, Mary Major]", rank(null, "ma"));
    }

    @Test
    public void shortcutsWhoseContactOrNumberIsGoneAreHidden() throws Exception {
        Host.contacts(new String[] {"1", "Ann Lee", "555-0101"});
        Host.startProcess();
        Host.startSources();
        // Three calls: Ann at her known number, Ann at a number she doesn't have, and an id 9 that
        // no contact has. Only the first one is kept as the shortcut "Call Ann Lee", and "zed"
        // finds nothing at all.
        String[][] calls = {{"1", "Ann Lee", "555-0101"}, {"1", "Ann Lee", "555-0199"}, {"9", "Zed Old", "555-0909"}};
        for (String[] c : calls) {
            JSONObject call = new JSONObject().put("type", 2).put("id", c[0]).put("name", c[1]).put("number", c[2]);
            EventBus.post(new DataActivity("Call", call));
        }
        assertEquals("[Ann Lee, Call Ann Lee]", rank(null, "ann"));
        assertEquals("[]", rank(null, "zed"));
    }

    @Test
    public void unreadableParamsAreDroppedForFreshModels() throws Exception {
        Host.installApp("Maps", "com.example.maps");
        // Bytes that are no model sit in files/params before the start. The ranker still ranks
        // Maps, and the file is deleted.
        File params = new File(context().getFilesDir(), "params");
        FileOutputStream out = new FileOutputStream(params);
        out.write("not a model".getBytes());
        out.close();
        Host.startProcess();
        Host.startSources();
        assertEquals("[Maps]", rank(null, "ma"));
        assertFalse(params.exists());
    }

    @Test
    public void theMostRecentItemGetsTheRecencyWeights() {
        // Trains A and then B in the same context, whose query is "x" and whose date is the epoch.
        Predictor predictor = new Predictor(null);
        PredictionContext context = new PredictionContext(null, "x", null, new Date(0));
        predictor.train(context, new ItemKey("A"));
        predictor.train(context, new ItemKey("B"));
        // keys are made anew for each prediction, as rank() does
        Map<ItemKey, Double> weights = predictor.predict(new HashSet<ItemKey>(Arrays.asList(new ItemKey("A"), new ItemKey("B"))), context);
        // B, trained last, must get a weight above 0.65.
        assertTrue(weights.toString(), weights.get(new ItemKey("B")) > 0.65);
    }
}
