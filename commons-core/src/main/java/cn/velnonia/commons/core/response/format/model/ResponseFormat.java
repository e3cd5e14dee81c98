/*
 * Describes a response envelope: the key names for code, success flag, message and data, the
 * success and fallback failure code values, and whether this is the default format.
 */
package cn.velnonia.commons.core.response.format.model;

import cn.velnonia.commons.tool.core.exception.Assert;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * 响应格式
 */
@Getter
@Setter
@ToString
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ResponseFormat {
    public static String TRACE_ID = "traceId";

    private String codeName;

    private String successName;

    private String messageName;

    private String dataName;

    private boolean isDefault = false;

    /**
     * Builder.Default makes builder-made instances start at 200 and 500, so check passes unless a
     * null is set explicitly.
     */
    @Builder.Default
    private Integer successCodeValue = 200;

    @Builder.Default
    private Integer defaultFailCodeValue = 500;

    public void check() {
        Assert.notNull(successCodeValue, this.getClass().getName() + " successCodeValue is null");
        Assert.notNull(defaultFailCodeValue, this.getClass().getName() + " defaultFailCodeValue is null");
    }


}
