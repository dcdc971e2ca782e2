/*
 * Data for one photo group: its date fields, place names and files; the data source uses it both
 * for location groups and for per-day lists of representatives.
 */
package com.velnelia.plugin.cloudalbum.bean;

import android.text.TextUtils;

import com.tencent.weiyun.data.FileItem;
import com.tencent.weiyun.data.PoiItem;

import java.util.ArrayList;
import java.util.Date;

/***
 * 分组标题
 */
public class CloudAlbumItemData {
    public int year;
    public int month;
    public int day;
    public long dayIndex;
    public long takenTime;
    public Date date;
    public String nationName;
    public String cityName;
    public String locationText; // nationName + cityName + poiName
    public String dateText;
    /**
     * In a location group the first file is the group's representative.
     */
    public ArrayList<FileItem> files;

    public CloudAlbumItemData() {
        this.files = new ArrayList<>();
    }

    /**
     * Nation and city are copied as given; locationText joins the non-empty parts, each followed
     * by two spaces, so nation A, city B and no place name give "A  B  ".
     */
    public void applyPoiLocation(PoiItem item) {
        nationName = item.nationName;
        cityName = item.cityName;
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(item.nationName)) {
            builder.append(item.nationName);
            builder.append("  ");
        }
        if (!TextUtils.isEmpty(item.cityName)) {
            builder.append(item.cityName);
            builder.append("  ");
        }
        if (!TextUtils.isEmpty(item.poiName)) {
            builder.append(item.poiName);
            builder.append("  ");
        }
        locationText = builder.toString();
    }
}
