package cn.velnonia.commons.ip2region.constants;

/**
 * Holds the only offline.type values that CommonsIpProperties.check accepts.
 */
public class IpOfflineType {
    public static final String GEOIP2 = "geoip2";
    public static final String IP2REGION = "ip2region";
}
