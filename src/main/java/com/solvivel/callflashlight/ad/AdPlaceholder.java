/*
 * Empty class with no fields or methods.
 */
package com.solvivel.callflashlight.ad;

public class AdPlaceholder {
}
