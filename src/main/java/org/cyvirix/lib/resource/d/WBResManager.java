package org.cyvirix.lib.resource.d;

import org.cyvirix.lib.resource.WBRes;

/**
 * A list of bar items: the count and the item at an index.
 */
public interface a {
    int getCount();

    WBRes a(int index);
}
