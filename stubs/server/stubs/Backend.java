// Stand-in for the app's servers, which can't be had here: media-portal.example (shows, featured,
// episodes, search, FAQ), podcast-host.example (login, email check, payment token, subscribe, welcome
// mail, trial updates), content.jwplatform.com (video feeds), and the image hosts media.example and
// app-assets.example. One HTTPS server on this machine's port 443 answers their paths from
// stubs/backend.json, and every image that the data names with the one plain placeholder
// stubs/placeholder.png; stubs/hosts points the names here, and the certificate that
// tools/prepare.sh makes is its key and the JVM's trust store.
// Billing is not rebuilt: subscribe declines unless a test's own call sets acceptPayments.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers by host and path alone: the HTTP method is never checked, and an unknown path, a failed
 * lookup or a malformed JSON read all come back as the same empty 404.
 */
public class Backend {
    /** The episode fields that the feeds always carry, as JSON null when an episode lacks them. */
    private static final String[] OPTIONAL = {"free", "live", "longtitle", "length", "year", "guest",
            "aboutGuest", "guest2", "aboutGuest2", "trailerKey"};
    private static final Pattern FEED = Pattern.compile("/feeds/([^/]+)\\.json");
    /** An image's file name without its extension. */
    private static final Pattern IMAGE = Pattern.compile("/iosapp/images/(?:.+/)?([^/]+)\\.[^./]+");
    private static final List<String> IMAGE_HOSTS = List.of("media.example", "app-assets.example",
            "podcast-host.example");

    private static HttpsServer server;
    private static JSONObject data;
    /** Billing declines unless a test's own call sets this. */
    public static volatile boolean acceptPayments;
    /** While a test's own call sets this, every request fails with 404, as from a failing server. */
    public static volatile boolean failing;
    public static final List<String> payments = new CopyOnWriteArrayList<>();
    public static final List<String> welcomeMails = new CopyOnWriteArrayList<>();
    public static final List<String> trialUpdates = new CopyOnWriteArrayList<>();

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend.json")), StandardCharsets.UTF_8));
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        // Binds only the loopback address, so only this machine reaches it once stubs/hosts points
        // the names there; port 443 may need rights to bind.
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", Backend::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Object answer;
        try {
            // The Host header's port is cut off so that a name sent with or without :443 matches
            // the same host.
            String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            answer = failing ? null : answer(host, exchange.getRequestURI().getRawPath(),
                    form(exchange.getRequestURI().getRawQuery()), form(body));
        } catch (JSONException e) {
            answer = null;
        }
        byte[] bytes = answer == null ? new byte[0] : answer instanceof byte[] ? (byte[]) answer
                : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "image/png"
                : (answer instanceof String ? "text/plain" : "application/json") + "; charset=utf-8");
        // -1 tells the server no body follows, so a 404 or an empty answer carries none.
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static Object answer(String host, String path, Map<String, String> query, Map<String, String> form)
            throws JSONException, IOException {
        Matcher image = IMAGE.matcher(path);
        if (IMAGE_HOSTS.contains(host) && image.matches()) {
            return imageNamed(image.group(1)) ? Files.readAllBytes(Paths.get("stubs/placeholder.png")) : null;
        }
        if (host.equals("media-portal.example")) {
            if (path.equals("/android/shows.json")) {
                return shows();
            } else if (path.equals("/android/featured.json")) {
                return featured();
            } else if (path.equals("/android/episodes.json")) {
                return episodes(query.get("id"), query.get("catId"));
            } else if (path.equals("/android/faq.json")) {
                return data.getJSONArray("faq");
            } else if (path.startsWith("/ios/search/")) {
                return search(decode(path.substring("/ios/search/".length())));
            }
        } else if (host.equals("podcast-host.example")) {
            if (path.equals("/android/login")) {
                return login(form.get("email"), form.get("password"));
            } else if (path.startsWith("/android/checkEmail/")) {
                return new JSONObject().put("registered",
                        account(decode(path.substring("/android/checkEmail/".length()))) != null);
            } else if (path.equals("/android/token")) {
                // The payment token is a fresh random UUID on each call, and subscribe only checks
                // that some nonce came back, never that it matches this token.
                return UUID.randomUUID().toString();
            } else if (path.equals("/android/subscribe")) {
                return subscribe(form);
            } else if (path.equals("/android/sendWelcome")) {
                welcomeMails.add(form.get("firstName") + " <" + form.get("email") + ">");
                return new JSONObject().put("status", "Success");
            } else if (path.startsWith("/android/onboarding/")) {
                trialUpdates.add(path.substring("/android/onboarding/".length()));
                return new JSONObject().put("status", "Success");
            }
        } else if (host.equals("content.jwplatform.com")) {
            Matcher feed = FEED.matcher(path);
            if (feed.matches() && data.getJSONObject("videos").has(feed.group(1))) {
                JSONArray playlist = new JSONArray();
                JSONArray items = data.getJSONObject("videos").getJSONArray(feed.group(1));
                for (int i = 0; i < items.length(); i++) {
                    playlist.put(new JSONObject().put("sources", items.get(i)));
                }
                return new JSONObject().put("playlist", playlist);
            }
        }
        return null;
    }

    /** Each show with its episode count. */
    private static JSONArray shows() throws JSONException {
        JSONArray shows = new JSONArray();
        JSONArray all = data.getJSONArray("shows");
        for (int i = 0; i < all.length(); i++) {
            JSONObject show = new JSONObject(all.getJSONObject(i).toString());
            // The count is worked out from the episode data on every request and sent as a string;
            // a show with three matching episodes gets "3".
            show.put("episodes", String.valueOf(episodes(show.getString("id"), show.optString("catId")).length()));
            shows.put(show);
        }
        return shows;
    }

    /** The featured episodes and, beside them, every show's id, title, path and catId. */
    private static JSONObject featured() throws JSONException {
        JSONArray featured = new JSONArray();
        JSONArray episodes = data.getJSONArray("episodes");
        for (int i = 0; i < episodes.length(); i++) {
            if (episodes.getJSONObject(i).optBoolean("featured")) {
                featured.put(feedItem(episodes.getJSONObject(i)));
            }
        }
        JSONArray shows = new JSONArray();
        JSONArray all = data.getJSONArray("shows");
        for (int i = 0; i < all.length(); i++) {
            JSONObject show = all.getJSONObject(i);
            shows.put(new JSONObject().put("show_id", show.get("id")).put("title", show.get("title"))
                    .put("path", show.get("path")).put("catId", show.opt("catId")));
        }
        return new JSONObject().put("featured", featured).put("shows", shows);
    }

    /** One show's episodes; an empty catId takes every category. */
    private static JSONArray episodes(String showId, String catId) throws JSONException {
        JSONArray found = new JSONArray();
        JSONArray episodes = data.getJSONArray("episodes");
        for (int i = 0; i < episodes.length(); i++) {
            JSONObject episode = episodes.getJSONObject(i);
            if (episode.getString("show_id").equals(showId)
                    && (catId == null || catId.isEmpty() || catId.equals(episode.optString("catId")))) {
                found.put(feedItem(episode));
            }
        }
        return found;
    }

    private static JSONObject feedItem(JSONObject episode) throws JSONException {
        JSONObject item = new JSONObject(episode.toString());
        item.remove("featured");
        for (String key : OPTIONAL) {
            item.put(key, episode.has(key) ? episode.get(key) : JSONObject.NULL);
        }
        return item;
    }

    /** Episodes whose title, talk title, description or guests hold the text, in the search's field names. */
    private static JSONArray search(String text) throws JSONException {
        JSONArray results = new JSONArray();
        JSONArray episodes = data.getJSONArray("episodes");
        String needle = text.toLowerCase();
        for (int i = 0; i < episodes.length(); i++) {
            JSONObject episode = feedItem(episodes.getJSONObject(i));
            String haystack = (episode.optString("title") + " " + episode.optString("longtitle") + " "
                    + episode.optString("description") + " " + episode.optString("guest") + " "
                    + episode.optString("guest2")).toLowerCase();
            if (!haystack.contains(needle)) {
                continue;
            }
            JSONObject show = show(episode.getString("show_id"));
            results.put(new JSONObject().put("guestId", episode.opt("id")).put("displayName", episode.opt("title"))
                    .put("tvKey", episode.opt("videoKey")).put("imageFile", episode.opt("image"))
                    .put("showId", episode.opt("show_id")).put("showName", show.opt("title"))
                    .put("showPath", show.opt("path")).put("ow_cat", episode.opt("catId"))
                    .put("longblurb", episode.opt("longblurb")).put("blurb", episode.opt("description"))
                    .put("live", episode.get("live")).put("free", episode.get("free"))
                    .put("talkTitle", episode.get("longtitle")).put("duration", episode.get("length"))
                    .put("year", episode.get("year")).put("guest", episode.get("guest"))
                    .put("aboutGuest", episode.get("aboutGuest")).put("guest2", episode.get("guest2"))
                    .put("aboutGuest2", episode.get("aboutGuest2")));
        }
        return results;
    }

    /** Whether the name is an episode's image or a show's path. */
    private static boolean imageNamed(String name) throws JSONException {
        return find("episodes", "image", name) != null || find("shows", "path", name) != null;
    }

    /** The first show with that id: One World's categories share one id. */
    private static JSONObject show(String id) throws JSONException {
        JSONObject show = find("shows", "id", id);
        return show != null ? show : new JSONObject();
    }

    /** The first item of the data's list whose key holds the value, or null. */
    private static JSONObject find(String list, String key, String value) throws JSONException {
        JSONArray items = data.getJSONArray(list);
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).optString(key).equals(value)) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject login(String email, String password) throws JSONException {
        JSONObject account = account(email);
        // Passwords are compared as plain text and emails without regard to case; an unknown email
        // and a wrong password give the same Failure.
        if (account == null || !account.getString("password").equals(password)) {
            return new JSONObject().put("status", "Failure");
        }
        return new JSONObject().put("status", "Success").put("userId", account.getString("userId"))
                .put("subscribed", account.getBoolean("subscribed") ? "1" : "0");
    }

    private static JSONObject account(String email) throws JSONException {
        JSONArray accounts = data.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            if (accounts.getJSONObject(i).getString("email").equalsIgnoreCase(email)) {
                return accounts.getJSONObject(i);
            }
        }
        return null;
    }

    /** Billing: declined unless accepted; a paid subscription creates a subscribed account. */
    private static JSONObject subscribe(Map<String, String> form) throws JSONException {
        if (!acceptPayments || form.get("nonce") == null || form.get("nonce").isEmpty()) {
            return new JSONObject().put("status", "Failure").put("cardverificationstatus", "processor_declined");
        }
        payments.add(form.get("email") + " " + form.get("period"));
        JSONArray accounts = data.getJSONArray("accounts");
        // New ids count on from the accounts loaded: with two accounts the first paid sign-up gets
        // 503, the next 504; they are kept only in memory, as backend.json is never written.
        String userId = String.valueOf(501 + accounts.length());
        accounts.put(new JSONObject().put("userId", userId).put("email", form.get("email"))
                .put("password", form.get("password")).put("subscribed", true));
        return new JSONObject().put("status", "Success").put("id", userId);
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] keyValue = pair.split("=", 2);
                values.put(decode(keyValue[0]), keyValue.length > 1 ? decode(keyValue[1]) : "");
            }
        }
        return values;
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }
}
