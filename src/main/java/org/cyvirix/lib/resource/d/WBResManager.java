/*
 * An indexed source of bar items, read by count and by position from 0.
 */
package org.cyvirix.lib.resource.d;

import org.cyvirix.lib.resource.WBRes;

/**
 * A list of bar items: the count and the item at an index.
 */
public interface WBResManager {
    int getCount();

    WBRes getRes(int index);
}
