/*
 * Runnable that sends a prepared Bundle to QQ through the activity's tencentApi, with the
 * activity's tencentListener receiving the result.
 */
package com.galmetra.android;

import android.os.Bundle;

class AppraisalDelayedLoader implements Runnable
{       
	AppraisalDelayedLoader(AppraisalActivity appraisalactivity, Bundle bundle1) { 
	   activity = appraisalactivity;              
	   bundle = bundle1; 
   }
  
    public void run()
    {
    	// tencentApi is checked when run() executes, not at construction, so a delayed post sees
    	// its current value.
    	if(activity.tencentApi != null){
    		activity.tencentApi.shareToQQ(activity, bundle, activity.tencentListener);
    	}
    }

    private final AppraisalActivity activity;
    private final Bundle bundle;
}
