/*
 * Fills dictionary-bound fields of result objects. At startup, init() asks each
 * IFieldBindAnnotationDataGetter bean which annotation it handles and finds the fields carrying
 * that annotation in the configured packages. It caches them per declaring class, together with
 * their target field and annotation data. handleField() walks a result's object graph, gathers
 * every non-null bound value grouped by dictionary type and makes a single getCodesOfTypes call on
 * IDataBind. setMetaObject then assigns each field's target from that one lookup. The cache is
 * static and filled by scanPackage, so handling finds nothing for classes that have not been
 * scanned.
 */
package cn.velnonia.commons.data.mate.fieldbind;

import cn.hutool.core.util.ReflectUtil;
import cn.hutool.core.util.StrUtil;
import cn.velnonia.commons.data.mate.fieldbind.inter.IDataBind;
import cn.velnonia.commons.data.mate.fieldbind.inter.IFieldBindAnnotationDataGetter;
import cn.velnonia.commons.data.mate.fieldbind.model.DictClassCache;
import cn.velnonia.commons.data.mate.fieldbind.model.DictType;
import cn.velnonia.commons.data.mate.fieldbind.model.FieldBindAnnotationData;
import cn.velnonia.commons.tool.core.ObjectUtils;
import cn.velnonia.commons.tool.core.StringUtils;
import org.apache.ibatis.reflection.DefaultReflectorFactory;
import org.apache.ibatis.reflection.MetaObject;
import org.apache.ibatis.reflection.factory.DefaultObjectFactory;
import org.apache.ibatis.reflection.wrapper.DefaultObjectWrapperFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.reflections.Reflections;
import org.reflections.scanners.Scanners;
import org.reflections.util.ConfigurationBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.support.AopUtils;
import org.springframework.stereotype.Component;

/**
 * 字典绑定: 启动时扫描 FieldBindScanRegistrar 指定包下的 FieldBind 字段并缓存,
 * 处理结果对象时收集所有字典类型及字段值, 通过 IDataBind 一次获取字典数据后逐字段赋值
 *
 */
@Component
@SuppressWarnings({"unchecked", "rawtypes"})
public class FieldBindHandler {

    private static final Logger log = LoggerFactory.getLogger(FieldBindHandler.class);

    /** 每个类的字典绑定字段缓存 */
    private static final Map<Class<?>, DictClassCache> CACHE = new ConcurrentHashMap<>();

    // Shared MyBatis factories used to build a MetaObject for each object handled.
    private static final DefaultObjectFactory defaultObjectFactory = new DefaultObjectFactory();
    private static final DefaultObjectWrapperFactory defaultObjectWrapperFactory = new DefaultObjectWrapperFactory();
    private static final DefaultReflectorFactory defaultReflectorFactory = new DefaultReflectorFactory();

    // Getter beans keyed by bean name; each contributes one annotation type.
    @Resource
    private Map<String, IFieldBindAnnotationDataGetter> fieldBindAnnotationDataGetterMap;

    @Resource
    private IDataBind dataBind;

    @PostConstruct
    public void init() {
        scanPackage(FieldBindScanRegistrar.SCAN_BASE_PACKAGES);
    }

    public void scanPackage(String[] basePackages) {
        // The annotation type is read from the getter's target class, with AopUtils looking
        // through a proxy, via its first generic interface, so a getter must list its
        // parameterised getter interface first.
        fieldBindAnnotationDataGetterMap.forEach((name, getter) -> {
            // 注解类型: getter 第一个泛型接口的类型参数
            Class<? extends Annotation> fieldAnno = (Class<? extends Annotation>) ((ParameterizedType) AopUtils.getTargetClass(getter).getGenericInterfaces()[0]).getActualTypeArguments()[0];
            for (String basePackage : basePackages) {
                // A new Reflections scan is run for each package and annotation type, scanning
                // field annotations only.
                Set<Field> fields = new Reflections(new ConfigurationBuilder().forPackage(basePackage).setScanners(Scanners.FieldsAnnotated))
                        .getFieldsAnnotatedWith(fieldAnno);
                for (Field field : fields) {
                    // A getter can return null to leave the field out of the cache.
                    FieldBindAnnotationData annotationData = getter.initFieldBindAnnotation(field.getAnnotation(fieldAnno));
                    DictClassCache classCache = CACHE.computeIfAbsent(field.getDeclaringClass(), k -> new DictClassCache());
                    // 包重叠时同一字段只缓存一次
                    if (Objects.isNull(annotationData) || classCache.getFieldList().stream().anyMatch(f -> f.getField().equals(field))) {
                        continue;
                    }
                    // Needed so that private fields can be read during handling.
                    field.setAccessible(true);
                    DictClassCache.FieldOfBaseType fieldOfBaseType = new DictClassCache.FieldOfBaseType();
                    fieldOfBaseType.setField(field);
                    // The target is looked up by name on the same declaring class as the annotated
                    // field.
                    fieldOfBaseType.setTargetField(ReflectUtil.getField(field.getDeclaringClass(), annotationData.getTarget()));
                    fieldOfBaseType.setAnnotationData(annotationData);
                    classCache.setClazz(field.getDeclaringClass());
                    classCache.getFieldList().add(fieldOfBaseType);
                    classCache.fieldAnnotationTypes();
                }
                // The logged count is of all fields found, including ones skipped above.
                log.info("field bind handler scan [{}] field of annotation [{}] from package [{}]", fields.size(), fieldAnno.getSimpleName(), basePackage);
            }
        });
    }

    public void handleField(Object obj) {
        // Identity maps keep objects that are equal by equals() but distinct instances as separate
        // entries, so each one gets its own target values.
        Map<Object, DictClassCache> found = new IdentityHashMap<>();
        collect(obj, found, Collections.newSetFromMap(new IdentityHashMap<>()));
        if (found.isEmpty()) {
            return;
        }
        // 收集字典类型及其字段值(分隔符分隔的值拆开)
        Map<String, DictType> dictTypes = new LinkedHashMap<>();
        found.forEach((o, classCache) -> classCache.getFieldList().forEach(f -> {
            Object value = ReflectUtil.getFieldValue(o, f.getField());
            if (Objects.isNull(value)) {
                return;
            }
            // Values of all fields sharing a dictionary type, across all objects, are gathered
            // into one DictType.
            DictType dictType = dictTypes.computeIfAbsent(f.getAnnotationData().getType(), type -> {
                DictType t = new DictType();
                t.setType(type);
                return t;
            });
            String delimiter = f.getAnnotationData().getDelimiter();
            if (value instanceof String && StringUtils.isNotEmpty(delimiter)) {
                // With delimiter "," the value " 1, ,2" adds "1" and "2": parts are trimmed and
                // empty ones dropped.
                dictType.getFieldValues().addAll(StrUtil.split((String) value, delimiter, true, true));
            } else {
                dictType.getFieldValues().add(value);
            }
        }));
        // Every bound field was null, so no lookup is made.
        if (dictTypes.isEmpty()) {
            return;
        }
        // One call covers the whole result rather than one call per field.
        Object valuesOfTypes = dataBind.getCodesOfTypes(new ArrayList<>(dictTypes.values()));
        found.forEach((o, classCache) -> {
            MetaObject metaObject = MetaObject.forObject(o, defaultObjectFactory, defaultObjectWrapperFactory, defaultReflectorFactory);
            classCache.getFieldList().forEach(f -> {
                // The unsplit value is passed on; splitting above served only to gather lookup
                // keys, and setMetaObject receives the annotation data, which holds the delimiter.
                Object value = ReflectUtil.getFieldValue(o, f.getField());
                if (Objects.nonNull(value)) {
                    dataBind.setMetaObject(metaObject, valuesOfTypes, value, f.getAnnotationData());
                }
            });
        });
    }

    /**
     * 遍历对象图(集合、数组、Map 的值及非 JDK 对象的实例字段), 找出有缓存的对象; 每个对象只访问一次
     */
    private void collect(Object obj, Map<Object, DictClassCache> found, Set<Object> visited) {
        // Visited instances are tracked by identity, which stops cycles and repeat visits to
        // shared objects.
        if (Objects.isNull(obj) || !visited.add(obj)) {
            return;
        }
        if (obj instanceof Collection) {
            ((Collection<?>) obj).forEach(o -> collect(o, found, visited));
        } else if (obj instanceof Map) {
            ((Map<?, ?>) obj).values().forEach(o -> collect(o, found, visited));
        } else if (obj instanceof Object[]) {
            for (Object o : (Object[]) obj) {
                collect(o, found, visited);
            }
        } else if (!isJavaClass(obj.getClass())) {
            // Looked up by the exact runtime class, while the scan keys entries by the field's
            // declaring class.
            DictClassCache classCache = CACHE.get(obj.getClass());
            if (Objects.nonNull(classCache)) {
                found.put(obj, classCache);
            }
            for (Field field : ObjectUtils.getFields(obj)) {
                // Static fields and fields declared by JDK classes are not followed.
                if (!Modifier.isStatic(field.getModifiers()) && !isJavaClass(field.getDeclaringClass())) {
                    collect(ReflectUtil.getFieldValue(obj, field), found, visited);
                }
            }
        }
    }

    private boolean isJavaClass(Class<?> clz) {
        // Classes from the bootstrap loader report a null class loader, which is how JDK types
        // such as String or Integer, and primitive-array classes, are recognised as leaves.
        return clz.getClassLoader() == null;
    }
}
