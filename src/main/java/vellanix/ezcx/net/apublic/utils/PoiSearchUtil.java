package vellanix.ezcx.net.apublic.utils;

import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * Place searches for the home screens. Screens implement PoiSearchListener to hear the place at
 * the start point and the places near it.
 */
public class PoiSearchUtil {

    public interface PoiSearchListener {
        /** The place found for the start point. */
        void onPoiSearched(PoiItem poi);

        /** The places near the start point, nearest first. */
        void onNearPoiItemSearched(List<PoiItem> nearPlacePoiItems);
    }
}
