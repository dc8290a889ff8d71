/*
 * Static helpers for the ranker: word-position lookup and item filtering by name and search type,
 * which also hides shortcuts whose contact data no longer matches. They also load all items from
 * the data sources in parallel into BaseRanker.itemsById, store the ranker's parameter bytes in a
 * "params" file under the app's files directory, and give a fixed score per item flag. filterItems
 * checks shortcuts against itemsById, so its result depends on the last loadDataSources run.
 */
package com.nokia.ranker;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.util.Log;

import com.nokia.nextui.ApplicationItem;
import com.nokia.nextui.AppUtils;
import com.nokia.nextui.ContactItem;
import com.nokia.nextui.ItemFilter;
import com.nokia.nextui.NextItem;
import com.nokia.nextui.ShortcutItem;
import com.nokia.z.source.DataSourceManager;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class RankerUtils
{
    private static final String logTag = RankerUtils.class.getName();

    /**
     * These strings are also the keys of AggregateSeeder's count maps.
     */
    public static final String [] searchTypes = {"Text", "Call", "Email"};

    /**
     * Returns the zero-based index of the first word in text that starts with word, or -1 if none
     * does; the match is case-sensitive. Prefixing a space makes the search match only at word
     * starts. For example, text "a b cat" and word "ca" give indexOf 4, so index becomes 3. Then
     * "a b" splits into 2 words and the result is 2. A match on the first word has indexOf 0 and
     * returns 0 directly.
     */
    public static int wordIndexOf(String text, String word)
    {
        int index = (" " + text).indexOf(" " + word);

        if(index > 0)
        {
            index--;

            return text.substring(0, index).split(" ").length;
        }

        return index;

    }

    /**
     * Uppercases the term and each name in the default locale and prefixes a space, so the term
     * must start a word. For example, "jo" matches "Mary Jones". With a non-null searchType, only
     * items with flags 256 pass, cast to ContactItem. "Email" requires a non-empty addresses list
     * and any other type a non-empty emails list. A non-null filter must also accept the item.
     */
    public static List<NextItem> filterItems(String searchType, String term, Collection<NextItem> items, ItemFilter filter)
    {
        term = term.toUpperCase( Locale.getDefault() );
        term = " " + term;

        List<NextItem> results = new ArrayList<NextItem>();

        for (NextItem item : items) {
            String name = item.name.toUpperCase( Locale.getDefault() );
            name = " " + name;

            if (name.contains(term) && 
                (searchType == null || 					// no search type
                 (item.flags == 256 && 	// is contact?
                  ((searchType.equals("Email") ?
                    ((ContactItem)item).addresses.size() > 0 :
                    ((ContactItem)item).emails.size() > 0))
                  )) &&
                  (filter == null || filter.accepts(item))) {
            	
            	// True means the item is hidden from the results.
            	boolean contains = false;
            	
            	// Check if the shortcut is, in fact, already added and hide it
            	// if it is.
            	if(item instanceof ShortcutItem) {
            		
            		// Get the contact associated with the shortcut
            		ShortcutItem shortcut = (ShortcutItem)item;
            		ContactItem cItem = (ContactItem)BaseRanker.itemsById.get(shortcut.contactKey);
            		
            		// If the contact is null, then it has been deleted, so we
            		// don't want to show the shortcut.
            		if(cItem == null) {
            			contains = true;
            		}
            		// Check if the shortcut data containing the phone number or
            		// email address is in the contact's current list of values
            		else if (shortcut.action.equals("Email")) {
            			// Shortcut is associated to a contact's email address
            			if(!containsIgnoreCase(shortcut.data, cItem.addresses)) {
            				contains = true;
            			}
            		}
            		else {
            			// Shortcut is associated to a contact's phone number
            			if(!containsPhoneNumber(shortcut.data, cItem.emails)) {
            				contains = true;
            			}
            		}
            	}
            	
            	if(!contains) {
            		results.add(item);
            	}
            }
        }
        
        return results;
    }

    /**
     * Builds five source tasks and runs them on a two-thread pool. invokeAll blocks until all have
     * finished. The results are then merged in task order while the itemsById lock is held, so
     * code locking the same map waits for the reload to finish. A later item with the same id
     * overwrites an earlier one. Applications named Camera, Maps, Phone or People also get extra
     * synonym strings added through AppUtils.addSynonyms before the item itself is put. An
     * exception from any future stops the merge at that point.
     */
    public static void loadDataSources()
    {
    	long st = System.currentTimeMillis();

    	Collection<Callable<List<NextItem>>> tasks = new ArrayList<Callable<List<NextItem>>>();

    	ExecutorService executor = Executors.newFixedThreadPool(2);

    	tasks.add(DataSourceManager
    			.getInstance().getSourceFor(1).createTask());
    	tasks.add(DataSourceManager
    			.getInstance().getSourceFor(256).createTask());
    	// Presets and bookmarks share type 512, and getSourceFor gives only the last of them.
    	tasks.add(new Callable<List<NextItem>>() {
    		@Override
    		public List<NextItem> call() { return DataSourceManager.getInstance().getItemsOfType(512); }
    	});
    	tasks.add(DataSourceManager
    			.getInstance().getSourceFor(151552).createTask());
    	tasks.add(DataSourceManager
    			.getInstance().getSourceFor(176).createTask());

    	synchronized(BaseRanker.itemsById)
    	{
    		// Clearing first means items no longer returned by any source disappear.
    		BaseRanker.itemsById.clear();

    		try
    		{
    			List<Future<List<NextItem>>> result = executor.invokeAll(tasks);

    			for (Future<List<NextItem>> future : result)
    			{
    				Log.i(logTag, "Returning : " + future.get().size() + " items.");
    				for (NextItem item : future.get()) {
    					if(item.flags == 1 && item.name != null) {
    						if(item.name.equals("Camera") || item.name.equals("Maps") || 
    								item.name.equals("Phone") || item.name.equals("People")) {
    							ApplicationItem ai = (ApplicationItem)item;
    							if(item.name.equals("Camera")) {
    								AppUtils.addSynonyms(BaseRanker.itemsById, ai, "Camera", new String[] { "Take a photo" });
    							} else if (item.name.equals("Maps")) {
    								AppUtils.addSynonyms(BaseRanker.itemsById, ai, "Maps", new String[] { "Find location" });
    							} else if (item.name.equals("Phone")) {
    								AppUtils.addSynonyms(BaseRanker.itemsById, ai, "Phone", new String[] { "Dialer", "Callpad" });
    							} else if (item.name.equals("People")) {
    								AppUtils.addSynonyms(BaseRanker.itemsById, ai, "People", new String[] { "Contacts" });
    							}
    						}
    					}
    					BaseRanker.itemsById.put(item.getId(), item);
    				}
    			} 
    		}
    		catch (Exception ex)
    		{
    			// items loaded so far are kept
    		}

    		// shutdown runs whether or not the merge failed; the pool threads are not reused
    		// across calls.
    		executor.shutdown();
    	}

    	long et = System.currentTimeMillis();

    	Log.i(logTag, "[PERF] Added items from data sources, split time: " + (et - st) + " ms");

    }

    /**
     * Deletes the stored ranker parameters, if any, so the next readParams returns null.
     */
    public static void deleteParams(Context context) {
        File file = new File(context.getFilesDir(), "params");
        if(file.exists()) {
            file.delete();
        }
    }

    /**
     * Writes the bytes in full to a temp file in the default temp directory, then renames it to
     * "params" in the files directory. A null array throws inside the try and takes the catch
     * path.
     */
    public static void writeParams(Context context, byte []bytes) {
    	long st = System.currentTimeMillis();
    	File file = null;

        try {
        	file = java.io.File.createTempFile("ranker", null);
            try (BufferedOutputStream bs = new BufferedOutputStream(new FileOutputStream(file))) {
                bs.write(bytes, 0, bytes.length);
                bs.flush();
            }

            file.renameTo(new File(context.getFilesDir(), "params"));

        }
        catch (Exception ex) {
            // the previous parameters stay in place; a failed write's temp file goes
            if (file != null) file.delete();
        }

        long et = System.currentTimeMillis();
        Log.i(logTag, "Writing ranker took: " + (et - st) + "ms");
    }

    /**
     * Exact equality after lowercasing both sides in the default locale, not a substring test.
     */
    private static boolean containsIgnoreCase(String s, List<String> l) {
    	s = s.toLowerCase(Locale.getDefault());
    	
    	for(String e : l) {
    		if(s.equals(e.toLowerCase(Locale.getDefault()))) {
    			return true;
    		}
    	}
    	
    	return false;
    }
    
    /**
     * Only the list entries are stripped of separators, so s must already be in stripped form. For
     * example, an entry "555-1234" matches s "5551234", but s "555-1234" matches nothing.
     */
    private static boolean containsPhoneNumber(String s, List<String> l) {
    	for(String e : l) {
    		if(s.equals(PhoneNumberUtils.stripSeparators(e))) {
    			return true;
    		}
    	}
    	
    	return false;
    }
    
    /**
     * Maps each item flag to a fixed negative score, ordered from -1.0 for flag 1, then 16, 32, 2,
     * 256, 512, 4096 and 1024, down to -9.0 for any other flag.
     */
    public static double typeScore(NextItem item) {
        switch(item.flags) {
        case 512:
            return -6.0;
        case 1024:
            return -8.0;
        case 4096:
            return -7.0;
        case 256:
            return -5.0;
        case 2:
            return -4.0;
        case 32:
            return -3.0;
        case 16:
            return -2.0;
        case 1:
            return -1.0;
        default:
            return -9.0;
        }
    }

    /**
     * Returns the whole "params" file, or null when it does not exist or cannot be read. The file
     * length is cast to int to size the buffer.
     */
    public static byte[] readParams(Context context) {
        long st = System.currentTimeMillis();
        byte []params = null;

        try {
            File file = new File(context.getFilesDir(), "params");
            if(file.exists()) {
                params = new byte[(int) file.length()];
                try (DataInputStream ds = new DataInputStream(new FileInputStream(file))) {
                    // readFully throws if the file yields fewer bytes than its length reported;
                    // that lands in the IOException branch.
                    ds.readFully(params);
                }
            }
        }
        catch (FileNotFoundException e) {
            params = null;
            Log.e(logTag, "Reading ranker data failed: File not found (THIS SHOULD NEVER HAPPEN!): " + context.getFilesDir() + "/params");
        }
        catch (IOException e) {
            Log.e(logTag, "Reading ranker data failed: Can not read file: " + context.getFilesDir() + "/params");
            params = null;
            // An unreadable file is deleted, so the next read returns null without another failed
            // attempt.
            deleteParams(context);
        }

        long et = System.currentTimeMillis();
        Log.i(logTag, "Reading ranker took: " + (et - st) + "ms");

        return params;
    }

}
