// Stand-in for the analytics SDK's activity helper (the tracker library is not in the repo): an activity's
// title chain (parents first) as breadcrumbs, and breadcrumbs as a path.
package net.drarevex.tracker.tools;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityHelper {
    public static String getBreadcrumbs(final Activity activity) {
        List<String> titles = new ArrayList<>();
        for (Activity current = activity; current != null; current = current.getParent()) {
            titles.add(current.getTitle() == null ? current.getClass().getSimpleName() : current.getTitle().toString());
        }
        Collections.reverse(titles);
        return String.join(" / ", titles);
    }

    public static String breadcrumbsToPath(String breadcrumbs) {
        return breadcrumbs.replaceAll("\\s", "");
    }
}
