// Stands in for the YouTube Data API v3 (videos, search by channel, playlistItems, with key check
// and page tokens) and for the img.youtube.com thumbnails (vi/<id>/hqdefault.jpg).
package localserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YoutubeDataApiServer extends LocalServer {

    /** The title the real API shows for a deleted video. */
    public static final String DELETED_TITLE = "Deleted video";

    private static final Pattern THUMBNAIL = Pattern.compile("/vi/([^/]+)/hqdefault\\.jpg");

    /** Starts on 127.0.0.1 on a free port; data holds key, videos and playlists. */
    public YoutubeDataApiServer(JSONObject data) throws IOException {
        super(data);
    }

    /**
     * The part parameter is never read, so every answer carries snippet and lacks the kind, etag
     * and pageInfo fields of real answers, whereas the YouTube Data API requires part and answers
     * 400 without it.
     */
    @Override
    protected void handle(HttpExchange exchange, String path, Map<String, String> query) throws Exception {
        Matcher thumbnail = THUMBNAIL.matcher(path);
        if (thumbnail.matches()) {
            if (video(thumbnail.group(1)) != null) {
                sendPng(exchange, thumbnail.group(1));
            } else {
                sendNotFound(exchange);
            }
            return;
        }
        if (!path.equals("/youtube/v3/videos") && !path.equals("/youtube/v3/search")
                && !path.equals("/youtube/v3/playlistItems")) {
            sendNotFound(exchange);
            return;
        }
        String key = query.get("key");
        if (key == null || key.isEmpty()) {
            sendError(exchange, 400, "The request is missing a valid API key.", "badRequest");
            return;
        }
        if (!key.equals(data.optString("key"))) {
            sendError(exchange, 400, "API key not valid. Please pass a valid API key.", "badRequest");
            return;
        }
        if (path.equals("/youtube/v3/videos")) {
            videos(exchange, query);
        } else if (path.equals("/youtube/v3/search")) {
            search(exchange, query);
        } else {
            playlistItems(exchange, query);
        }
    }

    /** One item per known id, in the order asked. */
    private void videos(HttpExchange exchange, Map<String, String> query) throws Exception {
        JSONArray items = new JSONArray();
        String ids = query.get("id");
        // With no id parameter this stub answers 200 with empty items, whereas the real videos
        // endpoint rejects a request that names no filter with a 400 error.
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            JSONObject video = video(id.trim());
            if (video != null) {
                items.put(new JSONObject().put("id", video.optString("id")).put("snippet", snippet(video)));
            }
        }
        sendJson(exchange, 200, new JSONObject().put("items", items));
    }

    /** The channel's videos, newest first, paged. */
    private void search(HttpExchange exchange, Map<String, String> query) throws Exception {
        String channelId = query.get("channelId");
        List<JSONObject> found = new ArrayList<JSONObject>();
        JSONArray videos = table("videos");
        for (int i = 0; i < videos.length(); i++) {
            JSONObject video = videos.optJSONObject(i);
            if (video != null && (channelId == null || channelId.equals(video.optString("channelId")))) {
                found.add(video);
            }
        }
        // Results always come newest first and any order parameter is ignored, unlike the real
        // search endpoint, whose default order is relevance.
        Collections.sort(found, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return b.optString("publishedAt").compareTo(a.optString("publishedAt"));
            }
        });
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (JSONObject video : found) {
            JSONObject item = new JSONObject();
            item.put("id", new JSONObject().put("kind", "youtube#video").put("videoId", video.optString("id")));
            item.put("snippet", snippet(video));
            items.add(item);
        }
        sendPage(exchange, query, items);
    }

    /** The playlist's videos in its order, paged. */
    private void playlistItems(HttpExchange exchange, Map<String, String> query) throws Exception {
        String playlistId = query.get("playlistId");
        JSONObject playlist = row("playlists", playlistId);
        if (playlist == null) {
            sendError(exchange, 404, "The playlist identified with the request's playlistId parameter cannot be found.",
                    "playlistNotFound");
            return;
        }
        JSONArray ids = playlist.optJSONArray("videos");
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            String id = ids.optString(i);
            JSONObject video = video(id);
            if (video == null) {
                // a video gone from the data is shown as the real API shows a deleted one
                video = new JSONObject().put("id", id).put("deleted", true);
            }
            JSONObject snippet = snippet(video);
            snippet.put("position", i);
            snippet.put("resourceId", new JSONObject().put("kind", "youtube#video").put("videoId", id));
            items.add(new JSONObject().put("snippet", snippet));
        }
        sendPage(exchange, query, items);
    }

    /** Answers the page of items chosen by maxResults (default 5, at most 50) and pageToken. */
    private void sendPage(HttpExchange exchange, Map<String, String> query, List<JSONObject> items)
            throws Exception {
        int max = query.containsKey("maxResults") ? Math.min(50, Integer.parseInt(query.get("maxResults"))) : 5;
        String token = query.get("pageToken");
        int start = token == null || token.isEmpty() ? 0 : offset(token);
        if (start < 0 || start > items.size()) {
            sendError(exchange, 400, "The request specifies an invalid page token.", "invalidPageToken");
            return;
        }
        int end = Math.min(items.size(), start + max);
        JSONObject answer = new JSONObject();
        if (end < items.size() && end > start) {
            answer.put("nextPageToken", token(end));
        }
        JSONArray page = new JSONArray();
        for (int i = start; i < end; i++) {
            page.put(items.get(i));
        }
        answer.put("items", page);
        sendJson(exchange, 200, answer);
    }

    private static String token(int offset) {
        return Base64.getUrlEncoder().withoutPadding()
                .encodeToString(("page:" + offset).getBytes(StandardCharsets.UTF_8));
    }

    /** The offset a token stands for, or -1 if it is not one of ours. */
    private static int offset(String token) {
        try {
            String text = new String(Base64.getUrlDecoder().decode(token), StandardCharsets.UTF_8);
            return text.startsWith("page:") ? Integer.parseInt(text.substring(5)) : -1;
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }

    /** title, channelId and publishedAt of a video, with the deleted title if so marked. */
    private JSONObject snippet(JSONObject video) throws Exception {
        JSONObject snippet = new JSONObject();
        snippet.put("publishedAt", video.optString("publishedAt"));
        snippet.put("channelId", video.optString("channelId"));
        snippet.put("title", video.optBoolean("deleted", false) ? DELETED_TITLE : video.optString("title"));
        return snippet;
    }

    private JSONObject video(String id) {
        return row("videos", id);
    }

    /** The first row of the table with this id, or null. */
    private JSONObject row(String table, String id) {
        JSONArray rows = table(table);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (row != null && row.optString("id").equals(id)) {
                return row;
            }
        }
        return null;
    }

    private static void sendError(HttpExchange exchange, int code, String message, String reason) throws Exception {
        JSONObject error = new JSONObject().put("code", code).put("message", message)
                .put("errors", new JSONArray().put(new JSONObject().put("message", message).put("reason", reason)));
        sendJson(exchange, code, new JSONObject().put("error", error));
    }
}
