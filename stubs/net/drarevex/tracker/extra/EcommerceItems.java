// Stand-in for the analytics SDK's e-commerce item list (the tracker library is not in the repo).
package net.drarevex.tracker.extra;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class EcommerceItems {
    private final LinkedHashMap<String, List<Object>> mItems = new LinkedHashMap<>();

    public void addItem(String sku, String name, String category, int price, int quantity) {
        List<Object> item = new ArrayList<>();
        item.add(sku);
        item.add(name);
        item.add(category);
        item.add(price);
        item.add(quantity);
        mItems.put(sku, item);
    }

    public String toJson() {
        return new Gson().toJson(mItems.values());
    }
}
