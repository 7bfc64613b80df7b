/*
 * Builds and shows a configurable dialog in one of two layouts: a message prompt with an optional
 * icon, detail text and left/right buttons, or a text-input prompt with two buttons. Builder
 * setters fill one Params object, create() hands it to the constructor, and onCreateView and
 * onViewCreated read it to set visibility, texts, colours and click handlers on the inflated
 * layout. The callback target comes from Params, or failing that from the target fragment or the
 * activity in onAttach. Clicks go through onClick to cancel or confirm, and every dismissal ends
 * in onDismiss notifying that target.
 */
package com.calnovia.xsxparent.widget

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.calnovia.xsxparent.R
import com.calnovia.xsxparent.utils.CommonUtils
import com.calnovia.xsxparent.utils.ImgLoader

/**
 * The default argument gives a no-argument constructor, which the fragment manager needs when it
 * re-creates the fragment; such an instance starts from a default Params, so onCreate closes it.
 */
class CommonInputBuilderDialog(var params: Params = Params()) : DialogFragment(), View.OnClickListener {

    /**
     * Layout switch values, compared with mType; any other code matches neither branch, so only
     * the shared setup (close icon, title bar, cancelable, title) runs and the title stays empty.
     */
    companion object {
        const val TYPE_INPUT_TEXT = 1000
        const val TYPE_MSG = 2000
    }

    /**
     * Taken from params when the instance is built; a fragment re-created through the no-argument
     * constructor gets null here and relies on the lookup in onAttach.
     */
    private var mListener: OnInputClickListener? = params.targetFragment
    /**
     * Read once at construction, so calling setTypeCode on the Builder after create() changes
     * params but not which layout branch runs.
     */
    private var mType = params.typeCode


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The lookup runs only when no listener was supplied; it tries the target fragment before
        // the activity, and if neither implements the interface mListener stays null and every
        // callback is skipped.
        mListener?.run {
        } ?: run {
            mListener = if (targetFragment is OnInputClickListener) {
                targetFragment as OnInputClickListener
            } else if (activity is OnInputClickListener) {
                activity as OnInputClickListener
            } else {
                return@run
            }
        }
    }





    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here, before the dialog object is created, for the style to take
        // effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.InputDialogStyle)
        // Re-created after rotation or a process restore, the dialog has lost its title, texts,
        // listener and type, so it closes instead of showing empty.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }


    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Non-input dialogs make the window non-focusable so it takes no key focus and no soft
        // keyboard appears; the input type stays focusable so the text field can be typed into.
        if (mType != TYPE_INPUT_TEXT)
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        // The transparent window background leaves only what the inflated layout draws itself
        // visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_input, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The close icon is routed to onClick, where it behaves exactly like the left button.
        requireView().findViewById<ImageView>(R.id.iv_close).run {
            setVisibility(this, params.showCloseIcon)
            setOnClickListener(this@CommonInputBuilderDialog)
        }

        // The placeholder is shown exactly when the title bar is hidden, taking the head's place
        // at the top of the layout.
        requireView().findViewById<RelativeLayout>(R.id.rl_head).run {
            setVisibility(this, params.showTitleBar)
            if (params.showTitleBar) {
                requireView().findViewById<TextView>(R.id.tv_placeholder).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tv_placeholder).visibility = View.VISIBLE
            }
        }

        // Stays empty for unknown type codes, and the final setTvText then hides tv_title.
        var title: CharSequence = ""
        if (mType == TYPE_MSG) {
            // The resource id wins over the URL: with both set, only the resource is shown; with
            // neither, the icon view is removed from the layout.
            if (params.extraIconResId != 0) {
                requireView().findViewById<ImageView>(R.id.iv_extra_icon).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_extra_icon).setImageResource(params.extraIconResId)
            } else if (!TextUtils.isEmpty(params.extraIconUrl)) {
                requireView().findViewById<ImageView>(R.id.iv_extra_icon).visibility = View.VISIBLE
                ImgLoader.displayAllRoundedCornersBottom(context, params.extraIconUrl, 20, requireView().findViewById<ImageView>(R.id.iv_extra_icon))
            } else
                requireView().findViewById<ImageView>(R.id.iv_extra_icon).visibility = View.GONE
            title = params.title ?: ""

            // A colour of -1 keeps the layout's own colour; the detail and right-button defaults
            // in Params are resource colours, so those two are applied unless set to -1.
            setTvTextColor(requireView().findViewById<TextView>(R.id.tv_extra_msg), params.extraMsgTextColor)
            setTvTextColor(requireView().findViewById<TextView>(R.id.tv_extra_msg_detail), params.extraMsgDetailTextColor)
            setTvTextColor(requireView().findViewById<TextView>(R.id.tv_btn_right), params.rightBtnTextColor)
            setTvTextColor(requireView().findViewById<TextView>(R.id.tv_btn_left), params.leftBtnTextColor)

            // The setTvText call on the detail view right after this one sets visibility again
            // from whether the text is empty, so that call decides the final state.
            setVisibility(requireView().findViewById<TextView>(R.id.tv_extra_msg_detail), params.showExtraMsgDetail)
            setTvText(requireView().findViewById<TextView>(R.id.tv_extra_msg), params.extraMsg)
            // In HTML mode the markup is parsed before display, while visibility is judged on the
            // raw text passed in.
            setTvText(requireView().findViewById<TextView>(R.id.tv_extra_msg_detail), params.extraMsgDetail, true, params.isExtraMsgDetailHtml)
            setVisibility(requireView().findViewById<RelativeLayout>(R.id.rl_bottom_close), params.showBottomClose)
            // -1 keeps the layout's gravity; the Builder only stores center, start or end.
            if (params.extraMsgDetailGravity != -1)
                requireView().findViewById<TextView>(R.id.tv_extra_msg_detail).gravity = params.extraMsgDetailGravity

            // The left button is hidden from the start when hideLeftButton is set; otherwise the
            // setTvText call below shows it only if its name is non-empty.
            setVisibility(requireView().findViewById<LinearLayout>(R.id.ll_buttons), params.showLeftRightButton)
            setVisibility(requireView().findViewById<TextView>(R.id.tv_btn_left), !params.hideLeftButton)
            setVisibility(requireView().findViewById<View>(R.id.splitLine), params.showLeftRightButtonSplitLine)
            // Passing !hideLeftButton as goneWhenEmpty means a hidden left button still receives
            // its text but keeps the GONE set above.
            setTvText(requireView().findViewById<TextView>(R.id.tv_btn_left), params.leftBtnName, !params.hideLeftButton)
            // The right button is hidden whenever rightBtnName is null or empty.
            setTvText(requireView().findViewById<TextView>(R.id.tv_btn_right), params.rightBtnName)

            requireView().findViewById<TextView>(R.id.tv_btn_left).setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.tv_btn_right).setOnClickListener(this)

        } else if (mType == TYPE_INPUT_TEXT) {
            title = params.title ?: ""
            // The input layout uses only the button names and backgrounds; icon, detail text and
            // colour options are ignored here.
            setTvText(requireView().findViewById(R.id.tv_btn_left), params.leftBtnName)
            setTvText(requireView().findViewById(R.id.tv_btn_right), params.rightBtnName)
            setBtnBgDrawable(requireView().findViewById(R.id.tv_btn_left), params.leftBtnBgDrawable)
            setBtnBgDrawable(requireView().findViewById(R.id.tv_btn_right), params.rightBtnBgDrawable)
            requireView().findViewById<TextView>(R.id.tv_btn_left).setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.tv_btn_right).setOnClickListener(this)
        }

        // The bottom close button dismisses without onInputCancel; the listener still gets
        // onDismiss through the override below.
        requireView().findViewById<ImageView>(R.id.iv_bottom_close).setOnClickListener {
            dismiss()
        }

        // Params defaults this to false, so back press and outside touches do not close the dialog
        // unless the Builder enables it.
        isCancelable = params.cancelable

        setTvText(requireView().findViewById(R.id.tv_title), title)
    }

    /**
     * -1 means keep the background defined in the layout.
     */
    private fun setBtnBgDrawable(btn: View?, bgDrawable: Int) {
        if (bgDrawable != -1 && btn != null)
            btn.setBackgroundResource(bgDrawable)
    }

    /**
     * Visibility follows msg itself, so null and "" both hide the view when goneWhenEmpty is true.
     */
    private fun setTvText(tv: TextView, msg: CharSequence?, goneWhenEmpty: Boolean = true, isHtmlText: Boolean = false) {
        if (isHtmlText)
            tv.text = Html.fromHtml(msg.toString())
        else
            tv.text = msg
        if (goneWhenEmpty)
            tv.visibility = if (TextUtils.isEmpty(msg)) View.GONE else View.VISIBLE
    }

    /**
     * Resolves the id through the fragment's resources, so the fragment must be attached; an empty
     * resolved string hides the view.
     */
    private fun setTvText(tv: TextView, msgId: Int, goneWhenEmpty: Boolean = true) {
        tv.setText(msgId)
        if (goneWhenEmpty)
            tv.visibility = if (TextUtils.isEmpty(getString(msgId))) View.GONE else View.VISIBLE
    }

    /**
     * -1 is the "no change" value shared by all colour fields in Params.
     */
    private fun setTvTextColor(tv: TextView, color: Int) {
        if (color != -1)
            tv.setTextColor(color)
    }

    private fun setVisibility(view: View, show: Boolean) {
        view.visibility = if (show)
            View.VISIBLE
        else
            View.GONE
    }


    /**
     * Cancel paths call onInputCancel before dismiss, so the listener always sees cancel first and
     * onDismiss after it.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_btn_left, R.id.iv_close -> {
                mListener?.run {
                    onInputCancel()
                }
                dismiss()
            }

            R.id.tv_btn_right -> doConfirmClickAction()
        }
    }

    /**
     * The field's text is read in both layouts; the trim predicate drops every character up to and
     * including a space from both ends, so "  ab \n" becomes "ab".
     */
    private fun doConfirmClickAction() {
        val inputMsg = requireView().findViewById<EditText>(R.id.edt_input).text.toString()
        val inputMsgTrim = inputMsg.trim { it <= ' ' }
        // The empty check only applies while the field is VISIBLE; otherwise confirm goes through
        // with the trimmed text as it is, empty or not, and the dialog stays open only when a
        // visible field is blank.
        if (requireView().findViewById<EditText>(R.id.edt_input).visibility == View.VISIBLE && TextUtils.isEmpty(inputMsgTrim)) {
            CommonUtils.showShortToast(R.string.enter_empty)
        } else {
            mListener?.run {
                onInputConfirm(inputMsgTrim, mType)
            }
            dismiss()
        }

    }

    /**
     * Runs for every way the dialog closes, whether buttons, close icons or a cancel, so onDismiss
     * is the one callback that always fires.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mListener?.run {
            onDismiss()
        }
    }

    // Same bookkeeping as DialogFragment.show(), but the transaction is committed allowing state loss
    override fun show(manager: FragmentManager, tag: String?) {
        // Sets the private DialogFragment flags that show() would set, so later dismiss calls
        // treat the dialog as shown by this fragment; the names must match the library's private
        // fields.
        try {
            var field = DialogFragment::class.java.getDeclaredField("mDismissed")
            field.isAccessible = true
            field.set(this, false)
            field = DialogFragment::class.java.getDeclaredField("mShownByMe")
            field.isAccessible = true
            field.set(this, true)
            // This add sits inside the try after the reflection, so if a field lookup throws, the
            // exception is swallowed and the dialog is never added or shown.
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
        } catch (e: Throwable) {
        }
    }

    /**
     * onInputConfirm gets the trimmed text and the type code, onInputCancel fires only from the
     * left button or the close icon, and onDismiss fires on every close.
     */
    interface OnInputClickListener {

        fun onInputConfirm(inputMsg: String, type: Int)

        fun onInputCancel()

        fun onDismiss()
    }

    /**
     * Int options use -1 to keep the layout's value, and extraIconResId uses 0 for no icon; the
     * colour defaults are resolved through CommonUtils each time a Params is constructed.
     */
    data class Params(var title: CharSequence? = null, var extraIconUrl: String? = null, var extraIconResId: Int = 0, var extraMsg: CharSequence? = null, var extraMsgDetail: CharSequence? = null, var isExtraMsgDetailHtml: Boolean = false, var subMsg: CharSequence? = null, var leftBtnName: CharSequence? = null
                      , var rightBtnName: CharSequence? = null, var typeCode: Int = TYPE_MSG, var leftBtnBgDrawable: Int = -1, var rightBtnBgDrawable: Int = -1, var extraMsgDetailGravity: Int = -1, var extraMsgTextSize: Int = -1, var extraMsgDetailTextColor: Int = CommonUtils.getResColor(R.color.gray_30)
                      , var targetFragment: OnInputClickListener? = null, var extraMsgTextColor: Int = -1, var cancelable: Boolean = false, var showCloseIcon: Boolean = false, var showTitleBar: Boolean = true
                      , var showSubMsg: Boolean = false, var showExtraMsgDetail: Boolean = true, var showBottomClose: Boolean = false, var showLeftRightButton: Boolean = true
                      , var showLeftRightButtonSplitLine: Boolean = true, var hideLeftButton: Boolean = false, var rightBtnTextColor: Int = CommonUtils.getResColor(R.color.default_button), var leftBtnTextColor: Int = -1)

    /**
     * Every setter changes the same Params object and returns this for chaining, and create()
     * passes that object by reference, so setters called after create() still affect fields the
     * dialog reads later.
     */
    class Builder(var params: Params = Params()) {

        fun setTitle(title: CharSequence?): Builder {
            params.title = title
            return this
        }

        /**
         * Int overloads resolve the string at once through the application context, storing text
         * rather than the id.
         */
        fun setTitle(title: Int): Builder {
            params.title = getStringRes(title)
            return this
        }

        fun setExtraIconUrl(url: String?): Builder {
            params.extraIconUrl = url
            return this
        }

        fun showBottomCloseBtn(): Builder {
            params.showBottomClose = true
            return this
        }

        fun hideBottomCloseBtn(): Builder {
            params.showBottomClose = false
            return this
        }

        fun setExtraMsgDetalHtmlFomat(isHtmlFormat: Boolean = true): CommonInputBuilderDialog.Builder {
            params.isExtraMsgDetailHtml = isHtmlFormat
            return this
        }

        fun setExtraIconResId(resId: Int): Builder {
            params.extraIconResId = resId
            return this
        }


        fun setExtraMsg(extraMsg: CharSequence?): Builder {
            params.extraMsg = extraMsg
            return this
        }

        fun setExtraMsg(extraMsg: Int): Builder {
            params.extraMsg = getStringRes(extraMsg)
            return this
        }

        fun setExtraMsgDetail(mainMsg: CharSequence?): Builder {
            params.extraMsgDetail = mainMsg
            return this
        }

        fun setExtraMsgDetail(mainMsgId: Int): Builder {
            params.extraMsgDetail = getStringRes(mainMsgId)
            return this
        }

        fun setSubMsg(subMsg: CharSequence?): Builder {
            params.subMsg = subMsg
            return this
        }

        fun setSubMsg(subMsgId: Int): Builder {
            params.subMsg = getStringRes(subMsgId)
            return this
        }

        fun setLeftBtnName(leftName: CharSequence?): Builder {
            params.leftBtnName = leftName
            return this
        }

        fun setLeftBtnName(leftNameResId: Int): Builder {
            params.leftBtnName = getStringRes(leftNameResId)
            return this
        }

        fun setRightBtnName(rightName: CharSequence?): Builder {
            params.rightBtnName = rightName
            return this
        }

        fun setRightBtnName(rightNameResId: Int): Builder {
            params.rightBtnName = getStringRes(rightNameResId)
            return this
        }

        fun setLeftBtnBgDrawable(bgSelector: Int): Builder {
            params.leftBtnBgDrawable = bgSelector
            return this
        }

        /**
         * Only TYPE_INPUT_TEXT and TYPE_MSG select a layout branch in the dialog.
         */
        fun setTypeCode(typeCode: Int): Builder {
            params.typeCode = typeCode
            return this
        }

        fun setRightBtnBgDrawable(bgSelector: Int): Builder {
            params.rightBtnBgDrawable = bgSelector
            return this
        }

        // Only center, start and end are accepted; anything else is ignored
        fun setExtraMsgDetailGravity(gravity: Int): Builder {
            if (gravity == Gravity.CENTER || gravity == Gravity.START || gravity == Gravity.END) {
                params.extraMsgDetailGravity = gravity
            }

            return this
        }

        fun setExtraMsgTextSizeSp(sizeSp: Int): Builder {
            params.extraMsgTextSize = sizeSp
            return this
        }

        fun setExtraMsgDetailTextColor(color: Int): Builder {
            params.extraMsgDetailTextColor = color
            return this
        }

        fun setExtraMsgTextColor(color: Int): Builder {
            params.extraMsgTextColor = color
            return this
        }

        fun setRightBtnTextColor(color: Int): Builder {
            params.rightBtnTextColor = color
            return this
        }

        fun setLeftBtnTextColor(color: Int): Builder {
            params.leftBtnTextColor = color
            return this
        }

        /**
         * Stored in targetFragment, and a listener set here takes precedence over the onAttach
         * lookup.
         */
        fun setListener(listener: OnInputClickListener): Builder {
            params.targetFragment = listener
            return this
        }

        @JvmOverloads
        fun setCancelable(cancelable: Boolean = true): Builder {
            params.cancelable = cancelable
            return this
        }

        @JvmOverloads
        fun showCloseIcon(showClose: Boolean = true): Builder {
            params.showCloseIcon = showClose
            return this
        }

        @JvmOverloads
        fun showTitleBar(showTitleBar: Boolean = true): Builder {
            params.showTitleBar = showTitleBar
            return this
        }


        /**
         * Maps onto showExtraMsgDetail, the flag applied to the detail text view.
         */
        @JvmOverloads
        fun showMainMsg(showMainMsg: Boolean = true): Builder {
            params.showExtraMsgDetail = showMainMsg
            return this
        }

        @JvmOverloads
        fun showSubMsg(showSubMsg: Boolean = true): Builder {
            params.showSubMsg = showSubMsg
            return this
        }

        /**
         * Each call builds a new dialog sharing this Builder's Params.
         */
        fun create(): CommonInputBuilderDialog {
            return CommonInputBuilderDialog(params)
        }

        fun setShowLeftRightButton(showLeftRightButton: Boolean): Builder {
            params.showLeftRightButton = showLeftRightButton
            return this
        }

        /**
         * When true, the left button stays hidden even when a name is set.
         */
        fun setHideLeftButton(hideLeftButton: Boolean): Builder {
            params.hideLeftButton = hideLeftButton
            return this
        }

        fun setShowLeftRightButtonSplitLine(showLeftRightButtonSplitLine: Boolean): CommonInputBuilderDialog.Builder {
            params.showLeftRightButtonSplitLine = showLeftRightButtonSplitLine
            return this
        }

        /**
         * Uses the application context from CommonUtils, so it works before any dialog or fragment
         * exists.
         */
        fun getStringRes(strId: Int): String {
            return CommonUtils.getContext().resources.getString(strId)
        }
    }
}
