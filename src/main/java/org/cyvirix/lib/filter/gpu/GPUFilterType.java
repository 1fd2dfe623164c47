/*
 * Lists the colour filter kinds that FilterRes items carry through getFilterType.
 */
package org.cyvirix.lib.filter.gpu;

/**
 * The colour filters of the sticker camera.
 */
public enum GPUFilterType {
    NOFILTER, SURI, TAYLOR, MONROE, SHIRLEY, HEPBURN, LILIANE, ALSA, GARBO, INGRID, MIHO, BETTY, SOPHIA,
    CLARENDON, DOGPATCH
}
