/*
 * Answers location queries for one IP string using a GeoIP2 DatabaseReader, returning zh-CN names
 * from the city record. Each method parses the IP again and runs its own reader.city lookup. A
 * null or empty ip short-circuits before any parsing, giving "" for names, an empty AddressInfo,
 * or null coordinates.
 */
package cn.velnonia.commons.ip2region.handler;

import cn.velnonia.commons.ip2region.model.AddressInfo;

import com.maxmind.geoip2.DatabaseReader;

import java.net.InetAddress;

import org.apache.commons.lang3.StringUtils;

public class Geoip2Handler implements Ip2RegionOfflineHandler {
    private final String ip;
    private final DatabaseReader reader;

    public Geoip2Handler(String ip, DatabaseReader reader) {
        this.ip = ip;
        this.reader = reader;
    }

    @Override
    public String getCountry() throws Exception {
        if (StringUtils.isEmpty(ip)) {
            return "";
        }
        // get("zh-CN") returns null when the record has no Chinese name, so a found IP can still
        // yield null rather than "".
        return reader.city(InetAddress.getByName(ip)).getCountry().getNames().get("zh-CN");
    }

    @Override
    public String getProvince() throws Exception {
        if (StringUtils.isEmpty(ip)) {
            return "";
        }
        // The most specific subdivision is the deepest region level in the record, and it is
        // reported here as the province.
        return reader.city(InetAddress.getByName(ip)).getMostSpecificSubdivision().getNames().get("zh-CN");
    }

    @Override
    public String getCity() throws Exception {
        if (StringUtils.isEmpty(ip)) {
            return "";
        }
        return reader.city(InetAddress.getByName(ip)).getCity().getNames().get("zh-CN");
    }

    @Override
    public AddressInfo getAddress() throws Exception {
        if (StringUtils.isEmpty(ip)) {
            return new AddressInfo();
        }
        // Parsing once is reused, but the three lines below still run three separate city lookups
        // on the same address.
        InetAddress inetAddress = InetAddress.getByName(ip);
        String country = reader.city(inetAddress).getCountry().getNames().get("zh-CN");
        String province = reader.city(inetAddress).getMostSpecificSubdivision().getNames().get("zh-CN");
        String city = reader.city(inetAddress).getCity().getNames().get("zh-CN");
        return AddressInfo.builder().city(city).province(province).country(country).build();
    }

    @Override
    public Double getLongitude() throws Exception {
        if (StringUtils.isEmpty(ip)) {
            return null;
        }
        // Longitude and latitude come from the record's location and may be null if the database
        // holds none.
        return reader.city(InetAddress.getByName(ip)).getLocation().getLongitude();
    }

    @Override
    public Double getLatitude() throws Exception {
        if (StringUtils.isEmpty(ip)) {
            return null;
        }
        return reader.city(InetAddress.getByName(ip)).getLocation().getLatitude();
    }
}
