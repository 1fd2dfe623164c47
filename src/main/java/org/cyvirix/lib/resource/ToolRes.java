package org.cyvirix.lib.resource;

/**
 * An item of a tool bar.
 */
public class ToolRes extends WBRes {
}
