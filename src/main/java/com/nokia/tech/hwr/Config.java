package com.nokia.tech.hwr;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

/**
 * The following class holds data read from the config.json file.
 * 
 * @see read()
 */
public class Config {
	/**
	 * Field names must match the JSON keys, because Gson maps them by name.
	 */
	public String model;
	public String source;
	public List<String> netdata;
	public List<String> updatedata;
	public List<String> coredata;
	public String writing;
	public String test;

	/**
	 * Read config from a file in the /config folder, describing data files to be used
	 * for the class update, the character model for the recogniser engine etc.
	 */
	public static Config read() throws IOException {
		Gson gson = new Gson();
		
		// The path is relative to the working directory, one level up into config.
		BufferedReader reader = new BufferedReader(new FileReader("../config/config.json"));
		String line;
		String data = "";
		while ((line = reader.readLine()) != null) {
			data = data + line + "\n";
		}
		reader.close();
		// An empty file makes Gson return null rather than a Config.
		return gson.fromJson(data, Config.class);
	}

}
