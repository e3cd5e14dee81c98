package cn.velnonia.commons.core.response.context;

public interface RequestContext {

    /**
     * 获取请求头
     *
     * @param heaer
     * @return
     */
    String getRequestHeader(String heaer);
}
