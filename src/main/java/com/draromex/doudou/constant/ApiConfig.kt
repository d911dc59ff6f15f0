/*
 * Builds request URLs from BASE_URL on every read, so changing it applies at once.
 */
package com.draromex.doudou.constant

object ApiConfig {
    /** A setting: by default the stand-in server of stubs/ on this machine. */
    var BASE_URL = "http://127.0.0.1:8765/"

    val requestUserDetail get() = BASE_URL + "user/detail"
    val requestUserEdit get() = BASE_URL + "user/edit"
}
