/*
 * Each getter runs a fresh search and picks a field by position: 0 is the country, 2 the province
 * and 3 the city. An empty or null ip skips the search.
 */
package cn.velnonia.commons.ip2region.handler;

import cn.velnonia.commons.ip2region.model.AddressInfo;

import org.apache.commons.lang3.StringUtils;
import org.lionsoul.ip2region.xdb.Searcher;

/**
 * Holds one IP for an ip2region xdb searcher; a region reads "国家|区域|省份|城市|ISP".
 */
public class Ip2RegionHandler implements Ip2RegionOfflineHandler {
    private final String ip;
    private final Searcher searcher;

    public Ip2RegionHandler(String ip, Searcher searcher) {
        this.ip = ip;
        this.searcher = searcher;
    }

    @Override
    public String getCountry() throws Exception {
        return StringUtils.isEmpty(ip) ? "" : search()[0];
    }

    @Override
    public String getProvince() throws Exception {
        return StringUtils.isEmpty(ip) ? "" : search()[2];
    }

    @Override
    public String getCity() throws Exception {
        return StringUtils.isEmpty(ip) ? "" : search()[3];
    }

    @Override
    public AddressInfo getAddress() throws Exception {
        // An empty ip yields an AddressInfo whose fields are null, unlike the getters, which
        // return "".
        if (StringUtils.isEmpty(ip)) {
            return new AddressInfo();
        }
        String[] region = search();
        return AddressInfo.builder().city(region[3]).province(region[2]).country(region[0]).build();
    }

    /**
     * The pipe is escaped because split takes a regex. split also drops trailing empty fields, so
     * a region whose city and ISP are both empty yields only three parts.
     */
    private String[] search() throws Exception {
        return searcher.search(ip).split("\\|");
    }
}
