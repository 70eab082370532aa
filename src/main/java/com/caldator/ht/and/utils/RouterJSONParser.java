/*
 * Parses a JSON string into a RouterData with Gson, returning null when parsing throws.
 */
package com.caldator.ht.and.utils;

import com.google.gson.Gson;
import com.caldator.ht.and.datasource.RouterData;

public class RouterJSONParser {

	public static RouterData parseJSON(String string) {

		RouterData data = null;
		Gson gson = new Gson();
		try {

			data = gson.fromJson(string, RouterData.class);
		} catch (Exception ex) {

			ex.printStackTrace();
		}

		return data;
	}
}
