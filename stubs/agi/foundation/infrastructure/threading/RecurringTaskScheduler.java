// Stand-in for the foundation SDK class RecurringTaskScheduler: runs each task every period on daemon threads.
package agi.foundation.infrastructure.threading;

import agi.foundation.time.Duration;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RecurringTaskScheduler {
    private final int m_threadCount;
    private final Map<RecurringTask, Duration> m_tasks = new LinkedHashMap<>();
    private ScheduledThreadPoolExecutor m_executor;

    public RecurringTaskScheduler(int threadCount) { m_threadCount = threadCount; }

    public synchronized void addTask(Duration period, RecurringTask task) { m_tasks.put(task, period); }

    public synchronized void start() {
        m_executor = new ScheduledThreadPoolExecutor(m_threadCount, runnable -> {
            Thread thread = new Thread(runnable, "RecurringTaskScheduler");
            thread.setDaemon(true);
            return thread;
        });
        m_tasks.forEach((task, period) -> {
            long nanos = (long) (period.getTotalSeconds() * 1e9);
            m_executor.scheduleAtFixedRate(task::invoke, nanos, nanos, TimeUnit.NANOSECONDS);
        });
    }

    public synchronized void stop() {
        if (m_executor != null) {
            m_executor.shutdownNow();
            m_executor = null;
        }
    }
}
