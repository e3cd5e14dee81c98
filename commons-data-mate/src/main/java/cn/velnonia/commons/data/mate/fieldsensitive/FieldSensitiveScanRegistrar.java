/*
 * Reads the packages to scan from the FieldSensitiveScan annotation on the importing class and
 * stores them in the static SCAN_BASE_PACKAGES, which FieldSensitiveHandler.init later passes to
 * scanPackage. It only records packages and never adds a bean to the registry.
 */
package cn.velnonia.commons.data.mate.fieldsensitive;

import cn.velnonia.commons.data.mate.annotations.FieldSensitiveScan;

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

public class FieldSensitiveScanRegistrar implements ImportBeanDefinitionRegistrar {

    private static final Logger log = LoggerFactory.getLogger(FieldSensitiveScanRegistrar.class);
    /**
     * This is a shared mutable static. Each importing class that carries the annotation overwrites
     * it, so the last one processed wins.
     */
    public static String[] SCAN_BASE_PACKAGES = new String[0];

    @Override
    public void registerBeanDefinitions(AnnotationMetadata importingClassMetadata, BeanDefinitionRegistry registry) {
        /**
         * 从注解中获取需要扫描的包名
         * 并将其赋值到全局变量SCAN_BASE_PACKAGES当中
         */
        String rootPackageName = ClassUtils.getPackageName(importingClassMetadata.getClassName());
        Map<String, Object> attributes = importingClassMetadata.getAnnotationAttributes(FieldSensitiveScan.class.getName());
        if (Objects.isNull(attributes)) {
            // When the importing class lacks the annotation, the array keeps whatever value it had
            // before.
            return;
        }
        final String[] basePackages = (String[]) attributes.get("basePackages");
        final String[] basePackagesFromValue = (String[]) attributes.get("value");
        // With neither attribute set, the importing class's own package is scanned; for an
        // importing class a.b.App that is "a.b".
        if (basePackages.length == 0 && basePackagesFromValue.length == 0) {
            SCAN_BASE_PACKAGES = new String[]{rootPackageName};
        } else {
            // basePackages and value are merged into a set, so duplicates collapse and the
            // resulting order is not fixed.
            Set<String> basePackagesSet = new HashSet<>(Arrays.asList(basePackages));
            Set<String> basePackagesFromValueSet = new HashSet<>(Arrays.asList(basePackagesFromValue));
            basePackagesSet.addAll(basePackagesFromValueSet);
            SCAN_BASE_PACKAGES = basePackagesSet.toArray(new String[0]);
        }
    }

}
