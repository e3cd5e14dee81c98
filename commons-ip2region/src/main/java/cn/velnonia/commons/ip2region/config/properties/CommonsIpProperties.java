/*
 * Binds the project-commons.ip2region settings and checks the offline block once Spring has built
 * the bean. An unsupported offline type stops startup with a RuntimeException.
 */
package cn.velnonia.commons.ip2region.config.properties;

import cn.velnonia.commons.ip2region.constants.IpOfflineType;

import java.util.Objects;

import javax.annotation.PostConstruct;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "project-commons.ip2region")
public class CommonsIpProperties {

    /**
     * Null when the offline block is absent; check then accepts the configuration without
     * validation.
     */
    private CommonsIpProperties.Offline offline;

    @PostConstruct
    public void check(){
        // The comparison is case-sensitive and exact: "ip2region" passes, while "IP2Region" or a
        // null type throws.
        if(Objects.nonNull(offline) && !IpOfflineType.GEOIP2.equals(offline.getType()) && !IpOfflineType.IP2REGION.equals(offline.getType())){
            throw new RuntimeException("property [ ip2region.type ] value is not exist, only support [ geoip2|ip2region ]");
        }
    }

    public Offline getOffline() {
        return offline;
    }

    public void setOffline(Offline offline) {
        this.offline = offline;
    }

    public static class Offline{
        /**
         * Defaults to geoip2, so an offline block that gives only databasePath selects the GeoIP2
         * backend.
         */
        private String type = IpOfflineType.GEOIP2;
        private String databasePath;

        public String getType() {
            return type;
        }

        public String getDatabasePath() {
            return databasePath;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setDatabasePath(String databasePath) {
            this.databasePath = databasePath;
        }
    }
}
