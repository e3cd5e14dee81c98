/*
 * Registers an AliyunSmsManager built from the bound AliyunSmsProperties, but only when the Aliyun
 * SendSmsRequest and SendSmsResponse classes are on the classpath. The properties are injected
 * into the field before the bean method is called, and init only logs that this configuration was
 * created.
 */
package cn.velnonia.commons.sms;

import cn.velnonia.commons.sms.manager.AliyunSmsManager;
import cn.velnonia.commons.sms.properties.AliyunSmsProperties;

import com.aliyuncs.dysmsapi.model.v20170525.SendSmsRequest;
import com.aliyuncs.dysmsapi.model.v20170525.SendSmsResponse;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;

@AutoConfiguration
@ConditionalOnClass(value = {SendSmsResponse.class, SendSmsRequest.class})
@EnableConfigurationProperties(value = AliyunSmsProperties.class)
public class CommonsAliyunSmsAutoConfiguration {

    private static final Logger log = LoggerFactory.getLogger(CommonsAliyunSmsAutoConfiguration.class);

    @Resource
    private AliyunSmsProperties aliyunSmsProperties;

    	@PostConstruct
    	public void init() {
    		log.info("init CommonsAliyunSmsAutoConfiguration");
    	}

	@Bean
	@ConditionalOnMissingBean(value = AliyunSmsManager.class)
	public AliyunSmsManager aliyunSmsManager() {
		return new AliyunSmsManager(aliyunSmsProperties);
	}
}
