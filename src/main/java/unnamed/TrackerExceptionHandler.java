/*
 * Clears the service's running flag and thread first, because startWorker only starts a new worker
 * while running is false.
 */
package unnamed;

/**
 * 统计线程异常时重新启动
 */
class TrackerExceptionHandler implements Thread.UncaughtExceptionHandler{

    @Override
    public void uncaughtException(Thread thread, Throwable t) {

        TrackerService.running = false;
        TrackerService.workerThread = null;

        TrackerService.startWorker();
    }
}
