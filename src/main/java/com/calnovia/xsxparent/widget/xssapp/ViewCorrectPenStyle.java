/*
 * Panel for choosing a pen stroke width and a pen shape during interactive correction, with five
 * width options and four shape options. Each option is a FrameLayout that takes the click and
 * wraps an ImageView that shows the selected state. A click clears its own group, selects the
 * tapped icon and passes a fixed code to the PenStyleListener if one is set, so one icon per group
 * stays selected. init inflates and binds the views before wiring clicks, and the attach and
 * detach hooks release and rebind those bindings.
 */
package com.calnovia.xsxparent.widget.xssapp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calnovia.xsxparent.R;

/**
 * @description: 互动纠错时的笔粗细类型属性界面信息
 */

public class ViewCorrectPenStyle extends LinearLayout implements View.OnClickListener{

    
    /**
     * Each fl field is a click target, and the iv field with the same suffix carries that option's
     * selected state.
     */
    @BindView(R.id.ivStrokeWidthXS)
    ImageView ivStrokeWidthXS;
    @BindView(R.id.flStrokeWidthXS)
    FrameLayout flStrokeWidthXS;
    @BindView(R.id.ivStrokeWidthS)
    ImageView ivStrokeWidthS;
    @BindView(R.id.flStrokeWidthS)
    FrameLayout flStrokeWidthS;
    @BindView(R.id.ivStrokeWidthM)
    ImageView ivStrokeWidthM;
    @BindView(R.id.flStrokeWidthM)
    FrameLayout flStrokeWidthM;
    @BindView(R.id.ivStrokeWidthL)
    ImageView ivStrokeWidthL;
    @BindView(R.id.flStrokeWidthL)
    FrameLayout flStrokeWidthL;
    @BindView(R.id.ivStrokeWidthXL)
    ImageView ivStrokeWidthXL;
    @BindView(R.id.flStrokeWidthXL)
    FrameLayout flStrokeWidthXL;
    @BindView(R.id.ivpenQuxian)
    ImageView ivpenQuxian;
    @BindView(R.id.flpenQuxian)
    FrameLayout flpenQuxian;
    @BindView(R.id.ivpenCircle)
    ImageView ivpenCircle;
    @BindView(R.id.flpenCircle)
    FrameLayout flpenCircle;
    @BindView(R.id.ivpenRect)
    ImageView ivpenRect;
    @BindView(R.id.flpenRect)
    FrameLayout flpenRect;
    @BindView(R.id.ivpenLine)
    ImageView ivpenLine;
    @BindView(R.id.flpenLine)
    FrameLayout flpenLine;
    /**
     * Kept so onDetachedFromWindow can release the bindings; null while the views are unbound.
     */
    private Unbinder unbinder;
    private Context mContext;
    /**
     * Optional; clicks still update the selection when it is null, but nothing is reported.
     */
    private PenStyleListener penStyleListener;

    public ViewCorrectPenStyle(Context context) {
        super(context);
        init(context, null);
    }

    public ViewCorrectPenStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context, attrs);
    }


    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setOnpenStypeLister(PenStyleListener listener) {
        penStyleListener = listener;
    }

    /**
     * Bindings are made in init, released here when the view leaves the window, and made again
     * when it is attached once more.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skips binding when the binding from init is still held, so the first attach keeps it.
        if (unbinder == null) unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (unbinder != null) {
            // Unbinding clears the bound fields, and resetting unbinder to null lets the next
            // attach bind them again.
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Routes by the id of the clicked frame; any other id matches no case and has no effect.
        switch (v.getId()) {
            case R.id.flStrokeWidthXS:
                // Clears all five width icons first so only the tapped one stays selected. Width
                // codes run from 221 for XS to 225 for XL.
                resetPenWithAllView();
                ivStrokeWidthXS.setSelected(true);
                if (penStyleListener != null) {
                    penStyleListener.setpenWidth(221);
                }
                break;
            case R.id.flStrokeWidthS:
                resetPenWithAllView();
                ivStrokeWidthS.setSelected(true);
                if (penStyleListener != null) {
                    penStyleListener.setpenWidth(222);
                }
                break;
            case R.id.flStrokeWidthM:
                resetPenWithAllView();
                ivStrokeWidthM.setSelected(true);
                if (penStyleListener != null) {
                    penStyleListener.setpenWidth(223);
                }
                break;
            case R.id.flStrokeWidthL:
                resetPenWithAllView();
                ivStrokeWidthL.setSelected(true);
                if (penStyleListener != null) {
                    penStyleListener.setpenWidth(224);
                }
                break;
            case R.id.flStrokeWidthXL:
                resetPenWithAllView();
                ivStrokeWidthXL.setSelected(true);
                if (penStyleListener != null) {
                    penStyleListener.setpenWidth(225);
                }
                break;
            case R.id.flpenQuxian:
                // The shape group is reset on its own, so picking a shape leaves the chosen width
                // selected, and the reverse. Shape codes are 227 for Quxian, 228 for circle, 229
                // for rect and 226 for line.
                resetPenSharpe();
                ivpenQuxian.setSelected(true);
                if (penStyleListener != null) {
                    penStyleListener.setpenSharpe(227);
                }
                break;
            case R.id.flpenCircle:
                resetPenSharpe();
                ivpenCircle.setSelected(true);
                if (penStyleListener != null) {
                    penStyleListener.setpenSharpe(228);
                }
                break;
            case R.id.flpenRect:
                resetPenSharpe();
                ivpenRect.setSelected(true);
                if (penStyleListener != null) {
                    penStyleListener.setpenSharpe(229);
                }
                break;
            case R.id.flpenLine:
                resetPenSharpe();
                ivpenLine.setSelected(true);
                if (penStyleListener != null) {
                    penStyleListener.setpenSharpe(226);
                }
                break;
        }
    }

    /**
     * Binding must come before the listeners are set, because the fields stay null until
     * ButterKnife.bind fills them.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.include_app_tool_pen_stype, this);
        unbinder = ButterKnife.bind(this);
        flStrokeWidthXS.setOnClickListener(this);
        flStrokeWidthS.setOnClickListener(this);
        flStrokeWidthM.setOnClickListener(this);
        flStrokeWidthL.setOnClickListener(this);
        flStrokeWidthXL.setOnClickListener(this);
        flpenCircle.setOnClickListener(this);
        flpenRect.setOnClickListener(this);
        flpenLine.setOnClickListener(this);
        flpenQuxian.setOnClickListener(this);

        //set default
        ivStrokeWidthXS.setSelected(true);
        // These defaults select the first option of each group without calling the listener, so
        // the host is not told of them.
        ivpenQuxian.setSelected(true);
    }

    /**
     * Clears only the width icons; the shape selection is untouched.
     */
    private void resetPenWithAllView() {
        ivStrokeWidthXS.setSelected(false);
        ivStrokeWidthS.setSelected(false);
        ivStrokeWidthM.setSelected(false);
        ivStrokeWidthL.setSelected(false);
        ivStrokeWidthXL.setSelected(false);
    }

    /**
     * Clears only the shape icons, leaving the width selection as it is.
     */
    private void resetPenSharpe() {
        ivpenQuxian.setSelected(false);
        ivpenCircle.setSelected(false);
        ivpenRect.setSelected(false);
        ivpenLine.setSelected(false);
    }

    /**
     * Implemented by the host to receive the codes chosen in onClick; each click calls only the
     * method for its group.
     */
    public interface PenStyleListener {
        void setpenWidth(int penWith);

        void setpenSharpe(int penShape);
    }
}
