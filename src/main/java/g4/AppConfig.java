/*
 * Holds an app configuration: maintenance state, message and end time, a forced-update flag,
 * version name and code, update notes and a download URL. The no-argument constructor gives the
 * fallback value: no maintenance, no forced update, version "1.0.0" with code 1, and every other
 * text field null. equals, hashCode and toString all cover the same eight fields in the same
 * order, so two configs are equal only when every field matches.
 */
package g4;


import kotlin.jvm.internal.Intrinsics;

public final class AppConfig {
    public final boolean forceUpdate;
    public final String maintenanceEndTime;
    public final boolean maintenanceMode;
    public final String maintenanceMessage;
    public final String updateNotes;
    public final int versionCode;
    public final String versionName;
    public final String downloadUrl;


    public AppConfig() {

        this.maintenanceMode = false;
        this.maintenanceMessage = null;
        this.maintenanceEndTime = null;
        this.forceUpdate = false;
        this.versionName = "1.0.0";
        this.versionCode = 1;
        this.updateNotes = null;
        this.downloadUrl = null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppConfig)) {
            return false;
        }

        AppConfig appConfig = (AppConfig) obj;

        if (this.maintenanceMode != appConfig.maintenanceMode) {
            return false;
        }
        // Intrinsics.areEqual treats two nulls as equal, so configs with no message on either side
        // still match here.
        if (!Intrinsics.areEqual(this.maintenanceMessage, appConfig.maintenanceMessage)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.maintenanceEndTime, appConfig.maintenanceEndTime)) {
            return false;
        }
        if (this.forceUpdate != appConfig.forceUpdate) {
            return false;
        }

        if (!Intrinsics.areEqual(this.versionName, appConfig.versionName)) {

            return false;
        }
        if (this.versionCode != appConfig.versionCode) {
            return false;
        }
        if (!Intrinsics.areEqual(this.updateNotes, appConfig.updateNotes)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.downloadUrl, appConfig.downloadUrl)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {

        // Fields are folded in with a 31 multiplier in the same order as equals, and each nullable
        // string adds 0 when null. Example with the default config: false gives 0 * 31 = 0, and
        // the null message and end time keep the running value at 0 until forceUpdate and
        // versionName are added.
        int hashCode = (this.maintenanceMode ? 1 : 0) * 31;
        String message = this.maintenanceMessage;
        int hashCode1 = (hashCode + (message == null ? 0 : message.hashCode())) * 31;
        String endTime = this.maintenanceEndTime;
        int hashCode2 = (hashCode1 + (endTime == null ? 0 : endTime.hashCode())) * 31;
        int forceUpdateBit = this.forceUpdate ? 1 : 0;

        // The forceUpdate bit is added before the multiply, then versionName's hash;
        // versionName.hashCode() is called with no null check, so versionName must be non-null
        // here even though equals accepts null.
        int versionNameHash = (this.versionName.hashCode() + (hashCode2 + forceUpdateBit) * 31) * 31;
        // Integer.hashCode returns the value itself, so version code 1 adds exactly 1 before the
        // next multiply.
        int hashCode3 = (Integer.hashCode(this.versionCode) + versionNameHash) * 31;
        String notes = this.updateNotes;
        int hashCode4 = (hashCode3 + (notes == null ? 0 : notes.hashCode())) * 31;
        String url = this.downloadUrl;
        return hashCode4 + (url != null ? url.hashCode() : 0);
    }


    @Override
    public final String toString() {

        return "AppConfig(maintenanceMode=" + this.maintenanceMode + ", maintenanceMessage=" + this.maintenanceMessage + ", maintenanceEndTime=" + this.maintenanceEndTime + ", forceUpdate=" + this.forceUpdate + ", versionName=" + this.versionName + ", versionCode=" + this.versionCode + ", updateNotes=" + this.updateNotes + ", downloadUrl=" + this.downloadUrl + ")";
    }
}
