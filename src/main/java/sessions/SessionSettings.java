/*
 * Immutable value object that holds five session settings, each of which may be null. equals and
 * hashCode both use all five fields in the same order, so two instances built from the same values
 * compare equal and hash alike. toString lists every field after a shared prefix constant.
 */
package sessions;

import strings.shared.SharedStrings;

import t2.l_2;

public final class SessionSettings {
    private final Integer cacheDuration;
    /**
     * No unit or epoch is set here; the value is stored just as it was given.
     */
    private final Long cacheUpdatedTime;
    private final Boolean sessionsEnabled;
    private final Double samplingRate;
    private final Integer restartTimeout;

    public SessionSettings(Boolean sessionsEnabled, Double samplingRate, Integer restartTimeout, Integer cacheDuration, Long cacheUpdatedTime) {
        this.sessionsEnabled = sessionsEnabled;
        this.samplingRate = samplingRate;
        this.restartTimeout = restartTimeout;
        this.cacheDuration = cacheDuration;
        this.cacheUpdatedTime = cacheUpdatedTime;
    }

    public final Integer getCacheDuration() {
        return this.cacheDuration;
    }

    public final Long getCacheUpdatedTime() {
        return this.cacheUpdatedTime;
    }

    public final Boolean getSessionsEnabled() {
        return this.sessionsEnabled;
    }

    public final Integer getRestartTimeout() {
        return this.restartTimeout;
    }

    public final Double getSamplingRate() {
        return this.samplingRate;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SessionSettings)) {
            return false;
        }
        SessionSettings sessionSettings = (SessionSettings) obj;
        // Fields are compared one by one and the first mismatch returns false.
        if (!l_2.a(this.sessionsEnabled, sessionSettings.sessionsEnabled) || !l_2.a(this.samplingRate, sessionSettings.samplingRate) || !l_2.a(this.restartTimeout, sessionSettings.restartTimeout) || !l_2.a(this.cacheDuration, sessionSettings.cacheDuration) || !l_2.a(this.cacheUpdatedTime, sessionSettings.cacheUpdatedTime)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Boolean enabled = this.sessionsEnabled;
        int lastHash = 0;
        // Builds ((((h1*31+h2)*31+h3)*31+h4)*31+h5), where a null field counts as 0. So all-null
        // gives 0, and only cacheUpdatedTime=5L gives 5. Unlike Objects.hash, it does not start
        // from 1.
        int hash = (enabled == null ? 0 : enabled.hashCode()) * 31;
        Double rate = this.samplingRate;
        int hash2 = (hash + (rate == null ? 0 : rate.hashCode())) * 31;
        Integer timeout = this.restartTimeout;
        int hash3 = (hash2 + (timeout == null ? 0 : timeout.hashCode())) * 31;
        Integer duration = this.cacheDuration;
        int hash4 = (hash3 + (duration == null ? 0 : duration.hashCode())) * 31;
        Long updatedTime = this.cacheUpdatedTime;
        // The last field is added without a further multiply by 31.
        if (updatedTime != null) {
            lastHash = updatedTime.hashCode();
        }
        return hash4 + lastHash;
    }

    @Override
    public String toString() {
        // The sessionsEnabled value comes straight after the shared prefix, and the string is
        // closed with ')'.
        return SharedStrings.toStringPrefix + this.sessionsEnabled + ", sessionSamplingRate=" + this.samplingRate + ", sessionRestartTimeout=" + this.restartTimeout + ", cacheDuration=" + this.cacheDuration + ", cacheUpdatedTime=" + this.cacheUpdatedTime + ')';
    }
}
