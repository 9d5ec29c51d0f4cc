/*
 * Hosts an AttentionFragmentView in a titled screen with a back row, and reports page resume and
 * pause through AppUtils.
 */
package com.galmetra.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.util.AppUtils;
import com.galmetra.android.view.AttentionFragmentView;

public class AttentionActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attention);
		
		titleView=(TextView) findViewById(R.id.title);
		titleView.setText(R.string.user_attention);
		
		backLayout=(LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		
		AttentionFragmentView attentionFragmentView=new AttentionFragmentView();
		// replace leaves only this fragment in the container, and a new one is added on every
		// onCreate, including after recreation.
		getSupportFragmentManager().beginTransaction().replace(R.id.attention_fragment, attentionFragmentView).commit();
	}
	
	public static void start(Context context) {
		context.startActivity(new Intent(context,AttentionActivity.class));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.back_layout:
				finish();
				break;
		}
	}
	
	@Override
    protected void onResume() {
		super.onResume();
		// onPageResume and onPagePause are paired across the lifecycle, so each visible period is
		// reported as a matching start and end.
		AppUtils.onPageResume(this);
	}

	@Override
    protected void onPause() {
        super.onPause();
        AppUtils.onPagePause(this);
    }
}
