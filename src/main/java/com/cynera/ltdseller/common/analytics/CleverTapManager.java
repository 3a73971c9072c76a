package com.cynera.ltdseller.common.analytics;

import com.clevertap.android.sdk.CleverTapAPI;
import com.cynera.ltdseller.common.ui.LTDSellerApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Lazy singleton around the CleverTap SDK instance.
 */
public class CleverTapManager
{
	private static CleverTapManager instance;
	private static CleverTapAPI cleverTapApi;
	
	private CleverTapManager()
	{
		// Initialization errors are swallowed, leaving cleverTapApi null so later push calls would
		// throw.
		try
		{
			cleverTapApi = CleverTapAPI.d(LTDSellerApplication.getInstance());
		}
		catch (com.clevertap.android.sdk.a.b_2 e)
		{
		}
		catch (com.clevertap.android.sdk.a.c_2 e)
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
		cleverTapApi.f_3.a(event);
	}
	
	public void pushEvent(String event, Map<String, Object> properties)
	{
		cleverTapApi.f_3.a(event, properties);
	}
	public void pushProfile(HashMap<String, Object> profile)
	{
		cleverTapApi.a(profile);
	}
}
