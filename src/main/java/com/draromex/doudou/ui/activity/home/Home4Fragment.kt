/*
 * Builds the profile tab. initData fills a fixed menu of icon-and-label entries, and initView
 * binds them to a RecyclerView and wires all click handlers. start posts the saved token and
 * writes the returned user details into the header views. Menu taps are routed by label text: they
 * open other screens, show the version name, or confirm logout when a token is saved. Renaming
 * goes through editName, which changes the header name only after the server reports success. The
 * token in SaveUtil is the shared state that every request sends and that logout clears.
 */
package com.draromex.doudou.ui.activity.home

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.draromex.doudou.R
import com.draromex.doudou.base.BaseApplication
import com.draromex.doudou.base.BaseViewModelFragment
import com.draromex.doudou.bean.PublicBean
import com.draromex.doudou.bean.UserDetailBean
import com.draromex.doudou.bean.UserEdit
import com.draromex.doudou.constant.ApiConfig
import com.draromex.doudou.mvvm.view_model.TestViewModel
import com.draromex.doudou.ui.activity.ClauseActivity
import com.draromex.doudou.ui.activity.CustomerServiceActivity
import com.draromex.doudou.ui.activity.LoginActivity
import com.draromex.doudou.ui.activity.PrivateActivity
import com.draromex.doudou.ui.activity.SettingActivity
import com.draromex.doudou.ui.activity.VipActivity
import com.draromex.doudou.ui.adapter.MineAdapter
import com.draromex.doudou.ui.view.BaseDialog
import com.draromex.doudou.utils.APKVersionCodeUtils
import com.draromex.doudou.utils.DateUtil
import com.draromex.doudou.utils.OkHttpUtils
import com.draromex.doudou.utils.SaveUtil
import com.draromex.doudou.utils.isNotNull
import com.draromex.doudou.utils.toast
import com.wudao.supersend.top.click
import com.wudao.supersend.utils.Logger
import com.wudao.supersend.viewcustom.ActionConfirmEditTextDialog
import org.json.JSONObject

class Home4Fragment : BaseViewModelFragment<TestViewModel>() {

    companion object {
        fun newInstance(): Home4Fragment {
            return Home4Fragment()
        }
    }

    /**
     * Menu entries in display order. The click handler reads a label from this list by the tapped
     * position, so the list and the adapter must hold the same entries in the same order.
     */
    private val mList: MutableList<PublicBean> = ArrayList()

    /**
     * Each label here must match a branch in initView's when exactly, because clicks are
     * dispatched by string. An entry without a matching branch does nothing when tapped.
     */
    override fun initData() {
        mList.add(
            PublicBean(
                R.drawable.img_mine_vip,
                "会员中心"
            )
        )
        mList.add(
            PublicBean(
                R.drawable.img_mine_phone,
                "联系客服"
            )
        )
        mList.add(
            PublicBean(
                R.drawable.img_mine_setting,
                "个性设置"
            )
        )
        mList.add(
            PublicBean(
                R.drawable.img_mine_private,
                "隐私协议"
            )
        )
        mList.add(
            PublicBean(
                R.drawable.img_mine_register,
                "用户协议"
            )
        )
        mList.add(
            PublicBean(
                R.drawable.img_mine_version,
                "版本号"
            )
        )
        mList.add(
            PublicBean(
                R.drawable.img_mine_exit,
                "退出账户"
            )
        )
    }

    /**
     * Calls start on every resume, so the header is fetched again after returning from any screen
     * this fragment opens, such as the member or settings pages.
     */
    override fun onResume() {
        super.onResume()
        start()
    }

    override fun initView() {
        //1. 创建Adapter
        val rvMine: RecyclerView = view!!.findViewById(R.id.rvMine)
        rvMine.layoutManager = LinearLayoutManager(context)
        val adapter = MineAdapter()
        adapter.setList(mList)
        //2. RecyclerView设置适配器
        view!!.findViewById<RecyclerView>(R.id.rvMine).adapter = adapter

        // The card at the top opens the same member page as the first menu entry.
        click(view?.findViewById<CardView>(R.id.home_go_vip)) {
            startActivity(Intent(activity, VipActivity::class.java))
        }

        //3. 设置监听事件
        adapter.setOnItemClickListener { adapter, view, position ->

            Log.d("test", "click position" + position)
            // Dispatch is by label, not by index. With the order built in initData, position 2
            // reads "个性设置" and opens SettingActivity.
            when (mList[position].content) {
                "会员中心" -> {
                    startActivity(Intent(activity, VipActivity::class.java))
                }

                "个性设置" -> {
                    startActivity(Intent(activity, SettingActivity::class.java))
                }

                "联系客服" -> {
                    startActivity(Intent(activity, CustomerServiceActivity::class.java))
                }

                "隐私协议" -> {
                    startActivity(Intent(activity, PrivateActivity::class.java))
                }

                "用户协议" -> {
                    startActivity(Intent(activity, ClauseActivity::class.java))
                }

                "版本号" -> {
                    // Shows the string from APKVersionCodeUtils.getVerName as a toast; no screen
                    // is opened.
                    toast(
                        this,
                        APKVersionCodeUtils.getVerName(activity)
                    )
                }

                "退出账户" -> {
                    // Without a saved token the tap is ignored and no dialog appears.
                    if (isNotNull(SaveUtil.token)) {
                        BaseDialog.create(
                            activity,
                            "是否退出当前帐户",
                            "",
                            "确定",
                            {
                                // The confirm action first resets the avatar, ID, name and
                                // membership views to their logged-out text, then clears the
                                // token.
                                Glide.with(BaseApplication.mContext).load(R.drawable.img_headview_default).into(this@Home4Fragment.view!!.findViewById<ImageView>(R.id.head_view))
                                this@Home4Fragment.view?.findViewById<TextView>(R.id.tvID)?.text = "用户ID：暂未登录"
                                this@Home4Fragment.view?.findViewById<TextView>(R.id.tvName)?.text = "暂未登录"
                                this@Home4Fragment.view?.findViewById<TextView>(R.id.tvTime)?.text = "您的会员：暂无开通会员"
                                // Once the token is null, later logout taps fail the isNotNull
                                // check and do nothing.
                                SaveUtil.token = null
                                // FLAG_ACTIVITY_CLEAR_TOP makes Android reuse a LoginActivity
                                // already in the task, finishing the activities above it, instead
                                // of stacking a new one.
                                startActivity(
                                    Intent(
                                        activity,
                                        LoginActivity::class.java
                                    ).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                )
                            },
                            "取消",
                            null,
                            true,
                            true,
                            false
                        ).show()
                    }
                }

                "删除账户" -> {
                    if (isNotNull(SaveUtil.token)) {
                        BaseDialog.create(
                            activity,
                            "是否注销当前帐户",
                            "",
                            "确定",
                            {
                                Glide.with(BaseApplication.mContext).load(R.drawable.img_headview_default).into(this@Home4Fragment.view!!.findViewById<ImageView>(R.id.head_view))
                                this@Home4Fragment.view?.findViewById<TextView>(R.id.tvID)?.text = "用户ID：暂未登录"
                                this@Home4Fragment.view?.findViewById<TextView>(R.id.tvName)?.text = "暂未登录"
                                this@Home4Fragment.view?.findViewById<TextView>(R.id.tvTime)?.text = "您的会员：暂无开通会员"
                                SaveUtil.token = null
                                startActivity(
                                    Intent(
                                        activity,
                                        LoginActivity::class.java
                                    ).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                )
                            },
                            "取消",
                            null,
                            true,
                            true,
                            false
                        ).show()
                    }
                }
            }
        }

        click(view?.findViewById<LinearLayout>(R.id.tvName_layout)) {
            // The dialog hands back its EditText, and the trimmed text is sent even when empty.
            // The loading indicator shown here is closed in editName's callback on both success
            // and error.
            ActionConfirmEditTextDialog(context!!)
                .setTitle("修改用户名称")
                .setConfirmText("确定")
                .setCancelText("取消")
                .setOnClickListener(object : ActionConfirmEditTextDialog.OnClickListener{
                    override fun onClick(etContent: EditText) {
                        val name = etContent.text.toString().trim()
                        showLoading(activity)
                        editName(name)
                    }
                })
                .show()
        }
    }

    /**
     * Sends the token and the new name as JSON to ApiConfig.requestUserEdit. The header is changed
     * only from the success callback, never optimistically.
     */
    fun editName(content : String){
        var json = JSONObject()
        json.put("token", SaveUtil.token)
        json.put("name", content)
        json.put("avatar", null)
        // the token is masked so it never reaches the log
        Logger.d("test", "用户详情 json:${JSONObject(json.toString()).put("token", "***")}")
        OkHttpUtils.getInstance().postJson(
            ApiConfig.requestUserEdit,
            json.toString(),
            object : OkHttpUtils.HttpCallBack {
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "用户详情 data:$data")
                    var bean = Gson().fromJson<UserEdit>(data.toString(), UserEdit::class.java)
                    // Loading is hidden whatever the status, so a rejected edit simply leaves the
                    // old name in place with no message.
                    hideLoading()
                    when(bean.status){
                        1 ->{
                            // The token is checked again because logout may have cleared it while
                            // the request was pending; the logged-out header then keeps its text.
                            if (isNotNull(SaveUtil.token)) {
                                view?.findViewById<TextView>(R.id.tvName)?.text = content
                            }
                        }
                    }
                }
                override fun onError(msg: String) {
                    Logger.d("test", "用户详情 msg:$msg")
                    hideLoading()
                }
            })
    }

    /**
     * Fetches the profile for the saved token and fills the header. Errors are only logged,
     * leaving the views as they were.
     */
    override fun start() {
        var json = JSONObject()
        json.put("token", SaveUtil.token)
        // the token is masked so it never reaches the log
        Logger.d("test", "用户详情 json:${JSONObject(json.toString()).put("token", "***")}")
        OkHttpUtils.getInstance().postJson(
            ApiConfig.requestUserDetail,
            json.toString(),
            object : OkHttpUtils.HttpCallBack {
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "用户详情 data:$data")
                    var bean = Gson().fromJson<UserDetailBean>(data.toString(), UserDetailBean::class.java)
                    // A response without a data object leaves every header view unchanged.
                    if (bean.data == null) {
                        return
                    }
                    // If the fragment's view is gone when the response arrives, the elvis return
                    // ends the whole callback, so the text fields below are skipped too.
                    Glide.with(BaseApplication.mContext).load(bean.data.avatar).into(view?.findViewById<ImageView>(R.id.head_view) ?: return)
                    view?.findViewById<TextView>(R.id.tvID)?.text = "用户ID：${bean.data.id}"
                    view?.findViewById<TextView>(R.id.tvName)?.text = bean.data.name
                    if (bean.data.member_time != null) {
                        // member_time is taken as seconds and scaled to milliseconds before
                        // formatting: 1700000000 becomes 1700000000000, passed to DateUtil as a
                        // string.
                        view?.findViewById<TextView>(R.id.tvTime)?.text =
                            "您的会员：" + DateUtil.TimeYMDHM((bean.data.member_time.toInt() * 1000L).toString())
                    } else {
                        // A null member_time shows the fixed no-membership text.
                        view?.findViewById<TextView>(R.id.tvTime)?.text = "您的会员：未开通会员"
                    }
                }
                override fun onError(msg: String) {
                    Logger.d("test", "用户详情 msg:$msg")
                }
            }
        )
    }

    /**
     * The layout must contain rvMine, home_go_vip, tvName_layout, head_view, tvID, tvName and
     * tvTime, which the code above looks up by id.
     */
    override fun layoutId() = R.layout.layout_home_4

    override fun providerVMClass() = TestViewModel::class.java

}
