// Stand-in for PortraitFilter, the sticker camera's GPUImage portrait (skin) filter, whose source
// is not here and which no registry serves. It draws the picture unchanged, as GPUImageFilter does.
package sticker.camera.core.filter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class PortraitFilter extends GPUImageFilter {
}
