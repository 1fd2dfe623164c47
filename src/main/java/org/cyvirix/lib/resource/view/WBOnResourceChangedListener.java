/*
 * The callback from a bar of WBRes items when the user picks one, with its position among total.
 */
package org.cyvirix.lib.resource.view;

import org.cyvirix.lib.resource.WBRes;

/**
 * Told which item of a bar was picked: the item, a tag, the number of items and its position.
 */
public interface WBOnResourceChangedListener {
    void onResourceChanged(WBRes res, String tag, int total, int selectedPos);
}
