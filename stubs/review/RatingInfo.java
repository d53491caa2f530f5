/*
 * Stand-in for the app store's in-app review service, which is not rebuilt: the token that a
 * review request hands to launchFlow.
 */
package review;

public class RatingInfo {
}
