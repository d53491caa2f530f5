/*
 * Stand-in for the app store's task object of its in-app review service, which is not rebuilt:
 * a task that is already complete, so a listener runs at once.
 */
package tasks;

public class ResultTask {

    public interface OnCompleteListener {
        void onComplete(ResultTask task);
    }

    private final boolean successful;
    private final Object result;

    public ResultTask(boolean successful, Object result) {
        this.successful = successful;
        this.result = result;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public Object getResult() {
        return result;
    }

    public ResultTask addOnCompleteListener(OnCompleteListener listener) {
        listener.onComplete(this);
        return this;
    }
}
