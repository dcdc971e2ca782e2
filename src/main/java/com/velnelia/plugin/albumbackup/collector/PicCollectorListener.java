package com.velnelia.plugin.albumbackup.collector;

/**
 * Receives onCollectStart once, then onItem for each new image, then one onResult with a
 * BasePicCollector RESULT_ code.
 */
public interface PicCollectorListener {
    void onCollectStart();

    void onResult(int picCount, int resultCode);

    void onItem(CollectItem collectItem);
}
