/*
 * Spring Boot auto-configuration that imports Geoip2Config, Geoip2Offline and Ip2RegionOffline and
 * enables binding of CommonsIpProperties, so adding the module is enough to register them.
 */
package cn.velnonia.commons.ip2region;

import cn.velnonia.commons.ip2region.config.Geoip2Config;
import cn.velnonia.commons.ip2region.config.properties.CommonsIpProperties;
import cn.velnonia.commons.ip2region.factory.Geoip2Offline;
import cn.velnonia.commons.ip2region.factory.Ip2RegionOffline;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Import;

@AutoConfiguration
@Import({Geoip2Config.class, Geoip2Offline.class, Ip2RegionOffline.class})
@EnableConfigurationProperties(CommonsIpProperties.class)
public class CommonsIp2regionAutoConfiguration {
    private static final Logger log = LoggerFactory.getLogger(CommonsIp2regionAutoConfiguration.class);

    // Runs once the configuration bean has been created, logging its class name so startup logs
    // show the module was picked up.
    @PostConstruct
    public void init() {
        log.info("init {}", this.getClass().getName());
    }
}
