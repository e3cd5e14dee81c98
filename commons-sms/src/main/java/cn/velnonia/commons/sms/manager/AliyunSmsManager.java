/*
 * Sends SMS through the Aliyun SDK using one client, built in the constructor from region, key id
 * and secret. send validates the request and copies its fields into a SendSmsRequest, sets a fixed
 * endpoint when one is configured, and returns the gateway's response.
 */
package cn.velnonia.commons.sms.manager;

import cn.velnonia.commons.sms.manager.entity.AliyunSmsReq;
import cn.velnonia.commons.sms.properties.AliyunSmsProperties;
import cn.velnonia.commons.tool.core.StringUtils;

import com.aliyuncs.DefaultAcsClient;
import com.aliyuncs.IAcsClient;
import com.aliyuncs.dysmsapi.model.v20170525.SendSmsRequest;
import com.aliyuncs.dysmsapi.model.v20170525.SendSmsResponse;
import com.aliyuncs.exceptions.ClientException;
import com.aliyuncs.profile.DefaultProfile;

/**
 * 阿里云短信
 *
 */
public class AliyunSmsManager {

	private final AliyunSmsProperties aliyunSmsProperties;

	/**
	 * Built once. Changing the properties afterwards does not affect this instance, so new
	 * credentials need a new manager.
	 */
	private final IAcsClient client;

	public AliyunSmsManager(AliyunSmsProperties aliyunSmsProperties) {
		this.aliyunSmsProperties = aliyunSmsProperties;
		this.client = new DefaultAcsClient(DefaultProfile.getProfile(aliyunSmsProperties.getRegionId(),
				aliyunSmsProperties.getAccessKeyId(), aliyunSmsProperties.getAccessKeySecret()));
	}

	/**
	 * 发送短信, 网关拒绝时抛出 ClientException (5xx 为 ServerException)
	 */
	public SendSmsResponse send(AliyunSmsReq req) throws ClientException {
		// Validation throws BizException before any network call.
		req.check();
		SendSmsRequest request = new SendSmsRequest();
		// An empty endpoint leaves host resolution to the SDK, based on the region.
		if (StringUtils.isNotEmpty(aliyunSmsProperties.getEndpoint())) {
			request.setSysEndpoint(aliyunSmsProperties.getEndpoint());
		}
		request.setPhoneNumbers(req.getPhoneNumbers());
		request.setSignName(req.getSignName());
		request.setTemplateCode(req.getTemplateCode());
		request.setTemplateParam(req.getTemplateParam());
		request.setOutId(req.getOutId());
		request.setSmsUpExtendCode(req.getSmsUpExtendCode());
		return client.getAcsResponse(request);
	}
}
