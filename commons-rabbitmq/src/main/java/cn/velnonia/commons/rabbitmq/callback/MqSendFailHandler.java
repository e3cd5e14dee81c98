package cn.velnonia.commons.rabbitmq.callback;

/**
 * MQ发送失败处理逻辑
 */
public interface MqSendFailHandler {
    /**
     * MQ发送重试达上限
     */
    void reachMaxRetryCount(RabbitSendFailMqMessage mqMessage);
}
