package cn.velnonia.commons.storage.base.constants;

/**
 * 文件路径类型
 */
public enum UrlTypeEnum {

    // 内部路径
    INTERNAL,
    // 外部路径
    EXTERNAL

}
