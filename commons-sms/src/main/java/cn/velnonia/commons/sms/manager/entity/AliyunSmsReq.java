/*
 * Holds the Aliyun-specific SMS request fields on top of SmsBaseReq and adds a sign-name
 * requirement to the inherited validation. Instances come from the nested builder, which collects
 * values and hands them to the package-private constructor in one step. Setters allow changes
 * after building, so check should be called after the last change.
 */
package cn.velnonia.commons.sms.manager.entity;

import cn.velnonia.commons.tool.core.exception.Assert;

/**
 * 阿里云短信请求参数
 *
 */
public class AliyunSmsReq extends SmsBaseReq {
	/**
	 * 短信签名名称
	 */
	protected String signName;
	/**
	 * 上行短信扩展码
	 */
	private String smsUpExtendCode;
	/**
	 * 设置传递给外部的业务ID
	 */
	private String outId;

	@Override
	public void check(){
		// Base-class checks run first, so their failures are reported before a missing sign name.
		super.check();
		Assert.notEmpty(signName, "signName is null");
	}

	/**
	 * Parameter order is signName, outId, smsUpExtendCode, which differs from the field order;
	 * build passes its values in this same order.
	 */
	AliyunSmsReq(String signName, String outId, String smsUpExtendCode) {
		this.signName = signName;
		this.outId = outId;
		this.smsUpExtendCode = smsUpExtendCode;
	}

	public static AliyunSmsReq.AliyunSmsReqBuilder builder() {
		return new AliyunSmsReq.AliyunSmsReqBuilder();
	}

	public String getSignName() {
		return this.signName;
	}

	public String getSmsUpExtendCode() {
		return this.smsUpExtendCode;
	}

	public String getOutId() {
		return this.outId;
	}

	public void setSignName(String signName) {
		this.signName = signName;
	}

	public void setSmsUpExtendCode(String smsUpExtendCode) {
		this.smsUpExtendCode = smsUpExtendCode;
	}

	public void setOutId(String outId) {
		this.outId = outId;
	}

	/**
	 * Each build call creates a new request from the values set so far, so one builder can produce
	 * several requests.
	 */
	public static class AliyunSmsReqBuilder {
		private String signName;
		private String smsUpExtendCode;
		private String outId;

		AliyunSmsReqBuilder() {
		}

		public AliyunSmsReq.AliyunSmsReqBuilder signName(String signName) {
			this.signName = signName;
			return this;
		}

		public AliyunSmsReq.AliyunSmsReqBuilder smsUpExtendCode(String smsUpExtendCode) {
			this.smsUpExtendCode = smsUpExtendCode;
			return this;
		}

		public AliyunSmsReq.AliyunSmsReqBuilder outId(String outId) {
			this.outId = outId;
			return this;
		}

		public AliyunSmsReq build() {
			return new AliyunSmsReq(this.signName, this.outId, this.smsUpExtendCode);
		}

		public String toString() {
			return "AliyunSmsReq.AliyunSmsReqBuilder(signName=" + this.signName + ", outId=" + this.outId + ", smsUpExtendCode=" + this.smsUpExtendCode + ")";
		}
	}
}
