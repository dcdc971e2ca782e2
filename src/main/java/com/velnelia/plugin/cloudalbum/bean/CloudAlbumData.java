/*
 * Holds the album's groups and a file total refreshed by recomputeCounts.
 */
package com.velnelia.plugin.cloudalbum.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据源
 */
public class CloudAlbumData {
	public int itemCount;//总数量
	public List<CloudAlbumItemData> items = new ArrayList<>();
}
