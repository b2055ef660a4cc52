// Stand-in for the analytics SDK's price formatter (the tracker library is not in the repo): cents as "units.cents".
package net.drarevex.tracker.tools;

import java.math.BigDecimal;

public class CurrencyFormatter {
    public static String priceString(Integer cents) {
        if (cents == null) return null;
        return new BigDecimal(cents).movePointLeft(2).toPlainString();
    }
}
