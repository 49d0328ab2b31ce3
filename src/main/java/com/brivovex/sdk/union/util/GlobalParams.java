/*
 * Gives the app install one random UUID and keeps it across launches in private SharedPreferences
 * named after this class. The first call creates and stores it, and later calls read it back.
 */
package com.brivovex.sdk.union.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.UUID;

public class GlobalParams {
	
	private static final String LOCAL_UUID = "local_uuid";
	private static final String SP_KEY = GlobalParams.class.getName();

	private static final Gson gson = new GsonBuilder()
			.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .setFieldNamingStrategy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
			.create();

	public static String getLocalUUID(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
		String uuid = sp.getString(LOCAL_UUID, null);
		// A missing or empty stored value makes a new UUID. apply() writes in the background, and
		// the new value is returned at once.
		if(TextUtils.isEmpty(uuid)){
			uuid = UUID.randomUUID().toString();
			sp.edit().putString(LOCAL_UUID, uuid).apply();
		}
		return uuid;
	}
}
