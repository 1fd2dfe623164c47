package org.cyvirix.lib.resource;

/**
 * An item shown by its icon only.
 */
public class IconRes extends WBRes {
}
