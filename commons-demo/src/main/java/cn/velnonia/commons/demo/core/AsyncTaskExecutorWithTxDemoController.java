/*
 * Exposes a GET endpoint that registers six named tasks with AsyncTaskExecutorWithTx on one thread
 * pool and then calls execute. Each task prints the current thread name and the value passed to
 * it. Task4 sleeps a second and then throws in most calls, so a request usually includes a failing
 * task. The pool is built once, when the class loads, by getThreadPool and is shared by every
 * request.
 */
package cn.velnonia.commons.demo.core;

import cn.velnonia.commons.core.thread.TtlThreadPoolTaskExecutor;
import cn.velnonia.commons.core.utils.AsyncTaskExecutorWithTx;
import cn.hutool.core.util.RandomUtil;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Description: AsyncTaskExecutorWithTx 异步工具使用 Demo
 *
 */
@RestController
@RequestMapping("/asyncTaskExecutorWithTx")
public class AsyncTaskExecutorWithTxDemoController {

    /**
     * With 10 core threads and a queue of 20, the 11th concurrent task waits in the queue. The
     * pool grows toward 100 threads only once the queue is full. Past that, CallerRunsPolicy runs
     * the task on the submitting thread.
     */
    public static ThreadPoolTaskExecutor getThreadPool() {
        ThreadPoolTaskExecutor executor = new TtlThreadPoolTaskExecutor();
        // 核心线程数
        executor.setCorePoolSize(10);
        // 任务队列的大小
        executor.setQueueCapacity(20);
        // 线程池中线程最大空闲时间，单位：秒
        executor.setKeepAliveSeconds(60);
        // 线程池最大线程数
        executor.setMaxPoolSize(100);
        // 设置线程名称前缀
        executor.setThreadNamePrefix("taskExecutor-");
        // 设置核心线程是否可以超时
        executor.setAllowCoreThreadTimeOut(false);
        // 拒绝策略
        executor.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());
        // 关闭线程池时，是否等待任务完成
        executor.setWaitForTasksToCompleteOnShutdown(true);
        // 关闭线程池时，等待任务完成的最长时间，单位：秒
        executor.setAwaitTerminationSeconds(60);
        // 初始化
        executor.initialize();
        return executor;
    }

    /**
     * 所有请求共用一个线程池
     */
    private static final ThreadPoolTaskExecutor THREAD_POOL = getThreadPool();

    /**
     * Shows in each printed line which pool thread ran a task, or the caller's thread when
     * CallerRunsPolicy applied.
     */
    public static String threadName() {
        return Thread.currentThread().getName();
    }

    @GetMapping
    public void executeTasks() {
        // Every request passes the same static pool, so concurrent requests compete for its
        // threads and queue slots.
        AsyncTaskExecutorWithTx.init(THREAD_POOL)
                .addTask("task1", data -> {
                    System.out.println(threadName() + " " + data + " exec");
                })
                .addTask("task2", data -> {
                    System.out.println(threadName() + " " + data + " exec");
                })
                .addTask("task3", data -> {
                    System.out.println(threadName() + " " + data + " exec");
                })
                .addTask("task4", data -> {
                    try {
                        TimeUnit.SECONDS.sleep(1);
                        System.out.println(threadName() + " " + data + " exec");
                        // randomInt(10) yields 0 to 9, so only a draw of 0 lets task4 finish
                        // normally; 1 to 9 throw, about 9 calls in 10.
                        if (RandomUtil.randomInt(10) > 0) {
                            System.err.println("error");
                            throw new RuntimeException(threadName() + " " + data + " fail");
                        }
                    } catch (InterruptedException e) {
                        // An interrupted sleep is rethrown unchecked, so task4 also ends in
                        // failure in that case.
                        throw new RuntimeException(e);
                    }
                })
                .addTask("task5", data -> {
                    System.out.println(threadName() + " " + data + " exec");
                })
                .addTask("task6", data -> {
                    System.out.println(threadName() + " " + data + " exec");
                })
                .execute();


    }
}
