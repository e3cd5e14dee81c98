/*
 * Supplies a response format description; ResponseFormatHandler gathers every such bean at
 * startup.
 */
package cn.velnonia.commons.core.response.format;

import cn.velnonia.commons.core.response.format.model.ResponseFormat;

/**
 * 返回值包装信息, 如: name
 */
public interface IResponseFormatWrapper {
    ResponseFormat getWrapInfo();
}
