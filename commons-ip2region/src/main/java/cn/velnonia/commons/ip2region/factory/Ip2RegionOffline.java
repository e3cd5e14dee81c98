/*
 * Active only when offline.type is ip2region. The constructor reads the whole xdb file at
 * database-path into memory and keeps one Searcher over that buffer, which every handler created
 * later shares.
 */
package cn.velnonia.commons.ip2region.factory;

import cn.hutool.extra.servlet.ServletUtil;
import cn.velnonia.commons.ip2region.config.properties.CommonsIpProperties;
import cn.velnonia.commons.ip2region.constants.IpOfflineType;
import cn.velnonia.commons.ip2region.handler.Ip2RegionHandler;
import cn.velnonia.commons.ip2region.handler.Ip2RegionOfflineHandler;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

import org.lionsoul.ip2region.xdb.Searcher;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;

/**
 * ip2region 离线库, xdb 文件整体载入内存 (可并发查询)
 */
@ConditionalOnProperty(prefix = "project-commons.ip2region.offline", name = "type", havingValue = IpOfflineType.IP2REGION)
public class Ip2RegionOffline implements Ip2RegionOfflineFactory {

    private final Searcher searcher;

    public Ip2RegionOffline(CommonsIpProperties commonsIpProperties) throws IOException {
        // An unreadable file or a bad path throws IOException here, so the bean and the context
        // fail to start.
        this.searcher = Searcher.newWithBuffer(Searcher.loadContentFromFile(commonsIpProperties.getOffline().getDatabasePath()));
    }

    @Override
    public Ip2RegionOfflineHandler create(HttpServletRequest request) {
        // Resolves the client IP with hutool's ServletUtil, then delegates to create(String).
        return create(ServletUtil.getClientIP(request));
    }

    @Override
    public Ip2RegionOfflineHandler create(String ip) {
        return new Ip2RegionHandler(ip, searcher);
    }
}
