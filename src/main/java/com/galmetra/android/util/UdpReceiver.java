/*
 * Receive loop for device discovery, run on the thread that startListening starts. It binds a
 * broadcast UDP socket on port 7171 and stores it in owner.socket so stop can close it. For each
 * datagram it calls handleBroadcast and sends an airplayUdpAction broadcast. Errors inside the
 * loop are logged and the loop continues while owner.running holds; the finally block releases the
 * socket.
 */
package com.galmetra.android.util;

import android.content.Intent;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.Arrays;

class UdpReceiver implements Runnable
{
	final AirplayClient owner;
	UdpReceiver(AirplayClient sendHeart)
	{
		this.owner = sendHeart;
	}
	
	@Override
	public void run() {
		try {
            owner.socket = new DatagramSocket(7171);
            owner.socket.setBroadcast(true);
            owner.socket.setReuseAddress(true);
            
            while(owner.running) {
	            try {
					/* 清空接收缓冲 */
		            Arrays.fill(owner.receiveBuffer, (byte)0);
					/* 收听数据报包 */
		            owner.packet = new DatagramPacket(owner.receiveBuffer, owner.receiveBuffer.length);
		            owner.socket.receive(owner.packet);
		            /* 处理数据包 */
		            owner.handleBroadcast(owner.packet.getData(), owner.packet.getData().length);
		            /** 发送设备列表更新通知 */
		            Intent intent=new Intent();  
		            intent.setAction(ApiUrls.airplayUdpAction);  
		            AirplayClient.context.sendBroadcast(intent);
		            /** 每秒一次 */
		            Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
		
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			// If stop has already cleared owner.socket, nothing is released here.
			if (owner.socket != null) {
	           owner.socket.disconnect();
	           owner.socket.close();
	           owner.socket = null;
			}
		}
	}
	
}
