/*
 * Thread pool that wraps each submitted Runnable with TtlRunnable.get, so tasks see the
 * submitter's TransmittableThreadLocal values.
 */
package cn.velnonia.commons.core.thread;

import com.alibaba.ttl.TtlRunnable;

import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

/**
 * 任务携带提交线程的 TransmittableThreadLocal 值的线程池
 */
public class TtlThreadPoolTaskExecutor extends ThreadPoolTaskExecutor {

    public TtlThreadPoolTaskExecutor() {
        setTaskDecorator(TtlRunnable::get);
    }
}
