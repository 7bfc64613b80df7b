/*
 * A RelativeLayout top bar that inflates topbar_common into itself and configures a middle title,
 * a subtitle, left and right slots, a web-finish button and an optional MagicIndicator. The
 * three-argument constructor reads the CommonTopBar styleable attributes and passes each one
 * through the same setters that callers use later. Each side has a TextView and an ImageView that
 * the setters switch between. Setting a title shows the text and hides the image, while setting a
 * drawable or resource does the reverse. No view references are kept: every call looks its child
 * up by id, and most setters skip the update when that child is absent.
 */
package com.calnovia.xsxparent.widget

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.calnovia.xsxparent.R

import net.lucode.hackware.magicindicator.MagicIndicator

class CommonTopBar : RelativeLayout {

    /**
     * Delegates through the two-argument constructor to the three-argument one, so every path runs
     * initView and the attribute parsing.
     */
    constructor(context: Context) : this(context, null)

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        // Inflation has to come first because every setter below finds its view by id inside the
        // inflated layout.
        initView(context)
        // Hides the web-finish button and its margin view by default. Callers show them with
        // setWebFinishVisibility(true).
        setWebFinishVisibility(false)
        val typedArray = context.obtainStyledAttributes(attrs,
            R.styleable.CommonTopBar
        )
        val leftTitle = typedArray.getString(R.styleable.CommonTopBar_leftText)
        val rightTitle = typedArray.getString(R.styleable.CommonTopBar_rightText)
        val middleTitle = typedArray.getString(R.styleable.CommonTopBar_text)
        // Colours missing from the XML fall back to topbar_midddletextcolor. The right colour is
        // therefore always applied, because setTitleRightTextColor has no filter. The middle and
        // left setters skip 0 and -1, and -1 is the int for opaque white 0xFFFFFFFF.
        val middleTextColor = typedArray.getColor(R.styleable.CommonTopBar_textColor,
            context.resources.getColor(R.color.topbar_midddletextcolor)
        )
        val rightTextColor = typedArray.getColor(R.styleable.CommonTopBar_rightTextColor,
            context.resources.getColor(R.color.topbar_midddletextcolor)
        )
        val leftTextColor = typedArray.getColor(R.styleable.CommonTopBar_leftTextColor,
            context.resources.getColor(R.color.topbar_midddletextcolor)
        )
        val layout_background = typedArray.getColor(R.styleable.CommonTopBar_layout_background,
            context.resources.getColor(R.color.white)
        )
        // A missing size attribute yields 0, and the size setters treat 0 as keeping the layout's
        // own text size.
        val middleTextSize = typedArray.getDimensionPixelSize(R.styleable.CommonTopBar_textSize, 0)
            .toFloat()
        val rightTextSize = typedArray.getDimensionPixelSize(R.styleable.CommonTopBar_rightTextSize, 0)
            .toFloat()
        val leftTextSize = typedArray.getDimensionPixelSize(R.styleable.CommonTopBar_leftTextSize, 0)
            .toFloat()
        val leftImageResId = typedArray.getDrawable(R.styleable.CommonTopBar_leftDrawable)
        val rightImageResId = typedArray.getDrawable(R.styleable.CommonTopBar_rightDrawable)
        // Recycling releases the TypedArray, so every value is read out above this call.
        typedArray.recycle()
        // Drawables are applied after titles. setLeftDrawable and setRightDrawable always show the
        // image and hide the text, even with a null drawable, so they are skipped for a side that
        // has a title but no drawable.
        setMiddleTitle(middleTitle)
        setLeftTitle(leftTitle)
        setRightTitle(rightTitle)
        setMiddleTextColor(middleTextColor)
        setMiddleTextSize(middleTextSize)
        setTitleRightTextColor(rightTextColor)
        setTitleLeftTextColor(leftTextColor)
        setRightTextSize(rightTextSize)
        setLeftTextSize(leftTextSize)
        if (leftImageResId != null || TextUtils.isEmpty(leftTitle)) {
            setLeftDrawable(leftImageResId)
        }
        if (rightImageResId != null || TextUtils.isEmpty(rightTitle)) {
            setRightDrawable(rightImageResId)
        }
        setLayoutBackground(layout_background)
    }

    private fun initView(context: Context) {
        // Passing this as the root attaches the inflated children directly to this view.
        View.inflate(context, R.layout.topbar_common, this)
        // Every instance gets the same id R.id.toolbar, replacing any android:id that the View
        // constructor applied from XML.
        id = R.id.toolbar
    }

    //隐藏中间标题并显示tablayout
    fun setTablayoutEnable(): MagicIndicator {
        // Swaps the middle title for the indicator and returns it so the caller can attach a
        // navigator. The title stays GONE until setMiddleVisibility(true) or a non-empty title
        // setter runs.
        val middle_title = findViewById<TextView>(R.id.tv_middle_title)
        if (middle_title != null) {
            middle_title.visibility = View.GONE
        }
        val tl_common = findViewById<MagicIndicator>(R.id.tl_common_title_bar)
        if (tl_common != null) {
            tl_common.visibility = View.VISIBLE
        }
        return findViewById(R.id.tl_common_title_bar)
    }

    //设置背景颜色
    private fun setLayoutBackground(layout_background: Int) {
        // A colour of 0, fully transparent, is ignored. The constructor's white default is
        // therefore applied unless the XML gives a non-zero colour.
        if (layout_background != 0) {
            val top_layout = findViewById<RelativeLayout>(R.id.top_layout)
            if (top_layout != null) {
                top_layout.setBackgroundColor(layout_background)
            }
        }
    }

    private fun setMiddleTextColor(middleTextColor: Int) {
        // Skips 0 and -1, so transparent and opaque white cannot be applied through this path.
        if (middleTextColor != 0 && middleTextColor != -1) {
            val middle_title = findViewById<TextView>(R.id.tv_middle_title)
            if (middle_title != null) {
                middle_title.setTextColor(middleTextColor)
            }
        }
    }

    fun setMiddleTextSize(middleTextSize: Float) {
        if (middleTextSize != 0f) {
            val middle_title = findViewById<TextView>(R.id.tv_middle_title)
            if (middle_title != null) {
                // The size is in pixels because the constructor gets it from
                // getDimensionPixelSize. Callers passing a size from code must also pass pixels,
                // not sp.
                middle_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, middleTextSize)
            }
        }
    }

    fun setMiddleTextType(typeFace: Int) {
        val middle_title = findViewById<TextView>(R.id.tv_middle_title)
        if (middle_title != null) {
            // typeFace is a Typeface style constant such as Typeface.BOLD, applied to the default
            // font family.
            middle_title.typeface = Typeface.defaultFromStyle(typeFace)
        }
    }

    private fun setTitleLeftTextColor(textColor: Int) {
        if (textColor != 0 && textColor != -1) {
            val top_leftTextView = findViewById<TextView>(R.id.left_txt)
            if (top_leftTextView != null) {
                top_leftTextView.setTextColor(textColor)
            }
        }
    }

    private fun setLeftTextSize(textSize: Float) {
        if (textSize != 0f) {
            val top_leftTextView = findViewById<TextView>(R.id.left_txt)
            if (top_leftTextView != null) {
                top_leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            }
        }
    }

    fun setTitleRightTextColor(textColor: Int) {
        // Unlike the other colour setters, this one applies any value, including 0 and -1.
        val top_rightTextView = findViewById<TextView>(R.id.right_txt)
        if (top_rightTextView != null) {
            top_rightTextView.setTextColor(textColor)
        }
    }

    private fun setRightTextSize(textSize: Float) {
        if (textSize != 0f) {
            val top_rightTextView = findViewById<TextView>(R.id.right_txt)
            if (top_rightTextView != null) {
                top_rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            }
        }
    }

    private fun setLeftDrawable(drawable: Drawable?) {
        // The visibility switch happens even when the drawable is null, which leaves an empty
        // image slot where the text was.
        val img_left = findViewById<ImageView>(R.id.left_img)
        if (img_left != null) {
            img_left.setImageDrawable(drawable)
        }
        setLeftImgVisibility(true)
        setLeftTextVisibility(false)
    }

    private fun setRightDrawable(drawable: Drawable?) {
        val img_right = findViewById<ImageView>(R.id.right_img)
        if (img_right != null) {
            img_right.setImageDrawable(drawable)
        }
        setRightImgVisibility(true)
        setRightTextVisibility(false)
    }

    fun setLeftBackgroundResource(resImgId: Int) {
        // -1 means no change. Any other id is loaded through resources.getDrawable, and the left
        // side switches to image mode.
        if (resImgId != -1) {
            val drawable = resources.getDrawable(resImgId)
            val img_left = findViewById<ImageView>(R.id.left_img)
            if (img_left != null) {
                img_left.setImageDrawable(drawable)
            }
            setLeftImgVisibility(true)
            setLeftTextVisibility(false)
        }
    }

    fun setRightBackgroundResource(resImgId: Int) {
        if (resImgId != -1) {
            // 0 clears the image but leaves visibility untouched, so the text stays hidden if
            // image mode was already on.
            if (resImgId == 0) {
                val img_right = findViewById<ImageView>(R.id.right_img)
                img_right?.setImageDrawable(null)
            } else {
                val drawable = resources.getDrawable(resImgId)
                val img_right = findViewById<ImageView>(R.id.right_img)
                if (img_right != null) {
                    img_right.setImageDrawable(drawable)
                }
                setRightImgVisibility(true)
                setRightTextVisibility(false)
            }
        }
    }

    fun setOnLeftListener(l: OnClickListener? = null) {
        val lay_left = findViewById<RelativeLayout>(R.id.layout_left)
        // The listener goes on the whole layout_left container, so a tap on either the text or the
        // image fires it. Passing null removes it.
        lay_left.setOnClickListener(l)
    }

    fun setOnRightListener(l: OnClickListener? = null) {
        val lay_right = findViewById<RelativeLayout>(R.id.layout_right)
        lay_right.setOnClickListener(l)
    }

    fun setOnWebFinishListener(l: OnClickListener? = null) {
        val img_web_finish = findViewById<ImageView>(R.id.img_webfinish)
        img_web_finish.setOnClickListener(l)
    }

    fun setMiddleTitle(resStr: String?) {
        // Null or empty text is ignored, which keeps the previous title and visibility. The Int
        // overload has no such check.
        if (!TextUtils.isEmpty(resStr)) {
            val tvTitle = findViewById<TextView>(R.id.tv_middle_title)
            if (tvTitle != null) {
                tvTitle.text = resStr
            }
            setMiddleVisibility(true)
        }
    }

    fun setMiddleTitle(resStr: CharSequence?) {
        if (!TextUtils.isEmpty(resStr)) {
            val tvTitle = findViewById<TextView>(R.id.tv_middle_title)
            if (tvTitle != null) {
                tvTitle.text = resStr
            }
            setMiddleVisibility(true)
        }
    }

    fun setSubtitle(resStr: String?) {
        if (!TextUtils.isEmpty(resStr)) {
            val tvTitle = findViewById<TextView>(R.id.tv_subtitle)
            if (tvTitle != null) {
                tvTitle.text = resStr
            }
            // The subtitle is shown only when the text is non-empty, and nothing in this class
            // hides it again.
            val textView = findViewById<TextView>(R.id.tv_subtitle)
            if (textView != null) {
                textView.visibility = View.VISIBLE
            }
        }
    }

    fun setMiddleTitle(resId: Int) {
        val middle_title = findViewById<TextView>(R.id.tv_middle_title)
        if (middle_title != null) {
            middle_title.setText(resId)
        }
        setMiddleVisibility(true)
    }

    /**
     * Always switches the right side to text mode, whatever the resource text is.
     */
    fun setRightTitle(resId: Int) {
        val right_title = findViewById<TextView>(R.id.right_txt)
        if (right_title != null) {
            right_title.setText(resId)
        }
        setRightImgVisibility(false)
        setRightTextVisibility(true)
    }

    fun setRightTitleTextColor(textColor: Int) {
        if (textColor != 0 && textColor != -1) {
            val right_title = findViewById<TextView>(R.id.right_txt)
            if (right_title != null) {
                right_title.setTextColor(textColor)
            }
        }
    }

    /**
     * An empty string leaves the right side in its current text or image mode.
     */
    fun setRightTitle(resStr: String?) {
        if (!TextUtils.isEmpty(resStr)) {
            val right_title = findViewById<TextView>(R.id.right_txt)
            if (right_title != null) {
                right_title.text = resStr
            }
            setRightImgVisibility(false)
            setRightTextVisibility(true)
        }
    }

    fun setLeftTitle(resId: Int) {
        val left_title = findViewById<TextView>(R.id.left_txt)
        if (left_title != null) {
            left_title.setText(resId)
        }
        setLeftImgVisibility(false)
        setLeftTextVisibility(true)
    }

    fun setLeftTitle(resStr: String?) {
        if (!TextUtils.isEmpty(resStr)) {
            val left_title = findViewById<TextView>(R.id.left_txt)
            if (left_title != null) {
                left_title.text = resStr
            }
            setLeftImgVisibility(false)
            setLeftTextVisibility(true)
        }
    }

    fun setLeftTextVisibility(isVisibility: Boolean) {
        val top_leftTextView = findViewById<TextView>(R.id.left_txt)
        if (top_leftTextView != null) {
            top_leftTextView.visibility = if (isVisibility) View.VISIBLE else View.GONE
        }
    }

    fun setRightTextVisibility(isVisibility: Boolean) {
        val top_rightTextView = findViewById<TextView>(R.id.right_txt)
        if (top_rightTextView != null) {
            top_rightTextView.visibility = if (isVisibility) View.VISIBLE else View.GONE
        }
    }

    fun setLeftImgVisibility(isVisibility: Boolean) {
        val img_left = findViewById<ImageView>(R.id.left_img)
        if (img_left != null) {
            img_left.visibility = if (isVisibility) View.VISIBLE else View.GONE
        }
    }

    /**
     * Reads the live visibility, so setLeftLayoutVisibility(true) also makes this true.
     */
    val isLeftImgVisible: Boolean
        get() = findViewById<ImageView>(R.id.left_img).visibility == View.VISIBLE

    fun setRightImgVisibility(isVisibility: Boolean) {
        val img_right = findViewById<ImageView>(R.id.right_img)
        if (img_right != null) {
            img_right.visibility = if (isVisibility) View.VISIBLE else View.GONE
        }
    }

    fun setMiddleVisibility(isVisibility: Boolean) {
        val top_middleTextView = findViewById<TextView>(R.id.tv_middle_title)
        if (top_middleTextView != null) {
            top_middleTextView.visibility = if (isVisibility) View.VISIBLE else View.GONE
        }
    }

    fun setLeftLayoutVisibility(isVisibility: Boolean) {
        // Unlike setLeftImgVisibility, this sets the image and the text together, so true shows
        // both at once rather than one or the other.
        val img_left = findViewById<ImageView>(R.id.left_img)
        val technician_leftTextView = findViewById<TextView>(R.id.left_txt)
        img_left.visibility = if (isVisibility) View.VISIBLE else View.GONE
        technician_leftTextView.visibility = if (isVisibility)View.VISIBLE else View.GONE
    }

    fun setRightLayoutVisibility(isVisibility: Boolean) {
        // Also toggles the layout_right container that carries the click listener, so false
        // removes the whole tap area.
        val lay_right = findViewById<RelativeLayout>(R.id.layout_right)
        val technician_rightTextView = findViewById<TextView>(R.id.right_txt)
        val img_right = findViewById<ImageView>(R.id.right_img)
        lay_right.visibility = if (isVisibility) View.VISIBLE else View.GONE
        technician_rightTextView.visibility = if (isVisibility) View.VISIBLE else View.GONE
        img_right.visibility = if (isVisibility) View.VISIBLE else View.GONE
    }

    fun setWebFinishVisibility(isVisibility: Boolean) {
        val img_web_finish = findViewById<ImageView>(R.id.img_webfinish)
        img_web_finish.visibility = if (isVisibility) View.VISIBLE else View.GONE
        val img_rightmargin = findViewById<ImageView>(R.id.img_rightmargin)
        // When shown, the margin view is INVISIBLE, so it keeps its layout space without drawing.
        // When hidden, both views are GONE.
        img_rightmargin.visibility = if (isVisibility) View.INVISIBLE else View.GONE
    }

    //获取中间标题的文字
    val title: String
        get() {
            // Returns whatever text the middle TextView holds, even while setTablayoutEnable has
            // hidden it.
            val middle_title = findViewById<TextView>(R.id.tv_middle_title)
            return middle_title.text.toString()
        }

}
