package com.velnelia.plugin.albumbackup.collector;

/**
 * Receives onCollectStart once, then onItemCollected for each new image, then one onCollectFinished with
 * the count and a BasePicCollector STATUS_ code.
 */
public interface PicCollectorListener {
    void onCollectStart();

    void onCollectFinished(int picCount, int resultCode);

    void onItemCollected(CollectItem collectItem);
}
