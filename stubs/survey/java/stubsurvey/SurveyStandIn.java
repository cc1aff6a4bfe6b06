// Stand-in for the survey SDK's server (sdk.wbck.me), for tests and the start command; JDK + Gson only, HTTPS on 127.0.0.1.
package stubsurvey;

/*
 * RULES (what the answer depends on: only what has been posted to this server instance)
 *
 * Transport  HTTPS only (WiseEvent hard-codes "https://" + host), bound to 127.0.0.1. The certificate is self-signed,
 *            made at first start by the JDK's keytool (RSA 2048, CN=127.0.0.1, SAN ip:127.0.0.1 + dns:localhost) and
 *            reused by every server started in the same JVM. Clients trust it through trustInThisJvm().
 * App id     POST /app-dyn needs a non-empty X-App-Id header; any value (including placeholders) is accepted.
 *            A missing one: HTTP 401 {"success":false,"error":...}.
 * Body       A JSON object with non-empty "event" and "deviceID" (other keys are ignored); otherwise HTTP 400
 *            {"success":false,"error":...}. The body is read as UTF-8, or as ISO-8859-1 when it is not valid UTF-8
 *            (WiseEvent writes it with DataOutputStream.writeBytes, one byte per char). Every accepted post is
 *            recorded in events() in order.
 * Show       The first post of an event by a device answers HTTP 200
 *            {"success":true,"result":{"action":"displayForm","params":{"url":"forms/<event>","animation":"Up",
 *            "show_progress":false,"delay":1,"auto_close":false,"close_delay":0}}}
 *            (<event> percent-encoded; delay 1 makes WiseEvent open the form from the main looper 1 s later).
 * Limit      A later post of the same event by the same device less than the frequency window (24 h unless
 *            start(port, window) says otherwise) after the form was last shown answers HTTP 200
 *            {"success":true,"result":{"action":"frequencyLimit"}} (WiseEvent only logs it). Once the window has
 *            passed the form is shown again and the window restarts. Devices and events are independent.
 *            The server never answers disableSDK.
 * Form       GET /forms/<event> (query such as ?ref=Android_SDK&closebtn=1 ignored) serves a small HTML page with
 *            two buttons: Submit -> AndroidHook.postMessage('formSubmitted'), Close -> AndroidHook.postMessage('closeForm').
 * Otherwise  Wrong method: 405; unknown path: 404.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.time.Clock;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class SurveyStandIn {
    public static final Duration DEFAULT_WINDOW = Duration.ofHours(24);

    private static final char[] PASSWORD = UUID.randomUUID().toString().toCharArray();
    private static KeyStore keyStore;                       // made once per JVM (class loader)
    private static final Set<Certificate> TRUSTED = new CopyOnWriteArraySet<>();
    private static boolean trustInstalled;

    private final HttpsServer server;
    private final ExecutorService executor;
    private final SurveyRules rules;
    private volatile boolean verbose;

    private SurveyStandIn(int port, Duration window) throws Exception {
        rules = new SurveyRules(window, Clock.systemUTC());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore(), PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "survey-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) with the 24 h frequency window. */
    public static SurveyStandIn start(int port) {
        return start(port, DEFAULT_WINDOW);
    }

    /** Starts a server with another frequency window (e.g. Duration.ZERO: every post shows the form). */
    public static SurveyStandIn start(int port, Duration frequencyWindow) {
        try {
            return new SurveyStandIn(port, frequencyWindow);
        } catch (Exception e) {
            throw new IllegalStateException("survey stand-in could not start on port " + port, e);
        }
    }

    /** "127.0.0.1:port", what the app passes to WiseEvent.initialize as hostname. */
    public String host() {
        return "127.0.0.1:" + port();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The "event" of every accepted POST /app-dyn, in order. */
    public List<String> events() {
        return rules.events();
    }

    /**
     * Makes HttpsURLConnection in this JVM trust this server: the default SSLSocketFactory trusts the stand-in's
     * certificate plus the JVM's usual CAs, and the default HostnameVerifier accepts 127.0.0.1/localhost when the
     * peer presents the stand-in's certificate (any other case goes to the previous verifier).
     */
    public void trustInThisJvm() {
        try {
            synchronized (SurveyStandIn.class) {
                TRUSTED.add(keyStore().getCertificate("survey"));
                if (trustInstalled) return;
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                X509TrustManager jvm = (X509TrustManager) Arrays.stream(tmf.getTrustManagers())
                        .filter(t -> t instanceof X509TrustManager).findFirst().orElseThrow();
                X509TrustManager both = new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                        jvm.checkClientTrusted(chain, authType);
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                        if (chain != null && chain.length > 0 && TRUSTED.contains(chain[0])) return;
                        jvm.checkServerTrusted(chain, authType);
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        X509Certificate[] ours = TRUSTED.toArray(new X509Certificate[0]);
                        X509Certificate[] theirs = jvm.getAcceptedIssuers();
                        X509Certificate[] all = Arrays.copyOf(theirs, theirs.length + ours.length);
                        System.arraycopy(ours, 0, all, theirs.length, ours.length);
                        return all;
                    }
                };
                SSLContext ctx = SSLContext.getInstance("TLS");
                ctx.init(null, new TrustManager[]{both}, null);
                HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
                HostnameVerifier previous = HttpsURLConnection.getDefaultHostnameVerifier();
                HttpsURLConnection.setDefaultHostnameVerifier((hostname, session) -> {
                    if ("127.0.0.1".equals(hostname) || "localhost".equalsIgnoreCase(hostname)) {
                        try {
                            Certificate[] peer = session.getPeerCertificates();
                            if (peer.length > 0 && TRUSTED.contains(peer[0])) return true;
                        } catch (SSLPeerUnverifiedException ignore) { }
                    }
                    return previous.verify(hostname, session);
                });
                trustInstalled = true;
            }
        } catch (Exception e) {
            throw new IllegalStateException("could not install trust for the survey stand-in", e);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.equals("/app-dyn")) {
                if (!method.equals("POST")) {
                    send(ex, 405, "text/plain", "POST only");
                    return;
                }
                SurveyRules.Answer a = rules.appDyn(ex.getRequestHeaders().getFirst("X-App-Id"),
                        decode(ex.getRequestBody().readAllBytes()));
                if (verbose) System.out.println("POST /app-dyn " + a.summary);
                send(ex, a.status, "application/json; charset=utf-8", a.json);
            } else if (path.startsWith("/forms/") && path.length() > "/forms/".length()) {
                if (!method.equals("GET")) {
                    send(ex, 405, "text/plain", "GET only");
                    return;
                }
                String event = path.substring("/forms/".length());
                if (verbose) System.out.println("GET /forms/" + event);
                send(ex, 200, "text/html; charset=utf-8", SurveyRules.formPage(event));
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (IOException | RuntimeException e) {
            if (verbose) e.printStackTrace();
            throw e;
        } finally {
            ex.close();
        }
    }

    private static String decode(byte[] body) {
        try {
            return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(body)).toString();
        } catch (CharacterCodingException e) {
            return new String(body, StandardCharsets.ISO_8859_1);
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Self-signed key pair for 127.0.0.1, made by the JDK's keytool into a temp folder, loaded, then deleted. */
    private static synchronized KeyStore keyStore() throws Exception {
        if (keyStore != null) return keyStore;
        Path dir = Files.createTempDirectory("survey-stand-in");
        Path file = dir.resolve("server.p12");
        try {
            String exe = System.getProperty("os.name").toLowerCase().startsWith("windows") ? "keytool.exe" : "keytool";
            String keytool = Paths.get(System.getProperty("java.home"), "bin", exe).toString();
            String pass = new String(PASSWORD);
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "survey", "-keyalg", "RSA",
                    "-keysize", "2048", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost",
                    "-validity", "30", "-storetype", "PKCS12", "-keystore", file.toString(),
                    "-storepass", pass, "-keypass", pass, "-noprompt")
                    .redirectErrorStream(true).start();
            String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0) {
                p.destroyForcibly();
                throw new IOException("keytool failed: " + output);
            }
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (var in = Files.newInputStream(file)) {
                ks.load(in, PASSWORD);
            }
            keyStore = ks;
            return ks;
        } finally {
            Files.deleteIfExists(file);
            Files.deleteIfExists(dir);
        }
    }

    /** java stubsurvey.SurveyStandIn [port]: prints the host, logs each request, runs until killed. */
    public static void main(String[] args) throws InterruptedException {
        SurveyStandIn s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        s.verbose = true;
        System.out.println(s.host());
        System.out.flush();
        Thread.currentThread().join();
    }
}
