/*
 * Stand-in for the app store's in-app review service, which is not rebuilt: hands out the
 * stand-in RatingManager.
 */
package review;

import android.content.Context;

public class RatingManagerFactory {

    public static RatingManager create(Context context) {
        return new RatingManager();
    }
}
