/*
 * Bare activities with no behaviour of their own, used as start targets from the home screen.
 */
package com.draromex.doudou.ui.activity

import android.app.Activity

class VipActivity : Activity()

class CustomerServiceActivity : Activity()

class SettingActivity : Activity()

class PrivateActivity : Activity()

class ClauseActivity : Activity()

class LoginActivity : Activity()
