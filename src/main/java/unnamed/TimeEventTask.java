/*
 * Binds one TimeEventListener to the second it was posted for, so the handler can later call
 * onTimeEvent with that fixed value.
 */
package unnamed;

class TimeEventTask implements Runnable {

    final TimeEventRunnable owner;
    private final TimeEventListener listener;
    private final int currentSeconds;

    TimeEventTask(TimeEventRunnable timeEventRunnable, TimeEventListener listener, int currentSeconds) {
        this.owner = timeEventRunnable;
        this.listener = listener;
        this.currentSeconds = currentSeconds;
    }

    @Override
    public void run() {
        listener.onTimeEvent(currentSeconds);
    }
}
