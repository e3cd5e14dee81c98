/*
 * Turns an IP or a request into a GeoIP2 handler. Every handler shares the one DatabaseReader
 * bean, and this factory is active only when that bean exists.
 */
package cn.velnonia.commons.ip2region.factory;

import cn.hutool.extra.servlet.ServletUtil;
import cn.velnonia.commons.ip2region.handler.Geoip2Handler;
import cn.velnonia.commons.ip2region.handler.Ip2RegionOfflineHandler;

import com.maxmind.geoip2.DatabaseReader;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;

/**
 * GeoIP2 离线库
 */
@ConditionalOnBean(DatabaseReader.class)
public class Geoip2Offline implements Ip2RegionOfflineFactory {

    @Resource
    private DatabaseReader databaseReader;

    @Override
    public Ip2RegionOfflineHandler create(HttpServletRequest request) {
        // Resolves the client IP with hutool's ServletUtil, then goes through create(String).
        return create(ServletUtil.getClientIP(request));
    }

    @Override
    public Ip2RegionOfflineHandler create(String ip) {
        return new Geoip2Handler(ip, databaseReader);
    }
}
