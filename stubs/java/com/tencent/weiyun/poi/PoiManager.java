// Stands in for the cloud SDK's place-name (POI) service: with no place server here, each point is
// answered with its coordinates as text.
package com.tencent.weiyun.poi;

import com.tencent.weiyun.data.PoiItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PoiManager {
    public interface IFetchPoiListener {
        void onSuccess(List<PoiItem> items, boolean fromCache);

        void onError(int errorCode, String errorMsg, boolean fromCache);
    }

    public void fetchPoi(List<PoiItem> points, IFetchPoiListener listener) {
        List<PoiItem> out = new ArrayList<>();
        for (PoiItem p : points) {
            PoiItem item = PoiItem.createGpsInfo(p.longitude, p.latitude);
            item.nationName = "";
            item.cityName = "";
            item.poiName = String.format(Locale.US, "%.4f, %.4f", p.latitude, p.longitude);
            out.add(item);
        }
        listener.onSuccess(out, false);
    }
}
