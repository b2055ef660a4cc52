// Stand-in for the analytics SDK's hit (the tracker library is not in the repo): a map of query parameters.
package net.drarevex.tracker;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class TrackMe {
    private final HashMap<String, String> mQueryParams = new HashMap<>();

    public TrackMe() {
    }

    public TrackMe(TrackMe base) {
        if (base != null) mQueryParams.putAll(base.mQueryParams);
    }

    public synchronized TrackMe set(QueryParams key, String value) {
        return set(key.toString(), value);
    }

    public synchronized TrackMe set(String key, String value) {
        if (value == null) mQueryParams.remove(key);
        else mQueryParams.put(key, value);
        return this;
    }

    public synchronized TrackMe set(QueryParams key, int value) {
        return set(key, Integer.toString(value));
    }

    /** Numbers and text are sent as text, any other value as its JSON. */
    public synchronized TrackMe set(QueryParams key, Object value) {
        if (value == null || value instanceof String || value instanceof Number) {
            return set(key, value == null ? null : value.toString());
        }
        return set(key, new Gson().toJson(value));
    }

    public synchronized String get(QueryParams key) {
        return mQueryParams.get(key.toString());
    }

    public synchronized boolean has(QueryParams key) {
        return mQueryParams.containsKey(key.toString());
    }

    public synchronized Map<String, String> toMap() {
        return new HashMap<>(mQueryParams);
    }
}
