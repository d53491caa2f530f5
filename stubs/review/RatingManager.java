/*
 * Stand-in for the app store's in-app review service, which is not rebuilt: a request succeeds
 * with a RatingInfo, and the flow completes showing nothing, as the store does when it shows none.
 */
package review;

import android.app.Activity;

import tasks.ResultTask;

public class RatingManager {

    public ResultTask requestFlow() {
        return new ResultTask(true, new RatingInfo());
    }

    public ResultTask launchFlow(Activity activity, RatingInfo info) {
        return new ResultTask(true, null);
    }
}
