package com.ixrilia.zc;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.IBluetoothGattProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.ParcelUuid;
import android.util.Log;

import com.ixrilia.app.AppContextHolder;

import java.io.IOException;
import java.util.List;

/**
 * Connects through the Motorola GATT add-on. Progress is driven by broadcasts and
 * IBluetoothGattProfile callbacks, while connect() blocks until a callback reports CONNECTED or
 * the timer runs out.
 */
class MotorolaIcsGattConnector extends EventAdapter {

    /** Ixrilia Controller profile */
    private static final String UUID_ZCP = "5f860120-3f99-11e2-9eac-0002a5d5c51b";
    private static final String UUID_ZCP_OUTPUT = "0000de02-0000-1000-8000-00805f9b34fb";
    private static final String UUID_ZCP_INPUT= "0000de01-0000-1000-8000-00805f9b34fb";
    private static final String UUID_ZCP_INPUT2= "0000de05-0000-1000-8000-00805f9b34fb";   
    
    /**
     * Indexes into mZcpHandles.
     */
    private static final int ZCP_INPUT = 0;
    private static final int ZCP_OUTPUT = 1;
    private static final int ZCP_INPUT2 = 2;
    
    /** Ixrilia Controller profile connect timer (10000ms) */
    private static final int ZCP_CONNECT_TIMER = 10000;
    /**
     * Longest time in milliseconds that sendDigitalOutputReport waits for the write
     * acknowledgement.
     */
    private static final int ZCP_OUTPUT_TIMER = 1000;
    
    String TAG = "BLE";

    /**
     * BD_ADDR of the Bluetooth device
     */
    BluetoothDevice mDevice;
    String mName;
    private String mUri;

    Controller mController;

    BluetoothGattService mGattService;
    
	/**
	 * isConnected() counts both CONNECTING and CONNECTED, so disconnect() also acts while a
	 * connect is still pending.
	 */
	State mGattState = State.DISCONNECTED;
	final String[] mZcpHandles = new String[3];
	int mButtonBitState;
	
	/**
	 * Guards fire_disconnectionEvent so the event fires at most once per completed configuration.
	 */
	boolean mConfigCompleted;
    boolean mWriteCompleted;
    
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
		
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            Log.i(TAG, action);
            
            // Broadcasts concerning any other device are ignored.
            if (device != null && device.equals(mDevice) ) {

            	if ("android.bluetooth.device.action.GATT".equals(action) ) {
            		synchronized (this) {            			
            			// The service object is created only once per attempt, and only while a
            			// connect is in progress. A repeated GATT broadcast after that is ignored.
            			if ( mGattService == null && mGattState == State.CONNECTING ) {
                        	try {
                            	String[] handles = intent.getStringArrayExtra("android.bluetooth.device.extra.GATT");
                            	ParcelUuid uuid = intent.getParcelableExtra("android.bluetooth.device.extra.UUID");
                            	if ( handles != null ) {
                                    Log.i(TAG, "Start: UUID:" + uuid.toString() );
                            		// The first handle in the extra is used as the service handle.
                            		mGattService = new BluetoothGattService(device, uuid, handles[0], mGattServiceCallback);
                            	} else {
                                    Log.i(TAG, "Connection failed.");
                            		// A GATT broadcast without handles ends the attempt.
                            		disconnect();
                            	}
                        	} catch ( Exception e ) {
                        		e.printStackTrace();
                        	}
                        }
            		}                    
                    
            	} else if ( BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {

            		synchronized (this) {
                		// An ACL connection starts characteristic discovery only after the GATT
                		// broadcast has created the service.
                		if ( mGattService != null && mGattState == State.CONNECTING ) {
                        	mGattService.discoverCharacteristics();
                		}
            		}            		
            		
                } else if ( BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action) ) {

           		    Log.i(TAG, "Disconnected from " + mName);
                	mGattState = State.DISCONNECTED;
                	mGattService = null;
                	
                	if (mConfigCompleted) {
                		// The flag is cleared right after firing, so a second ACL disconnect does
                		// not fire the event again.
                		mController.fire_disconnectionEvent();
                		mConfigCompleted = false;
                	}
                	
                	// Falls back to the current activity's application when no application was
                	// stored, matching the lookup done in connect().
                	Application app = AppContextHolder.getApplication();
                	
                    if ( app == null ) {
                        Activity activity = IxriliaActivityManager.getActivity();
                        app = activity.getApplication();
                    }
                	
                	app.unregisterReceiver(mBroadcastReceiver);

                } else if ( "android.bleutooth.device.action.GATT_SERVICE".equals(action) ) {

                } else if ( "android.bleutooth.device.action.GATT_SERVICES_CHANGED".equals(action)) {

                }
            }			
		}
    	
    };
    
    static enum State 
    {    	
    	DISCONNECTED,
    	CONNECTING,
    	CONNECTED,
    	DISCONNECTING
    	;
    }

    /**
     * Every callback below except callback_attributeChanged uses the connector itself as its lock.
     * That is the same monitor connect() and sendDigitalOutputReport wait on.
     */
    IBluetoothGattProfile.Stub mGattServiceCallback = new IBluetoothGattProfile.Stub() {

        /**
         * Callback called when Bluetooth LE client is discovered and initialized.
         *
         *  @param createdSuccess value indicating whether the creation was successful
         */
        @Override
        public void callback_createClient(int createdSuccess) {

            Log.i(TAG, "callback_createClient");
            synchronized(MotorolaIcsGattConnector.this) {
                if(createdSuccess == 0){
                	Log.i(TAG, "Client == null");
                } else {
                	Log.i(TAG, "Client != null");
                }
            }


        }

        /**
         * Callback called when Bluetooth LE server is discovered and initialized.
         *
         *  @param createdSuccess value indicating whether the creation was successful
         */
        @Override
        public void callback_createServer(int createdSuccess) {

            Log.i(TAG, "callback_createServer");
            synchronized(MotorolaIcsGattConnector.this) {
                if(createdSuccess == 0){
                	Log.i(TAG, "Server == null");
                } else {
                	Log.i(TAG, "Server != null");
                }
            }
        }

        /**
         * Callback notifying that a client registered to this client.
         *
         *  @param status value indicating whether the operation was successful
         *  @param remoteClientHandle handle to client registered subsequently
         */
        @Override
        public void callback_clientRegistered(int status, String remoteClientHandle) {

            Log.i(TAG, "callback_clientRegistered");
        }

        /**
         * Callback notifying that a client registered to this server.
         *
         *  @param status value indicating whether the operation was successful
         *  @param remoteServerHandle handle to server registered subsequently
         */
        @Override
        public void callback_serverRegistered(int status, String remoteServerHandle) {

            Log.i(TAG, "callback_serverRegistered");
            // NOTE: This method will get the gatt service as well.
            remoteServerHandle = mGattService.getRemoteServiceHandle(); 
            if (remoteServerHandle != null) {
            	Log.i(TAG, "Auto-discover services.");
            	mGattService.discoverCharacteristics(); //Direct call will discover services and characteristics
            } else {
                Log.i(TAG, "Get/locate the remote service.");
            	mDevice.getGattService(ParcelUuid.fromString(UUID_ZCP).getUuid(), 3);
            }
        }

        /**
         * Callback notifying that a connection has been established with a corresponding server.
         *  @param remoteClient handle to the remote client when a server connects to the client service
         *  @param isServerConnect boolean indicating whether remote client represents a server connected
         *       to the client service
         *  @param status value indicating whether the operation was successful
         */
        @Override
        public void callback_serverConnected(String remoteClient, boolean isServerConnect, int status) {

            if(isServerConnect) {
                Log.i(TAG, "callback_serverConnected -> callback_registerServer (self)");
            } else {
                Log.i(TAG, "callback_serverConnected-> callback_registerServer(auto connect)");
            }
        }

        /**
         * Callback notifying that a connection has been established with a corresponding client.
         *  @param remoteServer handle to the remote server when a client connects to the server side
         *       service
         *  @param isClientConnect boolean indicating whether remote server represents a client connected
         *       to the server service
         *  @param status value indicating whether the operation was successful
         */
        @Override
        public void callback_clientConnected(String remoteServer, boolean isClientConnect, int status) {

            if(isClientConnect) {
                Log.i(TAG, "callback_clientConnected -> callback_registerClient (self)");
            } else {
                Log.i(TAG, "callback_clientConnected-> callback_registerClient (auto connect)");
            }

            synchronized(MotorolaIcsGattConnector.this) {

                // Once the client side is up, the service is deregistered and connectGatt() is
                // asked to bring up the server side.
                if(status == 0 && isClientConnect ) {

                    mDevice.deregisterGattService(ParcelUuid.fromString(UUID_ZCP).getUuid());

                    Log.i(TAG, "GATT Client connection attempt successful for service with UUID");

        			// Send intents to connect the server to the client to trigger 
        			// on_serverConnected event.
                    mDevice.connectGatt();

                } else if (status == 0 && !isClientConnect) {

                    Log.i(TAG, "GATT Server connection attempt successful for service with UUID");

                } else {

                    Log.i(TAG, "GATT Server/Client unregister attempt successful for service with UUID");
                }
            }

        }

        /**
         * Callback notifying that a connection has been disconnected from a corresponding client
         *  @param remoteClient handle to the remote client when a server disconnects from the client service
         *  @param isServerConnect boolean indicating whether disconnecting results in remote client
         *       representing a server connected
         *  @param status value indicating whether the operation was successful
         */
        @Override
        public void callback_serverDisconnected(String remoteClient, boolean isServerConnect, int status) {

            if(isServerConnect) {
                Log.i(TAG, "callback_serverDisconnected -> callback_deregisterServer (self)");
            } else {
                Log.i(TAG, "callback_clientDisconnected-> callback_deregisterClient(auto connect)");
            }
        }
        /**
         * Callback notifying that a connection has been disconnected from a corresponding server
         *  @param remoteServer handle to the remote server when a client disconnects from client service
         *  @param isClientConnect boolean indicating whether remote server represents a client connected
         *       to the server service
         *  @param status value indicating whether the operation was successful
         */
        @Override
        public void callback_clientDisconnected(String remoteServer, boolean isClientConnect, int status) {

            if(isClientConnect) {
                Log.i(TAG, "callback_clientDisconnected -> callback_deregisterClient (self)");
            } else {
                Log.i(TAG, "callback_serverDisconnected-> callback_deregisterServer (disconnect completed)");
            }
        }

        /**
         * Callback notifying that the client has been unregistered -
         *  returns the registered servers connected to it
         *  @param localClient handle to the local client
         *  @param remoteServerList the servers that were connected to it
         *  @param status value indicating whether the operation was successful
         */
        @Override
        public void callback_clientUnregistered(String localClient, String remoteServerList, int status) {

            Log.i(TAG, "callback_clientUnregistered -> callback_disconnectServer");
        }

        /**
         * Callback notifying that the server has been unregistered -
         *  returns the registered clients connected to it
         *  @param localServer handle to the local server
         *  @param remoteClientList the clients that were connected to it
         *  @param status value indicating whether the operation was successful
         */
        @Override
        public void callback_serverUnregistered(String localServer,
                String remoteClientList, int status) {

            Log.i(TAG, "callback_serverUnregistered -> callback_deregisterClient");
        }

        /**
         *  @param updatedServices is a set of updated services (refer to the uuid
         *       and the role of the specific service)
         *  @param status value indicating whether the operation was successful
         */
        @Override
        public void callback_servicesUpdated(String gattServerHandle,
                List<ParcelUuid> updatedServices, int status) {

            Log.i(TAG, "callback_servicesUpdated");

        }

        /**
         * Callback indicating that services for a particular remote gatt server/client have been discovered.
         *  @param gattHandle is the string representation of the client/server whose services are discovered.
         *  @param service is a set of  services discovered for the corresponding gatt server/client
         *  @param status value indicating whether the operation was successful
         */
        @Override
        public void callback_servicesDiscovered(String gattHandle, String[] service,
                int status) 
        {
            Log.i(TAG, "callback_servicesDiscovered");
            Log.i(TAG, "Discovered service :" + service[0]);
            Log.i(TAG, "currentHandle" + gattHandle);


            // Both UUIDs go through ParcelUuid.rip before comparing, so only the ZCP service gets
            // further handling.
            if (ParcelUuid.rip(service[0]).equals(ParcelUuid.rip(UUID_ZCP))) {

                if (status == 0) {

                    Log.i(TAG, "celFoundService Status :" + status);
                    Log.i(TAG, "celFoundService" + service[0]);

                    if (gattHandle != null )
                    {
                        /* Discover the characteristics of the found service */     
                        Log.i(TAG, "Discovering  Remote characteristics");
                        mGattService.discoverCharacteristics();
                    }

                } else {

                    Log.i(TAG, "Could  not find service :  " + service[0]);
                }
            } else {

                Log.i(TAG, "service = *" + service[0] + "*");
            }
        }

        /** Callback notifying that include services have been discovered for this gatt server.
         *
         *  @param gattHandle is the string representation of the client/server whose
         *  service/characteristics/include services are discovered.
         *  @param includeServiceHandle is the included service discovered for the corresponding gatt server/client
         *  @param status value indicating whether the operation was successful
         */
        @Override
        public void callback_includeServicesDiscovered(String gattHandle, String includeServiceHandle,
                int status) {

            Log.i(TAG, "callback_includeServicesDiscovered");
        }

        /**
         * Callback indicating that a discovery  for characteristics of a particular service has finished as part of
         * discoverCharacteristics(). The returned array contains the attribute protocol handles.
         *  @param gattHandle is the string representation of the client/server whose
         *  service/characteristics are discovered.
         *  @param characteristic is a set of characteristic handles (Attribute protocol handles)
         *  @param status value indicating whether the operation was successful
         */
        @Override
        public void callback_characteristicsDiscovered(String gattHandle, String[] characteristic,
                int status) {

            Log.i(TAG, "callback_characteristicsDiscovered" );

			if ( characteristic == null ) {

				// A null list with success status restarts discovery. Any other null result
				// unregisters and re-registers the ZCP service instead.
				if ( mGattService != null && status == 0) {
				   	 // Start over if necessary.
	                mGattService.discoverCharacteristics();
				
				} else do {
					mDevice.unregisterGattService(mDevice.getGattService(ParcelUuid.fromString(UUID_ZCP).getUuid()));
					
					// Setup client to fire off an event to the listener if
					// configuration was successful. Otherwise, it fails. 
					mDevice.registerGattService(ParcelUuid.fromString(UUID_ZCP).getUuid(), 3);						
				
				} while(false);				

			} else do {

                Log.i(TAG, "Characteristic list length:" +
                		gattHandle + "->:" + characteristic.length + ",0:"+ characteristic[0] + ",..." );
              
                // A non-null list moves on to include-service discovery.
                if (gattHandle != null) {

                	// See mBroadcastReceiver, "android.bluetooth.device.action.GATT".
                    mGattService.discoverIncludeServices();
                }
			} while(false);
        }


        /**
         * Callback indicating the result of a read operation - provides the attribute
         *   protocol handle and the data read
         *  @param gattHandle is the string representation of the client whose
         *   service/characteristics are discovered.
         *  @param attributeHandle is the attribute handle of attribute for which read is issued
         *  @param value is the byte[] representation of the data read
         */
        @Override
        public void callback_attributeRead(String gattHandle, String attributeHandle, byte[] value,
                int status) {

            Log.i(TAG, "callback_attributeRead " + attributeHandle);
        }

        /** Callback indicating the result of a write operation
         *
         *  @param gattHandle is the string representation of the client/server whose services
         * 	are discovered.
         *  @param attributeHandle is the attribute handle of attribute for which write is issued
         *  @param status value indicating whether the operation was successful
         */
        @Override
        public void callback_attributeWritten(String gattHandle, String attributeHandle,
                int status) {

            Log.i(TAG, "callback_attributeWritten" + attributeHandle);
            Log.i(TAG, "attributeHandle" + attributeHandle);
            Log.i(TAG, "LocalGattService.getId()" + mGattService.mId);
            Log.i(TAG, "LocalGattService.handle()" + gattHandle);
            
            // Only acknowledgements for this connector's own service id count as completing a
            // write.
            if(mGattService.mId.equals(gattHandle)) { 
                // Wake up the thread waiting in sendDigitalOutputReport.
            	synchronized(MotorolaIcsGattConnector.this) {
            		mWriteCompleted = true;
            		MotorolaIcsGattConnector.this.notify();
            	}
            }
        }


        /** Callback indicating the result of a subscribe operation
         * 
         *   @param gattHandle is the string representation of the client/server whose services
         * 	are discovered.
         *   @param attributeHandle is the attribute handle of attribute for which subscribe is issued
         * 		characteristic in the service.
         *   @param status value indicating whether the operation was successful
         */
        @Override
        public void callback_attributeSubscribed(String gattHandle, String attributeHandle,
                int status) {

            Log.i(TAG, "callback_attributeSubscribed");
            Log.i(TAG, "status: " + status);

			if (  status == 0 ) {
				Log.i(TAG, "attributeHandle: " + attributeHandle);
			   
	            // A null handle with success status marks the end of setup. If connect() has
	            // already stopped waiting (state no longer CONNECTING), the connection is torn
	            // down instead of being marked CONNECTED.
	            if(attributeHandle == null) 
	            {
	            	// Stop broadcast timer if still running; otherwise, disconnect.
	            	synchronized(MotorolaIcsGattConnector.this) {
	            	    // needs to ensure that no notifyIP's were received...
						if ( mGattState != State.CONNECTING ) {
		                    Log.i(TAG, "Could not configure for Digital Output Reports.");
							disconnect();
							return;						
						}
			           	
			            // This notify wakes connect(), whose finally block keeps the connection
			            // only when the state is CONNECTED.
			            mGattState = State.CONNECTED;
			            mConfigCompleted = true;
			            MotorolaIcsGattConnector.this.notify();
	            	}
		            
	            	// ... and come back in on_serverConnect...
		            Log.i(TAG, "Disconnecting server from client.");
		    		mGattService.disconnectGatt();						

				} else do {

					synchronized(MotorolaIcsGattConnector.this) {
						// A per-attribute subscription is answered only while still connecting.
						// After that it is ignored.
						if ( mGattState != State.CONNECTING ) {
							break;
	                    }
					}
					
					// Setup client to fire off an event to the listener if
					// configuration was successful. Otherwise, it fails. 
					mDevice.unregisterGattService(mDevice.getGattService(ParcelUuid.fromString(UUID_ZCP).getUuid()));
				} while(false);
	        } 
        }
        
        /**
         * Callback indicating one or more listeners of the same profile has been registered
         *  @param profileType is the profile the listener was registered for
         *  @param gattHandle is the string representation of the client/server
         *  @param status value indicating whether the operation was successful
         */
        public void callback_profileListenerRegisterSuccess(String profileType, String gattHandle, int status) {
            Log.i(TAG, "callback_profileListenerRegisterSuccess: " + profileType);

        	mDevice.registerGattService(ParcelUuid.fromString(UUID_ZCP).getUuid(), 3);
        
        }
        
        /**
         * Callback indicating that the local gatt server is unregistered as a listener
         * @param profileType is the profile the listener was registered for
         * @param gattHandle is the string representation of the client/server
         * @param status value indicating whether the operation was successful
         */
        public void callback_profileListenerUnregisterSuccess(String profileType, String gattHandle, int status) {
            Log.i(TAG, "callback_profileListenerUnregisterSuccess called with  status = " + status);
            mDevice.disconnectGattServer("", mDevice.getGattService(ParcelUuid.fromString(UUID_ZCP).getUuid(), 2), "");
        
        }


        /**
         * Callback indicating a notification/indication has been received and wraps
         * the data received for corresponding attribute
         *  @param gattServerId is string id of the remote service that calls "notify"
         *  @param attributeHandle is the attribute handle of attribute for which notify
         * 	is received
         *  @param data is the byte array representation of the data provided when a
         * 	characteristic has been modified and users are 'notified' that changes have
         * 	have occurred
         */
        @Override
        public void callback_attributeChanged(String gattServerId, String attributeHandle,
                byte data[]) {

            Log.i(TAG, "callback_attributeChanged");

            // Locks mController before mZcpHandles. Any code that takes both locks must take them
            // in this same order.
            synchronized(mController) {

            	synchronized(mZcpHandles) {

            		if( attributeHandle.equals(mZcpHandles[ZCP_INPUT]) ||
            				attributeHandle.equals(mZcpHandles[ZCP_INPUT2])){

                        //bits is an integer in which each int represents a button,  
                        //a 1-bit value means that the button is pressed, and a 0 means the button is released.
                        //Note: data from this state do NOT contain the navigational key information.

                        if (Log.isLoggable(TAG, Log.INFO)) {
                        	
                        	// data[0] is printed first, then the remaining bytes from last to
                        	// index 1. For example {0x01, 0x02, 0x03} gives "DigitalInput:1, 0x3,
                        	// 0x2". Bytes are sign-extended, so 0xFF prints as "ffffffff".
                        	String rtm = "DigitalInput:";
                        	
                        	if ( data != null ) {
                        		rtm += Integer.toHexString(data[0]); 

                        		for ( int i=data.length-1; i>0; i-- ) {
                            		rtm += (", 0x" + Integer.toHexString(data[i]));
                        		}
                        	}

                            Log.i(TAG, rtm);
                        }
            		}
            	}

            }
        }
        /** Callback indicating that a new MTU size has been negotiated
         * @param remoteDevice is device from which the new mtu size has been negotiated 
         * @param attributeHandle is the attribute handle of attribute 
         * @param newMtu is the new MTU size
         * @param status value indicating whether the operation was successful
         */
        @Override
        public void callback_mtuChanged(String remoteDevice, String attributeHandle, int newMtu,
                int status) {

            Log.i(TAG, "callback_mtuChanged - new Mtu is" + newMtu);
        }
    };


	MotorolaIcsGattConnector(BluetoothDevice device, String uri, String name) {

		boolean ble = false;

		// Appends the identity hash so log lines from different instances can be told apart.
		TAG += ("@" + hashCode());

		try {
			//
			// Need to be on the safe side should there be a OS with 'duplicate'
			// fields (i.e. 3rd party adding on to Android).
			ble = (device.getBluetoothDeviceType().equals("LE"));
			Log.i(TAG, "DEV-CHECK(a): LE=" + ble);

		} catch( NoSuchMethodError  e) {
			// -- fall through here.
			ble = (device.getBluetoothClass() == null);
			Log.i(TAG, "DEV-CHECK(b): LE=" + ble);
		}

		// The constructor refuses any device that is not LE or not bonded. The factory turns this
		// exception into a null connector.
		if ( !ble || device.getBondState() != BluetoothDevice.BOND_BONDED) {
			throw new RuntimeException();
		}

		mDevice = device;
		mUri = uri;
		mName = name;
	}

    @Override
    public void connect() throws IOException {
		// Preconditions are a bonded device and the DISCONNECTED state. Otherwise IOException is
		// thrown and nothing is registered.
		if(mDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
			if ( mGattState == State.DISCONNECTED ) {
	    		Application app = AppContextHolder.getApplication();

		        if ( app == null ) {
		            Activity activity = IxriliaActivityManager.getActivity();
		            app = activity.getApplication(); 
		        }

		        do {
		        	try {
		        	    // We need to be ready to receive broadcasts.
		                IntentFilter intentFilter = new IntentFilter();
		                intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
		                intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);                                
		                intentFilter.addAction("android.bleutooth.device.action.GATT_SERVICE");
		                intentFilter.addAction("android.bleutooth.device.action.GATT_SERVICES_CHANGED");                
		                intentFilter.addAction("android.bluetooth.device.action.GATT");
		
		                // The receiver is registered before services are requested, so the GATT
		                // broadcast that answers the request is not missed.
		                app.registerReceiver(mBroadcastReceiver, intentFilter);
		            	
		                Log.i(TAG, "Connecting to " + mName);
		    	        synchronized(this) {
		    	        	mGattState = State.CONNECTING;
		    	            mDevice.getGattServices(ParcelUuid.fromString(UUID_ZCP).getUuid());

		    				try {
		    					// Waits up to 10000 ms. The wait releases the lock so callbacks
		    					// can run, and callback_attributeSubscribed wakes it on success.
		    					this.wait(ZCP_CONNECT_TIMER);
		    				} catch(InterruptedException e) {
		    				}
		    			}
		        	} catch ( Exception e ) {
		        		e.printStackTrace();		
		        		throw new IOException("Connection failed.");
				
		        	} finally {
				        // Any outcome other than CONNECTED (timeout, interruption or exception)
				        // unregisters the receiver, tears down and resets to DISCONNECTED.
				        if ( mGattState != State.CONNECTED) {
				           	try {
				    			app.unregisterReceiver(mBroadcastReceiver);
				           	} catch ( Exception e) {	        		
				           	}
		            		disconnect();
				        	mGattState = State.DISCONNECTED;
				        }
		        	}
		        } while(false);
			} else {
				throw new IOException("Already connected.");
			}
		} else {
			throw new IOException("Device is not paired.");
		}
    }

    @Override
	public void disconnect() {
    	// Does nothing unless the state is CONNECTING or CONNECTED.
    	if ( isConnected() ) {
	        Log.i(TAG, "Disconnecting from " + mName);
	        synchronized(this)
	        {
	        	try {
	        		mGattService.deregisterWatcher();
				
	        	} catch ( Exception e ) {
	        		
	        	} finally {
		        	try {
                    	Log.i(TAG, "- invoke close.");
		        		// The state becomes DISCONNECTING before close(). Failures in either step
		        		// are swallowed, and mGattService is always cleared.
		        		mGattState = State.DISCONNECTING;
			    		mGattService.close();
			    		
		        	} catch ( Exception e ) {
			        	
		        	} finally {
		        		mGattService = null;
		        	}
	        	}
	        }
    	}
    }

    @Override
    public String getName() {

        return mName;
    }
    
    @Override
    public boolean isConnected() {

    	boolean connected = false;

    	switch(mGattState) {
    	case CONNECTING:
    	case CONNECTED:
    		connected = true;
    		break;

    	default:
    		break;
    	}
    	
    	return connected;
    }
    
    @Override
	public String getUri() {

		return mUri;
	}

	@Override
	public byte[] read(byte[] output) throws IOException {

        // Byte-stream reads are not supported on this connector, so this always throws.
        throw new IOException(); 
	}

	/**
	 * Returns -1 when not connected, 3 when no output handle is known, 0 when the write was
	 * acknowledged in time, and 15 otherwise.
	 */
	@Override
	public int sendDigitalOutputReport(boolean[] report) {
    	// The first four flags are packed into bits 0-3 of a single byte;
    	// all other entries are ignored.
        synchronized(this)
        {
        	if ( mGattService == null || mGattState != State.CONNECTED ) {
        		return -1;
        		
        	} else if ( mZcpHandles[ZCP_OUTPUT] == null ) {
        		return 3;
        	
        	} 
        	byte b = 0;
        	
        	// report must hold at least four entries. For example {true, false, true, false} gives
        	// b = 0x05.
        	for ( int i=0; i<4; i++ ) {
        		if ( report[i] ) {
        			b |= (1 << i);
        		}
        	}
            
        	byte[] data = new byte[] { b };
        	
        	Log.i(TAG, "DigitalOutput:" + Integer.toHexString(data[0]));

        	try {
        		// Cleared before writing so only an acknowledgement for this write sets it. The
        		// wait below releases the lock so callback_attributeWritten can set it.
        		mWriteCompleted = false;            		        		
				if ( mGattService.writeCharacteristicRaw(mZcpHandles[ZCP_OUTPUT], data, true )) {

					try 
					{
						this.wait(ZCP_OUTPUT_TIMER);                                        
					} 
					catch(InterruptedException e)
					{
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

        return (mWriteCompleted ? 0 : 15);
	}

    @Override
    public void setAsyncReadListener(IAsyncReadListener listener) throws IOException {

    	// Asynchronous reading is not supported, which is consistent with supportsAsyncReading()
    	// returning false.
    	throw new IOException();
    }


    @Override
    void setController(Controller controller) {

    	mController = controller;
    }

    @Override
    public boolean supportsAsyncReading() {

    	return false;
    }


    @Override
    public void write(byte[] data) throws IOException {

    	// Byte-stream writes are not supported. Output goes through sendDigitalOutputReport
    	// instead.
    	throw new IOException();
    }
}
