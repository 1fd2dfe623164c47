/*
 * Builds a fixed list of three IconRes entries in the constructor, each with a name and a path to
 * an asset file. getItems returns the same list instance every time, so any change a caller makes
 * is seen by everyone holding it.
 */
package com.camera.main.view.radioview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.resource.IconRes;
import org.cyvirix.lib.resource.WBRes;

public class RadioDataSource {
    private Context context;

    public RadioDataSource(Context context) {
        this.context = context;
        // The items field initializer runs before this constructor body even though it is declared
        // later, so the list already exists at this point.
        items.add(createItem("radio_16_9", "radio/radio_16_9.png"));
        items.add(createItem("radio_4_3", "radio/radio_4_3.png"));
        items.add(createItem("radio_1_1", "radio/radio_1_1.png"));
    }

    List<IconRes> items = new ArrayList<IconRes>();

    private IconRes createItem(String id, String path) {
        IconRes item = new IconRes();
        item.setContext(context);
        item.setName(id);
        // Each icon is marked as an asset-located file, loaded by the file name set on the next
        // line.
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setIconFileName(path);
        return item;
    }

    public List<IconRes> getItems() {
        return items;
    }
}
