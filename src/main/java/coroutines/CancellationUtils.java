package coroutines;

import jobs.Job;

public abstract class CancellationUtils {

    // Rethrows the exception when it was raised for a different owner.
    public static final void checkJob(JobCancellationException jobCancellationException, Job job) {
        // Compared by reference: an equal but distinct job still counts as another owner.
        if (jobCancellationException.job != job) {
            throw jobCancellationException;
        }
    }
}
