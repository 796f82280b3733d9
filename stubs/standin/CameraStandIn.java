/*
 * Imitates the camera on the camera.host address: HTTP requests to port 80 carrying custom=1 are
 * answered from in-memory settings, switches, recording flag and card file list, other paths serve
 * card files or 404, and port 3333 accepts notification links. start() creates and binds the
 * single shared instance and resets it on each call.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * STAND-IN for the Wi-Fi trail camera, a device that can't be had here. It is not part of the
 * app: tests and the start run it in-process on the address of the system property camera.host.
 * It answers the app's HTTP commands (port 80) from its own state (settings, recording, the
 * card's files and capacity), serves the card's files at their paths, and pushes notifications
 * to whoever connects to port 3333.
 */
public class CameraStandIn {

	/** One setting: its command, the name the camera reports, and its options by value. */
	public static class Param {
		final int cmd;
		final String name;
		final List<String> options;
		final int defaultValue;
		public int value;

		Param(int cmd, String name, int defaultValue, String... options) {
			this.cmd = cmd;
			this.name = name;
			this.options = Arrays.asList(options);
			this.defaultValue = defaultValue;
			this.value = defaultValue;
		}
	}

	/** One file on the card. */
	public static class CardFile {
		public final String name;
		public final String folder;
		public final byte[] data;
		public final String time;
		public final int attr;

		public CardFile(String folder, String name, String time, int attr, int size) {
			this.folder = folder;
			this.name = name;
			this.time = time;
			this.attr = attr;
			this.data = new byte[size];
			// Each file's bytes are its name's ASCII bytes repeated up to size, so a served JPG or
			// MP4 holds no real image or video data as a camera's file would; for example, size
			// 6000 gives the name cycled over 6000 bytes.
			byte[] seed = name.getBytes(StandardCharsets.US_ASCII);
			for (int i = 0; i < size; i++) {
				data[i] = seed[i % seed.length];
			}
		}

		public String path() {
			return "CARDV/" + folder + "/" + name;
		}
	}

	private static CameraStandIn running;

	public final String host;
	public final long totalBytes = 8L * 1024 * 1024 * 1024;
	public final Map<Integer, Param> params = new LinkedHashMap<>();
	/** Switches that 3014 reports but 3031 does not list: motion detection and date stamp. */
	public final Map<Integer, Integer> switches = new LinkedHashMap<>();
	public final List<CardFile> files = new CopyOnWriteArrayList<>();
	/** Every command received, as "cmd" or "cmd=value", in order. */
	public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	public String version = "TRAILCAM_V1.0.6";
	public String ssid = "TRAILCAM-01";
	public String password = "12345678";
	public boolean recording;
	/** While set, the camera takes requests but answers none of them, as when it is busy. */
	public volatile boolean busy;
	private int photoCount;

	private HttpServer http;
	private ServerSocket notifyServer;
	private final List<Socket> clients = new CopyOnWriteArrayList<>();

	private CameraStandIn(String host) {
		this.host = host;
		reset();
	}

	/** Starts the camera on camera.host, or gives back the one already running, reset. */
	public static synchronized CameraStandIn start() throws IOException {
		if (running == null) {
			CameraStandIn camera = new CameraStandIn(System.getProperty("camera.host", "127.0.0.1"));
			camera.listen();
			running = camera;
		}
		running.reset();
		return running;
	}

	/** Takes the camera off the network, as when it powers off. */
	public static synchronized void stop() {
		if (running != null) {
			running.busy = false;
			running.http.stop(0);
			try {
				running.notifyServer.close();
				for (Socket client : running.clients) {
					client.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			running = null;
		}
	}

	/** Factory state: default settings, recording, two videos and a photo on the card. */
	public synchronized void reset() {
		params.clear();
		addParam(new Param(1002, "Photo Size", 0, "20M", "16M", "12M"));
		addParam(new Param(2002, "Resolution", 0, "1080P", "720P", "WVGA"));
		addParam(new Param(2007, "Record Audio", 1, "OFF", "ON"));
		addParam(new Param(8500, "HUNTING_MODE", 0, "Photo", "Video", "Photo+Video", "Timelapse"));
		addParam(new Param(8501, "VIDEO_LENGTH", 1, "10S", "30S", "60S", "90S"));
		addParam(new Param(8502, "PHOTO_INTERVAL", 1, "1S", "5S", "10S", "30S", "1Min", "5Min", "10Min", "30Min"));
		addParam(new Param(8503, "PHOTO_TIMELAPSE", 0, "OFF", "5Min", "10Min", "30Min", "60Min"));
		addParam(new Param(8505, "ISO", 0, "Auto", "100", "200", "400"));
		addParam(new Param(8506, "PIR_SENSITIVITY", 1, "High", "Medium", "Low"));
		restoreSettings();
		files.clear();
		files.add(new CardFile("MOVIE", "2026_1201_080000_001.MP4", "2026/12/01 08:00:00", 32, 30000));
		files.add(new CardFile("PHOTO", "2026_1201_083000_002.JPG", "2026/12/01 08:30:00", 32, 6000));
		files.add(new CardFile("MOVIE", "2026_1201_090000_003.MP4", "2026/12/01 09:00:00", 32, 40000));
		recording = true;
		busy = false;
		photoCount = 0;
		received.clear();
	}

	/** Every setting back to its default, as reset (3011) does. */
	private void restoreSettings() {
		for (Param param : params.values()) {
			param.value = param.defaultValue;
		}
		switches.put(2006, 1);
		switches.put(2008, 1);
	}

	private void addParam(Param param) {
		params.put(param.cmd, param);
	}

	public long freeBytes() {
		long used = 0;
		for (CardFile file : files) {
			used += file.data.length;
		}
		return totalBytes - used;
	}

	/** Sends a notification, such as a Function/Cmd/Status element, to every connected app. */
	public void push(String xml) throws IOException {
		for (Socket client : clients) {
			OutputStream out = client.getOutputStream();
			out.write(xml.getBytes(StandardCharsets.UTF_8));
			out.flush();
		}
	}

	/** Closes every notification link from the camera's side. */
	public void dropClients() throws IOException {
		for (Socket client : clients) {
			client.close();
		}
		clients.clear();
	}

	public int connectedClients() {
		return clients.size();
	}

	private void listen() throws IOException {
		InetAddress address = InetAddress.getByName(host);
		http = HttpServer.create(new InetSocketAddress(address, 80), 16);
		http.createContext("/", this::handle);
		http.start();
		notifyServer = new ServerSocket();
		notifyServer.setReuseAddress(true);
		notifyServer.bind(new InetSocketAddress(address, 3333));
		final ServerSocket server = notifyServer;
		Thread acceptThread = new Thread(() -> {
			while (!server.isClosed()) {
				try {
					clients.add(server.accept());
				} catch (IOException e) {
					return;
				}
			}
		}, "camera-notify");
		acceptThread.setDaemon(true);
		acceptThread.start();
	}

	private void handle(HttpExchange exchange) throws IOException {
		while (busy) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		}
		String query = exchange.getRequestURI().getRawQuery();
		byte[] body;
		int code = 200;
		if (query != null && query.contains("custom=1")) {
			body = command(query).getBytes(StandardCharsets.UTF_8);
		} else {
			CardFile file = findFile(exchange.getRequestURI().getPath().substring(1));
			body = file == null ? new byte[0] : file.data;
			code = file == null ? 404 : 200;
		}
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private CardFile findFile(String path) {
		for (CardFile file : files) {
			if (file.path().equals(path)) {
				return file;
			}
		}
		return null;
	}

	private synchronized String command(String query) {
		Map<String, String> args = new LinkedHashMap<>();
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				args.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		int cmd = Integer.parseInt(args.get("cmd"));
		String par = args.get("par");
		String str = args.get("str");
		received.add(par != null ? cmd + "=" + par : str != null ? cmd + "=" + str : String.valueOf(cmd));
		Integer value = null;
		try {
			value = par == null ? null : Integer.valueOf(par);
		} catch (NumberFormatException e) {
			return reply(cmd, -21, null, null);
		}
		switch (cmd) {
		case 1001: // take a photo
			photoCount++;
			files.add(new CardFile("PHOTO", String.format("2026_1201_100000_%03d.JPG", 100 + photoCount),
					"2026/12/01 10:00:" + String.format("%02d", photoCount), 32, 5000 + photoCount));
			return reply(cmd, 0, null, null);
		case 2001:
			recording = value != null && value == 1;
			return reply(cmd, 0, null, null);
		case 2006:
		case 2008:
			if (value == null || value < 0 || value > 1) {
				return reply(cmd, -21, null, null);
			}
			switches.put(cmd, value);
			return reply(cmd, 0, null, null);
		case 2015:
		case 3013:
		case 3018:
		case 3036:
			return reply(cmd, 0, null, null);
		case 2016:
			return reply(cmd, 0, recording ? "1" : "0", null);
		case 2019: // the live stream's address
			return reply(cmd, 0, null, "rtsp://" + host + "/xxxx.mov");
		case 3003:
		case 3004:
			if (str == null || str.isEmpty()) {
				return reply(cmd, -21, null, null);
			}
			if (cmd == 3003) {
				ssid = str;
			} else {
				password = str;
			}
			return reply(cmd, 0, null, null);
		case 3010:
			files.clear();
			return reply(cmd, 0, null, null);
		case 3011:
			restoreSettings();
			return reply(cmd, 0, null, null);
		case 3012:
			return reply(cmd, 0, null, version);
		case 3014:
			return currentValues();
		case 3015:
			return fileList();
		case 3017:
			return reply(cmd, 0, String.valueOf(freeBytes()), null);
		case 3028:
			return reply(cmd, 0, String.valueOf(totalBytes), null);
		case 3030:
			return resolutions();
		case 3031:
			return basicSettings();
		default:
			Param param = params.get(cmd);
			if (param == null) {
				return reply(cmd, -256, null, null);
			}
			if (value == null || value < 0 || value >= param.options.size()) {
				return reply(cmd, -21, null, null);
			}
			param.value = value;
			return reply(cmd, 0, null, null);
		}
	}

	private static String reply(int cmd, int status, String value, String string) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<Function>\n");
		xml.append("<Cmd>").append(cmd).append("</Cmd>\n<Status>").append(status).append("</Status>\n");
		if (value != null) {
			xml.append("<Value>").append(value).append("</Value>\n");
		}
		if (string != null) {
			xml.append("<String>").append(string).append("</String>\n");
		}
		return xml.append("</Function>\n").toString();
	}

	private String currentValues() {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<Function>\n");
		for (Param param : params.values()) {
			xml.append("<Cmd>").append(param.cmd).append("</Cmd>\n<Status>").append(param.value).append("</Status>\n");
		}
		for (Map.Entry<Integer, Integer> entry : switches.entrySet()) {
			xml.append("<Cmd>").append(entry.getKey()).append("</Cmd>\n<Status>").append(entry.getValue()).append("</Status>\n");
		}
		return xml.append("</Function>\n").toString();
	}

	private String basicSettings() {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<LIST>\n");
		for (Param param : params.values()) {
			xml.append("<Item>\n<Cmd>").append(param.cmd).append("</Cmd>\n<Name>").append(param.name).append("</Name>\n<MenuList>\n");
			for (int i = 0; i < param.options.size(); i++) {
				xml.append("<Option><Id>").append(param.options.get(i)).append("</Id><Index>").append(i).append("</Index></Option>\n");
			}
			xml.append("</MenuList>\n</Item>\n");
		}
		return xml.append("</LIST>\n").toString();
	}

	/** The options of the video resolution setting (2002), as Items of Name and Index. */
	private String resolutions() {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<LIST>\n");
		List<String> options = params.get(2002).options;
		for (int i = 0; i < options.size(); i++) {
			xml.append("<Item><Name>").append(options.get(i)).append("</Name><Index>").append(i).append("</Index></Item>\n");
		}
		return xml.append("</LIST>\n").toString();
	}

	private String fileList() {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<LIST>\n<ALLFile>\n");
		int timecode = 1000;
		for (CardFile file : files) {
			xml.append("<File>\n<NAME>").append(file.name).append("</NAME>\n<FPATH>A:\\")
					.append(file.path().replace('/', '\\')).append("</FPATH>\n<SIZE>").append(file.data.length)
					.append("</SIZE>\n<TIMECODE>").append(timecode++).append("</TIMECODE>\n<TIME>").append(file.time)
					.append("</TIME>\n<ATTR>").append(file.attr).append("</ATTR>\n</File>\n");
		}
		return xml.append("</ALLFile>\n</LIST>\n").toString();
	}
}
