/*
 * Binds settings under the project-commons.sms.ju-mei prefix into an enable flag and an app code
 * string.
 */
package cn.velnonia.commons.sms.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "project-commons.sms.ju-mei")
public class JMSmsProperties {
	/**
	 * 是否启用骏梅短信
	 */
	private boolean enable = false;
	/**
	 * 应用AppCode
	 */
	private String appCode;


	public boolean isEnable() {
		return enable;
	}

	public String getAppCode() {
		return appCode;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}
}
