/*
 * Holds the uniqueness-check metadata for one entity class: its table name, primary-key column, id
 * field name and config annotation. It also keeps three lists that pair reflected Field objects
 * with their FieldUnique, FieldUniqueNe or FieldUniqueEq annotation. The object is a plain mutable
 * holder filled through setters. Getters hand back the stored list instances themselves, so adding
 * to a returned list changes this object.
 */
package cn.velnonia.commons.mybatis.mate.fieldunique;

import cn.velnonia.commons.mybatis.mate.annotations.FieldUnique;
import cn.velnonia.commons.mybatis.mate.annotations.FieldUniqueConfig;
import cn.velnonia.commons.mybatis.mate.annotations.FieldUniqueEq;
import cn.velnonia.commons.mybatis.mate.annotations.FieldUniqueNe;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description：字段唯一值配置信息
 */
public class FieldUniqueInfo {
    /**
     * Class-level config annotation; stays null until setFieldUniqueConfig is called.
     */
    private FieldUniqueConfig fieldUniqueConfig;
    private Class<?> targetClass;
    private String tableName;
    /**
     * Primary-key column name; the constructor defaults it to "id" and only setTableIdName changes
     * it.
     */
    private String tableIdName;
    /**
     * Name of the Java field that holds the id; it has no default, so it is null until set.
     */
    private String fieldIdName;
    /**
     * The three lists start empty rather than null, so callers can iterate or add to them without
     * calling a setter first; a setter replaces the instance outright.
     */
    private List<FieldUniqueDefinition> fieldUniqueList = new ArrayList<>();
    private List<FieldUniqueNeDefinition> fieldUniqueNeList = new ArrayList<>();
    private List<FieldUniqueEqDefinition> fieldUniqueEqList = new ArrayList<>();

    public FieldUniqueInfo() {
        this.tableIdName = "id";    // 默认为id
    }

    public FieldUniqueConfig getFieldUniqueConfig() {
        return fieldUniqueConfig;
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    public String getTableName() {
        return tableName;
    }

    public String getTableIdName() {
        return tableIdName;
    }

    public String getFieldIdName() {
        return fieldIdName;
    }

    /**
     * Returns the live list, not a copy, so entries added by the caller are kept here.
     */
    public List<FieldUniqueDefinition> getFieldUniqueList() {
        return fieldUniqueList;
    }

    public List<FieldUniqueNeDefinition> getFieldUniqueNeList() {
        return fieldUniqueNeList;
    }

    public List<FieldUniqueEqDefinition> getFieldUniqueEqList() {
        return fieldUniqueEqList;
    }

    public void setFieldUniqueConfig(FieldUniqueConfig fieldUniqueConfig) {
        this.fieldUniqueConfig = fieldUniqueConfig;
    }

    public void setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void setTableIdName(String tableIdName) {
        this.tableIdName = tableIdName;
    }

    public void setFieldIdName(String fieldIdName) {
        this.fieldIdName = fieldIdName;
    }

    public void setFieldUniqueList(List<FieldUniqueDefinition> fieldUniqueList) {
        this.fieldUniqueList = fieldUniqueList;
    }

    public void setFieldUniqueNeList(List<FieldUniqueNeDefinition> fieldUniqueNeList) {
        this.fieldUniqueNeList = fieldUniqueNeList;
    }

    public void setFieldUniqueEqList(List<FieldUniqueEqDefinition> fieldUniqueEqList) {
        this.fieldUniqueEqList = fieldUniqueEqList;
    }

    /**
     * Pairs one FieldUnique annotation with the Field it annotates; both are null until set.
     */
    public static class FieldUniqueDefinition {
        private FieldUnique fieldUnique;
        private Field field;

        public FieldUnique getFieldUnique() {
            return fieldUnique;
        }

        public Field getField() {
            return field;
        }

        public void setFieldUnique(FieldUnique fieldUnique) {
            this.fieldUnique = fieldUnique;
        }

        public void setField(Field field) {
            this.field = field;
        }
    }

    /**
     * Same pairing for a FieldUniqueNe annotation and its Field.
     */
    public static class FieldUniqueNeDefinition {
        private FieldUniqueNe fieldUniqueNe;
        private Field field;

        public FieldUniqueNe getFieldUniqueNe() {
            return fieldUniqueNe;
        }

        public Field getField() {
            return field;
        }

        public void setFieldUniqueNe(FieldUniqueNe fieldUniqueNe) {
            this.fieldUniqueNe = fieldUniqueNe;
        }

        public void setField(Field field) {
            this.field = field;
        }
    }

    /**
     * Same pairing for a FieldUniqueEq annotation and its Field.
     */
    public static class FieldUniqueEqDefinition {
        private FieldUniqueEq fieldUniqueEq;
        private Field field;

        public FieldUniqueEq getFieldUniqueEq() {
            return fieldUniqueEq;
        }

        public Field getField() {
            return field;
        }

        public void setFieldUniqueEq(FieldUniqueEq fieldUniqueEq) {
            this.fieldUniqueEq = fieldUniqueEq;
        }

        public void setField(Field field) {
            this.field = field;
        }
    }
}
