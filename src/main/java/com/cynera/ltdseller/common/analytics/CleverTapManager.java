/*
 * Lazily creates one shared wrapper whose private constructor obtains the CleverTap SDK instance
 * for the application and keeps it in a static field. Either caught SDK exception leaves that
 * field null. Events, with or without properties, and login profiles are handed straight to that
 * SDK instance.
 */
package com.cynera.ltdseller.common.analytics;

import com.clevertap.android.sdk.CleverTapAPI;
import com.cynera.ltdseller.common.ui.LTDSellerApplication;

import java.util.HashMap;
import java.util.Map;

public class CleverTapManager
{
	private static CleverTapManager instance;
	private static CleverTapAPI cleverTapApi;
	
	private CleverTapManager()
	{
		try
		{
			cleverTapApi = CleverTapAPI.getInstance(LTDSellerApplication.getInstance());
		}
		catch (com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException e)
		{
		}
		catch (com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied e)
		{
		}
	}
	
	public static CleverTapManager getInstance()
	{
		if (instance == null)
		{
			instance = new CleverTapManager();
		}
		
		return instance;
	}
	
	public void pushEvent(String event)
	{
		cleverTapApi.event.push(event);
	}
	
	public void pushEvent(String event, Map<String, Object> properties)
	{
		cleverTapApi.event.push(event, properties);
	}
	public void pushProfile(HashMap<String, Object> profile)
	{
		cleverTapApi.onUserLogin(profile);
	}
}
