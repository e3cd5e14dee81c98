/*
 * Runs against Redis through the Spring context's RedissonClient and RedisConnectionFactory. The
 * first test uses latches to hold the DistributedLock in one thread while a second call is
 * refused, then checks release and the unlock-failure path. The second test checks that
 * IntegrationRedisLock excludes across two registries, and that a LockTemplate whose try fails
 * reports false without unlocking.
 */
package cn.velnonia.commons.lock;

import cn.velnonia.commons.lock.annotation.DistributedLock;
import cn.velnonia.commons.lock.exception.LockException;
import cn.velnonia.commons.lock.exception.UnLockException;
import cn.velnonia.commons.lock.model.IntegrationRedisLock;
import cn.velnonia.commons.lock.model.LockTemplate;
import org.junit.jupiter.api.Test;
import org.redisson.api.RedissonClient;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Bean;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.integration.redis.util.RedisLockRegistry;

import javax.annotation.Resource;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.*;

@SpringBootTest(classes = LockTest.App.class)
class LockTest {

    static final String KEY = "commons-lock-test:aspect";

    @SpringBootApplication
    static class App {
        @Bean
        Locked locked() {
            return new Locked();
        }
    }

    /**
     * Declared as a bean in App so that calls go through the Spring proxy and the aspect applies.
     */
    static class Locked {
        @Resource
        RedissonClient redisson;

        /**
         * waitTime 100 keeps the refused call short; 409 and busy are what that call must report.
         */
        @DistributedLock(lockKey = KEY, waitTime = 100, lockFailCode = 409, lockFailMessage = "busy")
        public void run(CountDownLatch held, CountDownLatch release) throws Exception {
            held.countDown();
            release.await(5, SECONDS);
        }

        /**
         * Every annotation setting except the key takes its default.
         */
        @DistributedLock(lockKey = KEY)
        public void lose() {
            // Frees the lock behind the aspect's back, so the aspect's own unlock afterwards
            // fails.
            redisson.getLock(KEY).forceUnlock();
        }
    }

    @Resource
    Locked locked;
    @Resource
    RedissonClient redisson;
    @Resource
    RedisConnectionFactory connectionFactory;

    @Test
    void annotatedMethodRunsUnderLock() throws Exception {
        // held signals that the lock is taken and release lets the first call finish. none has
        // count 0, so awaiting it returns at once for later calls.
        CountDownLatch held = new CountDownLatch(1), release = new CountDownLatch(1), none = new CountDownLatch(0);
        // The first call runs on another thread so this thread can try the same lock while it is
        // held.
        Future<?> first = Executors.newSingleThreadExecutor().submit(() -> {
            locked.run(held, release);
            return null;
        });
        assertTrue(held.await(5, SECONDS));
        // Checked through Redisson directly, which confirms that the aspect locked this exact key.
        assertTrue(redisson.getLock(KEY).isLocked());
        // Redisson locks are owned per thread, so this thread waits out waitTime and is refused
        // while the executor thread holds KEY.
        LockException e = assertThrows(LockException.class, () -> locked.run(none, none));
        assertEquals(409, e.getCode());
        assertEquals("busy", e.getMessage());
        release.countDown();
        // Waits for the first call to return, which releases the lock in the aspect's finally.
        first.get(5, SECONDS);
        assertFalse(redisson.getLock(KEY).isLocked());
        // With nothing holding the lock, the call acquires and releases at once, leaving KEY free.
        locked.run(none, none);
        assertFalse(redisson.getLock(KEY).isLocked());
        // Inside lose the lock is already freed, so the aspect's unlock finds no lock held by this
        // thread.
        assertThrows(UnLockException.class, locked::lose);
    }

    @Test
    void integrationRedisLock() {
        // Both registries use the same prefix and key, so they share one Redis entry and contend
        // for it.
        IntegrationRedisLock lock = new IntegrationRedisLock("it", new RedisLockRegistry(connectionFactory, "commons-lock-test"));
        IntegrationRedisLock other = new IntegrationRedisLock("it", new RedisLockRegistry(connectionFactory, "commons-lock-test"));
        assertTrue(lock.lock(100, MILLISECONDS));
        // Refused within 100 ms because lock holds the entry.
        assertFalse(other.lock(100, MILLISECONDS));
        lock.unlock();
        // Free again once lock has released it.
        assertTrue(other.lock(100, MILLISECONDS));
        other.unlock();
        boolean[] unlocked = {false};
        // A one-element array lets the anonymous class record an unlock call despite the
        // captured-variable rule.
        LockTemplate refused = new LockTemplate("refused") {
            protected boolean tryLock(long time, TimeUnit unit) { return false; }
            protected void waitLock() { }
            public void unlock() { unlocked[0] = true; }
        };
        // lock reports false when tryLock fails, and unlock is never called on a lock that was not
        // taken.
        assertFalse(refused.lock(1, MILLISECONDS));
        assertFalse(unlocked[0]);
    }
}
