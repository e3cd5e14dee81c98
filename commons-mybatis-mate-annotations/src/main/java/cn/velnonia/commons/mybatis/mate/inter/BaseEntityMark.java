package cn.velnonia.commons.mybatis.mate.inter;

/**
 * 功能说明：所有Entity都需要实现此类
 **/
public interface BaseEntityMark {
}
