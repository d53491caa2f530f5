/*
 * Contract for a source of session settings, where each getter returns null when unset.
 */
package sessions;

import B2.a_2;
import h2.s_2;
import k2.d_2;

public interface RemoteSettingsSource {
    a_2 getRestartTimeout();

    Boolean getSessionsEnabled();

    Double getSamplingRate();

    Object fetchRemoteSettings(d_2 continuation);

    abstract class Defaults {
        /**
         * Returns the s_2.a constant right away and ignores both arguments.
         */
        public static Object fetchRemoteSettings(RemoteSettingsSource source, d_2 continuation) {
            return s_2.a;
        }
    }
}
