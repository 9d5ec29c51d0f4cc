/*
 * Finds devices through UDP broadcasts and keeps one TCP connection to a chosen device, which it
 * polls for two file lists. startListening starts a UdpReceiver thread that feeds handleBroadcast,
 * which fills the devices map keyed by host, while a StaleDeviceSweeper timer drops entries whose
 * lastSeen is too old. connect resets both channel states and both lists, then runs this object on
 * a new connection thread. run connects without blocking, sends buildRequest, and on each complete
 * reply calls parseResponse and sends the next request. destroy, clearDevices and onConnectionLost
 * clear active so the loop ends, and connThread marks the current thread, so an older thread exits
 * once connect starts a new one.
 */
package com.galmetra.android.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galmetra.android.MainActivity;
import com.galmetra.android.model.AirplayModel;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;

/**
 * A single shared instance whose fields are used by the UDP receiver thread, the sweeper timer
 * thread and the connection thread; only connThread is volatile.
 */
public class AirplayClient implements Runnable {
	
	/** 
	 * 请求列表类型：A 
	 */
	private static final short MOBILE_AIRPLAY_LIST_TYPE_A = 0x0100;
	/** 
	 * 请求列表类型：B 
	 */
	private static final short MOBILE_AIRPLAY_LIST_TYPE_B = 0x0101;
	/** 
	 * 断开通知类型 
	 */
	protected static final int MOBILE_AIRPLAY_LISTENING = 0xFFFF;
	/** 
	 * 当前请求的类型 
	 */
	private short requestType = MOBILE_AIRPLAY_LIST_TYPE_A;
	/** 
	 * 上下文 
	 */
	static Context context;
	/** 
	 * 单例实例 
	 */
	private static AirplayClient instance = null;
	
	
	/**
	 * Created and bound by UdpReceiver; stop closes it so a blocked receive returns.
	 */
	DatagramSocket socket;
	/**
	 * Loop condition for UdpReceiver, set by startListening and cleared by stop.
	 */
	protected boolean running;
	/** 
	 * 数据报文实例 
	 */
	DatagramPacket packet;
	private Thread thread;
	/** 
	 * 接收缓冲区 
	 */
	byte[] receiveBuffer = new byte[128];
	
	/**
	 * 当前连接设备
	 */
	public DeviceInfo device;
	/**
	 * 清理超时设备的定时器
	 */
	private Timer staleTimer;
	/**
	 * 搜索到的设备
	 */
	HashMap<String, DeviceInfo> devices = new HashMap<String,DeviceInfo>();

	
	/** A 当前状态信息 */
	private ChannelState listStateA;
	/** B 当前状态信息 */
	private ChannelState listStateB;
	/** A 主页列表 */
	private List<AirplayModel> primaryList;
	/** B 副页列表 */
	private List<AirplayModel> secondaryList;
	/**
	 * 搜索设备线程
	 */
	Runnable udpListener = new UdpReceiver(this);

	/**
	 * 当前状态
	 */
	private boolean active = false;
	/**
	 * 当前连接的选择器，destroy 时唤醒
	 */
	private Selector selector;
	/**
	 * 当前有效的连接线程
	 */
	private volatile Thread connThread;
	
	/**
	 * Every call overwrites the static context even when the instance already exists, so
	 * broadcasts always go through the most recently passed context.
	 */
	public static synchronized AirplayClient getInstance(Context context) {
		AirplayClient.context = context;
		if (instance == null) {
			instance = new AirplayClient();
		}
		return instance;
	}
	
	/**
	 * Makes MainActivity.instance.execute run at most once per connect; destroy sets it first so a
	 * deliberate disconnect is not reported.
	 */
	private boolean disconnectNotified;
	
	/**
	 * A packet with the wrong magic or a version other than 1 is ignored; a valid one replaces any
	 * earlier entry for the same host and refreshes its lastSeen.
	 */
	final void handleBroadcast(byte[] data, int length) {
		// The 77-byte minimum equals the fields read below: 4-byte magic, 1-byte version, 64-byte
		// host, 4-byte type and 4-byte port.
		if (data == null || length < 4 + 1 + 16 + 4 + 4 + 48) return;
		DeviceInfo item = null;
		ByteBuffer2 buffer = new ByteBuffer2();
		int magic = buffer.readInt(data);
		if (magic == 1920367203) {
			int version = buffer.readByte(data);
			if (version == 1) {
				item = new DeviceInfo();
				item.host = buffer.readString(data, 64).trim();
				item.type = buffer.readInt(data);
				item.port = buffer.readInt(data);
				item.lastSeen = System.currentTimeMillis();
			}
		}
		if (item != null) {
			// Keying by host means repeated broadcasts update one entry instead of adding
			// duplicates.
			devices.put(item.host, item);
		}
	}
	
	/**
	 * Returns the live map, which the UDP thread and the sweeper keep changing.
	 */
	public HashMap<String, DeviceInfo> getDevices() {
		return devices;
	}
	
	@SuppressWarnings("resource")
	public void connect(DeviceInfo device) {
		// The request type is reset to list A even when the device is then rejected.
		requestType = MOBILE_AIRPLAY_LIST_TYPE_A;
		if(device == null || device.host == null || device.port <= 0) {
			return;
		}
		this.device = device;
		if(listStateA != null) {
			listStateA = null;
		}
		// Fresh ChannelState objects start at sequence 0, so a first reply with sequence 5 is
		// parsed, a repeat of 5 is skipped, and a first reply with 0 is treated as unchanged.
		listStateA = new ChannelState();
		if(listStateB != null) {
			listStateB = null;
		}
		listStateB = new ChannelState();
		// The old lists are emptied before being replaced, so a caller still holding a list from
		// getPrimaryList or getSecondaryList sees it empty and never updated again.
		if (primaryList != null) {
			primaryList.clear();
			primaryList = null;
		}
		primaryList = new ArrayList<AirplayModel>();
		if (secondaryList != null) {
			secondaryList.clear();
			secondaryList = null;
		}
		secondaryList = new ArrayList<AirplayModel>();
		disconnectNotified = false;
		active = true;
		// Wakes a previous connection thread out of select; its loop check then fails because
		// connThread is reassigned just below.
		if (selector != null) {
			selector.wakeup();
		}
		connThread = new Thread(this);
		connThread.start();
	}
	
	/**
	 * Grows to double the capacity or to exactly enough room, whichever is larger, keeping the
	 * bytes written so far; for example, capacity 4096 at position 4000 with 200 extra bytes gives
	 * an 8192-byte buffer at position 4000. The caller must use the returned buffer.
	 */
	private static ByteBuffer ensureCapacity(ByteBuffer buf, int extra) {
		if (buf.remaining() >= extra) {
			return buf;
		}
		ByteBuffer bigger = ByteBuffer.allocate(Math.max(buf.capacity() * 2, buf.position() + extra));
		buf.flip();
		bigger.put(buf);
		return bigger;
	}
	
	/**
	 * Selects which list the next buildRequest asks for; run reads it each time it sends.
	 */
	public void setRequestType(short type) {
		this.requestType = type;
	}
	
	/**
	 * The header is a 4-byte magic, a 1-byte version, a 2-byte type and a 4-byte sequence,
	 * followed by a 4-byte count, so the 15-byte minimum covers the header plus the count. Returns
	 * false for a short buffer, a bad header or a repeated sequence.
	 */
	public boolean parseResponse(byte[] data, int length) {
		if (data == null || length < 4 + 1 + 2 + 4 + 4) {
			return false;
		}
		boolean changed = true;
		ByteBuffer2 buffer = new ByteBuffer2();
		int magic = buffer.readInt(data);
		int version = buffer.readByte(data);
		if (magic != 1920367203 || version != 1) {
			return false;
		}
		int type = buffer.readShort(data);
		int seq = buffer.readInt(data);
		if (type == MOBILE_AIRPLAY_LIST_TYPE_A) {
			// An equal sequence means the list is unchanged and its body is skipped; storing seq
			// lets buildRequest send it back in the next request.
			if (listStateA.sequence == seq) {
				changed = false;
			}
			listStateA.sequence = seq;
		} else if (type == MOBILE_AIRPLAY_LIST_TYPE_B) {
			if (listStateB.sequence == seq) {
				changed = false;
			}
			listStateB.sequence = seq;
		} else if((type & 0xFFFF) == MOBILE_AIRPLAY_LISTENING) {
			onConnectionLost();
		}
		
		if (changed) {
			int count = buffer.readInt(data);
			List<AirplayModel> list = new ArrayList<AirplayModel>();
			for (int i = 0; i < count; i++) {
				AirplayModel item = new AirplayModel();
				// Each item is two single bytes, then two strings, each preceded by its 2-byte
				// length; trim strips surrounding spaces and control characters such as zero
				// bytes. Items of any other type are parsed but stored in neither list.
				item.alive = buffer.readByte(data);
				item.isThumb = buffer.readByte(data);
				int fileLen = buffer.readShort(data);
				item.filename = buffer.readString(data, fileLen).trim();
				int fileIdLen = buffer.readShort(data);
				item.fileId = buffer.readString(data, fileIdLen).trim();
				list.add(item);
			}
			if (type == MOBILE_AIRPLAY_LIST_TYPE_A) {
				// Lists are refilled in place, so references taken after connect stay current for
				// that connection.
				primaryList.clear();
				primaryList.addAll(list);
			} else if (type == MOBILE_AIRPLAY_LIST_TYPE_B) {
				secondaryList.clear();
				secondaryList.addAll(list);
			}
			return true;
		}
		
		return false;
	}
	
	/**
	 * Builds an 11-byte request: magic, version 1, 2-byte type and the last sequence seen for that
	 * list. For any other type a zero int replaces type and sequence, and the last two bytes stay
	 * zero. connect must have run first, because listStateA and listStateB are dereferenced.
	 */
	public byte[] buildRequest(int type) {
		byte[] buffer = new byte[11];
		ByteBuffer2 packet = new ByteBuffer2();
		
		packet.writeInt(buffer, 1920367203);
		packet.writeByte(buffer, (byte)1);
		
		switch (type) {
			case MOBILE_AIRPLAY_LIST_TYPE_A:
				packet.writeShort(buffer, (short)MOBILE_AIRPLAY_LIST_TYPE_A);
				packet.writeInt(buffer, listStateA.sequence);
				break;
				
			case MOBILE_AIRPLAY_LIST_TYPE_B:
				packet.writeShort(buffer, (short)MOBILE_AIRPLAY_LIST_TYPE_B);
				packet.writeInt(buffer, listStateB.sequence);
				break;
				
			default:
				packet.writeInt(buffer, 0);
				break;
		}
		
		return buffer;
	}
	
	/**
	 * Interrupts any earlier receiver thread and cancels the earlier timer before starting new
	 * ones; the sweeper first runs after one second and then runs every second.
	 */
	public void startListening() {
		running = true;
		if (thread != null) {
	        thread.interrupt();
	        thread = null;
		}
		if (staleTimer != null) {
			staleTimer.cancel();
			staleTimer = null;
		}
		
		staleTimer = new Timer();
		staleTimer.schedule(new StaleDeviceSweeper(this), 1000, 1000);
	    thread = new Thread(udpListener); 
	    thread.start();
	}
	
	public void stop() {
		try {
			running = false;
			
			if (thread != null) {
		        thread.interrupt();
		        thread = null;
			}
			if (staleTimer != null) {
				staleTimer.cancel();
				staleTimer = null;
			}
			if (socket != null) {
	           // 先关闭：接收线程阻塞在 receive 时，disconnect 会一直等待
	           socket.close();
	           socket.disconnect();
	           socket = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Also clears active, which ends the connection loop at its next check but does not wake the
	 * selector.
	 */
	public void clearDevices() {
		active = false;
		if (devices != null) {
			devices.clear();
		}
	}
	
	/**
	 * 主动断开：停止连接线程，不弹断开提示
	 */
	public void destroy() {
		// Setting the flag before clearing active keeps onConnectionLost, which may still run on
		// the connection thread, from reporting this disconnect.
		disconnectNotified = true;
		active = false;
		if (selector != null) {
			selector.wakeup();
		}
	}
	
	/**
	 * Reached from parseResponse on a 0xFFFF type and from run when the current connection thread
	 * fails.
	 */
	public void onConnectionLost() {
		active = false;
		if (MainActivity.instance != null && !disconnectNotified) {
			MainActivity.instance.execute();
			disconnectNotified = true;
		}
	}
	
	/**
	 * Both getters return the live lists, which are null until the first connect and replaced by
	 * each later one.
	 */
	public List<AirplayModel> getSecondaryList() {
		return secondaryList;
	}
	public List<AirplayModel> getPrimaryList() {
		return primaryList;
	}
	
	/**
	 * Runs on connThread. Each pass blocks in select, handles the ready keys and then sleeps one
	 * second, which paces polling to about once a second.
	 */
	@Override
	@SuppressWarnings("resource")
	public void run() {
		SocketChannel socketChannel = null;
		Selector selector = null;
		try {
			socketChannel = SocketChannel.open();
			//非阻塞模式
			socketChannel.configureBlocking(false); 
			// In non-blocking mode connect usually returns before the connection is made;
			// finishConnect completes it once OP_CONNECT is selected.
			socketChannel.connect(new InetSocketAddress(device.host, device.port));
			selector = Selector.open();
			// Published so that destroy and connect can wake this select from other threads.
			this.selector = selector;
			socketChannel.register(selector,SelectionKey.OP_CONNECT);
			// When flag is true, the next chunk that passes validateHeader with false starts a new
			// message in byteBuffer; when it is false, chunks are appended until one passes
			// validateHeader with true.
			boolean flag = true;
			ByteBuffer byteBuffer = ByteBuffer.allocate(1 << 12);

			ByteBuffer2 buffer = new ByteBuffer2();
			while (active && Thread.currentThread() == connThread) {
				selector.select();
				Set<SelectionKey> keys = selector.selectedKeys();
				for(Iterator<SelectionKey> it = keys.iterator();it.hasNext();) {
					SelectionKey key = it.next();
					// Without this removal, select would report the same key again.
					it.remove();
					if (key.isConnectable()) {
						if (socketChannel.isConnectionPending()) {
							// On success interest switches to reads and the first request is
							// written at once; otherwise the key is cancelled.
							if (socketChannel.finishConnect()) {
								key.interestOps(SelectionKey.OP_READ);
								ByteBuffer buf = ByteBuffer.wrap(buildRequest(requestType));
								socketChannel.write(buf);
								Thread.sleep(0);
							} else {
								key.cancel();
							}
						}
					} else if(key.isReadable()) {
					    int recvOnceLen;  
					    // Reads chunks of up to 4096 bytes until a read returns 0 or -1.
					    ByteBuffer tmp = ByteBuffer.allocate(1 << 12);
					    while (true) {
					    	tmp.clear();
					    	recvOnceLen = socketChannel.read(tmp);
							AppUtils.log("asdf", "asdf recvOnceLen="+recvOnceLen+" byteBufferength="+byteBuffer.array().length);
							if (recvOnceLen == -1 || recvOnceLen == 0) {
								break;
							}
					    	if(!flag) {
					    		// 只追加本次实际读到的字节
					    		byteBuffer = ensureCapacity(byteBuffer, recvOnceLen);
					    		byteBuffer.put(tmp.array(), 0, recvOnceLen);
					    		// A continuing chunk that passes the end check sets flag back to
					    		// true, so the collected message is parsed below.
					    		if(buffer.validateHeader(true, tmp.array(), recvOnceLen, 1920367203, 1668970098)) {
									flag = true;
								} 
					    	} else {
					    		if(buffer.validateHeader(false, tmp.array(), recvOnceLen, 1920367203, 1668970098)) {
					    			// A starting chunk discards any earlier partial data; if it
					    			// also passes the end check, the whole message arrived in one
					    			// read.
					    			byteBuffer.clear();
									byteBuffer.put(tmp.array(), 0, recvOnceLen);
					    			flag = false;
					    		} 
								if(buffer.validateHeader(true, tmp.array(), recvOnceLen, 1920367203, 1668970098)) {
									flag = true;
								} 
					    	}
					    }
					    // Whenever flag is true after the reads, the buffer is parsed and a new
					    // request is written.
					    if(flag){
					    	byteBuffer.flip();
							// parseResponse reads from index 0 of the backing array, so how far it
							// reads depends on the count and lengths inside the message.
							if(parseResponse(byteBuffer.array(), byteBuffer.array().length)) {
								Intent intent = new Intent();  
								intent.setAction(ApiUrls.airplayTcpAction);  
								context.sendBroadcast(intent);  
							}
							socketChannel.write(ByteBuffer.wrap(buildRequest(requestType)));
					    } 
					}
				}
				Thread.sleep(1000);
			}
		} catch(Exception e) {
			e.printStackTrace();
			// Only the current thread reports a loss, so a failure in a thread already replaced by
			// connect is not reported.
			if (Thread.currentThread() == connThread) {
				onConnectionLost();
			}
			Log.i("yxha","yxha e="+e.toString());
		} finally {
			// The channel and selector are closed on every exit; this.selector keeps pointing to
			// the closed selector until the next run replaces it.
			if (socketChannel != null) {
				// 关闭信道
				try {
					socketChannel.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (selector != null) {
				try {
					selector.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * The last sequence number seen for one list; it starts at 0 on each connect.
	 */
	class ChannelState {
		/** 序列号 */
		public int sequence = 0;
	}
	
	/**
	 * Filled by handleBroadcast; lastSeen is the local time in milliseconds of the latest
	 * broadcast, which StaleDeviceSweeper compares with its timeout.
	 */
	public class DeviceInfo {
		/** 主机地址 */
		public String host;
		/** 设备类型 */
		public int type;
		/** 端口 */
		public int port;
		/** 最后一次心跳 */
		public long lastSeen;
	}
}
