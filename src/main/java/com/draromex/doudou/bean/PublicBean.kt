/*
 * One menu row: a drawable resource id drawn beside the text.
 */
package com.draromex.doudou.bean

data class PublicBean(val icon: Int, val content: String)
