/*
 * Holds a server IP string with an HTTP port and a second int port, both 0 until set.
 */
package com.galmetra.android.model;

public class HostModel extends BaseModel {

	public String serveIp;
	public int httpPort;
	public int tcpPtrt;

}
