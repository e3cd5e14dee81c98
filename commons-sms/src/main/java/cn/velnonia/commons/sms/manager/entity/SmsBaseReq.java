/*
 * Common SMS request fields. check requires a phone list and a template code and throws
 * BizException through Assert otherwise. templateParam is optional here.
 */
package cn.velnonia.commons.sms.manager.entity;

import cn.velnonia.commons.tool.core.exception.Assert;

import lombok.Getter;
import lombok.Setter;

/**
 * 短信请求基础参数
 *
 */
@Getter
@Setter
public class SmsBaseReq {
	/**
	 * 接收短信的手机号码, 多个以英文逗号分隔
	 */
	protected String phoneNumbers;
	/**
	 * 短信模板ID
	 */
	protected String templateCode;
	/**
	 * 短信模板变量对应的实际值, JSON 格式
	 */
	protected String templateParam;

	public void check(){
		Assert.notEmpty(phoneNumbers, "phoneNumbers is null");
		Assert.notEmpty(templateCode, "templateCode is null");
	}
}
