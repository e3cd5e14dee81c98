package cn.velnonia.commons.security.common.crypto;

/**
 * 密码算法实现标记接口
 *
 */
public interface ICrypto {
}
