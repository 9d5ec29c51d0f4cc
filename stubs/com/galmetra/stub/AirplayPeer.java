/* Stand-in for the PC "airplay" receiver (a host program): a loopback peer that sends its UDP beacon
 * to 127.0.0.1:7171, answers the TCP list protocol as util/AirplayClient reads it, serves the listed
 * files and their thumbnails over HTTP on the same port, and can announce that it is leaving.
 * List A ("added") holds the files of the folder it is given, list B ("transcoded") the files of its
 * subfolder "trans". A file "<name>.jpg" next to a file is its thumbnail and is not listed itself.
 * A listed file that disappears stays in its list with alive = 0.
 * One port serves both: the app builds its video and thumbnail URLs with the beacon's port (the TCP
 * port, DeviceInfo.port); the beacon's other int is the device type. */
package com.galmetra.stub;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AirplayPeer {
	static final int MAGIC = 0x72767A63, TAIL = 0x637A7672, LEAVING = 0xFFFF, DISCOVERY_PORT = 7171;

	private final File folder;
	private final ServerSocket server;
	private final DatagramSocket udp;
	private final List<Socket> listClients = new ArrayList<Socket>();
	/** Every file ever listed, per list, in the order first seen: fileId -> file. */
	private final Map<String, File> listA = new LinkedHashMap<String, File>(), listB = new LinkedHashMap<String, File>();
	private volatile boolean running = true, beaconing = true;

	public AirplayPeer(File folder) throws IOException {
		this.folder = folder;
		InetAddress loopback = InetAddress.getLoopbackAddress();
		server = new ServerSocket(0, 50, loopback);
		udp = new DatagramSocket(0, loopback);
		thread("airplay-peer-accept", this::acceptLoop);
		thread("airplay-peer-beacon", this::beaconLoop);
	}

	public int port() {
		return server.getLocalPort();
	}

	/** Stops the beacon only; the client expires the host after its timeout. */
	public void stopBeacon() {
		beaconing = false;
	}

	/** Tells every connected client that the server leaves (type 0xFFFF), then shuts down. */
	public void leave() {
		for (Socket s : snapshot()) {
			try {
				send(s, LEAVING, 1, new ArrayList<byte[]>());
			} catch (IOException ignored) {
			}
		}
		close();
	}

	/** Shuts down without notice: connected clients see a lost socket. */
	public void close() {
		running = false;
		beaconing = false;
		udp.close();
		try {
			server.close();
		} catch (IOException ignored) {
		}
		for (Socket s : snapshot()) {
			try {
				s.close();
			} catch (IOException ignored) {
			}
		}
	}

	private List<Socket> snapshot() {
		synchronized (listClients) {
			return new ArrayList<Socket>(listClients);
		}
	}

	private static void thread(String name, Runnable r) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		t.start();
	}

	private void beaconLoop() {
		ByteBuffer b = le(77);
		b.putInt(MAGIC).put((byte) 1).put(Arrays.copyOf("127.0.0.1".getBytes(StandardCharsets.UTF_8), 64)).putInt(1).putInt(port());
		DatagramPacket p = new DatagramPacket(b.array(), 77, InetAddress.getLoopbackAddress(), DISCOVERY_PORT);
		while (running) {
			try {
				if (beaconing) udp.send(p);
				Thread.sleep(500);
			} catch (Exception e) {
				return;
			}
		}
	}

	private void acceptLoop() {
		while (running) {
			try {
				Socket s = server.accept();
				thread("airplay-peer-conn", () -> serve(s));
			} catch (IOException e) {
				return;
			}
		}
	}

	/** The first four bytes tell the list protocol ("czvr") from HTTP ("GET "). */
	private void serve(Socket s) {
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			byte[] head = new byte[4];
			in.readFully(head);
			if (new String(head, StandardCharsets.ISO_8859_1).equals("GET ")) {
				serveHttp(in, s.getOutputStream());
				return;
			}
			synchronized (listClients) {
				listClients.add(s);
			}
			byte[] rest = new byte[7];
			while (running) {
				// request: int magic, byte 1, short type, int lastSeq (the magic is already read)
				in.readFully(rest);
				int type = ByteBuffer.wrap(rest, 1, 2).order(ByteOrder.LITTLE_ENDIAN).getShort() & 0xFFFF;
				answerList(s, type);
				in.readFully(head);
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			synchronized (listClients) {
				listClients.remove(s);
			}
			try {
				s.close();
			} catch (IOException ignored) {
			}
		}
	}

	private void answerList(Socket s, int type) throws IOException {
		Map<String, File> list = type == 0x0101 ? listB : listA;
		List<byte[]> items = new ArrayList<byte[]>();
		synchronized (list) {
			scan(list);
			for (Map.Entry<String, File> e : list.entrySet()) {
				File f = e.getValue();
				byte[] name = f.getName().getBytes(StandardCharsets.UTF_8), id = e.getKey().getBytes(StandardCharsets.UTF_8);
				ByteBuffer item = le(6 + name.length + id.length);
				item.put((byte) (f.isFile() ? 1 : 0)).put((byte) (thumb(f).isFile() ? 1 : 0));
				item.putShort((short) name.length).put(name).putShort((short) id.length).put(id);
				items.add(item.array());
			}
		}
		int seq = 1;
		for (byte[] item : items) seq = 31 * seq + Arrays.hashCode(item);
		send(s, type, seq == 0 ? 1 : seq, items);
	}

	/** Adds the files newly found in the list's folder; call with the list locked. */
	private void scan(Map<String, File> list) {
		String prefix = list == listB ? "b" : "a";
		File[] files = (list == listB ? new File(folder, "trans") : folder).listFiles();
		if (files == null) return;
		Arrays.sort(files);
		for (File f : files) {
			if (f.isFile() && !f.getName().endsWith(".jpg") && !list.containsValue(f)) list.put(prefix + list.size(), f);
		}
	}

	/** response: int magic, byte 1, short type, int seq, int count, items, int tail; at most 4096 bytes. */
	private void send(Socket s, int type, int seq, List<byte[]> items) throws IOException {
		ByteBuffer b = le(4096);
		b.putInt(MAGIC).put((byte) 1).putShort((short) type).putInt(seq).putInt(0);
		int count = 0;
		for (byte[] item : items) {
			if (b.position() + item.length + 4 > 4096) break;
			b.put(item);
			count++;
		}
		b.putInt(11, count).putInt(TAIL);
		synchronized (s) {
			OutputStream out = s.getOutputStream();
			out.write(b.array(), 0, b.position());
			out.flush();
		}
	}

	private void serveHttp(InputStream in, OutputStream out) throws IOException {
		StringBuilder line = new StringBuilder();
		for (int c; (c = in.read()) != -1 && c != '\n'; ) line.append((char) c);
		for (int n = 0, c; (c = in.read()) != -1; ) { // skip the headers up to the blank line
			if (c == '\n') { if (n == 0) break; n = 0; } else if (c != '\r') n++;
		}
		String path = line.toString().split(" ")[0];
		File file = null;
		boolean image = path.startsWith("/image/") && path.endsWith(".jpg");
		String id = image ? path.substring(7, path.length() - 4) : path.substring(1);
		for (Map<String, File> list : Arrays.asList(listA, listB)) {
			synchronized (list) {
				scan(list);
				if (list.containsKey(id)) file = list.get(id);
			}
		}
		if (file != null && image) file = thumb(file);
		if (file == null || !file.isFile()) {
			out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
		} else {
			byte[] body = Files.readAllBytes(file.toPath());
			out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + (image ? "image/jpeg" : "video/mp4") + "\r\nContent-Length: " + body.length
					+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
			out.write(body);
		}
		out.flush();
	}

	private static File thumb(File f) {
		return new File(f.getParentFile(), f.getName() + ".jpg");
	}

	private static ByteBuffer le(int size) {
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

}
