/*
 * Finishes the activity of the given VideoTimeoutTask; VideoTimeoutTask runs it on the UI thread.
 */
package unnamed;

class TimeoutFinishRunnable implements Runnable{
    final VideoTimeoutTask task;
    TimeoutFinishRunnable (final VideoTimeoutTask task){
        this.task=task;
    }
    @Override
    public void run() {
        task.activity.finish();
    }
}
