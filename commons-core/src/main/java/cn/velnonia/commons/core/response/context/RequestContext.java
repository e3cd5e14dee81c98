package cn.velnonia.commons.core.response.context;

public interface RequestContext {

    /**
     * 获取请求头
     *
     * @param header
     * @return
     */
    String getRequestHeader(String header);
}
