/*
 * Spring Boot auto-configuration that, when the property project-commons.sms.ju-mei.enable equals
 * "true", binds JMSmsProperties and exposes a JMSmsManager bean built from those properties and a
 * RestTemplate taken from the context.
 */
package cn.velnonia.commons.sms;

import cn.velnonia.commons.sms.manager.JMSmsManager;
import cn.velnonia.commons.sms.properties.JMSmsProperties;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.web.client.RestTemplate;

@AutoConfiguration
@ConditionalOnProperty(prefix = "project-commons.sms.ju-mei", value = "enable", havingValue = "true")
@EnableConfigurationProperties(value = JMSmsProperties.class)
public class CommonsJMSmsAutoConfiguration {

	private static final Logger log = LoggerFactory.getLogger(CommonsJMSmsAutoConfiguration.class);

	/**
	 * Bound from configuration through the EnableConfigurationProperties registration on this
	 * class.
	 */
	@Resource
	private JMSmsProperties jmSmsProperties;

	/**
	 * No RestTemplate is defined here, so the context must already provide one when this
	 * configuration is enabled.
	 */
	@Resource
	private RestTemplate restTemplate;

	@PostConstruct
	public void init() {
		log.info("init CommonsJMSmsAutoConfiguration");
	}

	@Bean
	public JMSmsManager jmSmsManager() {
		// Both fields are injected before this bean method runs, so the manager receives the bound
		// properties and the shared RestTemplate.
		return new JMSmsManager(jmSmsProperties, restTemplate);
	}
}
