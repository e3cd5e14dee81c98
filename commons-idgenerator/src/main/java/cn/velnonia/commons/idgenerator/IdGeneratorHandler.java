package cn.velnonia.commons.idgenerator;

/**
 * id生成器获取workerId的处理器
 */
public interface IdGeneratorHandler {

    /**
     * 获取workerId
     * @return workerId
     */
    short getWorkerId();
}
