/*
 * Presents a toolbar of seven ItemCorrctOpera items and turns taps on their containers into
 * integer tool codes for a ToolListener. The pen item is highlighted at construction. Tapping
 * arrow, text, pen, rotate, mic or edit mode sends that item's code, unhighlights every item
 * through resetAllView and highlights the tapped one. Delete only sends its code and leaves the
 * highlight where it was. No tap has any effect until setOnTypeLister has supplied a listener.
 */
package com.calnovia.xsxparent.widget.xssapp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.calnovia.xsxparent.R;

public class ViewCorrectTool extends LinearLayout {

    private ItemCorrctOpera toolArrow;
    private ItemCorrctOpera toolText;
    private ItemCorrctOpera toolPen;
    private ItemCorrctOpera toolRotate;
    private ItemCorrctOpera toolMic;
    private ItemCorrctOpera toolDelete;
    private ItemCorrctOpera toolEditMode;

    private Context mContext;

    /**
     * Null until setOnTypeLister runs; every handler below checks it first and otherwise ignores
     * the tap, highlight change included.
     */
    private ToolListener toolListener;

    public ViewCorrectTool(Context context) {
        super(context);
        init(context, null);
    }

    public ViewCorrectTool(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context, attrs);
    }

    public void setOnTypeLister(ToolListener toolListener) {
        this.toolListener = toolListener;
    }

    private void init(Context context, AttributeSet attrs) {
        // With this as root, inflate attaches the layout to this view and returns it, so
        // view.findViewById below searches the same tree as the plain findViewById calls.
        View view = LayoutInflater.from(context).inflate(R.layout.include_app_correct_tool, this);

        // The casts require the layout to declare these ids as ItemCorrctOpera views, or
        // construction fails with a ClassCastException.
        toolArrow = (ItemCorrctOpera) view.findViewById(R.id.toolArrow);
        toolText = (ItemCorrctOpera) view.findViewById(R.id.toolText);
        toolPen = (ItemCorrctOpera) view.findViewById(R.id.toolPen);
        toolRotate = (ItemCorrctOpera) view.findViewById(R.id.toolRotate);
        toolMic = (ItemCorrctOpera) view.findViewById(R.id.toolMic);
        toolDelete = (ItemCorrctOpera) view.findViewById(R.id.toolDelete);
        toolEditMode = (ItemCorrctOpera) view.findViewById(R.id.toolEditMode);

        // The listener is not told of this starting pen choice; calling performPen after
        // setOnTypeLister sends code 22 for it.
        toolPen.setSelect();

        // Tool type codes: 11 arrow, 22 pen, 33 text, 44 rotate, 55 mic, 66 delete, 77 edit mode
        findViewById(R.id.flArrow).setOnClickListener((View v) -> {
            if (toolListener != null) {
                // The listener gets the code before the highlight moves from the old item to
                // toolArrow.
                toolListener.setToolType(11);
                resetAllView();
                toolArrow.setSelect();
            }
        });

        findViewById(R.id.flText).setOnClickListener((View v) -> {
            if (toolListener != null) {
                toolListener.setToolType(33);
                resetAllView();
                toolText.setSelect();
            }
        });

        findViewById(R.id.flPen).setOnClickListener((View v) -> {
            if (toolListener != null) {
                toolListener.setToolType(22);
                resetAllView();
                toolPen.setSelect();
            }
        });

        findViewById(R.id.flRotate).setOnClickListener((View v) -> {
            if (toolListener != null) {
                toolListener.setToolType(44);
                resetAllView();
                toolRotate.setSelect();
            }
        });

        findViewById(R.id.flMic).setOnClickListener((View v) -> {
            if (toolListener != null) {
                toolListener.setToolType(55);
                resetAllView();
                toolMic.setSelect();
            }
        });

        findViewById(R.id.flEditMode).setOnClickListener((View v) -> {
            if (toolListener != null) {
                toolListener.setToolType(77);
                resetAllView();
                toolEditMode.setSelect();
            }
        });

        // Delete neither resets nor highlights, so the current tool stays lit: after a pen tap, a
        // delete tap sends 66 and toolPen remains selected.
        findViewById(R.id.flDelete).setOnClickListener((View v) -> {
            if (toolListener != null) {
                toolListener.setToolType(66);
            }
        });
    }

    //切换重置view
    public void resetAllView() {
        toolArrow.setUnselect();
        toolText.setUnselect();
        toolPen.setUnselect();
        toolRotate.setUnselect();
        toolMic.setUnselect();
        toolDelete.setUnselect();
        toolEditMode.setUnselect();
    }

    public void performPen() {
        // performClick runs the flPen handler exactly as a tap would, so it sends 22 and moves the
        // highlight, and it does nothing while no listener is set.
        findViewById(R.id.flPen).performClick();
    }


    public void performEdit() {
        findViewById(R.id.flEditMode).performClick();
    }


    public interface ToolListener {
        void setToolType(int toolType);
    }
}
