/*
 * Robolectric tests of the home screen against a local UserApiServer: the header filled from user
 * detail, the seven-row menu and what each row opens, logout and renaming. Replies come back on
 * OkHttp threads and are posted to the main looper. replied therefore keeps sleeping and idling
 * the looper until the screen has logged one more reply under tag "test", and idle after each tap
 * runs the posted work.
 */
package com.draromex.doudou

import android.app.*
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.draromex.doudou.constant.ApiConfig
import com.draromex.doudou.ui.activity.*
import com.draromex.doudou.ui.activity.home.HomeActivity
import com.draromex.doudou.utils.SaveUtil
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import stubs.UserApiServer
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    /**
     * Port 0 lets the system pick a free port; resume points ApiConfig at it through baseUrl.
     */
    private val server = UserApiServer(0)
    private val controller = Robolectric.buildActivity(HomeActivity::class.java)
    private val activity get() = controller.get()
    /**
     * Header texts expected whenever no user is loaded: with no token, or after logout.
     */
    private val loggedOut = listOf("用户ID：暂未登录", "暂未登录", "您的会员：暂无开通会员")

    @After
    fun tearDown() {
        server.stop()
        Glide.tearDown()
    }

    /** Runs action, then loops the main thread until the fragment logs one more reply or error. */
    private fun replied(action: () -> Unit) {
        // Counts logged lines containing " data:" or " msg:", taken as one per reply or error.
        fun replies() = ShadowLog.getLogsForTag("test").count { it.msg.contains(Regex(" (data|msg):")) }
        val before = replies()
        action()
        // 500 rounds of at least 20 ms give a reply about ten seconds before the test fails.
        repeat(500) {
            if (replies() > before) return
            Thread.sleep(20)
            idle()
        }
        throw AssertionError("no reply")
    }

    /** Starts the app, or resumes it, with this saved token. */
    private fun resume(token: String?) = replied {
        // Set before starting, because the screen sends its request on resume and each URL is
        // built from BASE_URL when read.
        ApiConfig.BASE_URL = server.baseUrl
        SaveUtil.token = token
        // A live activity is paused and resumed to send another detail request; otherwise setup
        // runs create through resume.
        if (activity.isResumed) controller.pause().resume() else controller.setup()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun tap(view: View) {
        view.performClick()
        idle()
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun header() = listOf(text(R.id.tvID), text(R.id.tvName), text(R.id.tvTime))

    private fun row(position: Int) =
        activity.findViewById<RecyclerView>(R.id.rvMine).findViewHolderForAdapterPosition(position)!!.itemView as TextView

    /**
     * ProgressDialog extends AlertDialog, so this cast also fits the loading dialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Removes the intent it returns from the queue, so each call sees the next start.
     */
    private fun started() = shadowOf(activity).nextStartedActivity?.component?.className

    @Test
    fun startShowsLoggedOutHeaderAndMenu() {
        resume(null)
        assertEquals(loggedOut, header())
        assertEquals(listOf("会员中心", "联系客服", "个性设置", "隐私协议", "用户协议", "版本号", "退出账户"), (0..6).map { row(it).text.toString() })
        assertTrue((0..6).all { row(it).compoundDrawables[0] != null })
    }

    @Test
    fun headerIsFilledFromUserDetailOnEveryResume() {
        // DateUtil formats in the default time zone, so the expected member time holds only in
        // GMT+8.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"))
        resume("token-xiaoming")
        assertEquals(listOf("用户ID：10002", "小明", "您的会员：未开通会员"), header())
        // An unknown token gets status 0, which must leave the previous header in place.
        resume("token-unknown")
        assertEquals("小明", text(R.id.tvName))
        resume("token-doudou")
        assertEquals(listOf("用户ID：10001", "豆豆", "您的会员：2020-09-13 20:26"), header())
        // The activity is destroyed before this last reply is delivered, and that must not throw.
        replied { controller.pause().resume().destroy() }
    }

    @Test
    fun menuOpensScreens() {
        resume(null)
        tap(activity.findViewById(R.id.home_go_vip))
        val opened = listOf(started()) + (0..4).map { tap(row(it)); started() }
        assertEquals(listOf(VipActivity::class, VipActivity::class, CustomerServiceActivity::class, SettingActivity::class,
            PrivateActivity::class, ClauseActivity::class).map { it.java.name }, opened)
    }

    @Test
    fun versionRowToastsVersionName() {
        resume(null)
        tap(row(5))
        assertEquals("1.0.0", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun logoutAsksThenResetsHeaderAndOpensLogin() {
        resume("token-doudou")
        tap(row(6))
        assertEquals("是否退出当前帐户", shadowOf(dialog()).title)
        tap(dialog().getButton(AlertDialog.BUTTON_POSITIVE))
        assertEquals(loggedOut, header())
        assertNull(SaveUtil.token)
        // Peek, unlike started, leaves the intent queued for the next check.
        assertTrue(shadowOf(activity).peekNextStartedActivity().flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        assertEquals(LoginActivity::class.java.name, started())

        val shown = ShadowDialog.getShownDialogs().size
        // With the token cleared, the logout row must open no second dialog.
        tap(row(6))
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
    }

    /** Confirms this name in the rename dialog, which shows the loading, and waits for the reply. */
    private fun rename(name: String) = replied {
        tap(activity.findViewById(R.id.tvName_layout))
        assertEquals("修改用户名称", shadowOf(dialog()).title)
        dialog().findViewById<EditText>(R.id.etContent).setText(name)
        tap(dialog().getButton(AlertDialog.BUTTON_POSITIVE))
        assertTrue(dialog() is ProgressDialog)
    }

    @Test
    fun renameShowsNewNameOnlyWhenAccepted() {
        resume("token-doudou")
        // Surrounding spaces must be trimmed both on screen and on the server.
        rename(" 新名字 ")
        assertEquals("新名字", text(R.id.tvName))
        assertEquals("新名字", server.users["token-doudou"]!!.name)
        // Changed without a resume, so only the edit request carries the unknown token and is
        // refused.
        SaveUtil.token = "token-unknown"
        rename("别名")
        assertEquals("新名字", text(R.id.tvName))
        // The loading dialog must be hidden after an accepted edit and a refused one alike.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
    }
}
