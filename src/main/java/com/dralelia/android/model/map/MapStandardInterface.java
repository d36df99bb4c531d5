package com.dralelia.android.model.map;

import com.amap.api.services.geocoder.GeocodeSearch;

/**
 * Implementers must also handle the geocode search results of the map library, as this interface
 * extends its listener.
 */
public interface MapStandardInterface extends GeocodeSearch.OnGeocodeSearchListener {
    
    /**
     * 地图初始化之后相关设置
     */
    void initMapRelevance();
    
    /**
     * 
     * Address forward transformation
     * 
     * @param address
     * 			地址名称
     * @param city
     * 			城市名称
     */
    void addrForwardConversion(String address, String city);
    
    /**
     * 
     * Address reverse
     * 
     * @param latitude
     * 			纬度
     * @param longitude
     * 			经度
     */
    void addrReverseConversion(double latitude, double longitude);

}
