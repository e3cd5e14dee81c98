/*
 * Exposes on the gateway the three endpoints the Swagger UI reads under /swagger-resources: the
 * resource list, the UI settings and the security settings. Each reply is wrapped in an
 * already-completed Mono. The list comes from the injected SwaggerResourcesProvider;
 * SwaggerResourceConfig is marked @Primary, so when it is registered it wins over other providers.
 * Each settings endpoint falls back to a default-built object when no matching bean exists.
 */
package cn.velnonia.commons.knife4j.micro.reactive;

import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import reactor.core.publisher.Mono;
import springfox.documentation.swagger.web.SecurityConfiguration;
import springfox.documentation.swagger.web.SecurityConfigurationBuilder;
import springfox.documentation.swagger.web.SwaggerResource;
import springfox.documentation.swagger.web.SwaggerResourcesProvider;
import springfox.documentation.swagger.web.UiConfiguration;
import springfox.documentation.swagger.web.UiConfigurationBuilder;

/**
 * 网关的 swagger-resources 接口
 */
@RestController
@RequestMapping("/swagger-resources")
public class SwaggerHandler {

    /**
     * Optional injection: this stays null when the context has no SecurityConfiguration bean.
     */
    @Autowired(required = false)
    private SecurityConfiguration securityConfiguration;

    @Autowired(required = false)
    private UiConfiguration uiConfiguration;

    /**
     * Required: with a single constructor, startup fails if no SwaggerResourcesProvider bean
     * exists.
     */
    private final SwaggerResourcesProvider swaggerResources;

    public SwaggerHandler(SwaggerResourcesProvider swaggerResources) {
        this.swaggerResources = swaggerResources;
    }

    /**
     * Returns the bean, or SecurityConfigurationBuilder defaults when it is absent, so the UI
     * always receives a JSON object rather than an empty body.
     */
    @GetMapping("/configuration/security")
    public Mono<ResponseEntity<SecurityConfiguration>> securityConfiguration() {
        return Mono.just(ResponseEntity.ok(Optional.ofNullable(securityConfiguration)
                .orElse(SecurityConfigurationBuilder.builder().build())));
    }

    /**
     * Uses the same fallback with UiConfigurationBuilder defaults; the gateway test expects those
     * defaults to include deepLinking.
     */
    @GetMapping("/configuration/ui")
    public Mono<ResponseEntity<UiConfiguration>> uiConfiguration() {
        return Mono.just(ResponseEntity.ok(Optional.ofNullable(uiConfiguration)
                .orElse(UiConfigurationBuilder.builder().build())));
    }

    /**
     * Calls get() on every request instead of caching, so the list reflects the provider's current
     * state each time.
     */
    @GetMapping
    public Mono<ResponseEntity<List<SwaggerResource>>> swaggerResources() {
        return Mono.just(ResponseEntity.ok(swaggerResources.get()));
    }
}
