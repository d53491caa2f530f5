/*
 * Reads session setting overrides from the app's manifest meta-data, which the constructor loads
 * once into an immutable field. If the app has no meta-data, an empty Bundle is used instead. Each
 * getter checks its key first and returns null when the key is missing, so callers can tell "not
 * configured" apart from a real value. fetchRemoteSettings hands off to the interface's shared
 * default.
 */
package sessions;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.daimajia.easing.elastic.curve.IUcTUQYqKb;

import B2.a_2;
import B2.c_2;
import k2.d_2;
import t2.g_2;
import t2.l_2;

public final class ManifestSessionSource implements RemoteSettingsSource {
    private static final DefaultMarker defaultMarker = new DefaultMarker(null);
    private final Bundle metaData;

    public ManifestSessionSource(Context context) {
        try {
            l_2.e(context, "context");
            // Flag 128 is PackageManager.GET_META_DATA; without it applicationInfo.metaData would
            // not be filled in.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
            Bundle appMetaData = applicationInfo.metaData;
            // metaData is null when the manifest declares no entries, and Bundle.EMPTY lets every
            // getter call containsKey without a null check.
            this.metaData = appMetaData == null ? Bundle.EMPTY : appMetaData;
        } catch (PackageManager.NameNotFoundException e) {
            // The checked NameNotFoundException is rethrown as is, so the constructor does not
            // have to declare it.
            throw sneakyThrow(e);
        }
    }

    @Override // sessions.RemoteSettingsSource
    public a_2 getRestartTimeout() {
        // The key check is needed because getInt returns 0 for a missing key, which would look
        // like a real zero timeout.
        if (!this.metaData.containsKey("firebase_sessions_sessions_restart_timeout")) {
            return null;
        }
        // The manifest value is read as whole seconds, so 1800 becomes a duration built with the
        // SECONDS unit.
        int seconds = this.metaData.getInt("firebase_sessions_sessions_restart_timeout");
        return a_2.j(c_2.h(seconds, B2.d_2.SECONDS));
    }

    @Override // sessions.RemoteSettingsSource
    public Boolean getSessionsEnabled() {
        // getBoolean would return false for a missing key, so null is returned instead to mean
        // "unset".
        if (this.metaData.containsKey("firebase_sessions_enabled")) {
            return Boolean.valueOf(this.metaData.getBoolean("firebase_sessions_enabled"));
        }
        return null;
    }

    @Override // sessions.RemoteSettingsSource
    public Double getSamplingRate() {
        Bundle bundle = this.metaData;
        String key = IUcTUQYqKb.mZhPwqZt;
        // getDouble returns 0.0 when the key is missing, so this check keeps "unset" separate from
        // a rate of zero.
        if (bundle.containsKey(key)) {
            return Double.valueOf(this.metaData.getDouble(key));
        }
        return null;
    }

    @Override // sessions.RemoteSettingsSource
    public Object fetchRemoteSettings(d_2 continuation) {
        // Manifest values cannot change at runtime, so this uses the interface default, which does
        // no fetching.
        return RemoteSettingsSource.Defaults.fetchRemoteSettings(this, continuation);
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and the compiler does not see a checked throw. The
        // RuntimeException return type lets callers write "throw sneakyThrow(e)", so the compiler
        // knows the constructor stops there.
        throw (T) thrown;
    }

    private static final class DefaultMarker {
        private DefaultMarker() {
        }

        public /* synthetic */ DefaultMarker(g_2 marker) {
            this();
        }
    }
}
