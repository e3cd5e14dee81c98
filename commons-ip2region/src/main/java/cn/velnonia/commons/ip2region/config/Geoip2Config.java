/*
 * This reader bean is what activates Geoip2Offline, which needs a DatabaseReader. A missing or
 * unreadable file stops the context at startup with an IOException from build.
 */
package cn.velnonia.commons.ip2region.config;

import cn.velnonia.commons.ip2region.config.properties.CommonsIpProperties;
import cn.velnonia.commons.ip2region.constants.IpOfflineType;

import com.maxmind.geoip2.DatabaseReader;

import java.io.File;
import java.io.IOException;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * GeoIP2 离线库, offline.type 为 geoip2 (缺省) 时从 offline.database-path 加载
 */
@Configuration(proxyBeanMethods = false)
@ConditionalOnProperty(prefix = "project-commons.ip2region.offline", name = "database-path")
public class Geoip2Config {

    /**
     * Without database-path the whole class is skipped, even when type is geoip2.
     */
    @Bean
    @ConditionalOnProperty(prefix = "project-commons.ip2region.offline", name = "type", havingValue = IpOfflineType.GEOIP2, matchIfMissing = true)
    public DatabaseReader databaseReader(CommonsIpProperties commonsIpProperties) throws IOException {
        return new DatabaseReader.Builder(new File(commonsIpProperties.getOffline().getDatabasePath())).build();
    }
}
