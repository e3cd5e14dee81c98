/*
 * Binds settings under the project-commons.knife4j prefix for both the reactive and servlet
 * setups.
 */
package cn.velnonia.commons.knife4j.micro.reactive;

import java.util.ArrayList;
import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "project-commons.knife4j")
public class PcKnife4jProperties {

    /**
     * Defaults to false when the property is absent.
     */
    private Boolean enable = false;

    /**
     * Starts as an empty, mutable list so callers can iterate without a null check.
     */
    private List<String> excludeUri = new ArrayList<>();

    public Boolean getEnable() {
        return enable;
    }

    public List<String> getExcludeUri() {
        return excludeUri;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public void setExcludeUri(List<String> excludeUri) {
        this.excludeUri = excludeUri;
    }
}
