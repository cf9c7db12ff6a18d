package unnamed;

import java.util.Map;

/**
 * Picks an entry of a comma-separated id list, whose entries may be "id&ecpm". Gives "" for an
 * empty list.
 */
public abstract class AdIdSelector {

    public static String selectId(String ids, int index) {
        return selectId(ids, index, null);
    }

    /**
     * Passes over entries whose id is blocked until a later time, trying the next ones in list
     * order; "" when all are blocked.
     */
    public static String selectId(String ids, int index, Map<String, Long> blockedUntil) {
        if (ids == null || ids.length() == 0) {
            return "";
        }
        String[] arr = ids.split(",");
        long now = System.currentTimeMillis();
        for (int i = 0; i < arr.length; i++) {
            String entry = arr[(index + i) % arr.length];
            Long until = blockedUntil == null ? null : blockedUntil.get(entry.split("&")[0]);
            if (until == null || until <= now) {
                return entry;
            }
        }
        return "";
    }
}
