package cn.velnonia.commons.sms.properties;

import lombok.Getter;
import lombok.Setter;

import org.springframework.boot.context.properties.ConfigurationProperties;

@Getter
@Setter
@ConfigurationProperties(prefix = "project-commons.sms.aliyun")
public class AliyunSmsProperties {
	/**
	 * AccessKey ID
	 */
	private String accessKeyId;
	/**
	 * AccessKey Secret
	 */
	private String accessKeySecret;
	/**
	 * 地域ID
	 */
	private String regionId = "cn-hangzhou";
	/**
	 * 短信服务接入地址 host[:port] (http), 为空时由 SDK 按地域解析
	 */
	private String endpoint;
}
