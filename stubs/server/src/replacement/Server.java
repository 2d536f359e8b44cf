// Stand-in for the app's WordPress backend (replacement server) and for the exchange-rate API:
// HTTPS on 127.0.0.1:443 for every host the app names (stubs/server/hosts maps them here; the
// key store's certificate names them all), answering from a State started from seed.json.
//
// Run alone: main. From tests: ensureStarted() (in-process, idempotent) and reset(). The files are
// read from stubs/server under the working directory, or from -Dreplacement.home=<dir>.
package replacement;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Server {

    static final Path HOME = Path.of(System.getProperty("replacement.home", "stubs/server"));
    private static final char[] KEY_STORE_PASSWORD = "changeit".toCharArray();

    /**
     * The router that answers now. The socket is one per JVM while Robolectric loads this class
     * again in each sandbox class loader, so the copy in the system class loader holds this for
     * all of them (see shared()); each copy puts its own router here when a test starts it.
     */
    private static final AtomicReference<HttpHandler> ACTIVE = new AtomicReference<>();

    private static State state;
    private static Router router;

    private Server() {}

    public static void main(String[] args) {
        ensureStarted();
        System.out.println("replacement server: https://" + address().getHostAddress() + ":443/ for every host in " + HOME.resolve("hosts"));
    }

    /** Starts the server (or makes this class loader's state the one answering); its state. */
    public static synchronized State ensureStarted() {
        if (state == null) return reset();
        activate();
        return state;
    }

    /** Back to the seed: a fresh state (no sessions) answers from now on; it is returned. */
    public static synchronized State reset() {
        state = State.load(HOME.resolve("seed.json"));
        router = routes(state);
        activate();
        return state;
    }

    /** Every area's routes over one state. An area adds its class here. */
    private static Router routes(State state) {
        Router router = new Router(state);
        new SessionRoutes(state).addTo(router);
        new MediaRoutes(state).addTo(router);
        new MapRoutes(state).addTo(router);
        new DonationRoutes(state).addTo(router);
        new ExchangeRateRoutes(state).addTo(router);
        new CaseRoutes(state).addTo(router);
        new MeetingRoutes(state).addTo(router);
        new MembresRoutes(state).addTo(router);
        new UsersRoutes(state).addTo(router);
        new StaffRoutes(state).addTo(router);
        new DocumentRoutes(state).addTo(router);
        new SliderRoutes(state).addTo(router);
        new HomeRoutes(state).addTo(router);
        new BookRoutes(state).addTo(router);
        return router;
    }

    private static void activate() {
        AtomicReference<HttpHandler> active = shared();
        synchronized (active) {
            if (active.get() == null) listen(active);
            active.set(router);
        }
    }

    @SuppressWarnings("unchecked")
    private static AtomicReference<HttpHandler> shared() {
        try {
            Class<?> systemCopy = Class.forName(Server.class.getName(), true, ClassLoader.getSystemClassLoader());
            Field field = systemCopy.getDeclaredField("ACTIVE");
            field.setAccessible(true);
            return (AtomicReference<HttpHandler>) field.get(null);
        } catch (ReflectiveOperationException e) {
            return ACTIVE; // not on the system class path: this copy is the only one
        }
    }

    private static void listen(AtomicReference<HttpHandler> active) {
        try {
            HttpsServer server = HttpsServer.create(new InetSocketAddress(address(), 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            server.createContext("/", exchange -> active.get().handle(exchange));
            server.setExecutor(Executors.newCachedThreadPool(task -> {
                Thread thread = new Thread(task, "replacement-server");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("replacement server: cannot listen on " + address() + ":443", e);
        }
    }

    /** The address the hosts file gives the app's hosts (127.0.0.1 in stubs/server/hosts). */
    private static InetAddress address() {
        try {
            return InetAddress.getByName("backend.example");
        } catch (UnknownHostException e) {
            return InetAddress.getLoopbackAddress();
        }
    }

    /** TLS with the key of keystore.p12, from the JDK's own provider whatever else is installed. */
    private static SSLContext sslContext() throws IOException, GeneralSecurityException {
        KeyStore keyStore = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = Files.newInputStream(HOME.resolve("keystore.p12"))) {
            keyStore.load(in, KEY_STORE_PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(keyStore, KEY_STORE_PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(keys.getKeyManagers(), null, null);
        // The JDK's TLS classes (one set per JVM) read every named curve from the first security
        // provider when first loaded. In a Robolectric sandbox that is Conscrypt, which refuses
        // some and so breaks them for good; they are loaded now with the JDK's EC provider first.
        Provider jdkCurves = Security.getProvider("SunEC");
        int position = List.of(Security.getProviders()).indexOf(jdkCurves) + 1;
        Security.removeProvider(jdkCurves.getName());
        Security.insertProviderAt(jdkCurves, 1);
        try {
            context.createSSLEngine();
        } finally {
            Security.removeProvider(jdkCurves.getName());
            Security.insertProviderAt(jdkCurves, position);
        }
        return context;
    }
}
