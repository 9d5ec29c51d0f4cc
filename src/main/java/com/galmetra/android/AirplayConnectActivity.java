/*
 * Shows the AirPlay hosts that AirplayHostManager finds, lets the user pick one from a drop-down
 * popup and starts AirplayActivity for the chosen host. Host data reaches the screen through
 * updateHosts, which is called from onResume, from the hosts-changed broadcast and from the
 * onHostsUpdated callback. updateHosts rebuilds the shared hostList that the popup's adapter
 * reads. The disconnected flag picks between the reconnect look and the connect look of the
 * button: onHostsUpdated sets it, and onPause and onDestroy clear it. onResume registers this
 * activity as the manager's listener and onPause releases the manager, so the list is rebuilt on
 * every return to the screen.
 */
package com.galmetra.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.adapter.HostListAdapter;
import com.galmetra.android.listener.CommentPostedListener;
import com.galmetra.android.model.HostModel;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AirplayHostManager;
import com.galmetra.android.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AirplayConnectActivity extends BaseActivity implements CommentPostedListener {
	private ImageView backIcon;
	private Button connectButton;
	TextView hostText;
	private ImageView airplayHelpImage;
	private LinearLayout hostLayout;
	private TextView computerIdText;
	private ImageView computerDropIcon;
	private LinearLayout connectedLayout;
	private TextView serverNumText;
	private LinearLayout imageLayout;
	private RelativeLayout titleLayout;
	private ImageView	airplayImage;
	/**
	 * Every HostListAdapter made for the popup shares this list, so it is cleared and refilled in
	 * place rather than replaced.
	 */
	List<HostModel> hostList = new ArrayList<HostModel>();
	private HostListAdapter hostAdapter;
	private AirplayStateReceiver receiver;
	/**
	 * Set once the user picks a host from the popup. While it is set and that host is still
	 * listed, updateHosts leaves hostText alone. Connect clears it when it starts a session.
	 */
	boolean hostChosen;
	private boolean disconnected;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(AppUtils.supportsTranslucentStatus()){
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		
		setContentView(R.layout.activity_airplay_connect);

		imageLayout=(LinearLayout) findViewById(R.id.image_layout);
		titleLayout=(RelativeLayout) findViewById(R.id.title_layout);
		if(AppUtils.supportsTranslucentStatus()){
			RelativeLayout.LayoutParams titleLayoutParams=(RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
			// Under a translucent status bar the title grows to a quarter of the screen width,
			// e.g. 1080 px wide gives 270 px.
			titleLayoutParams.height=AppUtils.getScreenWidth(this)/4;
			titleLayout.setLayoutParams(titleLayoutParams);
		}
		RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) imageLayout.getLayoutParams();
		// Keeps a fixed aspect: 1080 px wide gives 1080*77/90 = 924 px tall. Multiplying before
		// dividing keeps integer division from truncating the fraction to zero.
		layoutParams.height=AppUtils.getScreenWidth(this)*77/90;
		imageLayout.setLayoutParams(layoutParams);
		

		backIcon=(ImageView) findViewById(R.id.back);
		backIcon.setOnClickListener(this);
		connectButton=(Button) findViewById(R.id.connect);
		connectButton.setOnClickListener(this);
		hostText=(TextView) findViewById(R.id.host);
		airplayHelpImage=(ImageView) findViewById(R.id.airplay_help_image);
		airplayHelpImage.setOnClickListener(this);
		computerIdText=(TextView) findViewById(R.id.computer_id);
		airplayImage=(ImageView) findViewById(R.id.airplay_image);
		computerDropIcon=(ImageView) findViewById(R.id.computer_drop);
		connectedLayout=(LinearLayout) findViewById(R.id.connected_layout);
		serverNumText=(TextView) findViewById(R.id.server_num);
		
		hostLayout=(LinearLayout) findViewById(R.id.host_layout);
		hostLayout.setOnClickListener(this);
		
		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// activity, not only while it is visible.
		IntentFilter filter = new IntentFilter();  
        filter.addAction(ApiUrls.ACTION_HOSTS_CHANGED);  
        filter.addAction(ApiUrls.ACTION_MIRROR); 
        receiver = new AirplayStateReceiver();  
        registerReceiver(receiver, filter);  
		
	}
	
	private final class AirplayStateReceiver extends BroadcastReceiver {
		
	    @Override
	    public void onReceive(Context context, Intent intent) {
	    	// A hosts change rebuilds the list. A mirror event goes to the running
	    	// AirplayActivity, with type 256 when the intent carries none, and is dropped when no
	    	// such activity exists.
	    	if (ApiUrls.ACTION_HOSTS_CHANGED.equals(intent.getAction())) {
				updateHosts();
	    	} else if (ApiUrls.ACTION_MIRROR.equals(intent.getAction())) {
	    		if (AirplayActivity.instance != null) {
					short type = intent.getShortExtra("type", (short) 256);
					AirplayActivity.instance.updateMirror(true, type);
	    		}
	    	}
	    }
		
	}
	
	public static void start(Context context){
		context.startActivity(new Intent(context, AirplayConnectActivity.class));
	}

	/**
	 * hostAdapter stays null until the popup is first opened, because the adapter is created
	 * there.
	 */
	private void notifyAdapter() {
		if (hostAdapter != null) {
			hostAdapter.notifyDataSetChanged();
		}
	}

	private void updateHosts() {
		try {
			// Clearing and notifying first keeps an open popup from showing stale rows while
			// entries are added back.
			hostList.clear();
			notifyAdapter();
			HashMap<String, AirplayHostManager.HostInfo> airplayHosts = AirplayHostManager.getInstance(this).getHosts();
			Iterator<Map.Entry<String, AirplayHostManager.HostInfo>> iter = airplayHosts.entrySet().iterator();  
			while (iter.hasNext()) {  
			    Map.Entry entry = (Map.Entry) iter.next();
			    HostModel hostModel = new HostModel();
			    String hostAddr = entry.getKey().toString();
			    // Hosts with an empty address are skipped, so they never count toward the server
			    // number.
			    if (AppUtils.isEmpty(hostAddr)) {
	        		continue;
	        	}
			    hostModel.serveIp = hostAddr;
			    hostModel.httpPort = airplayHosts.get(hostAddr).httpPort;
			    hostModel.tcpPtrt = airplayHosts.get(hostAddr).tcpPtrt;
			    hostList.add(hostModel);
			    notifyAdapter();
			}
			
			// disconnected is only true after onHostsUpdated and is reset on pause, so the normal
			// connect look returns after the screen is left.
			if (disconnected) {
				connectButton.setText(R.string.reconnect);
				connectButton.setBackgroundResource(R.drawable.airplay_disconnected_button);
				airplayImage.setBackgroundResource(R.drawable.flyscreen_pic_disconnected);
			} else {
				connectButton.setText(R.string.connect);
				connectButton.setBackgroundResource(R.drawable.airplay_connected_button);
				airplayImage.setBackgroundResource(R.drawable.flyscreen_pic_connected);
			}
			if(hostList.size()>0){
				boolean hostInList = false;
				for (int i = 0; i < hostList.size(); i++) {
					if (hostText.getText().toString().trim().equals(hostList.get(i).serveIp)) {
						hostInList = true;
						break;
					}
				}
				// keep the user's choice only while that host is still available
				if (!hostChosen || !hostInList) {
					hostText.setText(hostList.get(0).serveIp);
				}
				connectButton.setEnabled(true);			
				computerIdText.setVisibility(View.VISIBLE);
				computerDropIcon.setVisibility(View.VISIBLE);
				connectedLayout.setVisibility(View.VISIBLE);
				hostText.setTextColor(getResources().getColor(R.color.title));
			}else{
				// With no hosts the button is disabled and hostText shows a placeholder, which
				// Connect would not find in the host map.
				connectButton.setEnabled(false);
				computerIdText.setVisibility(View.GONE);
				computerDropIcon.setVisibility(View.GONE);
				connectedLayout.setVisibility(View.INVISIBLE);
	            hostText.setText(R.string.uncheck_serive);
	            hostText.setTextColor(getResources().getColor(R.color.item3));
				connectButton.setBackgroundResource(R.drawable.account_no_login_bg);
			}
			// Any exception during the refresh is swallowed, and the views stay as far as the
			// refresh got.
			serverNumText.setText("" + hostList.size());
		} catch (Exception e) {
			
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.airplay_help_image:
			AirplayHelpActivity.start(this);
			break;
		case R.id.host_layout:
			// Each tap builds a new popup and adapter over the same hostList. notifyAdapter
			// therefore reaches the latest adapter on later refreshes.
			final View airplayHostPop=getLayoutInflater().inflate(R.layout.dialog_host_pop, null,false);
			final ListView hostListView=(ListView) airplayHostPop.findViewById(R.id.host_listview);
			hostAdapter = new HostListAdapter(this, hostList);
			hostListView.setAdapter(hostAdapter);
			RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) hostListView.getLayoutParams();
			
			// The list is as wide as the host row it drops below, and as tall as its rows.
			params.width=hostLayout.getWidth();
			params.height=RelativeLayout.LayoutParams.WRAP_CONTENT;
			final PopupWindow window=new PopupWindow(airplayHostPop,params.width,params.height);
			window.setFocusable(true);
			window.setOutsideTouchable(true);
			// a background drawable lets the popup close on outside touches
			window.setBackgroundDrawable(new BitmapDrawable());
			window.showAsDropDown(hostLayout);
			hostListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					try {
						// Marks the pick as deliberate, so the next refresh keeps it instead of
						// resetting to the first host.
						hostChosen = true;
						hostText.setText(hostList.get(position).serveIp);
						window.dismiss();
					} catch (Exception e) {
						
					}
				}
			});

			break;
		case R.id.connect:
			// The host is looked up by the trimmed text of hostText. A placeholder or a vanished
			// host gives null, and then nothing starts.
			HashMap<String, AirplayHostManager.HostInfo> airplayHosts = AirplayHostManager.getInstance(this).getHosts();
			if (airplayHosts.size() > 0) {
				AirplayHostManager.HostInfo hostInfo = airplayHosts.get(hostText.getText().toString().trim());
				if (hostInfo != null) {
					// Resets the pick, so a later return to this screen starts from the first
					// listed host unless the user chooses again.
					hostChosen = false;
                    AirplayActivity.start(this, hostInfo);
                    AirplayHostManager.getInstance(this).release();
				}
			}
			break;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Clears the disconnected look and releases the manager. onResume sets the listener again
		// and refreshes.
		disconnected = false;
		AirplayHostManager.getInstance(this).release();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		disconnected = false;
		AirplayHostManager.getInstance(this).release();
		if(receiver!=null){
			unregisterReceiver(receiver);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Empties the list before the refresh so an open popup shows no stale hosts.
		if (hostList != null) {
			hostList.clear();
			notifyAdapter();
		}
		AirplayHostManager.getInstance(this).setListener(this);
		updateHosts();
	}
	
	@Override
	public final void onHostsUpdated() {
		// The flag is set before posting so the posted refresh draws the reconnect look. The view
		// work is posted so it runs on the UI thread whichever thread calls this.
		disconnected = true;
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				updateHosts();
				// Also ends the session elsewhere: it tells AirplayActivity that mirroring
				// stopped, with type 256, and closes the native player if one is open.
				if (AirplayActivity.instance != null) {
					AirplayActivity.instance.updateMirror(false, (short) 256);
				}
				if (VideoNativePlayerActivity.instance != null) {
					VideoNativePlayerActivity playerActivity = VideoNativePlayerActivity.instance;
					if (playerActivity.player != null) {
						playerActivity.player.Close();
					}
				}
			}
		});
	}
}
