/*
 * Keeps a persisted set of "verb + name" shortcuts built from call and SMS logs and from verb
 * launches, and offers them as items. register subscribes to both activity types and then replaces
 * the set with the one stored in the "Shortcuts" file, if that file exists. onEntriesReady turns
 * each usable entry into a shortcut, rewrites the file whenever a new one is added, and notifies
 * observers once per batch. loadItems copies the current set into the caller's list.
 */
package com.nokia.z.source;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.util.Log;

import com.nokia.nextui.ContactItem;
import com.nokia.nextui.DataActivity;
import com.nokia.nextui.EntryListener;
import com.nokia.nextui.EventBus;
import com.nokia.nextui.ItemActivity;
import com.nokia.nextui.LogEntry;
import com.nokia.nextui.NextItem;
import com.nokia.nextui.ShortcutItem;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

public final class ShortcutStore extends DataSource<ShortcutItem> implements EntryListener {
	private final String tag = getClass().getName();
	/**
	 * Held only while serialize writes the set out.
	 */
	private final Object lock = new Object();


	private Context context;
	private Set<ShortcutItem> shortcuts;
	/**
	 * Returns null if any step throws, so the caller gets no bytes.
	 */
	private byte[] serialize(){
		byte[] ret = null;
		
		try{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			synchronized(lock){
				oos.writeObject(this.shortcuts);
				oos.flush();
				oos.close();
			}
			ret = bos.toByteArray();
			
			try {
				bos.close();
			} catch (Exception e) {
			}
			
		} catch (Exception e) {
		}
		return ret;
	}
	/**
	 * Reports true whenever the file had bytes, even if deserializing failed; in that case the
	 * in-memory set stays as it was.
	 */
	private boolean   load(){
		boolean ret = false;
		byte[] buffer = readFile();
		if (buffer == null){
			ret = false;
		} else {
			ret = true;
			try{
				ByteArrayInputStream bis = new ByteArrayInputStream(buffer);
				ObjectInputStream ois = new ObjectInputStream(bis);
				this.shortcuts = (Set<ShortcutItem>) ois.readObject();
				ois.close();
				bis.close();
			} catch (Exception e) {
			}
		}
		return ret;
	}
	/**
	 * Reads the whole file in one buffer sized by its length; returns null when the file is absent
	 * or a read fails.
	 */
	private byte[] readFile(){
		byte[]     data = null;

		try {
			File file = new File(this.context.getFilesDir(), "Shortcuts");
			if (file.exists()){
				data = new byte[(int)file.length()];
				DataInputStream dataInputStream = new DataInputStream(new FileInputStream(file));
				dataInputStream.readFully(data);
				dataInputStream.close();
			}
		} catch (FileNotFoundException e) {
			Log.e(tag, "File not found", e);
		} catch (IOException e) {
			Log.e(tag, "Can not read file", e);
		}
		return data;
	}


	public ShortcutStore(Context context) {
		this.shortcuts = new HashSet<ShortcutItem>();
		this.context = context;
	}
	@Override
	public final void register() {
		EventBus.getInstance().register(this, ItemActivity.class);
		EventBus.getInstance().register(this, DataActivity.class);
		// Loading replaces the set outright, so anything added before this call is discarded.
		load();
	}

	@Override
	public final void loadItems(List<NextItem> items) {
		// Callers get a copy, so their list does not change when the set grows later.
		items.addAll(new ArrayList<NextItem> (shortcuts));
	}

	@Override
	public final int getType() {
		return 151552;
	}

	@Override
	public void onEntriesReady(Collection<LogEntry> entries) {
    	boolean added = false;
    	for (LogEntry entry : entries) {
    		// Reset for each entry; entries of any other data type leave them null and are
    		// skipped.
    		String verb = null, text = null, key = null, displayName = null;
    		
    		if (entry.dataType.equals(DataActivity.class.getName())){ // sms and calls
        		DataActivity data = (DataActivity)entry.activity;
        		if (data.type.equals("Sms") || data.type.equals("Call")){
        			verb = data.type.equals("Sms") ? "Text" : "Call";
            		try {
        				if (data.data.getInt("type") == 2 && data.data.has("id")){ // 2: contact
        					displayName = data.data.getString("name");
        					key = new ContactItem(displayName, data.data.getString("id")).getId();
        					text = data.type.equals("Call") ? data.data.getString("number") : data.data.getString("address");
        				}
        			} catch (JSONException e) {
        				// malformed entry; text stays null and the entry is skipped
        			} 
        		}
    		} else if (entry.dataType.equals(ItemActivity.class.getName())){ // action launch
    			ItemActivity actionLaunch = (ItemActivity) entry.activity;
    			verb = actionLaunch.verb;
    			// Launches without a verb are not turned into shortcuts.
    			if (verb == null) continue;
    			key = actionLaunch.uid;
    			text = actionLaunch.value;
    			displayName = actionLaunch.displayName;
    		}
    		
    		// Every part must be present; a JSON failure or a non-contact log leaves some part
    		// null.
    		if (verb == null || key == null || displayName == null || text == null) continue;
    		
    		// Phone numbers lose their separators, so the same number written with different
    		// spacing forms the same shortcut text; email addresses are kept as they are.
    		if (!verb.equals("Email")) text = PhoneNumberUtils.stripSeparators(text);
    		ShortcutItem shortcut = new ShortcutItem(verb + " " + displayName, key, verb, text);
    		// Duplicates depend on ShortcutItem equality; only a new shortcut triggers a rewrite
    		// and a notification.
    		if (!shortcuts.contains(shortcut)){
    			shortcuts.add(shortcut);
    			added = true;

    			if (shortcuts.size() !=0){
    	        	byte[] buffer = serialize();
    	    		try {
    		        	// The whole set is written under a temporary name and then renamed to
    		        	// "Shortcuts" in the app files directory; any failure is ignored and the
    		        	// file is left as it was.
    		        	File file = File.createTempFile("shortcuts", null);
    					BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));
    					out.write(buffer, 0, buffer.length);
    					out.flush();
    					out.close();
    					
    					file.renameTo(new File(this.context.getFilesDir(), "Shortcuts"));
    				} catch (Exception e) {
    				}
    			}
    		}
    	} // end for loop of entries 		
    	// new shortcuts reach the ranker's items
    	if (added) notifyChanged();

	}

}
