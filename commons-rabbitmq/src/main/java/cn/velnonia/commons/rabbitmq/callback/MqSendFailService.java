package cn.velnonia.commons.rabbitmq.callback;

import java.util.List;

/**
 * 消息发送失败记录处理逻辑
 */
public interface MqSendFailService<T> {
    /**
     * 获取消息发送失败记录
     */
    List<T> get();

    /**
     * 获取消息发送失败记录
     *
     * @param msgId 消息id
     */
    T get(String msgId);

    /**
     * 保存消息发送失败消息
     */
    void save(T mqMessage);

    /**
     * 更新消息发送失败消息
     *
     * @param mqMessage 消息内容
     */
    void updateByMsgId(T mqMessage);

    /**
     * 删除消息发送失败消息
     *
     * @param msgId 消息id
     */
    void delete(String msgId);
}
