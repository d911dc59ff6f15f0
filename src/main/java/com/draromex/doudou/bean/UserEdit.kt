/*
 * Data holder with a single integer status field and nothing else.
 */
package com.draromex.doudou.bean

data class UserEdit(val status: Int)
