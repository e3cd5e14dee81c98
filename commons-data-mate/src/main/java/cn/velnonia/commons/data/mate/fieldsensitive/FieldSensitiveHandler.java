/*
 * Masks sensitive fields in live object graphs, using annotations found on fields at startup. At
 * startup, scanPackage asks each injected annotation getter for its annotation type, uses
 * Reflections to find fields carrying it in the configured packages, and groups them by declaring
 * class. The results are merged into the static CACHE, keyed by class, with one processor per
 * field. handleField then walks an object: collections, reference arrays and map values are
 * descended into. Every other object whose class is not bootstrap-loaded has its cached fields
 * rewritten through a MyBatis MetaObject, and then its own fields are walked. One identity map per
 * call records visited objects, which ends cycles. CACHE is only filled by scanPackage, so
 * handleField masks nothing until init or scanPackage has run.
 */
package cn.velnonia.commons.data.mate.fieldsensitive;

import cn.velnonia.commons.data.mate.fieldsensitive.inter.IFieldSensitiveAnnotationGetter;
import cn.velnonia.commons.data.mate.fieldsensitive.model.FieldSensitiveAnnotationData;
import cn.velnonia.commons.data.mate.fieldsensitive.model.SensitiveClassCache;
import cn.velnonia.commons.tool.core.ObjectUtils;
import org.apache.ibatis.reflection.DefaultReflectorFactory;
import org.apache.ibatis.reflection.MetaObject;
import org.apache.ibatis.reflection.factory.DefaultObjectFactory;
import org.apache.ibatis.reflection.wrapper.DefaultObjectWrapperFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.reflections.Reflections;
import org.reflections.scanners.Scanners;
import org.reflections.util.ClasspathHelper;
import org.reflections.util.ConfigurationBuilder;
import org.reflections.util.FilterBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.support.AopUtils;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class FieldSensitiveHandler {

    private static final Logger log = LoggerFactory.getLogger(FieldSensitiveHandler.class);

    /**
     * Spring injects every IFieldSensitiveAnnotationGetter bean here, keyed by bean name;
     * scanPackage runs one full scan per entry.
     */
    @Resource
    private Map<String, IFieldSensitiveAnnotationGetter> fieldSensitiveAnnotationGetterMap;

    /** 每个类的敏感字段缓存 */
    private static final Map<Class<?>, SensitiveClassCache> CACHE = new ConcurrentHashMap<>();

    /**
     * These three factories are shared by every MetaObject built in handleSingleField, so
     * reflection metadata per class is set up once rather than per object.
     */
    private static final DefaultObjectFactory defaultObjectFactory = new DefaultObjectFactory();
    private static final DefaultObjectWrapperFactory defaultObjectWrapperFactory = new DefaultObjectWrapperFactory();
    private static final DefaultReflectorFactory defaultReflectorFactory = new DefaultReflectorFactory();

    @PostConstruct
    public void init() {
        // FieldSensitiveScanRegistrar fills this array while bean definitions are registered,
        // which is before this bean is created. Without the scan annotation it stays empty and the
        // loop scans nothing.
        scanPackage(FieldSensitiveScanRegistrar.SCAN_BASE_PACKAGES);
    }

    /**
     * Any exception is caught and printed once, so a failure for one getter or package also skips
     * every getter and package still to come.
     */
    public void scanPackage(String[] basePackages) {
        try {
            if (Objects.isNull(basePackages)) {
                return;
            }
            fieldSensitiveAnnotationGetterMap.forEach((name, fieldSensitiveAnnotationGetter) -> {

                // Reads the annotation type from the getter's real class behind any AOP proxy,
                // taking the first type argument of its first generic interface. A getter whose
                // first interface is not parameterized makes this cast throw, and that ends the
                // scan.
                Class<? extends Annotation> fieldAnno = (Class<? extends Annotation>) ((ParameterizedType) AopUtils.getTargetClass(fieldSensitiveAnnotationGetter).getGenericInterfaces()[0]).getActualTypeArguments()[0];

                for (String basePackage : basePackages) {
                    log.info("sensitive handler is scanning annotation [{}] from base package [{}]", fieldAnno.getSimpleName(), basePackage);
                    final Reflections reflection = new Reflections(
                            new ConfigurationBuilder()
                                    .setUrls(ClasspathHelper.forPackage(basePackage))
                                    .setScanners(Scanners.FieldsAnnotated)
                                    .filterInputsBy(new FilterBuilder())
                    );
                    // 扫描此包下的所有加上该注解的字段
                    Set<Field> fields = reflection.getFieldsAnnotatedWith(fieldAnno);
                    // 根据声明类进行分组
                    Map<Class<?>, List<Field>> map = fields
                            .stream()
                            .collect(
                                    Collectors.groupingBy(Field::getDeclaringClass)
                            );
                    // 转成 map<clz, SensitiveClassCache> 形式
                    Map<Class<?>, SensitiveClassCache> cacheMap = map.entrySet()
                            .stream()
                            .map(
                                    entry -> {
                                        // Builds one cache entry per declaring class. Fields whose
                                        // getter returns null data are left out, so a class can
                                        // end up with an empty field set.
                                        SensitiveClassCache classCache = new SensitiveClassCache();
                                        classCache.setClazz(entry.getKey());
                                        entry.getValue()
                                                .forEach(
                                                        f -> {
                                                            Annotation annotation = f.getAnnotation(fieldAnno);
                                                            FieldSensitiveAnnotationData annoData = fieldSensitiveAnnotationGetter.getData(annotation);
                                                            if (Objects.isNull(annoData)) {
                                                                return;
                                                            }
                                                            SensitiveClassCache.FieldOfBaseType fieldOfBaseType = new SensitiveClassCache.FieldOfBaseType();
                                                            // Access is opened once here at scan time, so later
                                                            // reads and writes of the field do not depend on its
                                                            // visibility.
                                                            f.setAccessible(true);
                                                            fieldOfBaseType.setField(f);
                                                            fieldOfBaseType.setAnnoData(annoData);
                                                            classCache.getFields().add(fieldOfBaseType);
                                                        }
                                                );
                                        return classCache;
                                    }
                            )
                            .collect(
                                    Collectors.toMap(SensitiveClassCache::getClazz, Function.identity())
                            );
                    // The second count is the number of annotated fields found, including any that
                    // were skipped for null data.
                    log.info("sensitive handler total scan [{}] class and [{}] field from package [{}]", cacheMap.size(), fields.size(), basePackage);
                    // 合并到全局缓存
                    cacheMap.forEach(
                            (key, value) -> {
                                // When the class is new, computeIfAbsent stores this same entry,
                                // so addAll adds its fields to itself. When another getter or
                                // package already added the class, the field sets are merged. Keys
                                // are declaring classes, while handleSingleField looks entries up
                                // by the exact runtime class.
                                CACHE
                                        .computeIfAbsent(key, k -> value)
                                        .getFields()
                                        .addAll(value.getFields());
                            }
                    );
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each public call starts with a fresh visited map, so objects masked in an earlier call are
     * handled again in a later one.
     */
    public void handleField(Object obj) {
        // The visited map is synchronized because collection elements are walked on a parallel
        // stream that shares it. It is keyed by identity, so an object equal to another is still
        // masked.
        handleField(obj, Collections.synchronizedMap(new IdentityHashMap<>()));
    }

    /**
     * Collection is tested before Map, and the Object[] test matches only reference arrays.
     * Bootstrap-loaded values such as String, Integer and primitive arrays stop here. For example,
     * a List of User goes to the collection branch, and each User then goes to handleSingleField.
     */
    private void handleField(Object obj, Map<Object, Class<?>> visited) {
        if (Objects.isNull(obj)) {
            return;
        }
        if (obj instanceof Collection) {
            handleCollectionField((Collection<Object>) obj, visited);
        } else if (obj instanceof Object[]) {
            handleArrayField(obj, visited);
        } else if (obj instanceof Map) {
            handleMapField((Map<Object, Object>) obj, visited);
        } else if (!isJavaClass(obj.getClass())) {
            handleSingleField(obj, visited);
        }
    }

    /**
     * Only values are walked; keys are ignored. The map itself is not recorded as visited, but its
     * values are, so reaching it twice does not mask anything twice.
     */
    private void handleMapField(Map<Object, Object> objMap, Map<Object, Class<?>> visited) {
        if (Objects.isNull(objMap)) {
            return;
        }
        objMap.forEach(
                (key, value) -> {
                    handleField(value, visited);
                }
        );
    }

    /**
     * Static and final fields are skipped. Each remaining value goes back through handleField, and
     * an error on one field is logged without stopping the others.
     */
    private void handleObjectField(Object obj, Map<Object, Class<?>> visited) {
        if (Objects.isNull(obj)) {
            return;
        }
        List<Field> fields = ObjectUtils.getFields(obj);
        for (Field field : fields) {
            try {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers)) {
                    continue;
                }
                if (Modifier.isFinal(modifiers)) {
                    continue;
                }
                if (Modifier.isInterface(modifiers)) {
                    continue;
                }
                if (Modifier.isAbstract(modifiers)) {
                    continue;
                }
                field.setAccessible(true);
                handleField(field.get(obj), visited);
            } catch (Exception e) {
                log.error("error: ", e);
            }
        }
    }

    private void handleSingleField(Object obj, Map<Object, Class<?>> visited) {
        // Each object is visited at most once, so reference cycles end. Masking an already masked
        // string a second time would mask it again.
        if (visited.putIfAbsent(obj, obj.getClass()) != null) {
            return;
        }
        // With no cache entry, the object has no masked fields of its own, but its fields are
        // still walked for nested objects.
        SensitiveClassCache classCache = CACHE.get(obj.getClass());
        if (Objects.isNull(classCache)) {
            handleObjectField(obj, visited);
            return;
        }
        MetaObject metaObject = MetaObject.forObject(obj, defaultObjectFactory, defaultObjectWrapperFactory, defaultReflectorFactory);
        // Masking comes before the field walk. The masked values are bootstrap types, so the walk
        // that follows passes over them at the isJavaClass check.
        doSensitiveFieldSet(obj, metaObject, classCache);
        handleObjectField(obj, visited);
    }

    private void handleArrayField(Object obj, Map<Object, Class<?>> visited) {
        if (Objects.isNull(obj)) {
            return;
        }
        // Arrays are recorded too, so an array that holds itself, directly or through other
        // objects, is walked only once.
        if (visited.putIfAbsent(obj, obj.getClass()) != null) {
            return;
        }
        // Only reference arrays reach here; primitive arrays are left as they are.
        Object[] arr = (Object[]) obj;
        if (arr.length == 0) {
            return;
        }
        for (Object element : arr) {
            handleField(element, visited);
        }
    }

    private void handleCollectionField(Collection<Object> objs, Map<Object, Class<?>> visited) {
        // CollectionUtils.isEmpty already returns true for null and empty collections; either
        // check being true means nothing to do.
        if (CollectionUtils.isEmpty(objs) || objs.isEmpty()) {
            return;
        }
        if (visited.putIfAbsent(objs, objs.getClass()) != null) {
            return;
        }
        // 首个非空元素为JDK类型(如String)时不处理集合, 其元素可能含有敏感字段时才处理
        Object obj = objs.stream().filter(Objects::nonNull).findFirst().orElse(null);
        // Since && binds tighter than ||, this returns when every element is null, or when the
        // first non-null element is a bootstrap type other than a collection or map. A List of
        // String returns here, while a List of ArrayList goes on. Only that first element decides
        // for the whole collection.
        if (Objects.isNull(obj) || isJavaClass(obj.getClass()) && !(obj instanceof Collection || obj instanceof Map)) {
            return;
        }
        // Elements run concurrently and share the synchronized visited map. putIfAbsent is atomic
        // there, so an object shared by two elements is still masked only once.
        objs
                .parallelStream()
                .forEach(
                        element -> handleField(element, visited)
                );
    }

    /**
     * For each cached field, the value is read by field name, turned into a String with
     * String.valueOf, passed through the field's processor, and the result is written back. For
     * example, an Integer 123 reaches the processor as "123". Fields whose type is not
     * bootstrap-loaded are only logged, and an error on one field is printed without stopping the
     * others.
     */
    private void doSensitiveFieldSet(Object obj, MetaObject metaObject, SensitiveClassCache classCache) {
        if (Objects.isNull(obj)) {
            return;
        }
        Set<SensitiveClassCache.FieldOfBaseType> fields = classCache.getFields();
        fields
                .stream()
                .parallel()
                .forEach(
                        fInfo -> {
                            try {
                                String name = fInfo.getField().getName();
                                if (isJavaClass(fInfo.getField().getType())) {
                                    Object value = metaObject.getValue(name);
                                    if (Objects.isNull(value)) {
                                        return;
                                    }
                                    metaObject.setValue(name, fInfo.getAnnoData().getDataProcessor().apply(String.valueOf(value)));
                                } else {
                                    log.warn("class [{}] field [{}] not is base type", fInfo.getField().getType().getName(), name);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                );
    }

    /**
     * Only classes from the bootstrap loader, such as String, Integer, ArrayList and primitive
     * arrays, give a null loader here; application classes never do.
     */
    private boolean isJavaClass(Class<?> clz) {
        return clz.getClassLoader() == null;
    }
}
