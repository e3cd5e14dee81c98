/*
 * Sets the process-wide YitIdHelper generator while this configuration is constructed, so each
 * context that builds it replaces the generator that later ids come from.
 */
package cn.velnonia.commons.idgenerator.config;

import cn.velnonia.commons.idgenerator.IdGeneratorHandler;

import com.github.yitter.contract.IdGeneratorOptions;
import com.github.yitter.idgen.YitIdHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.context.annotation.Configuration;

/**
 * 初始化Yitter id生成器：有IdGeneratorHandler时使用它的workerId，否则使用配置的workerId
 */
@Configuration(proxyBeanMethods = false)
public class IdGeneratorConfig {

    private static final Logger log = LoggerFactory.getLogger(IdGeneratorConfig.class);

    public IdGeneratorConfig(IdGeneratorProperties properties, ObjectProvider<IdGeneratorHandler> handler) {
        IdGeneratorHandler idGeneratorHandler = handler.getIfAvailable();
        // A handler bean wins over the property; when no handler exists, the property is used, and
        // it is 1 when unset.
        short workerId = idGeneratorHandler != null ? idGeneratorHandler.getWorkerId() : properties.getWorkerId();
        YitIdHelper.setIdGenerator(new IdGeneratorOptions(workerId));
        log.info("init YitIdHelper, workerId [{}]", workerId);
    }
}
