/*
 * Starts a local HTTP gateway on a free port that accepts the key stub-key, then boots a non-web
 * context whose SMS endpoint points at it. The tests check a full send round trip, a refusal from
 * local validation and a refusal from the gateway.
 */
package cn.velnonia.commons.sms;

import cn.velnonia.commons.sms.manager.AliyunSmsManager;
import cn.velnonia.commons.sms.manager.entity.AliyunSmsReq;
import cn.velnonia.commons.sms.properties.AliyunSmsProperties;
import cn.velnonia.commons.stubs.AliyunSmsGatewayStub;
import cn.velnonia.commons.tool.core.exception.BizException;

import com.aliyuncs.dysmsapi.model.v20170525.SendSmsResponse;
import com.aliyuncs.exceptions.ClientException;
import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

class CommonsAliyunSmsTest {

	@SpringBootConfiguration
	@EnableAutoConfiguration
	static class App {
	}

	/**
	 * Shared by both tests. Created once before all tests and shut down after.
	 */
	static HttpServer gateway;
	static ConfigurableApplicationContext ctx;

	@BeforeAll
	static void start() throws Exception {
		// Port 0 lets the system choose a free port, which is then read back for the endpoint.
		gateway = AliyunSmsGatewayStub.start(0, "stub-key");
		ctx = new SpringApplicationBuilder(App.class).web(WebApplicationType.NONE).run("--project-commons.sms.aliyun.access-key-id=stub-key",
				"--project-commons.sms.aliyun.access-key-secret=secret", "--project-commons.sms.aliyun.endpoint=127.0.0.1:" + gateway.getAddress().getPort());
	}

	@AfterAll
	static void stop() {
		// The context closes before the gateway stops.
		ctx.close();
		gateway.stop(0);
	}

	/**
	 * The builder sets AliyunSmsReq's own fields, and the setters fill the ones inherited from
	 * SmsBaseReq.
	 */
	private static AliyunSmsReq req(String signName) {
		AliyunSmsReq req = AliyunSmsReq.builder().signName(signName).outId("order-7").smsUpExtendCode("90").build();
		req.setPhoneNumbers("13800000000,13900000000");
		req.setTemplateCode("SMS_1001");
		// The space inside the value checks that encoding survives the trip unchanged.
		req.setTemplateParam("{\"code\":\"12 34\"}");
		return req;
	}

	@Test
	void send() throws Exception {
		SendSmsResponse resp = ctx.getBean(AliyunSmsManager.class).send(req("测试签名"));
		assertThat(resp.getCode()).isEqualTo("OK");
		// the stand-in echoes PhoneNumbers|SignName|TemplateCode|TemplateParam|OutId|SmsUpExtendCode as it got them
		assertThat(resp.getMessage()).isEqualTo("13800000000,13900000000|测试签名|SMS_1001|{\"code\":\"12 34\"}|order-7|90");
	}

	@Test
	void refusals() {
		// check() refuses before sending (the gateway would answer MissingSignName)
		assertThatThrownBy(() -> ctx.getBean(AliyunSmsManager.class).send(req(null)))
				.isInstanceOf(BizException.class).hasMessage("signName is null");
		AliyunSmsProperties properties = ctx.getBean(AliyunSmsProperties.class);
		// This edits the context's shared properties bean. The existing manager keeps its old
		// client, so only the new manager below uses the unknown key.
		properties.setAccessKeyId("unknown-key");
		// The gateway refuses the key, and the SDK surfaces this as a ClientException with that
		// errCode.
		assertThatThrownBy(() -> new AliyunSmsManager(properties).send(req("测试签名")))
				.isInstanceOf(ClientException.class).hasFieldOrPropertyWithValue("errCode", "InvalidAccessKeyId.NotFound");
	}
}
