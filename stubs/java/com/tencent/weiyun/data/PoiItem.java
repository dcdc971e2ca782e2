// Stands in for the cloud SDK's place item (POI): a GPS point and the names of the place there.
package com.tencent.weiyun.data;

public class PoiItem {
    public double longitude;
    public double latitude;
    public String nationName;
    public String cityName;
    public String poiName;

    public static PoiItem createGpsInfo(double longitude, double latitude) {
        PoiItem item = new PoiItem();
        item.longitude = longitude;
        item.latitude = latitude;
        return item;
    }
}
