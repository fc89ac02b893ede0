package com.beltaria.burmesetv.models

import com.google.gson.annotations.SerializedName

/**
 * One device session of the account; isCurrent marks the device that asked.
 */
data class DeviceHistory(
    @SerializedName("device_name") val deviceName: String?,
    @SerializedName("device_model") val deviceModel: String?,
    @SerializedName("device_os") val deviceOs: String?,
    @SerializedName("is_current") val isCurrent: Boolean = false,
    @SerializedName("last_active_at") val lastActiveAt: String?
)
