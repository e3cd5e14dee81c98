package cn.velnonia.commons.security.signature.servlet.annotations;

import cn.velnonia.commons.security.signature.common.hanlder.DefaultSignatureHandler;
import cn.velnonia.commons.security.signature.servlet.ServletSignatureConfig;
import cn.velnonia.commons.security.signature.servlet.ServletSignaturePropertiesInit;
import cn.velnonia.commons.security.signature.servlet.WebMvcSignatureConfig;
import cn.velnonia.commons.security.signature.servlet.manager.ServletApiSignatureManagerImpl;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * 开启servlet api签名验证
 */
@Documented
@Inherited
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Import({ServletApiSignatureManagerImpl.class, DefaultSignatureHandler.class,
		WebMvcSignatureConfig.class, ServletSignatureConfig.class, ServletSignaturePropertiesInit.class})
public @interface EnableServletSignature {
}
