/*
 * Base activity that builds each screen inside R.layout.layout_base_title from a CommonTopBar, an
 * optional header view, and either an inflated user layout or a fragment container. onCreate fixes
 * the order: register with AppManager, registerEvent, createPresenter, find the toolbar, set up
 * the title bar, add the header and user layout, then afterCreate, so registerEvent and
 * createPresenter run before the user layout exists. Rx subscriptions go into one
 * CompositeDisposable and Retrofit calls into requestList, and onDestroy clears and cancels both,
 * detaches the presenter and unregisters the activity. The navigation helpers start activities
 * with a fade transition.
 */
package com.calnovia.scanprint.base

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import com.calnovia.scanprint.manage.NetworkStateManager
import com.calnovia.xsxparent.R
import com.calnovia.xsxparent.base.BaseFragment
import com.calnovia.xsxparent.base.BaseObserver
import com.calnovia.xsxparent.base.BasePresenter
import com.calnovia.xsxparent.base.BaseView
import com.calnovia.xsxparent.bean.NetState
import com.calnovia.xsxparent.network.ServiceFactory
import com.calnovia.xsxparent.utils.AppManager
import com.calnovia.xsxparent.utils.CommonUtils
import com.calnovia.xsxparent.utils.RxBus
import com.calnovia.xsxparent.widget.CommonTopBar
import com.orhanobut.logger.Logger
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import java.util.ArrayList
import retrofit2.Call

/**
 * 标题栏父类
 */
abstract class BaseTitleActivity : AppCompatActivity(), View.OnClickListener {
    private var pageInfoName // 当前页面的名称
            : String? = null
    /**
     * Set by initContainerView to the inflated layoutRes view; stays null when layoutRes is 0 or
     * negative. Only this class can assign it.
     */
    var userContentView //用户自定义布局
            : View? = null
        private set
    private var mFlHeadContainer // 顶部布局容器
            : FrameLayout? = null
    /**
     * Found by initView from R.id.toolbar, or replaced through initTitleBar(CommonTopBar). Every
     * title helper does nothing, or returns null, while it is null.
     */
    private var mCtp // 通用标题布局
            : CommonTopBar? = null
    private val TAG = "BaseTitleActivity"
    private val MSG_SET_ALIAS = 1001

    /**
     * String resource id passed to setMiddleTitle(Int) during onCreate; a value of 0 or less
     * leaves the title unchanged.
     */
    protected abstract val pageTitle: Int
    /**
     * Time in ms of the last click that lastClick accepted; starting at 0 means the first click
     * always passes.
     */
    private var lastClickTime: Long = 0
    protected val mContext: Activity by lazy { this }
    /**
     * Assigned from createPresenter in onCreate and detached in onDestroy.
     */
    protected var presenter: BasePresenter<BaseView>? = null

    /**
     * 界面销毁处理订阅事件---防止泄露
     */
    private var mCompositeDisposable = CompositeDisposable()
    /**
     * Calls registered by addToRequestManager; onDestroy cancels each one and empties the list.
     */
    private var requestList: MutableList<Call<*>> = ArrayList()
    var isHaveNet = true
    /**
     * Minimum gap in ms for lastClick: a click 700 ms after the last accepted one is rejected, one
     * at 701 ms is accepted.
     */
    private val clickDuration: Long = 700


    /**
     * 设置当前页面的名称
     *
     * @param pageInfoName
     */
    fun setPageInfoName(pageInfoName: String) {
        this.pageInfoName = pageInfoName
    }

    /**
     * 设置状态栏颜色
     *
     * @param color
     */
    @SuppressLint("NewApi")
    open fun updateStatusBarColor(@ColorInt color: Int = 0) { // 设置背景
        // Below Lollipop the window is left unchanged. Translucent flags are cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added because setStatusBarColor only takes effect
        // with that combination; with the default 0 (fully transparent) and LAYOUT_FULLSCREEN the
        // content is drawn behind the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.apply {
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                setStatusBarColor(color)
            }
        }
    }

    /**
     * 返回界面布局 layout
     *
     * @return
     */
    protected abstract val layoutRes: Int

    /**
     * 返回头部布局res
     *
     * @return
     */
    protected open// 子类覆盖这个方法即可显示
    /**
     * 0 means no header; initHeadContainerView returns early in that case.
     */
    val headLayoutRes: Int
        get() = 0

    /**
     * 强制横屏
     */
    open fun beforeSetContentView() {
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    /**
     * 全屏
     */
    fun setFullScreen() {
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    /**
     * 参数配置初始化
     */
    fun initTopBar() {
        // The left listener runs topLeftClickAction only while the back image is visible, so
        // hideBackIcon also turns off back navigation from the bar. Listeners go on whatever mCtp
        // is at call time, which is why initTitleBar(CommonTopBar) swaps mCtp before calling this.
        mCtp?.apply {
            setOnLeftListener { _ ->
                if (mCtp!!.isLeftImgVisible) {
                    topLeftClickAction()
                }
            }
        }
        mCtp?.apply {
            setOnRightListener { _ -> topRightClickAction() }
        }
    }

    /**
     * 设置事件监听的
     */
    protected open fun registerEvent() {}
    /**
     * Called once in onCreate, after registerEvent and before any user layout is inflated; its
     * result is detached in onDestroy.
     */
    protected abstract fun createPresenter(): BasePresenter<BaseView>

    /**
     * 创建成功的时候调用
     */
    protected abstract fun afterCreate()

    /**
     * 左边事件
     */

    open fun topLeftClickAction() {
        // Default left action; does nothing when no title bar was found.
        if (mCtp != null) {
            onBackPressed()
        }
    }

    /**
     * 右边事件，需要自己处理
     */
    open fun topRightClickAction() {}
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The shared frame must be set first, because initView and the inflate helpers look up its
        // ids.
        setContentView(R.layout.layout_base_title)
        // Removed again through finishActivity in onDestroy.
        AppManager.getAppManager().addActivity(this)
        registerEvent()
        presenter = createPresenter()
        initView()
        initTitleBar() // 初始顶部导航条
        initHeadContainerView() // 添加头部自定义布局
        initContainerView() // 添加用户布局
        // afterCreate runs once title, header and user layout are in place; the network-state
        // observer below is bound to this activity and its handler ignores each NetState.
        afterCreate()

        /**
         * 获取网络状态
         */
        NetworkStateManager.instance
                .mNetworkStateCallback
                .observeInActivity(this, { _: NetState -> })
    }

    /**
     * hide底部虚拟导航按钮
     */
    fun hideBar() {
        CommonUtils.hideNavigationBar(window, window.decorView.systemUiVisibility)
    }

    /**
     * 初始化头部自定义布局文件
     */
    fun initHeadContainerView() {
        // The header is added at wrap-content size to fl_headContainer, which is made visible only
        // when a header exists.
        val layoutRes = headLayoutRes
        if (layoutRes == 0) {
            return
        }
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        val headView = View.inflate(this, layoutRes, null)
        findViewById<FrameLayout>(R.id.fl_headContainer).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.fl_headContainer).addView(headView, lp)
    }

    /**
     * 设置基础布局的background
     *
     * @param colorRes color资源id
     */
    fun setActivityBackgroundRes(colorRes: Int) {
        findViewById<LinearLayout>(R.id.ll_base_container).setBackgroundColor(Color.TRANSPARENT)
        findViewById<LinearLayout>(R.id.ll_base_container).setBackgroundResource(colorRes)
    }

    /**
     * The same ll_base_container that initContainerView appends the user layout to.
     */
    protected val outerContainer: ViewGroup
        protected get() = findViewById<LinearLayout>(R.id.ll_base_container)

    /**
     * 初始化界面
     */
    private fun initView() {
        // The only toolbar lookup; if the layout has no R.id.toolbar, mCtp stays null and the
        // title helpers become no-ops.
        mCtp = findViewById(R.id.toolbar)
    }

    /**
     * 标题栏初始化
     */
    fun initTitleBar() {
        initTopBar() // 参数初始化设置
        setMiddleTitle(pageTitle)
    }

    /**
     * 标题栏初始化
     */
    fun initTitleBar(mCtp: CommonTopBar?) { // 初始通用标题
        // A null argument keeps the toolbar found by initView; listeners and title are applied
        // again either way.
        if (mCtp != null) {
            this.mCtp = mCtp
        }
        initTopBar() // 参数初始化设置
        setMiddleTitle(pageTitle)
    }

    /**
     * 设置顶部标题
     *
     * @param title
     */
    fun setMiddleTitle(title: String): Unit? {
        // The Unit? result is null when mCtp is null and Unit otherwise; the other Unit? helpers
        // below follow the same pattern.
        return if (mCtp == null) null else mCtp!!.setMiddleTitle(title)
    }

    fun setMiddleTitle(title: CharSequence): Unit? {
        return if (mCtp == null) null else mCtp!!.setMiddleTitle(title)
    }

    fun setSubtitleTitle(title: String): Unit? {
        return if (mCtp == null) null else mCtp!!.setSubtitle(title)
    }

    /**
     * 设置顶部标题
     *
     * @param titleResId
     */
    fun setMiddleTitle(titleResId: Int) {
        // Ids of 0 or less are skipped, so a pageTitle of 0 leaves the current title as it is.
        if (titleResId > 0 && mCtp != null) {
            mCtp!!.setMiddleTitle(titleResId)
        }
    }

    /**
     * 设置顶部按钮背景
     *
     * @param bgImgRes
     */
    fun setRightBgImg(bgImgRes: Int): Unit? {
        return if (mCtp == null) null else mCtp!!.setRightBackgroundResource(bgImgRes)
    }

    /**
     * 设置右侧按钮文字
     *
     * @param title
     */
    fun setRightTitle(title: String): Unit? {
        return if (mCtp == null) null else mCtp!!.setRightTitle(title)
    }

    /**
     * 设置右侧标题文本颜色
     */
    fun setTitleRightTextColor(textRegularColor: Int): Unit? {
        return if (mCtp == null) null else mCtp!!.setTitleRightTextColor(textRegularColor)
    }

    /**
     * 设置右侧布局是否显示
     */
    fun setRightLayoutVisibility(visibility: Boolean): Unit? {
        return if (mCtp == null) null else mCtp!!.setRightLayoutVisibility(visibility)
    }

    /**
     * 设置右侧按钮文字
     *
     * @param titleResId
     */
    fun setRightTitle(titleResId: Int): Unit? {
        return if (mCtp == null) null else mCtp!!.setRightTitle(titleResId)
    }

    /**
     * 隐藏ActionBar
     */
    fun hideTitleBar() {
        if (mCtp != null) {
            mCtp!!.visibility = View.GONE
        }
        // The divider is looked up directly, so it is hidden even when mCtp is null.
        findViewById<View>(R.id.base_title_divider_line).visibility = View.GONE
    }

    /**
     * 显示ActionBar
     */
    fun showTitleBar() {
        if (mCtp != null) {
            mCtp!!.visibility = View.VISIBLE
        }
        findViewById<View>(R.id.base_title_divider_line).visibility = View.VISIBLE
    }

    /**
     * 隐藏返回图标
     */
    fun hideBackIcon(): Unit? {
        return if (mCtp == null) null else mCtp!!.setLeftImgVisibility(false)
    }

    /**
     * 显示返回图标
     */
    fun showBackIcon(): Unit? {
        return if (mCtp == null) null else mCtp!!.setLeftImgVisibility(true)
    }

    /**
     * 显示分割线
     */
    fun showDividerLine() {
        findViewById<View>(R.id.base_title_divider_line).visibility = View.VISIBLE
    }

    fun setLeftDrawable(resId: Int = R.mipmap.ic_back) {
        mCtp?.setLeftBackgroundResource(resId)
    }

    /**
     * 隐藏分割线
     */
    fun hideDividerLine() {
        findViewById<View>(R.id.base_title_divider_line).visibility = View.GONE
    }

    /**
     * 初始化用户布局文件
     */
    protected open fun initContainerView() {
        // A layoutRes of 0 or less adds no view, leaving content to other means such as
        // replaceContentViewWithFragment.
        val layoutRes = layoutRes
        if (layoutRes <= 0) {
            return
        }
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        userContentView = View.inflate(this, layoutRes, null)
        // the shared base layout's weighted fragment container would push this view below the screen
        findViewById<View>(R.id.ll_container).visibility = View.GONE
        // Appended as the last child of ll_base_container with MATCH_PARENT in both directions.
        findViewById<LinearLayout>(R.id.ll_base_container).addView(userContentView, lp)
    }


    /**
     * 自定义的 Fragment 替换当前布局存在的视图
     *
     * @param userFgmt
     */
    protected fun replaceContentViewWithFragment(userFgmt: BaseFragment?) {
        // A null fragment is ignored. commit() is asynchronous, so the fragment's views exist only
        // after the transaction runs, and committing after state is saved throws
        // IllegalStateException.
        if (userFgmt != null) {
            findViewById<FrameLayout>(R.id.fl_container).visibility = View.VISIBLE
            val fm = supportFragmentManager
            fm.beginTransaction().replace(R.id.fl_container, userFgmt).commit()
        }
    }

    /**
     * 页面跳转
     *
     * @param targetActivity
     */
    fun forward(targetActivity: Class<out Activity>) {
        // Each forward helper calls overridePendingTransition right after startActivity (or
        // finish), since the fade only applies when set immediately after those calls.
        val intent = Intent(this, targetActivity)
        startActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    fun forwardAndFinish(targetActivity: Class<out Activity>) {
        val intent = Intent(this, targetActivity)
        startActivity(intent)
        // The transition is overridden after finish, so the fade covers both the new screen
        // opening and this one closing.
        finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun forwardForResult(targetActivity: Class<out Activity>, requestCode: Int) {
        val intent = Intent(this, targetActivity)
        // The result comes back to onActivityResult with this requestCode.
        startActivityForResult(intent, requestCode)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * 界面之间传递一个对象
     *
     * @param targetActivity
     * @param intentValue
     */
    fun forward(targetActivity: Class<out Activity>, intentKey: String, intentValue: Serializable) {
        val intent = Intent(this, targetActivity)
        intent.putExtra(intentKey, intentValue)
        startActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * 传递字符串
     *
     * @param activity
     * @param intent_kv
     */
    fun forward(activity: Class<out Activity>, intent_kv: Map<String, String>) {
        val intent = Intent(this, activity)
        // Each map entry becomes a String extra; an empty map starts the activity with no extras.
        for ((key, value) in intent_kv) {
            intent.putExtra(key, value)
        }
        startActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * 传递bundle
     *
     * @param activity
     * @param bundle
     */
    fun forward(activity: Class<out Activity>, bundle: Bundle) {
        val intent = Intent(this, activity)
        // All entries of the bundle are copied into the intent's extras.
        intent.putExtras(bundle)
        startActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * 传递bundle
     *
     * @param activity
     * @param bundle
     */
    fun forwardAndFinish(activity: Class<out Activity>, bundle: Bundle) {
        val intent = Intent(this, activity)
        intent.putExtras(bundle)
        startActivity(intent)
        finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.d(TAG + "onDestroy")
        // Disposing subscriptions before the presenter is detached stops further Rx callbacks from
        // reaching a destroyed view.
        mCompositeDisposable.clear()
        cancelAllRequest()
        presenter?.detachView()
        // Runs when any subclass is destroyed, not only one that subscribed to sticky events.
        RxBus.getInstance().removeAllStickyEvents()
        // Counterpart of addActivity in onCreate.
        AppManager.getAppManager().finishActivity(this)
    }

    /**
     * 添加rxbus事件订阅，  用完之后会自动清除订阅事件，不需要手动清除
     *
     * @param eventType 事件类型
     * @param onNext    事件响应
     * @param <T>       事件类型泛型
     */
    fun <T : Any> addRxBusEvent(eventType: Class<T>, onNext: Consumer<in T>) {
        // Events arrive on the main thread, and the subscription is tracked so onDestroy or
        // claerDisposable ends it.
        val disposable: Disposable = RxBus.getInstance().toObservable(eventType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext)
        addDisposable(disposable)
    }

    /**
     * 添加rxbus事件订阅，  用完之后会自动清除订阅事件，不需要手动清除
     *
     * @param eventType 事件类型
     * @param onNext    事件响应
     * @param <T>       事件类型泛型
     */
    fun <T : Any> addRxBusEventSticky(eventType: Class<T>?, onNext: Consumer<in T>?) {
        // Sticky variant of addRxBusEvent, with the same threading and disposal.
        val disposable: Disposable = RxBus.getInstance().toObservableSticky(eventType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext)
        addDisposable(disposable)
    }

    fun addDisposable(disposable: Disposable): Boolean {
        // CompositeDisposable.add returns false and disposes the item if the composite is already
        // disposed; clear() keeps it usable, so adds after claerDisposable still succeed.
        return mCompositeDisposable.add(disposable)
    }

    /**
     * Subscribes on the io scheduler, delivers to the observer on the main thread and tracks the
     * subscription. subscribeWith returns the observer itself, so the cast to Disposable only
     * succeeds if BaseObserver implements Disposable.
     */
    fun addDisposable(observable: Observable<*>, observer: BaseObserver<*>) {
        //retrofit+rxjava+mvp 模式请求任务加入管理
        if (mCompositeDisposable == null) {
            mCompositeDisposable = CompositeDisposable()
        }
        mCompositeDisposable.add(
                observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith<Observer<Any?>?>(observer as Observer<in Any?>?) as Disposable
        )
    }

    //-------------------  对象请求管理 --------------------------------
    protected fun addToRequestManager(call: Call<*>): Boolean {
        // Calls are only tracked here; the caller still has to enqueue or execute them.
        return requestList.add(call)
    }

    private fun cancelAllRequest() {
        // Cancelling an already finished call is allowed; clearing the list keeps calls from being
        // held after destroy.
        for (call in requestList) {
            call.cancel()
        }
        requestList.clear()
    }

    open fun claerDisposable() {
        // clear() disposes the current subscriptions but, unlike dispose(), lets the composite
        // accept new ones.
        mCompositeDisposable.clear()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onClick(v: View) {}

    /**
     * 防止快速点击
     */
    open fun lastClick(): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        // With lastClickTime = 10 000, a click at 10 500 gives 500, which is not above 700, so it
        // returns false and keeps the old time; a click at 10 800 gives 800, so it returns true
        // and stores 10 800.
        if (currentTimeMillis - lastClickTime > clickDuration) {
            lastClickTime = currentTimeMillis
            return true
        }
        return false
    }


    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Only ACTION_DOWN hides the keyboard, once per gesture; every event is still passed to
        // super so views receive it.
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            CommonUtils.hideKeyboard(ev, currentFocus, this)
        }
        return super.dispatchTouchEvent(ev)
    }


    open fun onBack(view: View) {
        // Closes directly with finish rather than going through onBackPressed.
        finish()
    }

    fun setMiddleTextViewAtt(size: Float, type: Int) {
        mCtp?.setMiddleTextSize(size)
        mCtp?.setMiddleTextType(type)
    }

    open fun recordTimeOut(url: String?, param: String?, msg: String?) {
        // Reports a timeout with the url, parameters and message. The observer ignores success,
        // error and token expiry, and the subscription is tracked so onDestroy cancels it.
        val observable = ServiceFactory.getApiService().recordTimeout(url, param, msg)
        addDisposable(observable, object : BaseObserver<Any?>(false) {
            override fun onSuccess(data: Any?) {}
            override fun onError(code: Int, msg: String) {}
            override fun onTokenExpired() {}
        })
    }

    open fun clearViewPager() {}


}
