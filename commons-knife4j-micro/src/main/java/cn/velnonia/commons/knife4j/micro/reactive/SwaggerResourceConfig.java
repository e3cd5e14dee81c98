/*
 * Builds the gateway's Swagger resource list from the configured route definitions. For each Path
 * predicate of a route, it turns the pattern into that service's api-docs address. Addresses
 * matching an exclude pattern are dropped, and each remaining entry is named after its route id.
 * API_URI is also what SwaggerHeaderFilter uses to recognise api-docs requests.
 */
package cn.velnonia.commons.knife4j.micro.reactive;

import java.util.ArrayList;
import java.util.List;

import org.springframework.cloud.gateway.config.GatewayProperties;
import org.springframework.cloud.gateway.route.RouteDefinition;
import org.springframework.context.annotation.Primary;
import org.springframework.util.AntPathMatcher;
import springfox.documentation.swagger.web.SwaggerResource;
import springfox.documentation.swagger.web.SwaggerResourcesProvider;

/**
 * 网关每个路由一个 swagger 资源: 名称为路由 id, 地址为路由 Path 前缀下的 /v2/api-docs; 地址匹配 excludeUri 的不列出
 */
@Primary
public class SwaggerResourceConfig implements SwaggerResourcesProvider {

    /**
     * Shared with SwaggerHeaderFilter: the suffix written here must be the same suffix that filter
     * strips, or the prefix header would not be added.
     */
    public static final String API_URI = "/v2/api-docs";

    private final AntPathMatcher pathMatcher = new AntPathMatcher();

    private final GatewayProperties gatewayProperties;

    private final PcKnife4jProperties properties;

    public SwaggerResourceConfig(GatewayProperties gatewayProperties, PcKnife4jProperties properties) {
        this.gatewayProperties = gatewayProperties;
        this.properties = properties;
    }

    @Override
    public List<SwaggerResource> get() {
        List<SwaggerResource> resources = new ArrayList<>();
        // When disabled, the result is an empty list, so the UI lists no services.
        if (!properties.getEnable()) {
            return resources;
        }
        // Routes are read from GatewayProperties on every call, in their configured order. A route
        // with two Path predicates yields two entries.
        for (RouteDefinition route : gatewayProperties.getRoutes()) {
            route.getPredicates().stream()
                    .filter(predicate -> "Path".equalsIgnoreCase(predicate.getName()))
                    .map(predicate -> predicate.getArgs().values().iterator().next().replace("/**", API_URI))
                    .filter(url -> properties.getExcludeUri().stream().noneMatch(uri -> pathMatcher.match(uri, url)))
                    .forEach(url -> resources.add(swaggerResource(route.getId(), url)));
        }
        return resources;
    }

    /**
     * Each entry reports Swagger version 2.0, which matches the /v2/api-docs address.
     */
    private SwaggerResource swaggerResource(String name, String url) {
        SwaggerResource resource = new SwaggerResource();
        resource.setName(name);
        resource.setUrl(url);
        resource.setSwaggerVersion("2.0");
        return resource;
    }
}
