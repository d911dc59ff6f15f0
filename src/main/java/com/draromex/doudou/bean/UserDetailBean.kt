/*
 * Mirrors the user detail reply; data and most fields are nullable.
 */
package com.draromex.doudou.bean

data class UserDetailBean(val status: Int, val data: Data?) {
    data class Data(val id: Int, val name: String?, val avatar: String?, val member_time: Int?)
}
