/* Stand-in for the app's API server: its file side. Images are solid-colour PNGs drawn on demand;
 * videos, game packages (apk, zip), the update apk and the glasses database (a SQLite file with
 * table glassinfo, written byte by byte) are generated on first use in a temp dir and served with
 * Range (206). Game downloads need the app's time token ("_" + DES({"current_time":..})).
 * Uploaded images are kept there too. post/<id>, topic/.., device/<id> and help/<name> are small HTML pages. */
package com.galmetra.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

import static com.galmetra.stub.ApiServer.str;

class FileHandlers {

	private static final Map<String, byte[]> images = new ConcurrentHashMap<>();
	private static int uploads;

	/** Serves the path if it is a file; false if it is an API endpoint. */
	static boolean serve(HttpExchange ex, String path) throws IOException {
		if (path.startsWith("img/")) {
			ApiServer.send(ex, 200, "image/png", images.computeIfAbsent(path, FileHandlers::png));
		} else if (path.startsWith("files/")) {
			ranged(ex, file(path.substring(6)));
		} else if (path.startsWith("dl/")) {
			String rest = path.substring(3);
			int cut = rest.indexOf('_');
			if (cut < 0 || !validToken(rest.substring(cut + 1))) {
				ApiServer.log("403 " + path);
				ApiServer.send(ex, 403, "text/plain", "download token missing or invalid".getBytes(StandardCharsets.UTF_8));
				return true;
			}
			ranged(ex, file(rest.substring(0, cut)));
		} else if (path.startsWith("post/") || path.startsWith("topic/") || path.startsWith("device/") || path.startsWith("help/")) {
			ApiServer.send(ex, 200, "text/html; charset=utf-8", page(path).getBytes(StandardCharsets.UTF_8));
		} else {
			return false;
		}
		return true;
	}

	static long size(String name) {
		File f = file(name);
		return f == null ? 0 : f.length();
	}

	/** Stores an uploaded image and returns its URL (with the {base} placeholder). */
	static synchronized String saveUpload(byte[] bytes) {
		String name = "up-" + (++uploads) + ".jpg";
		try {
			Files.write(new File(ApiServer.workDir, name).toPath(), bytes);
		} catch (IOException e) {
			throw new ApiServer.ApiError(999, "upload not stored");
		}
		return "{base}files/" + name;
	}

	/** The file under this name, generated on first use; null if there is no such file. */
	static synchronized File file(String name) {
		if (name.contains("/") || name.contains("..")) return null;
		File f = new File(ApiServer.workDir, name);
		if (f.exists()) return f;
		byte[] bytes = generate(name);
		if (bytes == null) return null;
		try {
			Files.write(f.toPath(), bytes);
		} catch (IOException e) {
			return null;
		}
		return f;
	}

	private static byte[] generate(String name) {
		String stem = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
		if (name.equals("Glassinfo.db")) return GlassDb.build();
		if (name.equals("app-update.apk")) return apk(str(ApiServer.data.getAsJsonObject("app"), "pack"));
		if (name.startsWith("video-") && name.endsWith(".mp4")) {
			// An mp4 "ftyp" box, then filler: enough for a ranged download when a video is cached.
			byte[] b = new byte[96 * 1024 + Math.abs(stem.hashCode() % 64) * 1024];
			byte[] head = "\0\0\0\u0018ftypisom\0\0\0\u0001isommp41".getBytes(StandardCharsets.ISO_8859_1);
			System.arraycopy(head, 0, b, 0, head.length);
			for (int i = head.length; i < b.length; i++) b[i] = (byte) (i * 31 + stem.length());
			return b;
		}
		if (name.startsWith("game-")) {
			JsonObject g = ApiServer.find("games", "app_id", stem.substring(5));
			if (g == null) return null;
			String pack = str(g, "pack_name");
			if (name.endsWith(".apk")) return apk(pack);
			if (name.endsWith(".zip")) return zip(pack + "/" + pack + ".apk", apk(pack), pack + "/data/readme.txt", str(g, "summary").getBytes(StandardCharsets.UTF_8));
		}
		return null;
	}

	/** A stand-in package: a zip with a manifest naming the package, and a dex placeholder. */
	private static byte[] apk(String pack) {
		String manifest = "<manifest package=\"" + pack + "\"/>";
		return zip("AndroidManifest.xml", manifest.getBytes(StandardCharsets.UTF_8), "classes.dex", new byte[8 * 1024]);
	}

	private static byte[] zip(Object... nameAndBytes) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(out)) {
			for (int i = 0; i < nameAndBytes.length; i += 2) {
				z.putNextEntry(new ZipEntry((String) nameAndBytes[i]));
				z.write((byte[]) nameAndBytes[i + 1]);
				z.closeEntry();
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	/** A solid PNG whose colour follows the name, with a darker band so posters are told apart. */
	private static byte[] png(String name) {
		BufferedImage img = new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		Color c = Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.55f, 0.85f);
		g.setColor(c);
		g.fillRect(0, 0, 160, 100);
		g.setColor(c.darker());
		g.fillRect(0, 70, 160, 30);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	/** The app's download token: DES(JSON with current_time). */
	private static boolean validToken(String token) {
		try {
			return ApiServer.des(token, Cipher.DECRYPT_MODE).contains("current_time");
		} catch (Exception e) {
			return false;
		}
	}

	/** 200 with the whole file, or 206 with the asked range ("bytes=from-[to]"), 416 past the end. */
	private static void ranged(HttpExchange ex, File f) throws IOException {
		if (f == null) {
			ApiServer.send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
			return;
		}
		long len = f.length(), from = 0, to = len - 1;
		String range = ex.getRequestHeaders().getFirst("Range");
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		ex.getResponseHeaders().set("Content-Type", f.getName().endsWith(".mp4") ? "video/mp4" : "application/octet-stream");
		int code = 200;
		if (range != null && range.startsWith("bytes=")) {
			String[] se = range.substring(6).split("-", 2);
			String end = se.length > 1 ? se[1].trim() : "";
			if (se[0].trim().isEmpty()) {
				from = Math.max(0, len - Long.parseLong(end));
			} else {
				from = Long.parseLong(se[0].trim());
				if (!end.isEmpty()) to = Math.min(to, Long.parseLong(end));
			}
			if (from >= len || from > to) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
				ApiServer.send(ex, 416, "text/plain", new byte[0]);
				return;
			}
			code = 206;
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + len);
		}
		boolean head = "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(code, head ? -1 : to - from + 1);
		if (head) {
			ex.close();
			return;
		}
		try (RandomAccessFile in = new RandomAccessFile(f, "r"); OutputStream out = ex.getResponseBody()) {
			in.seek(from);
			byte[] buf = new byte[16 * 1024];
			long left = to - from + 1;
			int n;
			while (left > 0 && (n = in.read(buf, 0, (int) Math.min(buf.length, left))) > 0) {
				out.write(buf, 0, n);
				left -= n;
			}
		}
	}

	/** The web page of a review or share (post/<id>), of a topic (topic/1-<id>-3-1), of a store device (device/<id>), or a help page (help/<name>). */
	private static String page(String path) {
		String title;
		StringBuilder body = new StringBuilder();
		if (path.startsWith("device/")) {
			title = "";
			for (JsonElement c : ApiServer.data.getAsJsonArray("equipment")) {
				for (JsonElement d : c.getAsJsonObject().getAsJsonArray("devices")) {
					if (str(d.getAsJsonObject(), "device_id").equals(path.substring(7))) title = str(d.getAsJsonObject(), "device_name");
				}
			}
		} else if (path.startsWith("help/")) {
			JsonElement help = ApiServer.data.getAsJsonObject("help_pages").get(path.substring(5));
			title = help == null ? "" : str(help.getAsJsonObject(), "title");
			if (help != null) for (JsonElement step : help.getAsJsonObject().getAsJsonArray("steps")) body.append("<p>").append(step.getAsString()).append("</p>");
		} else if (path.startsWith("topic/")) {
			String[] parts = path.substring(6).split("-");
			JsonObject s = parts.length > 1 ? ApiServer.find("slideshows", "id", parts[1]) : null;
			title = s == null ? "" : str(s, "title");
			if (s != null && s.has("items")) {
				for (JsonElement id : s.getAsJsonArray("items")) {
					JsonObject v = ApiServer.find("videos", "video_id", id.getAsString());
					if (v != null) body.append("<p>").append(str(v, "name")).append("</p>");
				}
			}
		} else {
			String id = path.substring(5);
			JsonObject o = ApiServer.find("reviews", "post_id", id);
			synchronized (ApiServer.stateLock) {
				if (o == null) o = CommunityHandlers.sharePage(id);
			}
			title = o == null ? "" : str(o, "title");
			if (o != null) body.append("<p>").append(str(o, o.has("content") ? "content" : "summary")).append("</p>");
			List<String> imgs = new ArrayList<>();
			if (o != null && o.has("imgs")) for (JsonElement e : o.getAsJsonArray("imgs")) imgs.add(str(e.getAsJsonObject(), "url"));
			for (String img : imgs) body.append("<img src=\"").append(img.replace("{base}", ApiServer.base)).append("\"/>");
		}
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
	}
}
