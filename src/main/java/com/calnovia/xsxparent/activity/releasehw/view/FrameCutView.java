/*
 * A FrameLayout overlay that draws and edits the CutItemCanvas boxes passed to setData, ignoring
 * touches at or below the given height. Outside edit mode, a touch on a box's editScale flags it
 * for editing, and the following ACTION_UP calls the listener and switches into single-item edit
 * mode. A touch elsewhere in a box toggles its added flag. In edit mode, ACTION_DOWN picks a
 * corner handle (zoom) or a box body (drag), or creates a new box when nothing is hit. ACTION_MOVE
 * resizes or translates that box, and ACTION_UP clears the selection. onDraw, deleteItem and the
 * list helpers all work on the same shared list.
 */
package com.calnovia.xsxparent.activity.releasehw.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.dialog.DialogCustmosChoose;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.LogTagUtils;
import com.calnovia.xsxparent.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class FrameCutView extends FrameLayout {

    //事件状态
    private static final int NONE = 0;
    //拖拽
    private static final int DRAG = 1;
    //缩放
    private static final int ZOOM = 2;
    //新建
    private static final int CREATE = 3;

    //触点位置
    private int x_down, y_down;

    /**
     * mPaint is reused for outlines, filled markers and bitmaps, so drawItem resets its colour and
     * style on every call.
     */
    private Paint mPaint = new Paint();
    private Paint mPaintText = new Paint();
    private Paint mPaintBg = new Paint();

    //是否位编辑模式
    private boolean isInEditMode = false;

    private Bitmap selectBitmap, addBitmap;
    /**
     * Holds 0 or ZOOM here. Anything other than ZOOM makes ACTION_MOVE drag the box, and
     * resetStatus puts it back to 0 on every ACTION_UP.
     */
    private int modeCanvas = 0;

    /**
     * The box the current gesture acts on. It is null between gestures because ACTION_UP calls
     * resetStatus, and ACTION_DOWN relies on that to decide whether to create a box.
     */
    private CutItemCanvas currentItemCanvas;

    /**
     * The caller's own list, kept by reference from setData, so adds, removes and filtering here
     * change it too.
     */
    List<CutItemCanvas> cutItemCanvasList;

    /**
     * Vertical limit: ACTION_DOWN and ACTION_MOVE with y at or past this value do nothing, and a
     * drag downward stops once the box's bottom reaches it.
     */
    private float bitmapHeigth;
    private CutViewCallBack cutViewListener;

    int mainColor = Color.parseColor("#FF8C2F");

    public FrameCutView(Context context) {
        super(context);
        init();
    }

    public FrameCutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FrameCutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Sets up the paints once and decodes the two icon bitmaps used for the added and not-added
     * states.
     */
    private void init() {
        mPaintBg.setColor(Color.parseColor("#4DBABABA"));
        mPaintBg.setStyle(Paint.Style.FILL);

        selectBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_app_cut_select);
        addBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_app_cut_add);
        setBackgroundColor(Color.parseColor("#09000000"));
        mPaint.setColor(mainColor);
        mPaintText.setColor(Color.WHITE);
        mPaint.setStrokeWidth(3.5f);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public void setCutViewListener(CutViewCallBack cutViewListener) {
        this.cutViewListener = cutViewListener;
    }

    //恢复正常状态
    public void resumeNormal() {
        // Leaves every box un-edited and both edit flags off, so the next touch is handled as
        // normal mode.
        for (int i = 0; i < cutItemCanvasList.size(); i++) {
            cutItemCanvasList.get(i).setEdit(false);
        }
        isInEditMode = false;
        isItemMode = false;
        invalidate();
    }

    private DialogCustmosChoose deleteItemDialog;
    private int mDeletePos;

    //删除选中框
    public void deleteItem() {
        // Picks the first box with isTouch set. Only edit-mode touches set that flag.
        mDeletePos = 0;
        boolean hasChoose = false;
        for (int i = 0; i < cutItemCanvasList.size(); i++) {
            if (cutItemCanvasList.get(i).isTouch) {
                hasChoose = true;
                mDeletePos = i;
                break;
            }
        }

        if (hasChoose) {
            if (deleteItemDialog == null) {
                // The dialog is built once and reused. onRightClick reads the mDeletePos field at
                // click time, so a reused dialog removes the box chosen by the latest call.
                deleteItemDialog = new DialogCustmosChoose(getContext(), "提示", "删除当前选中题目？", "取消", "确定") {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick() {
                        cutItemCanvasList.remove(mDeletePos);
                        invalidate();
                    }
                };
            }
            if (deleteItemDialog != null) {
                deleteItemDialog.show();
            }
        }
        if (!hasChoose) {
            CommonUtils.showShortToast("未选择框选题目");
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LogTagUtils.logInfo("=onSizeChanged=" + oldw);
    }


    /**
     * True while a single box opened from normal mode is being edited. In that state only the box
     * with isEdit responds to touches, and no new box can be created.
     */
    private boolean isItemMode;

    @Override
    protected void onDraw(Canvas canvas) {
        // save/restore undoes the per-box matrices that drawItem sets on the canvas.
        canvas.save();
        LogTagUtils.logInfo("===tagdd===3333333==");
        if (cutItemCanvasList != null && cutItemCanvasList.size() > 0) {
            boolean hasChoose = false;
            for (int i = 0; i < cutItemCanvasList.size(); i++) {
                CutItemCanvas canvas1 = cutItemCanvasList.get(i);
                // In edit mode with a box flagged isEdit, only the first such box is drawn and the
                // others are hidden. Otherwise every box is drawn.
                if (isInEditMode && canvas1.isEdit) {
                    mPaint.setColor(Color.GREEN);
                    drawItem(canvas, canvas1);
                    hasChoose = true;
                    break;
                }
            }

            if (!hasChoose) {
                for (int i = 0; i < cutItemCanvasList.size(); i++) {
                    drawItem(canvas, cutItemCanvasList.get(i));
                }
            }
        }
        canvas.restore();
    }

    private void drawItem(Canvas canvas, CutItemCanvas itemCanvas) {
        // Boxes are orange by default. In edit mode, a box that is being edited or touched is
        // drawn blue.
        mPaint.setColor(mainColor);

        if (itemCanvas.isEdit || itemCanvas.isTouch) {
            if (isInEditMode) {
                mPaint.setColor(Color.BLUE);
            }
        }

        boolean isAdded = itemCanvas.isAdded();
        mPaint.setStyle(Paint.Style.STROKE);

        // setMatrix replaces the canvas matrix rather than adding to it, so each box's rect is
        // drawn in its own local coordinates.
        canvas.setMatrix(itemCanvas.matrix);

        //绘制有效框
        canvas.drawRect(itemCanvas.rect, this.mPaint);
        //绘制背景
        canvas.drawRect(itemCanvas.rect, mPaintBg);
        // Switched to FILL so the corner marker, the edit button and the resize handle are drawn
        // solid in the outline colour.
        mPaint.setStyle(Paint.Style.FILL);

        RectF rectF = itemCanvas.rect;
        //绘制左上标记区域
        canvas.drawRect(rectF.left, rectF.top, rectF.left + SizeUtils.dp2px(20), rectF.top + SizeUtils.dp2px(20), mPaint);
        //绘制编辑按钮或缩放区域
        if (!isInEditMode) {
            //绘制右下编辑按钮
            canvas.drawRect(rectF.right - SizeUtils.dp2px(40), rectF.bottom - SizeUtils.dp2px(20), rectF.right, rectF.bottom, mPaint);
        } else {
            // In edit mode the resize handle is drawn at rectScale, where ACTION_DOWN looks for a
            // zoom start.
            canvas.drawRect(itemCanvas.rectScale, mPaint);
        }

        mPaintText.setTextSize(SizeUtils.sp2px(14));
        Paint.FontMetrics fontMetrics = mPaintText.getFontMetrics();
        // Distance from the text's vertical centre to its baseline. For example, with font top -40
        // and bottom 10 it is 50/2 - 10 = 15, so the number is vertically centred 10dp below the
        // box top.
        int baseline = (int) ((fontMetrics.bottom - fontMetrics.top) / (float) 2 - fontMetrics.bottom);
        float mTextHeight = rectF.top + SizeUtils.dp2px(10) + baseline;
        float mTextlength = mPaintText.measureText(itemCanvas.getOrder() + "");
        // Centres the order number horizontally in the 20dp top-left marker.
        canvas.drawText(itemCanvas.getOrder() + "", rectF.left + SizeUtils.dp2px(10) - mTextlength / 2f, mTextHeight, mPaintText);
        if (!isInEditMode) {
            mPaintText.setTextSize(SizeUtils.sp2px(12));
            Paint.FontMetrics fontMetrics2 = mPaintText.getFontMetrics();
            int baseline2 = (int) ((fontMetrics2.bottom - fontMetrics2.top) / (float) 2 - fontMetrics2.bottom);
            float mTextHeight2 = rectF.bottom - SizeUtils.dp2px(10) + baseline2;
            float mTextlength2 = mPaintText.measureText("编辑");
            // Centres the label in the 40dp by 20dp edit button, at right - 20dp and bottom -
            // 10dp.
            canvas.drawText("编辑", rectF.right - SizeUtils.dp2px(20) - mTextlength2 / 2f, mTextHeight2, mPaintText);
        }

        //绘制加号或对号
        if (!isInEditMode) {
            // A 20dp square at the box centre for the added or add icon.
            RectF RectF = new RectF(rectF.centerX() - SizeUtils.dp2px(10),
                    rectF.centerY() - SizeUtils.dp2px(10),
                    rectF.centerX() + SizeUtils.dp2px(10),
                    rectF.centerY() + SizeUtils.dp2px(10));
            canvas.drawBitmap(isAdded ? selectBitmap : addBitmap, null, RectF, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        // ACTION_MASK strips the pointer index, so other pointers' down and up actions fall
        // through without matching a case.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            //手指压下屏幕
            case MotionEvent.ACTION_DOWN:
                // Assigns a field that this class never reads.
                isTouch = false;
                x_down = x;
                y_down = y;
                // The whole ACTION_DOWN handling is skipped for touches at or past bitmapHeigth.
                if (y < this.bitmapHeigth) {
                    if (isInEditMode) {
                        //编辑模式点击
                        for (int i = 0; i < cutItemCanvasList.size(); i++) {
                            CutItemCanvas canvas = cutItemCanvasList.get(i);
                            // Handles are tested first, using the rect that
                            // ViewUtil.getScaleTouchRect returns for the item's matrix. In item
                            // mode only the edited box can start a zoom.
                            if (ViewUtil.getScaleTouchRect(canvas.rectScale, canvas.matrix).contains(x_down, y_down)) {
                                if (isItemMode) {
                                    if (canvas.isEdit) {
                                        currentItemCanvas = canvas;
                                        resetTouchStatue();
                                        currentItemCanvas.isTouch = true;
                                        modeCanvas = ZOOM;
                                    }
                                } else {
                                    currentItemCanvas = canvas;
                                    resetTouchStatue();
                                    currentItemCanvas.isTouch = true;
                                    modeCanvas = ZOOM;
                                }
                                break;
                            }
                        }
                    } else {
                        //非编辑模式点击
                        for (int i = 0; i < cutItemCanvasList.size(); i++) {
                            CutItemCanvas canvas = cutItemCanvasList.get(i);
                            // In normal mode a hit on editScale only flags the box. The switch
                            // into edit mode happens on ACTION_UP.
                            if (ViewUtil.getTouchRect(canvas.editScale, canvas.matrix).contains(x_down, y_down)) {
                                currentItemCanvas = canvas;
                                currentItemCanvas.setEdit(true);
                                canvas.setEdit(true);
                                break;
                            }
                        }
                    }
                    // Body hits are looked for only when no handle was grabbed, so a handle that
                    // overlaps another box takes priority.
                    if (modeCanvas != ZOOM) {
                        //选中框或切换添加状态
                        for (int i = 0; i < cutItemCanvasList.size(); i++) {
                            CutItemCanvas canvas = cutItemCanvasList.get(i);
                            if (ViewUtil.getTouchRect(canvas.rect, canvas.matrix).contains(x_down, y_down)) {
                                if (isInEditMode) {
                                    if (!isItemMode) {
                                        currentItemCanvas = canvas;
                                        resetTouchStatue();
                                        currentItemCanvas.isTouch = true;
                                        break;
                                    } else {
                                        if (canvas.isEdit) {
                                            currentItemCanvas = canvas;
                                            resetTouchStatue();
                                            currentItemCanvas.isTouch = true;
                                            break;
                                        }
                                    }
                                } else {
                                    // Toggling skips the box just flagged for editing, so tapping
                                    // its edit area does not also flip its added state.
                                    if (!canvas.isEdit) {
                                        canvas.setAdded(!canvas.isAdded());
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // Reached with nothing picked because the previous ACTION_UP cleared
                    // currentItemCanvas.
                    if (currentItemCanvas == null) {
                        //编辑模式下未选中任何框时，新建框
                        if (isInEditMode && !isItemMode) {
                            // The new box starts as an 8dp by 5dp rectangle at the touch point
                            // with an identity matrix, and it is put straight into ZOOM so the
                            // same gesture can stretch it.
                            CutItemCanvas itemCanvas = new CutItemCanvas();
                            itemCanvas.setNew(true);
                            Matrix matrix = new Matrix();
                            RectF rectf = new RectF();
                            rectf.left = x_down;
                            rectf.top = y_down;
                            rectf.right = x_down + SizeUtils.dp2px(8);
                            rectf.bottom = y_down + SizeUtils.dp2px(5);

                            // The order follows the last list entry, not the largest order. A list
                            // whose last box has order 4 gives 5.
                            if (cutItemCanvasList != null && cutItemCanvasList.size() > 0) {
                                CutItemCanvas lastIndex = cutItemCanvasList.get(cutItemCanvasList.size() - 1);
                                itemCanvas.setOrder(lastIndex.getOrder() + 1);
                            } else {
                                itemCanvas.setOrder(1);
                            }
                            itemCanvas.setRect(rectf);
                            // Needed before the first ACTION_MOVE, which reads rectScale through
                            // setRectScale, and before the next hit test.
                            itemCanvas.setRectScale();
                            itemCanvas.setAdded(true);
                            itemCanvas.setMatrix(matrix);
                            itemCanvas.setMatrix(matrix);
                            cutItemCanvasList.add(itemCanvas);
                            currentItemCanvas = itemCanvas;
                            //更新缩放状态
                            modeCanvas = ZOOM;
                            // Leaves the new box as the only touched one, which also makes it the
                            // target of deleteItem.
                            resetTouchStatue();
                            currentItemCanvas.isTouch = true;
                        }
                    }

                }
                break;
            //手指离开屏幕
            case MotionEvent.ACTION_UP:
                //点击编辑区域后进入编辑状态
                if (cutViewListener != null && currentItemCanvas != null) {
                    // Only a box opened from normal mode triggers this, because isItemMode is
                    // false there. Afterwards both modes are on, and only that box reacts to
                    // touches.
                    if (currentItemCanvas.isEdit() && !isItemMode) {
                        cutViewListener.isEdit();
                        isInEditMode = true;
                        isItemMode = true;
                    }
                }
                // Runs on every ACTION_UP, ending any zoom or drag.
                resetStatus();
                break;
            //触摸点移动
            case MotionEvent.ACTION_MOVE:
                //缩放或拖动框
                if (currentItemCanvas != null && y < bitmapHeigth) {
                    // Outside edit mode, moves change nothing.
                    if (isInEditMode) {
                        //编辑模式状态
                        if (modeCanvas == ZOOM) {
                            // x_down and y_down are updated after every move, so these offsets are
                            // per-event deltas, not totals since the press.
                            int offX = x - x_down;
                            int offY = y - y_down;
                            // The dominant axis decides what changes: the right edge for
                            // horizontal moves, the bottom edge for vertical ones. Equal offsets
                            // change nothing.
                            if (Math.abs(offX) > Math.abs(offY)) {
                                boolean canZoom = true;
                                //水平距离大于竖直距离，左右缩放
                                int w = getWidth();
                                RectF rectF = ViewUtil.getTouchRect(currentItemCanvas.rect, currentItemCanvas.matrix);
                                // Widening stops once the transformed right edge reaches 10px
                                // short of the view width. Narrowing stops once width is at most
                                // 40dp.
                                if (rectF.right < w - 10 && (currentItemCanvas.rect.width() > SizeUtils.dp2px(40) || offX > 0)) {
                                    canZoom = true;
                                } else {
                                    canZoom = false;
                                }
                                // Shrinking is still allowed at the view edge. With width 1080 and
                                // a mapped right edge of 1075, canZoom is false, but offX -12 on a
                                // box wider than 40dp moves the right edge in by 12.
                                if (canZoom || (offX <= 0 && currentItemCanvas.rect.width() > SizeUtils.dp2px(40))) {
                                    currentItemCanvas.rect.right += offX;
                                    currentItemCanvas.setRectScale();
                                }
                            } else if (Math.abs(offX) < Math.abs(offY)) {//竖直距离大于水平距离，上下缩放
                                // Height can shrink only while it is above 10dp. Growing is always
                                // allowed.
                                boolean canZoom = currentItemCanvas.rect.height() > SizeUtils.dp2px(10);
                                if (canZoom || offY > 0) {
                                    currentItemCanvas.rect.bottom += offY;
                                    currentItemCanvas.setRectScale();
                                }
                            }
                        } else {
                            //单指拖拽
                            int w = getWidth();
                            // Each limit checks the position before the move, so one step can
                            // carry the box past it. A box can move right while its mapped right
                            // edge is below width + 50, left while its left edge is above -50,
                            // down while its bottom is above bitmapHeigth, and up while its top is
                            // below 10.
                            RectF rectF = ViewUtil.getTouchRect(currentItemCanvas.rect, currentItemCanvas.matrix);
                            if (x - x_down > 0) {
                                if (rectF.right < (w + 50)) {
                                    if (y - y_down > 0) {
                                        if (rectF.bottom < bitmapHeigth) {
                                            currentItemCanvas.getMatrix().postTranslate(x - x_down, y - y_down);
                                        }
                                    } else {
                                        if (rectF.top > 10) {
                                            currentItemCanvas.getMatrix().postTranslate(x - x_down, y - y_down);
                                        }
                                    }
                                }
                            } else {
                                if (rectF.left > -50) {
                                    if (y - y_down > 0) {
                                        if (rectF.bottom < bitmapHeigth) {
                                            currentItemCanvas.getMatrix().postTranslate(x - x_down, y - y_down);
                                        }
                                    } else {
                                        if (rectF.top > 10) {
                                            currentItemCanvas.getMatrix().postTranslate(x - x_down, y - y_down);
                                        }
                                    }
                                }
                            }
                        }
                        // Re-bases the next delta on this event, whether or not the box actually
                        // moved.
                        x_down = x;
                        y_down = y;
                    }
                }
                break;
        }

        // Every event redraws and is consumed, so child views and parents never receive these
        // touches.
        invalidate();
        return true;
    }

    /**
     * Keeps isTouch on at most one box. Callers set it on the new current box right after this
     * runs.
     */
    private void resetTouchStatue() {
        for (CutItemCanvas itemCanvas : cutItemCanvasList) {
            itemCanvas.setTouch(false);
        }
    }

    public void resetStatus() {
        currentItemCanvas = null;
        modeCanvas = 0;
    }

    private boolean isTouch;


    /**
     * bitHeight becomes the lower limit for touches and downward drags.
     */
    public void setData(List<CutItemCanvas> cutItemCanvasList, float bitHeight) {
        this.cutItemCanvasList = cutItemCanvasList;
        this.bitmapHeigth = bitHeight;
        invalidate();
    }


    public void setEditMode(boolean editMode) {
        isInEditMode = editMode;
        invalidate();
    }


    /**
     * Filters in place, keeping the same list object, so callers holding the list see new boxes
     * discarded. It does not redraw.
     */
    public void reMoveNewCanvasList() {
        List<CutItemCanvas> newList = new ArrayList<>();
        for (int i = 0; i < cutItemCanvasList.size(); i++) {
            CutItemCanvas canvas = cutItemCanvasList.get(i);
            if (!canvas.isNew()) {
                newList.add(canvas);
            }
        }
        cutItemCanvasList.clear();
        cutItemCanvasList.addAll(newList);
    }

    /**
     * Turns every new box into a kept one, so a later reMoveNewCanvasList leaves it in place.
     */
    public void setNewCanvasList() {
        for (int i = 0; i < cutItemCanvasList.size(); i++) {
            CutItemCanvas canvas = cutItemCanvasList.get(i);
            canvas.setNew(false);
        }
    }

    public List<CutItemCanvas> getCutItemCanvasList() {
        return cutItemCanvasList;
    }


    /**
     * isEdit is called on the ACTION_UP that switches a box from normal mode into edit mode.
     */
    public interface CutViewCallBack {
        void isEdit();
    }
}
