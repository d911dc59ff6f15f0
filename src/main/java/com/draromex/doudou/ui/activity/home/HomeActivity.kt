/*
 * Puts a new Home4Fragment in as the whole window content on every onCreate, with no layout of its
 * own.
 */
package com.draromex.doudou.ui.activity.home

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

class HomeActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.beginTransaction().replace(android.R.id.content, Home4Fragment.newInstance()).commit()
    }
}
