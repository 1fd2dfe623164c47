/*
 * Lets a GPUImage filter group pick up changes to its filter list while drawing. onDraw checks the
 * flag, rebuilds the merged chain, initialises filters not yet set up, and resizes the frame
 * buffers to the current output size before it draws.
 */
package sticker.camera.core.filter;

import java.nio.FloatBuffer;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * GPUImage's filter group over a list that its caller keeps and changes: after a change,
 * setNeedUpdate(true) makes the next draw set up the filters added since and the frame buffers of
 * the new chain.
 */
public class GPUImageFilterGroup extends jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup {
    private boolean needUpdate;

    public GPUImageFilterGroup(List<GPUImageFilter> filters) {
        super(filters);
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // Before the group is initialised, the flag stays set, so the update runs on the first
        // draw after init.
        if (needUpdate && isInitialized()) {
            needUpdate = false;
            updateMergedFilters();
            for (GPUImageFilter filter : getFilters()) {
                filter.ifNeedInit();
            }
            onOutputSizeChanged(getOutputWidth(), getOutputHeight());
        }
        super.onDraw(textureId, cubeBuffer, textureBuffer);
    }
}
