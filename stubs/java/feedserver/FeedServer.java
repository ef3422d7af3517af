// Stand-in for the app's feed and app server (the real one cannot be had): a small HTTP server on
// 127.0.0.1 that answers the app's feed/, app/ and img/ URLs, computing every answer from a JSON
// data file (stubs/data/sample.json) and the request. Data file keys: versions, apk, metadata,
// competitions, teams, matches, standings.
package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedServer {

	/** Zone of the feed's wall clock ("local" times and relative "day"/"time" starts). */
	public static final ZoneId FEED_ZONE = ZoneId.of("Europe/Amsterdam");
	static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmm");
	static final String RANGE = "start-date-time.utc:";

	private final HttpServer server;
	private final JSONObject data;
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	private FeedServer(HttpServer server, JSONObject data) {
		this.server = server;
		this.data = data;
	}

	/** Starts a server for the data file on 127.0.0.1 (port 0 = any free port). */
	public static FeedServer start(int port, File dataFile) throws IOException {
		System.setProperty("java.awt.headless", "true");
		JSONObject data;
		try {
			data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IOException("cannot read data file " + dataFile + ": " + e.getMessage(), e);
		}
		final HttpServer http = HttpServer.create(
				new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		final FeedServer fs = new FeedServer(http, data);
		http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				fs.handle(ex);
			}
		});
		ThreadFactory daemons = new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "feedserver");
				t.setDaemon(true);
				return t;
			}
		};
		http.setExecutor(Executors.newCachedThreadPool(daemons));
		// the dispatcher thread inherits daemon status from the thread that starts the server
		Thread starter = daemons.newThread(new Runnable() {
			public void run() {
				http.start();
			}
		});
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return fs;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The live data; lock it (synchronized) while changing it from another thread. */
	public JSONObject data() {
		return data;
	}

	/** Decoded paths received so far (with "?query" if any), oldest first. */
	public List<String> requests() {
		synchronized (requests) {
			return new ArrayList<String>(requests);
		}
	}

	public void stop() {
		server.stop(0);
	}

	/** Args: data file (default stubs/data/sample.json), port (default 8089). Serves until killed. */
	public static void main(String[] args) throws Exception {
		File file = new File(args.length > 0 ? args[0] : "stubs/data/sample.json");
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
		FeedServer fs = start(port, file);
		System.out.println("FeedServer: " + fs.base() + " serving " + file);
		Thread.currentThread().join();
	}

	String base() {
		return "http://127.0.0.1:" + port() + "/";
	}

	/** One answer: status, content type, body. */
	static class Reply {
		final int status;
		final String type;
		final byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		Reply r = null;
		try {
			// decode %xx (e.g. %7E, %20) but keep "+" literal, as in a path
			String path = URLDecoder.decode(ex.getRequestURI().getRawPath().replace("+", "%2B"), "UTF-8");
			String query = ex.getRequestURI().getRawQuery();
			requests.add(query == null ? path : path + "?" + query);
			if ("GET".equals(ex.getRequestMethod()))
				synchronized (data) {
					r = route(path.substring(1));
				}
		} catch (Exception e) {
			r = text(500, "error: " + e);
		}
		if (r == null)
			r = text(404, "not found");
		try {
			ex.getResponseHeaders().set("Content-Type", r.type);
			ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
			OutputStream out = ex.getResponseBody();
			out.write(r.body);
			out.close();
		} finally {
			ex.close();
		}
	}

	/** Maps a path (without the leading "/") to its answer; null means 404. */
	private Reply route(String p) throws Exception {
		if (p.equals("feed/fixtures"))
			return json(items(matches(null, null, null)));
		if (p.startsWith("feed/search/"))
			return json(search(p.substring("feed/search/".length())));
		if (p.startsWith("feed/match/"))
			return json(items(matches(Collections.singleton(p.substring("feed/match/".length())), null, null)));
		if (p.startsWith("feed/standings/"))
			return json(standings(p.substring("feed/standings/".length())));
		if (p.equals("app/metadata"))
			return json(data.getJSONObject("metadata"));
		if (p.equals("app/metadata/version"))
			return text(200, version("metadata"));
		if (p.equals("app/assets/version"))
			return text(200, version("assets"));
		if (p.equals("app/version"))
			return text(200, version("app"));
		if (p.equals("app/assets.zip"))
			return new Reply(200, "application/zip", assetsZip());
		if (p.startsWith("app/apk/") && p.length() > "app/apk/".length()) {
			File apk = new File(data.optString("apk", "target/resources.ap_"));
			return apk.isFile() ? new Reply(200, "application/vnd.android.package-archive",
					Files.readAllBytes(apk.toPath())) : null;
		}
		if (p.startsWith("img/") && p.endsWith(".png") && p.length() > "img/.png".length())
			return new Reply(200, "image/png", png(p.substring(4, p.length() - 4)));
		return null;
	}

	private Reply json(JSONObject o) {
		String s = o.toString().replace("${base}", base());
		return new Reply(200, "application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
	}

	private static Reply text(int status, String s) {
		return new Reply(status, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
	}

	private String version(String key) throws Exception {
		return String.valueOf(data.getJSONObject("versions").get(key));
	}

	/** {"items":[{"content":match}...]} */
	static JSONObject items(List<JSONObject> contents) throws Exception {
		JSONArray arr = new JSONArray();
		for (JSONObject c : contents)
			arr.put(new JSONObject().put("content", c));
		return new JSONObject().put("items", arr);
	}

	/** Query: ids joined by "~", optionally ",start-date-time.utc:yyyyMMdd~yyyyMMdd". */
	private JSONObject search(String q) throws Exception {
		String[] parts = q.split(",");
		Set<String> ids = new HashSet<String>();
		for (String id : parts[0].split("~"))
			if (id.trim().length() > 0)
				ids.add(id.trim());
		String from = null, to = null;
		for (int i = 1; i < parts.length; i++) {
			String f = parts[i].trim();
			if (f.startsWith(RANGE)) {
				String[] range = f.substring(RANGE.length()).split("~", -1);
				from = range[0].trim();
				to = (range.length > 1 ? range[1] : range[0]).trim();
			}
		}
		return items(matches(ids, from, to));
	}

	/** Expanded matches sorted by start; ids (code, code.subcode or uid) and the UTC date range filter them when given. */
	private List<JSONObject> matches(Set<String> ids, String from, String to) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONArray all = data.getJSONArray("matches");
		for (int i = 0; i < all.length(); i++) {
			JSONObject m = expand(all.getJSONObject(i));
			JSONObject c = m.getJSONObject("competition");
			String code = c.optString("code");
			if (ids != null && !ids.isEmpty() && !ids.contains(code)
					&& !ids.contains(code + "." + c.optString("subcode")) && !ids.contains(m.optString("uid")))
				continue;
			String day = m.getJSONObject("start-date-time").getString("utc").substring(0, 8);
			if ((from != null && from.length() > 0 && day.compareTo(from) < 0)
					|| (to != null && to.length() > 0 && day.compareTo(to) > 0))
				continue;
			out.add(m);
		}
		Collections.sort(out, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return utc(a).compareTo(utc(b));
			}
		});
		return out;
	}

	private static String utc(JSONObject m) {
		JSONObject s = m.optJSONObject("start-date-time");
		return s == null ? "" : s.optString("utc");
	}

	/** A data match as the feed sends it: competition and team refs filled in, start made absolute. */
	private JSONObject expand(JSONObject src) throws Exception {
		JSONObject m = new JSONObject(src.toString());
		Object comp = m.opt("competition");
		if (comp instanceof String)
			m.put("competition", copy(data.getJSONObject("competitions").getJSONObject((String) comp)));
		JSONArray teams = m.getJSONArray("team");
		for (int i = 0; i < teams.length(); i++) {
			JSONObject t = teams.getJSONObject(i);
			if (t.has("ref")) {
				JSONObject full = copy(data.getJSONObject("teams").getJSONObject(t.getString("ref")));
				for (Iterator<String> k = t.keys(); k.hasNext();) {
					String key = k.next();
					if (!key.equals("ref"))
						full.put(key, t.get(key));
				}
				teams.put(i, full);
				t = full;
			}
			if (!t.has("player"))
				t.put("player", new JSONArray());
		}
		JSONObject start = m.optJSONObject("start");
		if (start != null) {
			m.remove("start");
			m.put("start-date-time", startDateTime(start));
		}
		return m;
	}

	private static JSONObject copy(JSONObject o) throws Exception {
		return new JSONObject(o.toString());
	}

	/** {"day":d,"time":"HH:mm"} (feed zone, d days from today) or {"minutes":m} (from now) to {"local","utc"}. */
	static JSONObject startDateTime(JSONObject s) throws Exception {
		ZonedDateTime t;
		if (s.has("minutes"))
			t = ZonedDateTime.now(FEED_ZONE).truncatedTo(ChronoUnit.MINUTES).plusMinutes(s.getInt("minutes"));
		else
			t = ZonedDateTime.of(LocalDate.now(FEED_ZONE).plusDays(s.optInt("day")),
					LocalTime.parse(s.getString("time")), FEED_ZONE);
		return new JSONObject().put("local", STAMP.format(t))
				.put("utc", STAMP.format(t.withZoneSameInstant(ZoneOffset.UTC)));
	}

	/** One item per group: competition.name = group name, teams ranked by points. */
	private JSONObject standings(String league) throws Exception {
		String code = league.split("\\.")[0].trim();
		JSONObject groups = data.getJSONObject("standings").optJSONObject(code);
		List<JSONObject> out = new ArrayList<JSONObject>();
		if (groups != null && code.length() > 0) {
			for (Iterator<String> g = groups.keys(); g.hasNext();) {
				String name = g.next();
				JSONArray rows = groups.getJSONArray(name);
				List<JSONObject> sorted = new ArrayList<JSONObject>();
				for (int i = 0; i < rows.length(); i++)
					sorted.add(rows.getJSONObject(i));
				Collections.sort(sorted, new Comparator<JSONObject>() {
					public int compare(JSONObject a, JSONObject b) {
						return b.optInt("points") - a.optInt("points");
					}
				});
				JSONArray teams = new JSONArray();
				for (int i = 0; i < sorted.size(); i++) {
					JSONObject all = new JSONObject()
							.put("events-played", String.valueOf(sorted.get(i).optInt("played")))
							.put("standing-points", String.valueOf(sorted.get(i).optInt("points")))
							.put("rank", String.valueOf(i + 1));
					teams.put(new JSONObject().put("name", sorted.get(i).getString("name"))
							.put("stats", new JSONObject().put("all", all)));
				}
				out.add(new JSONObject().put("competition", new JSONObject().put("name", name))
						.put("team", teams));
			}
		}
		return items(out);
	}

	/** A one-file zip naming the assets version. */
	private byte[] assetsZip() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("assets.txt"));
		zip.write(("Stand-in assets, version " + version("assets") + "\n").getBytes(StandardCharsets.UTF_8));
		zip.closeEntry();
		zip.close();
		return bytes.toByteArray();
	}

	/** A 300x250 banner in one colour, the hue taken from the name. */
	static byte[] png(String name) throws IOException {
		BufferedImage img = new BufferedImage(300, 250, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.6f, 0.85f);
		for (int y = 0; y < img.getHeight(); y++)
			for (int x = 0; x < img.getWidth(); x++)
				img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
