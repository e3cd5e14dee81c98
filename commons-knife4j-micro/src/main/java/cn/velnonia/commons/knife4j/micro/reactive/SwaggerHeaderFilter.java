/*
 * A global gateway filter for requests whose path ends in /v2/api-docs and has not been rewritten
 * by a route filter. For these it adds an X-Forwarded-Prefix header holding the part of the path
 * before that suffix. It then passes a mutated exchange down the chain. Its order puts it just
 * before RouteToRequestUrlFilter, so rewrites made by route filters are already recorded when it
 * runs.
 */
package cn.velnonia.commons.knife4j.micro.reactive;

import org.springframework.cloud.gateway.filter.GatewayFilterChain;
import org.springframework.cloud.gateway.filter.GlobalFilter;
import org.springframework.cloud.gateway.filter.RouteToRequestUrlFilter;
import org.springframework.cloud.gateway.support.ServerWebExchangeUtils;
import org.springframework.core.Ordered;
import org.springframework.http.server.reactive.ServerHttpRequest;
import org.springframework.util.StringUtils;
import org.springframework.web.server.ServerWebExchange;
import reactor.core.publisher.Mono;

import java.util.Collections;

/**
 * 转发 api-docs 请求时加上 X-Forwarded-Prefix (网关上的路由前缀), 服务生成的文档地址才指向网关
 */
public class SwaggerHeaderFilter implements GlobalFilter, Ordered {

    private static final String HEADER_NAME = "X-Forwarded-Prefix";

    @Override
    public Mono<Void> filter(ServerWebExchange exchange, GatewayFilterChain chain) {
        // This is the raw path of the incoming URI. When no route filter has rewritten it, it is
        // still the gateway-side path including the route prefix.
        String path = exchange.getRequest().getURI().getPath();
        // 路由改过路径 (StripPrefix 等) 时网关自己的 X-Forwarded 过滤器会加上去掉的前缀, 这里不再重复加
        if (!StringUtils.endsWithIgnoreCase(path, SwaggerResourceConfig.API_URI)
                || !exchange.getAttributeOrDefault(ServerWebExchangeUtils.GATEWAY_ORIGINAL_REQUEST_URL_ATTR,
                Collections.emptySet()).isEmpty()) {
            return chain.filter(exchange);
        }
        // Example: /demo/v2/api-docs gives /demo. Because lastIndexOf takes the final occurrence,
        // /a/v2/api-docs/v2/api-docs gives /a/v2/api-docs.
        String basePath = path.substring(0, path.lastIndexOf(SwaggerResourceConfig.API_URI));
        // Headers cannot be added to the existing request, so a mutated copy carrying the header
        // is built instead.
        ServerHttpRequest request = exchange.getRequest().mutate().header(HEADER_NAME, basePath).build();
        // The new request must be placed into a mutated exchange; otherwise later filters would
        // still see the original request.
        return chain.filter(exchange.mutate().request(request).build());
    }

    /**
     * 排在路由自己的过滤器 (StripPrefix 等, 顺序从 1 起) 之后, 才知道路由是否改过路径;
     * 未改过时取到的仍是网关上的路径
     */
    @Override
    public int getOrder() {
        return RouteToRequestUrlFilter.ROUTE_TO_URL_FILTER_ORDER - 1;
    }
}
