/*
 * Finds each "project-commons.sql.inits[n]" entry and turns it into a DatasourceConfig plus a SQL
 * script. The Init list is bound by Spring, while Helper.build scans map-backed property sources
 * for keys under the same prefix and makes one Helper per distinct index. Each Helper reads its
 * values back through Environment.getProperty, so the highest-precedence source wins for a key.
 * getDatasourceConfig takes driver, url, username and password either from a named
 * dynamic-datasource entry or from the default spring.datasource keys, then adds the entry's
 * script.
 */
package cn.velnonia.commons.database;

import cn.velnonia.commons.database.sql.init.DatasourceConfig;
import cn.velnonia.commons.tool.core.StringUtils;
import cn.velnonia.commons.tool.core.exception.Assert;
import cn.velnonia.commons.tool.core.exception.BizException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import lombok.Getter;
import lombok.Setter;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.core.env.AbstractEnvironment;
import org.springframework.core.env.Environment;
import org.springframework.core.env.MapPropertySource;
import org.springframework.core.env.MutablePropertySources;

/**
 * Binds the list under "project-commons.sql.inits". Helper reads the same keys straight from the
 * Environment.
 */
@ConfigurationProperties(prefix = "project-commons.sql")
public class PcSqlProperties {

    /**
     * Stays null when no "inits" entries are configured.
     */
    @Setter
    @Getter
    private List<Init> inits;

    /**
     * A missing entry field defaults to disabled with no named datasource.
     */
    @Setter
    @Getter
    public static class Init {
        private Boolean enabled = Boolean.FALSE;
        private String useDatasource = "";
        /**
         * No default, so an entry without sql-script binds null here, whereas Helper.getSqlScript
         * returns "".
         */
        private String sqlScript;
    }

    /**
     * Reads one "inits[n]" entry from the Environment by its index key prefix.
     */
    public static class Helper {
        private Environment environment;
        private String envIndex = "";
        /**
         * Set once in the constructor from KEY_PRE and envIndex; every property lookup in Helper
         * is built on it.
         */
        private String itemKeyPre;
        private static String KEY_PRE = "project-commons.sql.inits";

        public Helper(Environment environment, String envIndex) {
            this.environment = environment;
            this.envIndex = envIndex;
            // Example: envIndex "[1]" gives itemKeyPre "project-commons.sql.inits[1]", so
            // enabled() reads "project-commons.sql.inits[1].enabled".
            this.itemKeyPre = KEY_PRE + this.envIndex;
            Assert.notNull(environment, "environment is null");
            Assert.notNull(environment, "envIndex is null");
        }

        /**
         * The environment must be an AbstractEnvironment, or the cast throws ClassCastException.
         * Only MapPropertySource sources are scanned.
         */
        public static List<Helper> build(Environment environment) {
            List<Helper> helpers = new ArrayList<>();
            MutablePropertySources propertySources = ((AbstractEnvironment) environment).getPropertySources();
            // Used only for its keys, as a record of indexes already seen; the values are always
            // "".
            Map<String, String> foundIndexes = new HashMap<>();
            propertySources.forEach(propertySource -> {
                if (propertySource instanceof MapPropertySource) {
                    MapPropertySource mps = (MapPropertySource)propertySource;
                    Set<String> keys = mps.getSource().keySet();
                    // 遍历所有key，找出配的key为数组起始角标
                    for (String key : keys) {
                        if (key.startsWith(KEY_PRE)) {
                            // Example: "project-commons.sql.inits[0].enabled" becomes
                            // "[0].enabled", then "[0]", so itemKeyPre is
                            // "project-commons.sql.inits[0]".
                            String envIndex = key.replace(KEY_PRE, "").split("\\.")[0];
                            // An index met again, whether through another of its keys or in
                            // another property source, adds no second Helper, because values are
                            // read through the Environment anyway. Helpers come out in the order
                            // their index is first met: source order, then key order within a
                            // source.
                            if (!foundIndexes.containsKey(envIndex)) {
                                foundIndexes.put(envIndex, "");
                                helpers.add(new Helper(environment, envIndex));
                            }
                        }
                    }
                }
            });
            return helpers;
        }

        /**
         * A missing value, or anything other than "true" in any letter case, reads as disabled.
         */
        public Boolean enabled() {
            return Boolean.parseBoolean(environment.getProperty(itemKeyPre + ".enabled", "false"));
        }

        public String getUseDatasource() {
            // Empty string means no named datasource, which sends getDatasourceConfig to the
            // default spring.datasource keys.
            return environment.getProperty(itemKeyPre + ".use-datasource", "");
        }

        public String getSqlScript() {
            // Returns "" when the key is absent; getDatasourceConfig passes this value on
            // unchanged.
            return environment.getProperty(itemKeyPre + ".sql-script", "");
        }

        /**
         * Throws BizException when the chosen source has no driver-class-name. The username,
         * password and url may still be null.
         */
        public DatasourceConfig getDatasourceConfig() {
            DatasourceConfig.DatasourceConfigBuilder builder = DatasourceConfig.builder();
            // 使用dynamic-datasource的数据源
            String useDatasource = this.getUseDatasource();
            // A non-empty use-datasource picks the matching dynamic-datasource entry over the
            // default spring.datasource settings.
            if (StringUtils.isNotEmpty(useDatasource)) {
                // Example: use-datasource "report" reads
                // "spring.datasource.dynamic.datasource.report.driver-class-name"; the username,
                // password and url keys below use the same "report" segment.
                String driverClassName = environment.getProperty("spring.datasource.dynamic.datasource." + useDatasource + ".driver-class-name");
                // The driver-class-name alone decides whether the named source exists; an entry
                // with only a url still fails here.
                if (Objects.isNull(driverClassName)) {
                    throw new BizException("sql init fail, use datasource [{}] not exist", useDatasource);
                }
                builder
                        .driverClassName(driverClassName)
                        .username(environment.getProperty("spring.datasource.dynamic.datasource." + useDatasource + ".username"))
                        .password(environment.getProperty("spring.datasource.dynamic.datasource." + useDatasource + ".password"))
                        .jdbcUrl(environment.getProperty("spring.datasource.dynamic.datasource." + useDatasource + ".url"))
                ;
            }
            // 使用默认数据源
            else {
                // With no use-datasource, the default spring.datasource driver-class-name must be
                // set or no config is built.
                String driverClassName = environment.getProperty("spring.datasource.driver-class-name");
                if (Objects.isNull(driverClassName)) {
                    throw new BizException("sql init fail, please config [spring.datasource.driver-class-name] or config [" + itemKeyPre + ".use-datasource] to specify the data source");
                }
                builder
                        .driverClassName(environment.getProperty("spring.datasource.driver-class-name"))
                        .jdbcUrl(environment.getProperty("spring.datasource.url"))
                        .username(environment.getProperty("spring.datasource.username"))
                        .password(environment.getProperty("spring.datasource.password"))
                ;
            }
            // Applied to both branches, after the connection settings are chosen.
            builder.sqlScript(this.getSqlScript());
            return builder.build();
        }

        public Environment getEnvironment() {
            return this.environment;
        }

        public String getEnvIndex() {
            return this.envIndex;
        }

        public String getItemKeyPre() {
            return this.itemKeyPre;
        }

        public void setEnvironment(Environment environment) {
            this.environment = environment;
        }

        /**
         * Changes envIndex only; itemKeyPre, which every lookup uses, keeps the value set in the
         * constructor unless setItemKeyPre is also called.
         */
        public void setEnvIndex(String envIndex) {
            this.envIndex = envIndex;
        }

        public void setItemKeyPre(String itemKeyPre) {
            // Replaces the prefix used by enabled, getUseDatasource, getSqlScript and
            // getDatasourceConfig, independently of envIndex.
            this.itemKeyPre = itemKeyPre;
        }
    }
}
