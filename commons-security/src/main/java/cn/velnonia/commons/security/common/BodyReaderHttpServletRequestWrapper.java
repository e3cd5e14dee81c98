/*
 * Buffers the whole request body once, in the constructor, and then hands out a new stream over
 * the saved bytes on every getInputStream or getReader call. This lets several readers, such as a
 * filter and then the controller, each read the body from the start.
 */
package cn.velnonia.commons.security.common;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.springframework.util.StreamUtils;

/**
 * 保存请求体, 使其可被重复读取
 */
public class BodyReaderHttpServletRequestWrapper extends HttpServletRequestWrapper {

	private final byte[] body;

	public BodyReaderHttpServletRequestWrapper(HttpServletRequest request) throws IOException {
		super(request);
		// 先让容器解析表单参数, 否则读走请求体后表单字段就取不到了
		request.getParameterMap();
		// This consumes the container's stream, so the wrapper must be built before anything else
		// reads the body.
		body = StreamUtils.copyToByteArray(request.getInputStream());
	}

	@Override
	public ServletInputStream getInputStream() {
		// A new stream per call restarts at offset 0. Sharing one stream would leave later readers
		// at the end.
		ByteArrayInputStream inputStream = new ByteArrayInputStream(body);
		return new ServletInputStream() {
			@Override
			public boolean isFinished() {
				// True once every buffered byte has been read.
				return inputStream.available() == 0;
			}

			@Override
			public boolean isReady() {
				return true;
			}

			@Override
			public void setReadListener(ReadListener readListener) {
				// Non-blocking reads with a listener are not supported.
				throw new UnsupportedOperationException();
			}

			@Override
			public int read() {
				// Returns -1 at the end of the buffer, as InputStream requires.
				return inputStream.read();
			}
		};
	}

	@Override
	public BufferedReader getReader() {
		// Always decodes as UTF-8, whatever charset the request declares.
		return new BufferedReader(new InputStreamReader(getInputStream(), StandardCharsets.UTF_8));
	}
}
