/*
 * Builds a settings row from an XML layout with an icon, a title, a remark, a scrollable
 * description, a trailing arrow and top and bottom divider lines. The constructor inflates the
 * layout and looks up each child. It then sends taps on the description's scroll view to the row's
 * own click, and applies the XML attributes in initView. After construction, the public setters
 * change the text, colors, images and visibility of those same child views, and
 * getDescriptionTextView hands the description view to callers.
 */
package com.calnovia.xsxparent.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.calnovia.xsxparent.R;

public class SettingItemArrow extends RelativeLayout {
    private static final String TAG = "SettingItemArrow ";
    private ImageView mIcon;
    private TextView mText;
    private TextView mRemark;
    private TextView mDescription;
    private NestedScrollView scrollView;
    private ImageView mArrow;
    private View mTopLine;
    private View mBottomLine;
    private GestureDetector gestureDetector;

    public SettingItemArrow(Context context) {
        this(context, null);
    }


    public SettingItemArrow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so the child views are always looked up before initView reads
     * attributes into them.
     */
    public SettingItemArrow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This view has no parent yet, so getRootView() returns the view itself and the layout's
        // children are attached directly to this RelativeLayout.
        inflate(getContext(), R.layout.view_item_setting_arrow,
                (ViewGroup) getRootView());
        mIcon = findViewById(R.id.settingItem_icon);
        mText = findViewById(R.id.settingItem_text);
        mRemark = findViewById(R.id.tv_remark);
        mDescription = findViewById(R.id.settingItem_description);
        scrollView = findViewById(R.id.nest_des);
        mArrow = findViewById(R.id.settingItem_arrow);
        mTopLine = findViewById(R.id.settingItem_topLine);
        mBottomLine = findViewById(R.id.settingItem_bottomLine);
        // The detector turns raw touches on the description into gestures, and the listener acts
        // only on a completed single tap.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // performClick is posted rather than called, so it runs after the current touch
                // event has finished dispatching and then fires the row's own OnClickListener.
                post(new Runnable() {
                    @Override
                    public void run() {
                        performClick();
                    }
                });
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Returning false leaves drags unclaimed, so the NestedScrollView still scrolls
                // the description itself.
                return false;
            }
        });
        // A tap on the scrollable description counts as a click on the whole item
        scrollView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        initView(attrs, context);
    }


    /**
     * Loops only over attributes actually present in XML, so every property not set there keeps
     * its layout default. Each index selects one child and one property.
     */
    private void initView(AttributeSet attrs, Context context) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SettingItemArrow2);
        int indext = ta.getIndexCount();
        // indices into R.styleable.SettingItemArrow2
        for (int i = 0; i < indext; i++) {
            int index = ta.getIndex(i);
            if (index == 9) {
                // A zero resource id means no image was given, so the icon keeps its layout state.
                int resid = ta.getResourceId(index, 0);
                if (resid != 0) {
                    mIcon.setImageResource(resid);
                    mIcon.setVisibility(View.VISIBLE);
                }
            } else if (index == 10) {
                // With -1 as the fallback, only a positive width replaces the icon's layout width.
                // The params are changed in place before the first layout pass.
                int width = ta.getDimensionPixelOffset(index, -1);
                if (width > 0) {
                    LayoutParams params = (LayoutParams) mIcon.getLayoutParams();
                    params.width = width;
                }
            } else if (index == 16) {
                mText.setText(ta.getString(index));
            } else if (index == 17) {
                mText.setTextColor(ta.getColor(index, Color.BLACK));
            } else if (index == 19) {
                // The dimension is already in pixels, so COMPLEX_UNIT_PX avoids scaling it again.
                // The fallback of 15 is also in pixels.
                mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(index, 15));
            } else if (index == 18) {
                // Only the left padding is set, and the other three sides become zero.
                mText.setPadding(ta.getDimensionPixelOffset(index, 16), 0, 0, 0);
            } else if (index == 8) {
                // True removes the description (GONE), while false or a missing value shows it.
                mDescription.setVisibility(ta.getBoolean(index, false) ? View.GONE : View.VISIBLE);
            } else if (index == 3) {
                mDescription.setText(ta.getString(index));
            } else if (index == 11) {
                mRemark.setText(ta.getString(index));
            } else if (index == 2) {
                mDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(index, 15));
            } else if (index == 0) {
                mDescription.setTextColor(ta.getColor(index, Color.BLACK));
            } else if (index == 1) {
                mDescription.setPadding(0, 0, ta.getDimensionPixelOffset(index, 0), 0);
            } else if (index == 4) {
                mDescription.setBackground(ta.getDrawable(index));
            } else if (index == 7) {
                // Uses the same sense as the description: true removes the arrow.
                mArrow.setVisibility(ta.getBoolean(index, false) ? View.GONE : View.VISIBLE);
            } else if (index == 14) {
                // Unlike the description and the arrow, the remark and both divider lines are
                // shown only when the attribute is true.
                mRemark.setVisibility(ta.getBoolean(index, false) ? View.VISIBLE : View.GONE);
            } else if (index == 15) {
                mTopLine.setVisibility(ta.getBoolean(index, false) ? View.VISIBLE : View.GONE);
            } else if (index == 13) {
                mBottomLine.setVisibility(ta.getBoolean(index, false) ? View.VISIBLE : View.GONE);
            } else if (index == 5) {
                // setMargins replaces all four margins, so both dividers get this left inset and
                // zero on every other side.
                int padding = ta.getDimensionPixelOffset(index, 0);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTopLine.getLayoutParams();
                params.setMargins(padding, 0, 0, 0);
                params = (RelativeLayout.LayoutParams) mBottomLine.getLayoutParams();
                params.setMargins(padding, 0, 0, 0);
            } else if (index == 6) {
                // Works like the left inset but on the right side, again setting every other
                // margin of both dividers to zero.
                int padding = ta.getDimensionPixelOffset(index, 0);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTopLine.getLayoutParams();
                params.setMargins(0, 0, padding, 0);
                params = (RelativeLayout.LayoutParams) mBottomLine.getLayoutParams();
                params.setMargins(0, 0, padding, 0);
            } else if (index == 12) {
                // A null drawable leaves the layout's arrow image unchanged.
                Drawable d = ta.getDrawable(index);
                if (d != null) {
                    mArrow.setImageDrawable(d);
                }
            }
        }
        // The TypedArray is recycled once every attribute has been read, and it is not used again.
        ta.recycle();
    }

    public void setText(int text) {
        mText.setText(text);
    }

    public void setText(String text) {
        mText.setText(text);
    }

    public void setIcon(int res) {
        mIcon.setImageResource(res);
    }

    public void setArrow(int resId) {
        mArrow.setImageResource(resId);
    }

    /**
     * Resolves a color resource id through the context's resources, whereas setDescriptionColor
     * takes an already resolved color value.
     */
    public void setDescriptionColorRes(int colorId) {
        mDescription.setTextColor(getContext().getResources().getColor(colorId));
    }

    public void setTextColorRes(int colorId) {
        mText.setTextColor(getContext().getResources().getColor(colorId));
    }

    public void setDescriptionColor(int color) {
        mDescription.setTextColor(color);
    }

    public void setTextColor(int color) {
        mText.setTextColor(color);
    }

    /**
     * Positive values are treated as string resource ids, and zero or negative values clear the
     * description.
     */
    public void setDescriptionText(int text) {
        if (text > 0) {
            mDescription.setText(text);
        } else {
            mDescription.setText("");
        }
    }

    /**
     * Passing true shows the description, and false removes it from the layout (GONE).
     */
    public void setDspTextVisibility(boolean isHide) {
        mDescription.setVisibility(isHide ? View.VISIBLE : View.GONE);
    }

    public void setArrowVisibility(boolean isVisibility) {
        mArrow.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Null and empty strings both clear the remark.
     */
    public void setRemarkText(String text) {
        if (TextUtils.isEmpty(text)) {
            mRemark.setText("");
        } else {
            mRemark.setText(text);
        }
    }

    /**
     * Null becomes an empty string, so getDescriptionText returns "" afterwards.
     */
    public void setDescriptionText(String text) {
        if (text == null) {
            text = "";
        }
        mDescription.setText(text);
    }

    public String getDescriptionText() {
        return mDescription.getText().toString();
    }

    public TextView getDescriptionTextView() {
        return mDescription;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. At density 1.5, 15dp gives 22.5
     * + 0.5 = 23px.
     */
    public int dp2px(float dpVal) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpVal * scale + 0.5f);
    }

    /**
     * Inverse of dp2px with the same rounding. At density 1.5, 46px gives 30.67 + 0.5, which
     * truncates to 31dp.
     */
    public int px2dp(float pxVal) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (pxVal / scale + 0.5f);
    }

}
