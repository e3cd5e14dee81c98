package cn.velnonia.commons.knife4j.micro.reactive;

import org.springframework.cloud.gateway.filter.GatewayFilterChain;
import org.springframework.cloud.gateway.filter.GlobalFilter;
import org.springframework.core.Ordered;
import org.springframework.http.server.reactive.ServerHttpRequest;
import org.springframework.util.StringUtils;
import org.springframework.web.server.ServerWebExchange;
import reactor.core.publisher.Mono;

/**
 * 转发 api-docs 请求时加上 X-Forwarded-Prefix (网关上的路由前缀), 服务生成的文档地址才指向网关
 */
public class SwaggerHeaderFilter implements GlobalFilter, Ordered {

    private static final String HEADER_NAME = "X-Forwarded-Prefix";

    @Override
    public Mono<Void> filter(ServerWebExchange exchange, GatewayFilterChain chain) {
        String path = exchange.getRequest().getURI().getPath();
        if (!StringUtils.endsWithIgnoreCase(path, SwaggerResourceConfig.API_URI)) {
            return chain.filter(exchange);
        }
        String basePath = path.substring(0, path.lastIndexOf(SwaggerResourceConfig.API_URI));
        ServerHttpRequest request = exchange.getRequest().mutate().header(HEADER_NAME, basePath).build();
        return chain.filter(exchange.mutate().request(request).build());
    }

    /**
     * 排在路由自己的过滤器 (StripPrefix 等, 顺序从 1 起) 之前, 取到的还是网关上的路径
     */
    @Override
    public int getOrder() {
        return 0;
    }
}
