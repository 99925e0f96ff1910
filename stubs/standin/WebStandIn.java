/*
 * Stand-in for the outside web servers the app reads, which can't be had here: the sticker server
 * (stickers.example), Flickr's REST search and its photo hosts (api.flickr.com,
 * farm<n>.staticflickr.com) and the backgrounds server (backgrounds.example). A small HTTP server
 * on 127.0.0.1 answers for them from the folder stubs/standin/web: the sticker index and each
 * category are listed from the folders under stickers.example/v1, a photo search runs over
 * flickr/photos.txt (id|title|tags of the sample photos beside it), and each background list is
 * listed from its folder under backgrounds.example/topbackgrounds. The API key is not checked.
 *
 * start() points this JVM at it with the JVM's own settings, the app's URLs staying as they are:
 * socksProxyHost/socksProxyPort send every plain connection (http, and the reachability socket to
 * google.com:80) to a SOCKS proxy here that hands it to the HTTP server, which tells the sites
 * apart by the Host header; a URLStreamHandlerFactory opens https URLs as http (the stand-in has
 * no certificate); a ContentHandlerFactory makes URLConnection.getContent() return the stream, as
 * Android does. main(args) starts it, then runs the main class args[0] with the other arguments.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ContentHandler;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class WebStandIn {
	private static final File ROOT = new File("stubs/standin/web");
	private static boolean started;

	public static void main(String[] args) throws Exception {
		start();
		Class.forName(args[0]).getMethod("main", String[].class)
				.invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
	}

	public static synchronized void start() throws IOException {
		if (started) {
			return;
		}
		InetAddress loopback = InetAddress.getLoopbackAddress();
		HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
		http.createContext("/", WebStandIn::handle);
		daemon(http::start); // its dispatcher thread is then a daemon too

		final int httpPort = http.getAddress().getPort();
		final ServerSocket socks = new ServerSocket(0, 50, loopback);
		daemon(() -> {
			while (true) {
				Socket client = socks.accept();
				daemon(() -> relay(client, httpPort));
			}
		});
		System.setProperty("socksProxyHost", loopback.getHostAddress());
		System.setProperty("socksProxyPort", String.valueOf(socks.getLocalPort()));
		try {
			URL.setURLStreamHandlerFactory(p -> p.equals("https") ? new URLStreamHandler() {
				@Override
				protected URLConnection openConnection(URL u) throws IOException {
					return new URL("http", u.getHost(), u.getPort(), u.getFile()).openConnection();
				}
			} : null);
			URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
				@Override
				public Object getContent(URLConnection c) throws IOException {
					return c.getInputStream();
				}
			});
		} catch (Error alreadySetInThisJvm) {
		}
		started = true;
	}

	interface Job {
		void run() throws IOException;
	}

	private static void daemon(Job job) {
		Thread t = new Thread(() -> {
			try {
				job.run();
			} catch (IOException e) {
			}
		});
		t.setDaemon(true);
		t.start();
	}

	/** SOCKS5 without authentication: whatever host the client asks for, it gets the HTTP server. */
	private static void relay(Socket client, int httpPort) throws IOException {
		DataInputStream in = new DataInputStream(client.getInputStream());
		OutputStream out = client.getOutputStream();
		in.readFully(new byte[in.readUnsignedShort() & 0xff]); // version, count, methods
		out.write(new byte[] {5, 0});
		in.readFully(new byte[3]);
		int type = in.readUnsignedByte();
		in.readFully(new byte[(type == 1 ? 4 : type == 4 ? 16 : in.readUnsignedByte()) + 2]);
		Socket server = new Socket(Proxy.NO_PROXY);
		server.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort));
		out.write(new byte[] {5, 0, 0, 1, 0, 0, 0, 0, 0, 0});
		daemon(() -> {
			server.getInputStream().transferTo(out);
			client.close();
		});
		in.transferTo(server.getOutputStream());
		server.shutdownOutput();
	}

	private static void handle(HttpExchange ex) throws IOException {
		String host = ex.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
		String path = ex.getRequestURI().getPath();
		String json = null;
		File file = new File(ROOT, host + path);
		File dir = new File(file.getParentFile(), file.getName().replaceFirst("\\.json$", ""));
		if (host.equals("stickers.example") && path.equals("/v1/index.json")) {
			StringBuilder b = new StringBuilder();
			for (String name : list(file.getParentFile(), true)) {
				b.append(b.length() == 0 ? "" : ",").append("{\"CategoryName\":").append(q(name))
						.append(",\"JsonFileName\":").append(q(name + ".json"))
						.append(",\"BasePath\":").append(q("http://" + host + "/v1/"))
						.append(",\"IconIamgeName\":").append(q(name + "/icon.png")).append('}');
			}
			json = "{\"categories\":[" + b + "]}";
		} else if (host.equals("stickers.example") && dir.isDirectory()) {
			StringBuilder b = new StringBuilder();
			for (String name : list(dir, false)) {
				if (!name.equals("icon.png")) {
					b.append(b.length() == 0 ? "" : ",").append(q("http://" + host + path.replaceFirst("\\.json$", "/") + name));
				}
			}
			json = "{\"stickers\":[" + b + "]}";
		} else if (host.equals("backgrounds.example") && dir.isDirectory()) {
			StringBuilder b = new StringBuilder();
			for (String name : list(dir, false)) {
				String image = q(dir.getName() + "/" + name);
				b.append(b.length() == 0 ? "" : ",").append("{\"image\":").append(image)
						.append(",\"thumbnail\":").append(image).append('}');
			}
			json = "{\"base\":" + q("http://" + host + "/topbackgrounds/") + ",\"images\":[" + b + "]}";
		} else if (host.equals("api.flickr.com") && path.equals("/services/rest/")) {
			json = search(query(ex, "method"), query(ex, "text"));
		} else if (host.matches("farm\\d+\\.staticflickr\\.com")) {
			file = new File(ROOT, "flickr/" + path.replaceFirst("^/\\w+/(\\d+)_\\w+_\\w\\.jpg$", "$1.jpg"));
		}
		byte[] body = json != null ? json.getBytes(StandardCharsets.UTF_8)
				: file.isFile() ? Files.readAllBytes(file.toPath()) : null;
		if (body == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			ex.getResponseHeaders().set("Content-Type", json != null ? "application/json"
					: URLConnection.guessContentTypeFromName(file.getName()));
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
		}
		ex.close();
	}

	/** flickr.photos.search over the sample photos: each word of the text must be in the title or tags. */
	private static String search(String method, String text) throws IOException {
		if (!"flickr.photos.search".equals(method)) {
			return "{\"stat\":\"fail\",\"code\":112,\"message\":\"Method not found\"}";
		}
		StringBuilder b = new StringBuilder();
		int total = 0;
		for (String line : Files.readAllLines(new File(ROOT, "flickr/photos.txt").toPath())) {
			String[] f = line.split("\\|");
			boolean match = !line.startsWith("#") && f.length == 3 && !text.trim().isEmpty();
			for (String word : match ? text.toLowerCase().trim().split("\\s+") : new String[0]) {
				match &= (f[1] + " " + f[2]).toLowerCase().contains(word);
			}
			if (match) {
				b.append(total++ == 0 ? "" : ",").append("{\"id\":").append(q(f[0]))
						.append(",\"owner\":\"12345678@N00\",\"secret\":").append(q(Integer.toHexString(f[1].hashCode())))
						.append(",\"server\":\"1\",\"farm\":1,\"title\":").append(q(f[1]))
						.append(",\"ispublic\":1,\"isfriend\":0,\"isfamily\":0}");
			}
		}
		return "{\"photos\":{\"page\":1,\"pages\":1,\"perpage\":100,\"total\":\"" + total
				+ "\",\"photo\":[" + b + "]},\"stat\":\"ok\"}";
	}

	private static String query(HttpExchange ex, String key) {
		String raw = ex.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			if (pair.startsWith(key + "=")) {
				return URLDecoder.decode(pair.substring(key.length() + 1), StandardCharsets.UTF_8);
			}
		}
		return "";
	}

	private static String[] list(File dir, boolean folders) {
		String[] names = dir.list((d, n) -> new File(d, n).isDirectory() == folders);
		names = names == null ? new String[0] : names;
		Arrays.sort(names);
		return names;
	}

	private static String q(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
