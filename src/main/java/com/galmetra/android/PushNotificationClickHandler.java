/*
 * Umeng click handler for push notifications with a custom action. It copies data from the message
 * into static BaseApplication fields and then opens GuideActivity.
 */
package com.galmetra.android;

import android.content.Context;
import android.content.Intent;

import com.galmetra.android.util.AppUtils;
import com.umeng.message.UmengNotificationClickHandler;

class PushNotificationClickHandler extends UmengNotificationClickHandler
{
    PushNotificationClickHandler(BaseApplication baseapplication) { application = baseapplication; }

    public void dealWithCustomAction(Context context, com.umeng.message.a.a_2 message)
    {
        // A non-empty message.u is serialized to JSON with Gson and kept in
        // BaseApplication.emptyText.
        if(message.u != null && message.u.size() > 0)
        {
            String s = (new com.google.gson.Gson()).toJson(message.u);
        	  BaseApplication.emptyText = s;
        }
        // matches() must cover the whole string, so only one digit passes. For example, "7" passes
        // and sets sessionCount to 7, while "12" fails and leaves sessionCount unchanged.
        if(!AppUtils.isEmpty(message.n) && message.n.matches("[0-9]$"))
        {
            int i = Integer.valueOf(message.n).intValue();
            BaseApplication.sessionCount = Integer.valueOf(i);
        }
        Intent intent = new Intent();
        // The intent is started from the application context with the given flags.
        intent.setClass(application.getApplicationContext(), GuideActivity.class);
        intent.setFlags(0x10000000);
        application.startActivity(intent);
    }

    private final BaseApplication application;
}
