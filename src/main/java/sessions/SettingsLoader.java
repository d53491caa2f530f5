/*
 * Contract for loading settings from a map using two operations and a continuation.
 */
package sessions;

import java.util.Map;

import k2.d_2;
import s2.p_2;

public interface SettingsLoader {

    public abstract Object loadSettings(Map map, p_2 operation, p_2 operation2, d_2 continuation);

}
