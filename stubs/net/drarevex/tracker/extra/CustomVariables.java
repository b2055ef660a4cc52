// Stand-in for the analytics SDK's custom variables (the tracker library is not in the repo):
// slot -> [name, value], written as the JSON object {"1":["name","value"],...}.
package net.drarevex.tracker.extra;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.TreeMap;

public class CustomVariables {
    private final TreeMap<String, String[]> mVars = new TreeMap<>();

    public CustomVariables() {
    }

    public CustomVariables(String json) {
        if (json != null && !json.isEmpty()) {
            TreeMap<String, String[]> vars = new Gson().fromJson(json, new TypeToken<TreeMap<String, String[]>>() {}.getType());
            if (vars != null) mVars.putAll(vars);
        }
    }

    public CustomVariables put(int index, String name, String value) {
        if (index > 0 && name != null && value != null) mVars.put(Integer.toString(index), new String[]{name, value});
        return this;
    }

    public CustomVariables putAll(CustomVariables other) {
        mVars.putAll(other.mVars);
        return this;
    }

    @Override
    public String toString() {
        return new Gson().toJson(mVars);
    }
}
