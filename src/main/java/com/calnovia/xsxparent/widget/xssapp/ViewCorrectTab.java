/*
 * Shows a left and a right tab from the include_correct_top_tab layout and reports which one the
 * user taps. A tap on either container gives that tab B33 bold text and the select drawable, and
 * gives the other B99 normal text and the unselect drawable. It then passes true for left or false
 * for right to the CorrectTabListener. The view fields are bound during construction, nulled when
 * the view leaves the window and bound again when it returns.
 */
package com.calnovia.xsxparent.widget.xssapp;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ColorUtils;
import com.calnovia.xsxparent.R;

public class ViewCorrectTab extends LinearLayout {

    @BindView(R.id.ivTabLeft)
    ImageView ivTabLeft;
    @BindView(R.id.ivTabTabRight)
    ImageView ivTabTabRight;
    @BindView(R.id.tvTabLeft)
    TextView tvTabLeft;
    @BindView(R.id.tvTabRight)
    TextView tvTabRight;
    @BindView(R.id.flTabRight)
    FrameLayout flTabRight;
    @BindView(R.id.flTabLeft)
    FrameLayout flTabLeft;

    private Context mContext;
    private Unbinder unbinder;

    /**
     * May stay null, in which case taps restyle the tabs without reporting; a tap on the tab
     * already chosen restyles and reports it again.
     */
    private CorrectTabListener correctTabListener;

    public void setCorrectTabListener(CorrectTabListener correctTabListener) {
        this.correctTabListener = correctTabListener;
    }

    public ViewCorrectTab(Context context) {
        super(context);
        init(context, null);
    }

    public ViewCorrectTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // init has already bound the fields, so the first attach skips this; it only rebinds after
        // a detach has cleared unbinder.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (unbinder != null) {
            // unbind nulls every bound field and throws if run twice, so unbinder is reset to null
            // both to prevent that and to let the next attach bind again.
            unbinder.unbind();
            unbinder = null;
        }
    }

    private void init(Context context, AttributeSet attrs) {
        // Passing this as root puts the layout's views straight into this LinearLayout, which is
        // what lets the bind call below find them by id.
        LayoutInflater.from(context).inflate(R.layout.include_correct_top_tab, this);
        unbinder = ButterKnife.bind(this);

        // Listeners are set once on the inflated views; a later rebind finds the same views, so
        // they keep these handlers.
        flTabLeft.setOnClickListener(v -> {
            tvTabLeft.setTextColor(ColorUtils.getColor(R.color.B33));
            tvTabLeft.setTypeface(null, Typeface.BOLD);
            ivTabLeft.setBackgroundResource(R.drawable.shape_correct_top_tab_select);
            tvTabRight.setTextColor(ColorUtils.getColor(R.color.B99));
            tvTabRight.setTypeface(null, Typeface.NORMAL);
            ivTabTabRight.setBackgroundResource(R.drawable.shape_correct_top_tab_unselect);

            if (correctTabListener != null) {
                correctTabListener.tabSelectLeft(true);
            }
        });

        flTabRight.setOnClickListener(v -> {
            tvTabRight.setTextColor(ColorUtils.getColor(R.color.B33));
            ivTabTabRight.setBackgroundResource(R.drawable.shape_correct_top_tab_select);
            tvTabRight.setTypeface(null, Typeface.BOLD);
            tvTabLeft.setTextColor(ColorUtils.getColor(R.color.B99));
            ivTabLeft.setBackgroundResource(R.drawable.shape_correct_top_tab_unselect);
            tvTabLeft.setTypeface(null, Typeface.NORMAL);

            if (correctTabListener != null) {
                correctTabListener.tabSelectLeft(false);
            }
        });
    }

    public interface CorrectTabListener {
        void tabSelectLeft(boolean isSelectLeft);
    }
}
