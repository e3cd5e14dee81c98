/*
 * While Spring processes the @Import on FieldBindScan, records which packages to scan, keeping
 * them in a public static array instead of registering bean definitions. Readers of
 * SCAN_BASE_PACKAGES see the result only after the importing class has been processed, and a later
 * FieldBindScan import overwrites an earlier one.
 */
package cn.velnonia.commons.data.mate.fieldbind;

import cn.velnonia.commons.data.mate.annotations.FieldBindScan;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.context.annotation.ImportBeanDefinitionRegistrar;
import org.springframework.core.type.AnnotationMetadata;
import org.springframework.util.ClassUtils;

/**
 * 扫描 FieldBindScan 注解的包
 *
 */
public class FieldBindScanRegistrar implements ImportBeanDefinitionRegistrar {
	private static final Logger log = LoggerFactory.getLogger(FieldBindScanRegistrar.class);
	/**
	 * Shared across the JVM, and empty until registerBeanDefinitions runs for a class that carries
	 * FieldBindScan.
	 */
	public static String[] SCAN_BASE_PACKAGES = {};
	
    /**
     * 根据注解设置扫描的包
     */
    @Override
    public void registerBeanDefinitions(AnnotationMetadata importingClassMetadata, BeanDefinitionRegistry registry) {
    	
    	// Fallback package, for example com.example.app for an importing class
    	// com.example.app.Config.
    	String rootPackageName = ClassUtils.getPackageName(importingClassMetadata.getClassName());
    	
		Map<String, Object> attributes = importingClassMetadata
				.getAnnotationAttributes(FieldBindScan.class.getName());
		
        // attributes is null when the importing class lacks FieldBindScan, and the array then
        // keeps its earlier value.
        if(!Objects.isNull(attributes)){
        	String[] basePackages = (String[])attributes.get("basePackages");
        	String[] basePackagesFromValue = (String[])attributes.get("value");
        	if (basePackages.length == 0 && basePackagesFromValue.length == 0) {
        		SCAN_BASE_PACKAGES = new String[]{rootPackageName};
			} else {
				// Both arrays are merged through a set, so duplicates collapse and the order of
				// the result is not fixed.
				Set<String> basePackagesSet = new HashSet<>(Arrays.asList(basePackages));
				Set<String> basePackagesFromValueSet = new HashSet<>(Arrays.asList(basePackagesFromValue));
				basePackagesSet.addAll(basePackagesFromValueSet);
				SCAN_BASE_PACKAGES = basePackagesSet.toArray(new String[0]);
			}
        }
    }
    
}
