/* Stand-in for the app's API server: writes the glasses database the app downloads
 * (conf/glass-db -> files/Glassinfo.db), a SQLite 3 file with one table
 * glassinfo(glass_type, glass_name, data1..data12) filled from the "glasses" of server-data.json.
 * No SQLite library is on the class path, so the file format is written directly: a 100-byte
 * header, page 1 = sqlite_master, page 2 = the table, both single leaf pages. */
package com.galmetra.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a two-page SQLite 3 file by hand, with rowids 1..n in the order of the data's glasses.
 * Unlike SQLite itself, it never splits a page or writes overflow pages, so the schema row and all
 * glass rows must each fit in one 4096-byte leaf.
 */
class GlassDb {

	private static final int PAGE = 4096;

	static byte[] build() {
		StringBuilder sql = new StringBuilder("CREATE TABLE glassinfo(glass_type INTEGER, glass_name TEXT");
		for (int i = 1; i <= 12; i++) sql.append(", data").append(i).append(" REAL");
		sql.append(")");
		List<byte[]> rows = new ArrayList<>();
		for (JsonElement e : ApiServer.data.getAsJsonArray("glasses")) {
			JsonObject g = e.getAsJsonObject();
			List<Object> values = new ArrayList<>();
			values.add(g.get("glass_type").getAsInt());
			values.add(g.get("glass_name").getAsString());
			for (JsonElement d : g.getAsJsonArray("data")) values.add(d.getAsDouble());
			rows.add(record(values.toArray()));
		}
		byte[] db = new byte[2 * PAGE];
		ByteBuffer b = ByteBuffer.wrap(db);
		b.put("SQLite format 3\0".getBytes(StandardCharsets.ISO_8859_1));
		b.putShort(16, (short) PAGE);
		db[18] = 1; // file format write / read version: legacy (rollback journal)
		db[19] = 1;
		db[21] = 64; // payload fractions, fixed by the format
		db[22] = 32;
		db[23] = 32;
		b.putInt(24, 1); // change counter
		b.putInt(28, 2); // pages in the file
		b.putInt(40, 1); // schema cookie
		b.putInt(44, 4); // schema format
		b.putInt(56, 1); // UTF-8
		b.putInt(92, 1); // version-valid-for = change counter
		b.putInt(96, 3031001);
		leaf(db, 0, 100, List.of(record("table", "glassinfo", "glassinfo", 2, sql.toString())));
		leaf(db, PAGE, 0, rows);
		return db;
	}

	/** A table b-tree leaf page holding the records as rows 1..n. */
	private static void leaf(byte[] db, int pageStart, int headerAt, List<byte[]> records) {
		int h = pageStart + headerAt;
		db[h] = 0x0D;
		put2(db, h + 3, records.size());
		int content = pageStart + PAGE;
		for (int i = 0; i < records.size(); i++) {
			ByteArrayOutputStream cell = new ByteArrayOutputStream();
			cell.writeBytes(varint(records.get(i).length));
			cell.writeBytes(varint(i + 1));
			cell.writeBytes(records.get(i));
			content -= cell.size();
			System.arraycopy(cell.toByteArray(), 0, db, content, cell.size());
			put2(db, h + 8 + 2 * i, content - pageStart);
		}
		put2(db, h + 5, content - pageStart);
	}

	/** A record: header (its size, then one serial type per value) and the values. */
	private static byte[] record(Object... values) {
		ByteArrayOutputStream types = new ByteArrayOutputStream();
		ByteBuffer body = ByteBuffer.allocate(PAGE);
		for (Object v : values) {
			if (v instanceof Integer) {
				types.writeBytes(varint(4));
				body.putInt((Integer) v);
			} else if (v instanceof Double) {
				types.writeBytes(varint(7));
				body.putDouble((Double) v);
			} else {
				byte[] s = v.toString().getBytes(StandardCharsets.UTF_8);
				// Text gets serial type 2·length+13; for example, the 9-byte "glassinfo" gives 31.
				types.writeBytes(varint(2L * s.length + 13));
				body.put(s);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(varint(types.size() + 1));
		out.writeBytes(types.toByteArray());
		out.write(body.array(), 0, body.position());
		return out.toByteArray();
	}

	/** SQLite's big-endian varint (7 bits a byte, high bit = more follows); values here stay small. */
	private static byte[] varint(long v) {
		int n = 1;
		while (v >>> (7 * n) != 0) n++;
		byte[] out = new byte[n];
		for (int i = n - 1; i >= 0; i--, v >>>= 7) out[i] = (byte) ((v & 0x7f) | (i == n - 1 ? 0 : 0x80));
		return out;
	}

	private static void put2(byte[] db, int at, int v) {
		db[at] = (byte) (v >> 8);
		db[at + 1] = (byte) v;
	}
}
