/*
 * A cancellation exception that records the job it concerns, which CancellationUtils.checkJob
 * compares by identity; fillInStackTrace installs an empty trace, so creating it captures no
 * stack.
 */
package coroutines;

import jobs.Job;

import strings.messages.CancellationMessages;

import java.util.concurrent.CancellationException;

public final class JobCancellationException extends CancellationException {

    /**
     * Because it is transient, it is skipped by serialization and reads back as null.
     */
    public final transient Job job;

    public JobCancellationException(Job job) {
        super(CancellationMessages.cancellationMessage);
        this.job = job;
    }

    @Override
    public Throwable fillInStackTrace() {
        this.setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
