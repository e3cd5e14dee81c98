/*
 * Collects data-bound tasks and runs them as one all-or-nothing batch. When Spring has a
 * PlatformTransactionManager and enough core threads are free, each task runs on a pool thread in
 * its own transaction. Each task then waits on a shared latch until every task has finished, and
 * all commit or all roll back according to a shared failure flag. Without a transaction manager
 * the tasks still run in parallel, but with no transaction. When a manager exists but too few core
 * threads are free, the tasks run one after another in the caller's thread inside a single
 * transaction. Any failure surfaces as a BizException from execute().
 */
package cn.velnonia.commons.core.utils;

import cn.velnonia.commons.tool.core.exception.BizException;
import cn.hutool.extra.spring.SpringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import org.springframework.context.ApplicationContext;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

/**
 * 多线程执行任务, 容器中有事务管理器时每个任务在各自的事务中执行,
 * 全部成功才一起提交, 任一失败则全部回滚
 */
public class AsyncTaskExecutorWithTx {

    private final ThreadPoolTaskExecutor executor;

    /**
     * Tasks are kept in order of addition; execute() does not clear them, so a second call runs
     * the same tasks again.
     */
    private final List<Runnable> tasks = new ArrayList<>();

    private AsyncTaskExecutorWithTx(ThreadPoolTaskExecutor executor) {
        this.executor = executor;
    }

    public static AsyncTaskExecutorWithTx init(ThreadPoolTaskExecutor executor) {
        return new AsyncTaskExecutorWithTx(executor);
    }

    /**
     * The data is captured now, and the consumer is applied to it only when execute() runs.
     */
    public <T> AsyncTaskExecutorWithTx addTask(T data, Consumer<T> task) {
        tasks.add(() -> task.accept(data));
        return this;
    }

    /**
     * 执行全部任务并等待结束, 有任务失败时抛出 BizException
     */
    public void execute() {
        PlatformTransactionManager transactionManager = getTransactionManager();
        // 各事务须同时持有线程直到全部任务结束, 空闲核心线程不足时改为在当前线程的一个事务中依次执行
        if (Objects.nonNull(transactionManager)
                && executor.getActiveCount() + tasks.size() > executor.getCorePoolSize()) {
            // Example: with 3 core threads and none active, 3 tasks run in parallel (0 + 3 is not
            // above 3), but a fourth task, or one busy thread, sends the batch here.
            runInOneTransaction(transactionManager);
            return;
        }
        // Counted down once per task whether it succeeds or fails, so a failed task never leaves
        // the others blocked.
        CountDownLatch finished = new CountDownLatch(tasks.size());
        AtomicBoolean failed = new AtomicBoolean(false);
        List<Future<?>> futures = new ArrayList<>();
        for (Runnable task : tasks) {
            futures.add(executor.submit(() -> {
                TransactionStatus status = null;
                try {
                    if (Objects.nonNull(transactionManager)) {
                        // The transaction is bound to the pool thread running this task, so the
                        // task's own data access joins it.
                        status = transactionManager.getTransaction(new DefaultTransactionDefinition());
                    }
                    task.run();
                } catch (RuntimeException | Error e) {
                    failed.set(true);
                    throw e;
                } finally {
                    // Counting down before waiting lets the last task to finish release every
                    // waiting task, itself included.
                    finished.countDown();
                    if (Objects.nonNull(status)) {
                        awaitQuietly(finished);
                        // The flag is read only after all tasks have counted down, so every
                        // transaction sees the final outcome; one failure rolls back the work of
                        // tasks that succeeded.
                        if (failed.get()) {
                            transactionManager.rollback(status);
                        } else {
                            transactionManager.commit(status);
                        }
                    }
                }
            }));
        }
        List<String> errors = new ArrayList<>();
        for (Future<?> future : futures) {
            try {
                future.get();
            } catch (ExecutionException e) {
                // Each failed task contributes its exception message; the rethrow inside the task
                // is what makes the cause available here.
                errors.add(e.getCause().getMessage());
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                errors.add(e.getMessage());
            }
        }
        if (!errors.isEmpty()) {
            // Raised only after every future has been waited on, so no task is still running when
            // the caller sees the failure.
            throw new BizException("async task fail: {}", errors);
        }
    }

    private void runInOneTransaction(PlatformTransactionManager transactionManager) {
        TransactionStatus status = transactionManager.getTransaction(new DefaultTransactionDefinition());
        try {
            // The first task that throws stops the rest, since forEach propagates the exception.
            tasks.forEach(Runnable::run);
        } catch (RuntimeException | Error e) {
            transactionManager.rollback(status);
            throw new BizException("async task fail: {}", e.getMessage());
        }
        transactionManager.commit(status);
    }

    /**
     * Used from a finally block, where a checked exception cannot escape; the interrupt flag is
     * restored so the thread still reports the interrupt.
     */
    private static void awaitQuietly(CountDownLatch latch) {
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static PlatformTransactionManager getTransactionManager() {
        ApplicationContext context = SpringUtil.getApplicationContext();
        // Null both when SpringUtil has no application context and when no transaction manager
        // bean exists; either case selects the non-transactional parallel path.
        return Objects.isNull(context) ? null : context.getBeanProvider(PlatformTransactionManager.class).getIfAvailable();
    }
}
