/*
 * STAND-IN for the Aliyun SMS gateway (dysmsapi, RPC action SendSms), for tests and local runs only:
 * no message reaches any phone. JDK HTTP server on 127.0.0.1, no dependencies.
 *   start: java stubs/src/main/java/cn/velnonia/commons/stubs/AliyunSmsGatewayStub.java [port=18080] [accessKeyId=stub-key]
 *   use:   project-commons.sms.aliyun.endpoint=127.0.0.1:18080, access-key-id=stub-key (the secret is not checked)
 * It reads the request parameters (query string and form body) and answers JSON as the gateway does:
 *   AccessKeyId other than the given one      -> 404 InvalidAccessKeyId.NotFound
 *   Action other than SendSms                 -> 404 InvalidAction.NotFound
 *   PhoneNumbers, SignName or TemplateCode missing -> 400 Missing<Name>
 *   else 200 Code OK, whose Message echoes what arrived:
 *   PhoneNumbers|SignName|TemplateCode|TemplateParam|OutId|SmsUpExtendCode
 */
package cn.velnonia.commons.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

public class AliyunSmsGatewayStub {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080, args.length > 1 ? args[1] : "stub-key");
        System.out.println("Aliyun SMS gateway stand-in on 127.0.0.1:" + server.getAddress().getPort());
    }

    /** port 0 picks a free port: read it from the returned server's address */
    public static HttpServer start(int port, String accessKeyId) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            Map<String, String> p = new HashMap<>();
            for (String pair : (exchange.getRequestURI().getRawQuery() + "&" + (body.hasNext() ? body.next() : "")).split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
            int status = 200;
            String code = "OK";
            String message = p.get("PhoneNumbers") + "|" + p.get("SignName") + "|" + p.get("TemplateCode") + "|"
                    + p.getOrDefault("TemplateParam", "") + "|" + p.getOrDefault("OutId", "") + "|" + p.getOrDefault("SmsUpExtendCode", "");
            if (!accessKeyId.equals(p.get("AccessKeyId"))) {
                status = 404;
                code = "InvalidAccessKeyId.NotFound";
                message = "Specified access key is not found.";
            } else if (!"SendSms".equals(p.get("Action"))) {
                status = 404;
                code = "InvalidAction.NotFound";
                message = "Specified api is not found, please check your url and method.";
            } else {
                for (String name : new String[]{"PhoneNumbers", "SignName", "TemplateCode"}) {
                    if (p.getOrDefault(name, "").isEmpty()) {
                        status = 400;
                        code = "Missing" + name;
                        message = name + " is mandatory for this action.";
                        break;
                    }
                }
            }
            String requestId = UUID.randomUUID().toString().toUpperCase();
            byte[] out = ("{\"RequestId\":" + json(requestId) + ",\"Code\":" + json(code) + ",\"Message\":" + json(message)
                    + (status == 200 ? ",\"BizId\":" + json(requestId.substring(0, 8)) : "") + "}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        return server;
    }

    private static String json(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
