/*
 * Static helpers: one packs a page URL, title and refresh flag into a Bundle and starts
 * WebActivity through PhoneUtils; the other reflects over R.id to turn a field name into its id,
 * returning 0 if the lookup fails.
 */
package com.dravevel.android.emergentpro.common;

import android.app.Activity;
import android.os.Bundle;

import com.dravevel.android.emergentpro.WebActivity;
import com.dravevel.android.emergentyk.R;

import java.lang.reflect.Field;

import z.com.systemutils.PhoneUtils;

public class Common {
	public static void href2WebPage(Activity context,String htmlUrl,String title,boolean isRefresh) {
		Bundle bundle = new Bundle();
		bundle.putString("htmlUrl", htmlUrl);
		bundle.putString("title", title);
		// The flag travels as the text "true" or "false", not as a boolean extra.
		bundle.putString("isRefresh", isRefresh+"");
		PhoneUtils.hrefActivity(context, new WebActivity(), bundle, 0);
	}
	
	public static int getIdResourceId(String fieldName){
		int resourceId = 0;
		try {
			Field field = R.id.class.getField(fieldName); 
			resourceId = field.getInt(new R.id()); 
		} catch (Exception e) {
			e.printStackTrace(); 
		} 
		return resourceId ; 
	}
}
