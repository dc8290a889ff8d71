/*
 * Ranks items with one Predictor per search type plus a cross-type one stored under the null key,
 * all in a static map. The constructor restores these models from stored params, or else creates
 * empty ones, and subscribes to item-launch and call/SMS activity. Until the "SeedingDone"
 * preference is true, call/SMS entries only feed a shared aggregate. After that, the first rank or
 * entry batch seeds the models from the aggregate once, and later batches train them and save.
 * rank filters the shared items, predicts their weights and returns the best ones in order.
 */
package com.nokia.ranker;

import android.content.Context;
import android.location.Location;
import android.preference.PreferenceManager;
import android.telephony.PhoneNumberUtils;

import com.nokia.nextui.AppUtils;
import com.nokia.nextui.ContactItem;
import com.nokia.nextui.DataActivity;
import com.nokia.nextui.EntryListener;
import com.nokia.nextui.EventBus;
import com.nokia.nextui.ItemActivity;
import com.nokia.nextui.ItemFilter;
import com.nokia.nextui.LogEntry;
import com.nokia.nextui.NextItem;
import com.nokia.nextui.ShortcutItem;
import com.nokia.predict.GeoPoint;
import com.nokia.predict.ItemKey;
import com.nokia.predict.PredictionContext;
import com.nokia.predict.PredictionModel;
import com.nokia.predict.Predictor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.Set;

import org.json.JSONException;

/*
 * This class provides means for retrieving and accessing ranked items. 
 */
public class Ranker extends BaseRanker implements EntryListener {
	static final String TAG = Ranker.class.getName();

    /**
     * Static, so counts gathered before seeding survive across Ranker instances until seedModels
     * reads them.
     */
    private final static AggregateSeeder aggregate = new AggregateSeeder();
    /**
     * Keyed by search type; the null key holds the cross-type model that shortcut launches and
     * shortcut ids also train.
     */
    private final static Map<String, Predictor> models = new HashMap<String, Predictor>();
	/**
	 * Becomes true once models were restored from params or seeded from the aggregate, so
	 * seedModels runs at most once per process in the checked paths.
	 */
	private static boolean seeded = false;

	public Ranker(Context context) {
		super(context);
		boolean loaded = false;
		try {
			byte[] buffer = RankerUtils.readParams(context);
			if (buffer != null) {
				InputStream is = new ByteArrayInputStream(buffer);
				ObjectInputStream ois = new ObjectInputStream(is);
				// Any failure while reading, including a stored map of the wrong classes, falls
				// into the catch, which deletes the params and leaves loaded false.
				Map<String, PredictionModel> modelsLoaded = (Map<String, PredictionModel>)ois.readObject();
				for (Entry<String, PredictionModel> entry : modelsLoaded.entrySet())
					models.put(entry.getKey(), new Predictor(entry.getValue()));
				// Restored models count as seeded, so the aggregate is never applied on top of
				// them.
				seeded = true;
				loaded = true;
			}
		} catch (Exception e) {
			RankerUtils.deleteParams(context);
		}
		
		if (!loaded) {
            // Fresh, empty models need seeding later from the aggregate.
            for (String typeString : RankerUtils.searchTypes) models.put(typeString, new Predictor(null));
            // general-purpose (cross-type) model, also trained with shortcuts
            models.put(null, new Predictor(null));
		}

		// Subscribes to both activity types, so launches and call/SMS logs arrive in
		// onEntriesReady.
		EventBus.getInstance().register(this, ItemActivity.class);
		EventBus.getInstance().register(this, DataActivity.class);
	}

    private static GeoPoint toGeoPoint(Location location) {
        // A missing fix gives a null point; only latitude and longitude reach the GeoPoint.
        if (location == null)
            return null;

        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        double altitude = location.getAltitude();
        float accuracy = location.getAccuracy();
        float bearing = location.getBearing();
        float speed = location.getSpeed();
        long time = location.getTime();
        Date date = new Date(time);
        String provider = location.getProvider();
        return new GeoPoint(latitude, longitude);
    }

    private static List<NextItem> topN(int n, Collection<NextItem> items, Comparator<NextItem> comparator) {
        // The reversed comparator puts the worst item at the head, so polling whenever the size
        // passes n drops the worst. For n=2 and scores 0.3, 0.1, 0.5, it keeps 0.3 and 0.5.
        Queue<NextItem> queue = new PriorityQueue<NextItem>(n + 1, Collections.reverseOrder(comparator));
        for (NextItem item : items) {
            queue.add(item);
            if (queue.size() > n) queue.poll();
        }
        List<NextItem> result = new ArrayList<NextItem>();
        while (!queue.isEmpty()) {
            result.add(queue.poll());
        }
        // Polling yields worst to best, so reversing gives best first: [0.5, 0.3].
        Collections.reverse(result);
        return result;
    }

	private void save() throws IOException {
        // Writes the same map-of-models form that the constructor reads back.
        Map<String, PredictionModel> modelsToSave = new HashMap<String, PredictionModel>();
		for (Entry<String, Predictor> entry : models.entrySet())
			modelsToSave.put(entry.getKey(), entry.getValue().getModel());

		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		ObjectOutputStream obs = new ObjectOutputStream(buf);
		obs.writeObject(modelsToSave);
		obs.flush();

		byte[] buffer = buf.toByteArray();
		RankerUtils.writeParams(context, buffer);
	}

	/**
	 * Each type model is seeded from its contact counts; the cross-type model gets contact counts,
	 * recent tasks and favorites, and the result is saved.
	 */
	private void seedModels() {
		// models for verbs
		for (String typeString : RankerUtils.searchTypes) {
			Map<ItemKey, Double> weights = PredictorBuilder.fromContacts(aggregate.countsByType.get(typeString));
            models.get(typeString).seedItems(weights);
		}

		// general-purpose (cross-type) model
        Map<ItemKey, Double> weights = PredictorBuilder.fromContacts(aggregate.countsByType.get(null));
        models.get(null).seedItems(weights);

		List<String> tasks = aggregate.recentTaskLabels;
		Map<ItemKey, Double> recentTasksWeights = new HashMap<ItemKey, Double>();
		for (int i = 0; i < tasks.size(); i++) {
		    // Recent tasks start at 0.06, ahead of favorites at 0.05; with 2 tasks the weights are
		    // 0.06 and 0.055.
		    double weight = 0.06 - 0.01 * i / tasks.size();
            recentTasksWeights.put(new ItemKey(tasks.get(i)), weight);
		}

        models.get(null).seedItems(recentTasksWeights);

        weights = PredictorBuilder.fromFavorites(aggregate.favoriteTitles);
        models.get(null).seedItems(weights);

		try {
			// A failed save is ignored; the seeded models stay in memory.
			save();
		} catch (IOException e) {
		}
	}

	@Override
    public final List<NextItem> rank(int limit, String verb, String filter, ItemFilter componentFilter) {
    	// Checked before locking so that the usual seeded case takes no lock; the check is
    	// repeated inside the lock, so two callers cannot both seed.
    	boolean globalModelSeeded = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("SeedingDone", false);
        if (globalModelSeeded && !seeded) {
        	synchronized (models) {
        		if (!seeded) seedModels();
        		seeded = true;
        	}
        }

        Predictor predictor;
        // An empty verb selects the cross-type model; any other verb is replaced by
        // AppUtils.capitalize(verb) when that differs, so it can match the type keys.
        if ("".equals(verb)) {
            verb = null;
        } else if (verb != null && !verb.equals(AppUtils.capitalize(verb))) {
            verb = AppUtils.capitalize(verb);
        }

        List<NextItem> preFilterItems;
        synchronized(itemsById){
            // Filtering happens under the map's lock, so the returned list does not change while
            // it is scored.
            preFilterItems = RankerUtils.filterItems(verb, filter, itemsById.values(), componentFilter);
        }

        if (limit <= 0) { // non-positive limit means no limit
        	limit = preFilterItems.size();
        }

        // Ranking uses no verb or time, only the filter and the current location.
        PredictionContext context = new PredictionContext(null, filter, toGeoPoint(this.snapshot.location), null);

        // build item weight basics
        Set<ItemKey> idSet = new HashSet<ItemKey>();
        // A verb that is not a model key gives no predictor; the weights are then empty and items
        // keep their existing scores.
        predictor = models != null ? models.get(verb) : null;
        for (NextItem nextItem : preFilterItems) {
            // Unscored items get a type-based default; WeightComparator overwrites it whenever the
            // predictor returns a weight.
            if (nextItem.score == 0.0) nextItem.score = RankerUtils.typeScore(nextItem);
            idSet.add(new ItemKey(nextItem.getId()));
        }

        // apply weights to basics
        Map<ItemKey, Double> weightMap;
        synchronized(models){
        	// Runs under the same lock as training and seeding, so prediction never sees a model
        	// being changed.
        	weightMap = predictor != null ? predictor.predict(idSet, context) : new HashMap<ItemKey, Double>();
        }

        // The comparator writes predicted weights into item scores as it sorts.
        return topN(limit, preFilterItems, new WeightComparator(weightMap, filter));
    }

    @Override
	public final void stop() {
		// Unregister listeners
		EventBus.getInstance().unregister(this, ItemActivity.class);
		EventBus.getInstance().unregister(this, DataActivity.class);
		try {
			save();
		} catch (IOException e) {
		}
	}

	@Override
	public final void onEntriesReady(Collection<LogEntry> entries) {
		super.onEntriesReady(entries);

		boolean globalModelSeeded = PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("SeedingDone", false);
		// Before seeding is done, only call/SMS entries are counted; item launches in these
		// batches are dropped.
		if (!globalModelSeeded) {
			synchronized(models){
				for (LogEntry entry : entries) {
					if (entry.dataType.equals(DataActivity.class.getName()))
						aggregate.seedAggregate(entry);
				}
			}
		} else {
			synchronized(models){
				// Seeds here as well as in rank, since batches may arrive before any ranking.
				if (!seeded){
					seedModels();
					seeded = true;
				}
				for (LogEntry entry : entries) {
					if (entry.dataType.equals(ItemActivity.class.getName())){
						ItemActivity actionLaunch = (ItemActivity)entry.activity;
						GeoPoint geoPoint = toGeoPoint(entry.locationInfo.location);
						Date timestamp = entry.timestamp;

						PredictionContext context = new PredictionContext(actionLaunch.verb, actionLaunch.filter, geoPoint, timestamp);
						// Launches with a verb train only that verb's model, and only for contact
						// items, keyed by the contact uid; the verb must be a model key.
						if (actionLaunch.verb != null) {
							if (actionLaunch.itemType.equals(ContactItem.class.getName())) {
								models.get(actionLaunch.verb).train(context, new ItemKey(actionLaunch.uid));
								
								// Email launches are also posted back to the EventBus as a
								// shortcut activity.
								if (actionLaunch.verb.equals("Email")){
									String text = actionLaunch.verb + " " + actionLaunch.displayName;
									ShortcutItem shortcut = new ShortcutItem(text, actionLaunch.uid, actionLaunch.verb, actionLaunch.value);
									ItemActivity shortcutActivity = new ItemActivity("", shortcut);
									EventBus.post(shortcutActivity);
								}
							}
                        } else {
                            // Launches without a verb train the cross-type model with the item
                            // uid, whatever the item type.
                            if (!actionLaunch.itemType.equals(ShortcutItem.class.getName())) {
                                models.get(null).train(context, new ItemKey(actionLaunch.uid));
                            } else {
                                models.get(null).train(context, new ItemKey(actionLaunch.uid));
                            }
                        }
					} else if (entry.dataType.equals(DataActivity.class.getName())){ // sms and calls
						DataActivity deviceActivity = (DataActivity)entry.activity;
						GeoPoint geoPoint = toGeoPoint(entry.locationInfo.location);
						Date timestamp = entry.timestamp;

                		// Only SMS and call logs train, under the verbs "Text" and "Call".
                		if (deviceActivity.type.equals("Sms") || deviceActivity.type.equals("Call")){
	 						String verb = deviceActivity.type.equals("Sms") ? "Text" : "Call";
	                		PredictionContext context = new PredictionContext(verb, "", geoPoint, timestamp);
	                		try {
								// Only entries whose JSON type is 2 and that carry an id are used;
								// a missing name or number field throws JSONException and skips
								// the entry.
								if (deviceActivity.data.getInt("type") == 2 && deviceActivity.data.has("id")){
	    							String id = deviceActivity.data.getString("id");
	    							String displayName = deviceActivity.data.getString("name");
	                				String recipient = deviceActivity.type.equals("Call") ? deviceActivity.data.getString("number") : deviceActivity.data.getString("address");
	                				recipient = PhoneNumberUtils.stripSeparators(recipient);
	    							if (id != null && displayName != null && recipient != null) {
	                    				ContactItem contact = new ContactItem(displayName, id);
	 	        						String sc = verb + " " + displayName;
	 	        						ShortcutItem shortcut = new ShortcutItem(sc, contact.getId(), verb, recipient);
	        							// One event trains two keys: the shortcut in the
	        							// cross-type model and the contact in the verb model.
	        							models.get(null).train(context, new ItemKey(shortcut.getId()));
	        							models.get(verb).train(context, new ItemKey(contact.getId()));
	    							}
	    						}
	 		    			} catch (JSONException e) {
	 		    				// malformed entry is not used for training
	 			    		} 
                		}
                	}
				}
				// Saved after every seeded batch while still holding the lock.
				try {
					save();
				} catch (IOException e) {
				}
			}
		}
    }
}
