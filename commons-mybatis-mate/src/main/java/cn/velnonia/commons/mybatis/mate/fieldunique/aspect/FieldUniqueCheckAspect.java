/*
 * Around any method annotated with @FieldUniqueCheck, takes the first BaseEntityMark argument and
 * refuses the call with a BizException when the entity's @FieldUnique values already occur in its
 * table. Per-class metadata is built once by reflection and cached; checkUnique then assembles one
 * COUNT query with a column per unique field, bound through a shared parameter map and run by
 * MybatisCommonMapper. @FieldUniqueEq and @FieldUniqueNe add equal and not-equal filters, and
 * updates exclude the entity's own id. When an IFieldUniqueCheckLock bean exists, the check and
 * the method run while the table name is locked.
 */
package cn.velnonia.commons.mybatis.mate.fieldunique.aspect;

import cn.velnonia.commons.mybatis.mate.annotations.FieldUnique;
import cn.velnonia.commons.mybatis.mate.annotations.FieldUniqueCheck;
import cn.velnonia.commons.mybatis.mate.annotations.FieldUniqueConfig;
import cn.velnonia.commons.mybatis.mate.annotations.FieldUniqueEq;
import cn.velnonia.commons.mybatis.mate.annotations.FieldUniqueNe;
import cn.velnonia.commons.mybatis.mate.annotations.MyTableId;
import cn.velnonia.commons.mybatis.mate.enums.OperationTypeEnum;
import cn.velnonia.commons.mybatis.mate.enums.SqlConditionTypeEnum;
import cn.velnonia.commons.mybatis.mate.fieldunique.FieldUniqueInfo;
import cn.velnonia.commons.mybatis.mate.inter.BaseEntityMark;
import cn.velnonia.commons.mybatis.mate.mapper.MybatisCommonMapper;
import cn.velnonia.commons.mybatis.mate.service.IFieldUniqueCheckLock;
import cn.velnonia.commons.tool.core.exception.BizException;

import cn.hutool.core.util.ReflectUtil;
import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Resource;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 对 @FieldUniqueCheck 标注的方法，检查其BaseEntityMark参数中 @FieldUnique 字段的值在表中是否已存在
 */
@Aspect
public class FieldUniqueCheckAspect {

    private static final Map<Class<?>, FieldUniqueInfo> FIELD_UNIQUE_INFO_CACHE = new ConcurrentHashMap<>();

    @Resource
    private MybatisCommonMapper mybatisCommonMapper;

    /**
     * Optional: without such a bean the check and the call run with no lock.
     */
    @Autowired(required = false)
    private IFieldUniqueCheckLock fieldUniqueCheckLock;

    @Around("@annotation(fieldUniqueCheck)")
    public Object around(ProceedingJoinPoint joinPoint, FieldUniqueCheck fieldUniqueCheck) throws Throwable {
        // Only the first BaseEntityMark argument is checked; a method with none proceeds
        // unchecked.
        for (Object arg : joinPoint.getArgs()) {
            if (arg instanceof BaseEntityMark) {
                return checkWithLock(joinPoint, fieldUniqueCheck.type(), arg);
            }
        }
        return joinPoint.proceed();
    }

    /**
     * 有IFieldUniqueCheckLock时，检查和方法调用都在锁内进行(key为表名)
     */
    private Object checkWithLock(ProceedingJoinPoint joinPoint, OperationTypeEnum type, Object entity) throws Throwable {
        // The metadata is resolved first because its table name is the lock key.
        FieldUniqueInfo info = FIELD_UNIQUE_INFO_CACHE.computeIfAbsent(entity.getClass(), this::buildFieldUniqueInfo);
        if (fieldUniqueCheckLock != null) {
            // Locking before the try means a failing lock() is never followed by unlock(); once
            // locked, the finally block releases the key whether the check throws, the method
            // throws or both succeed.
            fieldUniqueCheckLock.lock(info.getTableName());
        }
        try {
            // Check and proceed share the locked section, so another locked call on the same table
            // cannot insert a clashing row between them.
            checkUnique(info, type, entity);
            return joinPoint.proceed();
        } finally {
            if (fieldUniqueCheckLock != null) {
                fieldUniqueCheckLock.unlock(info.getTableName());
            }
        }
    }

    private FieldUniqueInfo buildFieldUniqueInfo(Class<?> clazz) {
        FieldUniqueInfo info = new FieldUniqueInfo();
        info.setTargetClass(clazz);
        info.setFieldUniqueConfig(clazz.getAnnotation(FieldUniqueConfig.class));
        TableName tableName = clazz.getAnnotation(TableName.class);
        // Without a non-empty @TableName value the table is the class's simple name in underscore
        // form, e.g. UserInfo becomes user_info.
        info.setTableName(tableName != null && !tableName.value().isEmpty()
                ? tableName.value() : StringUtils.camelToUnderline(clazz.getSimpleName()));
        // Until a @MyTableId field is found, the id field name falls back to the table id name
        // FieldUniqueInfo already holds.
        info.setFieldIdName(info.getTableIdName());
        // Fields come from the class and its superclasses, so a subclass inherits its parent's
        // annotated fields; one field may carry several of these annotations and is recorded once
        // for each.
        for (Field field : ReflectUtil.getFields(clazz)) {
            // The @MyTableId field gives both the id field name and its column, e.g. userId and
            // user_id; if several fields carry it, the last one read wins.
            if (field.isAnnotationPresent(MyTableId.class)) {
                info.setFieldIdName(field.getName());
                info.setTableIdName(column("", field));
            }
            if (field.isAnnotationPresent(FieldUnique.class)) {
                FieldUniqueInfo.FieldUniqueDefinition definition = new FieldUniqueInfo.FieldUniqueDefinition();
                definition.setFieldUnique(field.getAnnotation(FieldUnique.class));
                definition.setField(field);
                info.getFieldUniqueList().add(definition);
            }
            if (field.isAnnotationPresent(FieldUniqueEq.class)) {
                FieldUniqueInfo.FieldUniqueEqDefinition definition = new FieldUniqueInfo.FieldUniqueEqDefinition();
                definition.setFieldUniqueEq(field.getAnnotation(FieldUniqueEq.class));
                definition.setField(field);
                info.getFieldUniqueEqList().add(definition);
            }
            if (field.isAnnotationPresent(FieldUniqueNe.class)) {
                FieldUniqueInfo.FieldUniqueNeDefinition definition = new FieldUniqueInfo.FieldUniqueNeDefinition();
                definition.setFieldUniqueNe(field.getAnnotation(FieldUniqueNe.class));
                definition.setField(field);
                info.getFieldUniqueNeList().add(definition);
            }
        }
        return info;
    }

    /**
     * 按 @FieldUnique 字段统计重复的行，每个字段一列，第一个有重复的字段的message作为异常信息。
     * 值都以 #{params.pN} 参数传入
     */
    private void checkUnique(FieldUniqueInfo info, OperationTypeEnum type, Object entity) {
        // One map serves every condition, so parameter names p0, p1, ... stay unique across the
        // whole statement.
        Map<String, Object> params = new HashMap<>();
        List<String> counts = new ArrayList<>();
        List<String> uniques = new ArrayList<>();
        List<String> messages = new ArrayList<>();
        for (FieldUniqueInfo.FieldUniqueDefinition definition : info.getFieldUniqueList()) {
            FieldUnique fieldUnique = definition.getFieldUnique();
            String condition = condition(params, fieldUnique.field(), "=", fieldUnique.value(), definition.getField(), entity);
            if (condition != null) {
                // The alias index is taken before adding, so c0, c1, ... line up with the entries
                // of messages.
                counts.add("COUNT(CASE WHEN " + condition + " THEN 1 END) AS c" + counts.size());
                uniques.add(condition);
                messages.add(fieldUnique.message());
            }
        }
        // When every unique field is null there is nothing to compare and no query runs.
        if (uniques.isEmpty()) {
            return;
        }
        // The default OR counts a clash when any unique value matches; AND counts one only when a
        // single row matches all of them.
        SqlConditionTypeEnum sqlCondition = info.getFieldUniqueConfig() == null
                ? SqlConditionTypeEnum.OR : info.getFieldUniqueConfig().sqlCondition();
        // Example for a User with name a, phone x, tenant 1 and a deleted Ne value of 1: SELECT
        // COUNT(CASE WHEN name = #{params.p0} THEN 1 END) AS c0, COUNT(CASE WHEN phone =
        // #{params.p1} THEN 1 END) AS c1 FROM t_user WHERE (name = #{params.p0} OR phone =
        // #{params.p1}) AND tenant = #{params.p2} AND deleted <> #{params.p3}.
        StringBuilder sql = new StringBuilder("SELECT ").append(String.join(", ", counts))
                .append(" FROM ").append(info.getTableName())
                .append(" WHERE (").append(String.join(" " + sqlCondition.name() + " ", uniques)).append(")");
        for (FieldUniqueInfo.FieldUniqueEqDefinition definition : info.getFieldUniqueEqList()) {
            FieldUniqueEq fieldUniqueEq = definition.getFieldUniqueEq();
            appendAnd(sql, condition(params, fieldUniqueEq.field(), "=", fieldUniqueEq.value(), definition.getField(), entity));
        }
        for (FieldUniqueInfo.FieldUniqueNeDefinition definition : info.getFieldUniqueNeList()) {
            FieldUniqueNe fieldUniqueNe = definition.getFieldUniqueNe();
            appendAnd(sql, condition(params, fieldUniqueNe.field(), "<>", fieldUniqueNe.value(), definition.getField(), entity));
        }
        // 更新时排除自身
        Field idField = ReflectUtil.getField(info.getTargetClass(), info.getFieldIdName());
        if (type == OperationTypeEnum.UPDATE && idField != null) {
            // The empty value makes condition read the id from the entity; a null id, as on a new
            // entity, adds no exclusion.
            appendAnd(sql, condition(params, info.getTableIdName(), "<>", "", idField, entity));
        }
        // Case-insensitive keys find c0 whether the database reports the alias as c0 or C0.
        Map<String, Object> row = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        // An aggregate query without GROUP BY returns exactly one row, so element 0 always exists.
        row.putAll(mybatisCommonMapper.count(sql.toString(), params).get(0));
        for (int i = 0; i < messages.size(); i++) {
            // Checked in field order, so the first clashing field's message is thrown; the cast
            // through Number accepts whatever numeric type the driver returns for COUNT.
            if (((Number) row.get("c" + i)).longValue() > 0) {
                throw new BizException(messages.get(i));
            }
        }
    }

    /**
     * 条件 "列 操作符 #{params.pN}"：列为注解的field，默认为字段名转下划线；值为注解的value，默认为字段的值。值为null时不加条件
     */
    private String condition(Map<String, Object> params, String column, String operator, String value, Field field, Object entity) {
        // A non-empty annotation value is bound as a fixed literal in place of the field's value,
        // e.g. 1 for a not-deleted filter; an empty one reads the field by reflection.
        Object fieldValue = value.isEmpty() ? ReflectUtil.getFieldValue(entity, field) : value;
        if (fieldValue == null) {
            // A null value drops the condition: the unique field is not checked, or the Eq or Ne
            // filter is not applied.
            return null;
        }
        // Named from the current map size, so the third value added becomes p2.
        String name = "p" + params.size();
        params.put(name, fieldValue);
        // Only the column name is written into the SQL text; the value travels as a bound
        // parameter.
        return column(column, field) + " " + operator + " #{params." + name + "}";
    }

    private String column(String column, Field field) {
        // An empty column falls back to the field name in underscore form, e.g. userId becomes
        // user_id.
        return column.isEmpty() ? StringUtils.camelToUnderline(field.getName()) : column;
    }

    private void appendAnd(StringBuilder sql, String condition) {
        if (condition != null) {
            sql.append(" AND ").append(condition);
        }
    }
}
