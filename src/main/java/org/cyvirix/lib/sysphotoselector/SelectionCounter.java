/*
 * Keeps one process-wide tally of how many times each photo id was picked and reports whether the
 * summed tally is still under a settable limit. Callers take the single instance from getInstance,
 * set the limit, check canSelectMore, then increment the id. decrement drops an id once its tally
 * reaches zero.
 */
package org.cyvirix.lib.sysphotoselector;

import java.util.HashMap;
import java.util.Map;

public class SelectionCounter {

    private static SelectionCounter instance;
    /**
     * Maps each id to its pick count; an absent id counts as 0.
     */
    private HashMap<String, Integer> counts = new HashMap<String, Integer>();
    private int maxCount = 9;

    private SelectionCounter() {

    }

    /**
     * Creates the instance on first call; only this method is synchronized.
     */
    public synchronized static SelectionCounter getInstance() {
        if (instance == null) {
            instance = new SelectionCounter();
        }
        return instance;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Repeating an id raises its tally, so one photo picked twice uses two of the limit.
     */
    public void increment(String id) {
        if (counts.containsKey(id)) {
            int value = Integer.valueOf(counts.get(id));
            value++;
            counts.put(id, value);
        } else {
            int value = 1;
            counts.put(id, value);
        }
    }

    public void decrement(String id) {
        // Unknown ids are ignored; at zero the entry is removed, so contains turns false.
        if (counts.containsKey(id)) {
            int value = Integer.valueOf(counts.get(id));
            value--;
            if(value<=0){
                //根据逻辑，value不可能为负，等于0就直接删除了
                counts.remove(id);
            }
            else{
                counts.put(id, value);
            }
        }
    }

    /**
     * Sums every count and compares the total with maxCount (9 until setMaxCount). An empty map
     * allows selection, and a total of maxCount or more does not.
     */
    public boolean canSelectMore() {
        boolean canSelectMore = false;
        int count = 0;
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            count += Integer.valueOf(String.valueOf(entry.getValue()));
        }
        // For example, tallies {a:2, b:1} with maxCount 3 total 3, so no further pick is allowed.
        if (count < maxCount) {
            canSelectMore = true;
        }
        return canSelectMore;
    }

    public int getCount(String id) {
        if (contains(id)) {
            return counts.get(id);
        } else {
            return 0;
        }
    }

    public boolean contains(String id) {
        return counts.containsKey(id);
    }

    public void clear() {
        // Resets all tallies but keeps the current maxCount.
        counts.clear();
    }
}
