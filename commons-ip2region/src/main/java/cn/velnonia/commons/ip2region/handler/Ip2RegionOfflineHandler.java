/*
 * Per-IP lookup contract produced by Ip2RegionOfflineFactory. Names and AddressInfo must be
 * implemented, while the coordinate getters throw UnsupportedOperationException unless overridden,
 * as Geoip2Handler does.
 */
package cn.velnonia.commons.ip2region.handler;

import cn.velnonia.commons.ip2region.model.AddressInfo;

public interface Ip2RegionOfflineHandler {

    String getCountry() throws Exception;

    String getProvince() throws Exception;

    String getCity() throws Exception;

    default Double getLongitude() throws Exception {
        throw new UnsupportedOperationException();
    }

    default Double getLatitude() throws Exception {
        throw new UnsupportedOperationException();
    }

    AddressInfo getAddress() throws Exception;
}
