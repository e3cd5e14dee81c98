package cn.velnonia.commons.rabbitmq.repeatconsume;

/**
 * MQ消费重复服务
 */
public interface MqRepeatConsumeService {
    /**
     * 判断MQ本次消费是否消费过了
     * @param msgId messageId
     * @return 是否已经被消费过了
     */
    boolean isConsumed(String msgId);

    /**
     * 消费MQ的消息成功后，存储消费成功的标记
     * @param msgId messageId
     */
    void markConsumed(String msgId);
}
