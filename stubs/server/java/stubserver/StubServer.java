/*
 * Server stand-in (test and start-command code, not part of the app): the app's backend (zcfservice on
 * 203.0.113.10 and 203.0.113.1) and its pay service (pay.example), which can't be had. The JVM's proxy setting
 * (http[s].proxyHost/proxyPort) sends every request here: a front socket on 127.0.0.1 relays plain requests to an
 * internal HttpServer and, after CONNECT, TLS to an internal HttpsServer holding the key in the trust store file.
 * Both hosts are one service; Api routes by path. State: Store; handlers: CoreApi and the area classes.
 */
package stubserver;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public final class StubServer {

	public static final int PORT = Integer.getInteger("http.proxyPort", 18089);
	private static final AtomicInteger inFlight = new AtomicInteger();
	private static volatile long last;
	private static boolean started;

	private StubServer() {
	}

	/** Starts the server once per JVM (a second class loader's copy takes the port over) with the seed's state. */
	public static synchronized void start() {
		if (started) {
			return;
		}
		try {
			Object previous = System.getProperties().get("stubserver.stop");
			if (previous instanceof Runnable) {
				((Runnable) previous).run();
			}
			Store.reset();
			CoreApi.register();
			RaiseApi.register();
			OrderApi.register();
			PayApi.register();
			ShopApi.register();
			ForumApi.register();
			AccountApi.register();
			MyInfoApi.register();
			OldApi.register();
			InetAddress lo = InetAddress.getByName("127.0.0.1");
			ExecutorService one = Executors.newSingleThreadExecutor(r -> daemon(r, false));
			HttpServer http = HttpServer.create(new InetSocketAddress(lo, 0), 50);
			HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 0), 50);
			https.setHttpsConfigurator(new HttpsConfigurator(tls()));
			for (HttpServer s : new HttpServer[] { http, https }) {
				s.createContext("/", StubServer::serve);
				s.setExecutor(one);
				s.start();
			}
			ServerSocket front = new ServerSocket();
			front.setReuseAddress(true);
			front.bind(new InetSocketAddress(lo, PORT), 50);
			int plain = http.getAddress().getPort(), secure = https.getAddress().getPort();
			daemon(() -> {
				try {
					while (true) {
						Socket c = front.accept();
						daemon(() -> relay(c, plain, secure), true);
					}
				} catch (Exception closed) {
				}
			}, true);
			System.getProperties().put("stubserver.stop", (Runnable) () -> {
				try {
					front.close();
				} catch (Exception e) {
				}
				http.stop(0);
				https.stop(0);
				one.shutdownNow();
			});
			started = true;
		} catch (Exception e) {
			throw new IllegalStateException("server stand-in: cannot start on port " + PORT, e);
		}
	}

	/** True when no request is being answered and no bytes have passed for the given milliseconds. */
	public static boolean idle(long ms) {
		return inFlight.get() == 0 && clock() - last >= ms;
	}

	/** Wall-clock milliseconds (Robolectric's clock stands still). */
	public static long clock() {
		return java.time.Clock.systemUTC().millis();
	}

	private static SSLContext tls() throws Exception {
		char[] pw = System.getProperty("javax.net.ssl.trustStorePassword", "stubstub").toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "target/stub-tls.p12"))) {
			ks.load(in, pw);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
		kmf.init(ks, pw);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	private static void serve(HttpExchange ex) {
		inFlight.incrementAndGet();
		try {
			Object out;
			try {
				Req r = new Req(ex);
				Api.Handler h = Api.route(r.path);
				if (h == null) {
					System.out.println("stub: 404 " + r.method + " " + ex.getRequestURI());
					out = new Api.Raw(404, "text/plain", "not found".getBytes());
				} else {
					out = h.handle(r);
				}
			} catch (Api.Halt halt) {
				out = halt.reply;
			} catch (Exception e) {
				System.out.println("stub: 500 " + ex.getRequestURI());
				e.printStackTrace(System.out);
				out = new Api.Raw(500, "text/plain", String.valueOf(e).getBytes());
			}
			Api.Raw raw = out instanceof Api.Raw ? (Api.Raw) out : new Api.Raw(200, "application/json;charset=UTF-8",
					JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect).getBytes("UTF-8"));
			ex.getResponseHeaders().set("Content-Type", raw.type);
			ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
			ex.getResponseBody().write(raw.body);
		} catch (Exception e) {
			e.printStackTrace(System.out);
		} finally {
			ex.close();
			last = clock();
			inFlight.decrementAndGet();
		}
	}

	/** One client connection: CONNECT goes to the TLS server, anything else (with the bytes read) to the plain one. */
	private static void relay(Socket c, int plain, int secure) {
		try (Socket client = c) {
			InputStream in = client.getInputStream();
			StringBuilder method = new StringBuilder();
			int b;
			while ((b = in.read()) > ' ') {
				method.append((char) b);
			}
			if (method.length() == 0) {
				return;
			}
			boolean connect = method.toString().equals("CONNECT");
			if (connect) {
				for (int run = 0; run < 4 && (b = in.read()) >= 0;) {
					run = b == '\r' || b == '\n' ? run + 1 : 0;
				}
				client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
			}
			try (Socket server = new Socket(InetAddress.getByName("127.0.0.1"), connect ? secure : plain)) {
				OutputStream up = server.getOutputStream();
				if (!connect) {
					up.write((method + " ").getBytes());
				}
				daemon(() -> {
					pipe(in, up);
					try {
						server.shutdownOutput();
					} catch (Exception e) {
					}
				}, true);
				pipe(server.getInputStream(), client.getOutputStream());
			}
		} catch (Exception e) {
		}
	}

	private static void pipe(InputStream in, OutputStream out) {
		byte[] buf = new byte[8192];
		try {
			for (int n; (n = in.read(buf)) > 0;) {
				last = clock();
				out.write(buf, 0, n);
				out.flush();
			}
		} catch (Exception e) {
		}
	}

	private static Thread daemon(Runnable r, boolean start) {
		Thread t = new Thread(r, "stubserver");
		t.setDaemon(true);
		if (start) {
			t.start();
		}
		return t;
	}
}
