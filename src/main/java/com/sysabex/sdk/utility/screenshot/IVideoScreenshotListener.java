/*
 * Callback invoked with the Screenshot record of each frame saved while recording.
 */
package com.sysabex.sdk.utility.screenshot;

import com.sysabex.common.db.model.Screenshot;

public interface IVideoScreenshotListener {

    /**
     * Listener for video modus.
     */
    void onVideoScreenshotSaved(Screenshot screenshot);
}
