package com.beltaria.burmesetv.models

import com.google.gson.annotations.SerializedName

/**
 * The device a login or registration was made from.
 */
data class DeviceInfo(
    @SerializedName("device_id") val deviceId: String?,
    @SerializedName("device_name") val deviceName: String?
)
