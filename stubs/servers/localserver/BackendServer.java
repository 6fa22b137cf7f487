// Stands in for the app's own backend: categorys.php (update check, API key, ads, categories,
// subcategories, banners), channels.php (channels, artists) and the images those tables name.
package localserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

public class BackendServer extends LocalServer {

    private static final String[] CATEGORYS = {
            "checkupdate", "apis", "ads", "categorys", "subcategorys", "banners"};
    private static final String[] CHANNELS = {"channels", "artists"};
    private static final String[] IMAGE_FIELDS = {"apath", "bpath", "catpath", "subcatpath"};

    /** Starts on 127.0.0.1 on a free port, serving the given tables. */
    public BackendServer(JSONObject tables) throws IOException {
        super(tables);
    }

    @Override
    protected void handle(HttpExchange exchange, String path, Map<String, String> query) throws Exception {
        if (path.equals("/categorys.php")) {
            sendJson(exchange, 200, answer(CATEGORYS));
        } else if (path.equals("/channels.php")) {
            sendJson(exchange, 200, answer(CHANNELS));
        } else if (isNamedImage(path.substring(1))) {
            sendPng(exchange, path);
        } else {
            sendNotFound(exchange);
        }
    }

    /** Copies the named tables, giving relative image paths as absolute URLs on this server. */
    private JSONObject answer(String[] names) throws Exception {
        JSONObject answer = new JSONObject();
        for (String name : names) {
            JSONArray copy = new JSONArray(table(name).toString());
            for (int i = 0; i < copy.length(); i++) {
                JSONObject row = copy.optJSONObject(i);
                if (row == null) {
                    continue;
                }
                for (String field : IMAGE_FIELDS) {
                    String value = row.optString(field, null);
                    if (value != null && !value.isEmpty() && !value.contains("://")) {
                        row.put(field, url() + stripSlash(value));
                    }
                }
            }
            answer.put(name, copy);
        }
        return answer;
    }

    /** Whether some image field of the tables names this path (relative, or absolute on this server). */
    private boolean isNamedImage(String path) {
        if (path.isEmpty()) {
            return false;
        }
        for (String name : new String[] {"categorys", "subcategorys", "banners", "artists"}) {
            JSONArray rows = table(name);
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.optJSONObject(i);
                for (String field : IMAGE_FIELDS) {
                    String value = row == null ? null : row.optString(field, null);
                    if (value == null || value.isEmpty()) {
                        continue;
                    }
                    if (value.startsWith(url())) {
                        value = value.substring(url().length());
                    } else if (value.contains("://")) {
                        continue;
                    }
                    if (stripSlash(value).equals(path)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static String stripSlash(String path) {
        return path.startsWith("/") ? path.substring(1) : path;
    }
}
