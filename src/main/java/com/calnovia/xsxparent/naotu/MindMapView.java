/*
 * Draws a tree of SparkModel nodes as a horizontal mind map. The root sits in the middle, children
 * whose side is 1 fan out to the left and those whose side is 0 fan out to the right, and each is
 * joined to its parent by a DrawGeometryView connector. setData walks the tree once and gives
 * every node an id, a level and an inflated, styled view; every non-root node also gets a
 * connector, and all of these are kept in maps keyed by the node id. onMeasure measures those
 * views and sizes the whole map recursively. onLayout then computes per-branch band sizes into
 * childSizes, which layoutLeftSide and layoutRightSide read back to place nodes and connectors,
 * while tapping a node's text expands or collapses its children.
 */
package com.calnovia.xsxparent.naotu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnovia.xsxparent.R;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MindMapView extends RelativeLayout implements IMindMap {
    private static final String TAG = "MindMapView";
    private int rowSpace = 30; //上下兄弟节点间的行间距

    private int columnSpace = 60; //父子节点间的横向间距

    /**
     * Root of the displayed tree, null until setData is called; while it is null, onLayout places
     * nothing and onMeasure reports zero for any dimension not fixed by an EXACTLY spec.
     */
    private SparkModel tree = null; //头部节点

    /**
     * Node views keyed by node cId, the root included, so once initView has run every node in the
     * tree has exactly one entry here.
     */
    private HashMap<String, View> childViews = new HashMap<>();
    /**
     * Connector views keyed by the cId of the child end of each edge; the root has no entry, so
     * lookups must only use non-root ids.
     */
    private HashMap<String, DrawGeometryView> childLineViews = new HashMap<>();
    private MindMapClickListener mindMapClickListener = null;

    //child view宽度和高度
    private HashMap<String, ChildSize> childSizes = new HashMap<>();
    /**
     * Largest vertical gap between a parent's center line and a child's center for which the
     * connector is drawn in its straight form instead of spanning the gap.
     */
    private int maxLineWidth = 5;
    /**
     * Expansion mode read by the click handler; in normal mode expanding one branch never
     * collapses another.
     */
    private ShowType showType = ShowType.normal;

    public MindMapView(Context context) {
        this(context,null);
    }

    public MindMapView(Context context,AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MindMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        init();
    }

    /**
     * When reached from the constructor, tree is still null because the field initializers have
     * just run, so this only empties the maps and detaches all children; setData later repeats the
     * same steps with real data.
     */
    private void init(){
        childViews.clear();
        childLineViews.clear();
        this.removeAllViews();
        if (tree != null) {
            tree.setLevel(0);
            initView(tree);
        }
        addChild2Root();
    }

    private void initView(SparkModel sparkModel) {
        // A node without an id gets a random UUID, because the id is the key into the view,
        // connector and size maps and is copied into each child's pId.
        if (sparkModel.getcId()==null||"".equals(sparkModel.getcId())) {
            sparkModel.setcId(UUID.randomUUID().toString());
        }
        // Inflated without a parent; the view is attached to this layout later by addChild2Root.
        View child = LayoutInflater.from(getContext()).inflate(R.layout.naotu_node, null);
        if (child == null) {
            return;
        }
        fillItem(child, sparkModel);
        childViews.put(sparkModel.getcId(), child);
        // Only non-root nodes get a connector, matching the rule that a connector belongs to the
        // child end of an edge.
        if (sparkModel.getLevel() != 0) {
            DrawGeometryView lineView = new DrawGeometryView(getContext());
            childLineViews.put(sparkModel.getcId(), lineView);
        }
        if (sparkModel.getChildren() != null && sparkModel.getChildren().size() > 0) {
            for (int i = 0; i < sparkModel.getChildren().size(); i++) {
                // Parent id and level are set before recursing because fillItem, run inside the
                // recursive call, picks text size and background by level; for example, a
                // grandchild of the root gets level 2 and the smallest styling.
                sparkModel.getChildren().get(i).setpId(sparkModel.getcId());
                sparkModel.getChildren().get(i).setLevel(sparkModel.getLevel() + 1);
                initView(sparkModel.getChildren().get(i));
            }
        }
    }

    /**
     * 将view添加到跟控件
     */
    private void addChild2Root() {
        // Every node view is added before any connector, so connectors are drawn over nodes;
        // within each group the order follows HashMap iteration, not tree order.
        for (Map.Entry<String, View> entry : childViews.entrySet()) {
            addView(entry.getValue());
        }
        for (Map.Entry<String, DrawGeometryView> entry : childLineViews.entrySet()) {
            addView(entry.getValue());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int vWidthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int vHeightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        int childLWidth = 0;
        int childLHeight = 0;
        // Content size comes from the tree. For example, a root 100 wide with one left child 80
        // wide and right children 50 and 70 wide gives 100 + (60+80) + max(60+50, 60+70) = 370.
        if (tree != null) {
            childLWidth = getChildAllWidth(tree, widthMeasureSpec, heightMeasureSpec);
            childLHeight = getChildAllHeight(tree, widthMeasureSpec, heightMeasureSpec);
        }
        // Only an EXACTLY spec overrides the content size; AT_MOST and UNSPECIFIED both report the
        // tree's own size.
        childLWidth = vWidthSpecMode == MeasureSpec.EXACTLY ? parentWidth : childLWidth;
        childLHeight = vHeightSpecMode == MeasureSpec.EXACTLY ? parentHeight : childLHeight;
        setMeasuredDimension(childLWidth, childLHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (tree!=null){
            // Side branches are laid out only when the root has children and is expanded;
            // otherwise only the root is drawn, at the top-left corner.
            if (tree.getChildren() != null && tree.getChildren().size() > 0&&tree.isExpanded()) {
                // These four calls must precede the side passes. Besides returning totals, they
                // fill childSizes with each branch's band height, which layoutLeftSide and
                // layoutRightSide read back, and they rely on the measured sizes from the last
                // onMeasure.
                int leftWidth = calculateSideWidth(tree, 1);
                int leftHeight = calculateSideHeight(tree, 1);
                int rightWidth = calculateSideWidth(tree, 0);
                int rightHeight = calculateSideHeight(tree, 0);
                View headView = childViews.get(tree.getcId());
                // The root is centered vertically and placed just after the widest left branch, so
                // the left subtree fits between x = 0 and the root's left edge.
                int centerY = (b-t)/2;
                headView.layout(leftWidth, centerY-headView.getMeasuredHeight()/2, leftWidth + headView.getMeasuredWidth(), centerY+headView.getMeasuredHeight()/2);
                // Each side's column of bands is centered on its own: a view 600 high with left
                // bands totalling 400 gives leftLRange 100, so the left bands span y = 100 to 500.
                int leftLRange = (b-t - leftHeight) / 2;
                layoutLeftSide(tree, 0, leftLRange, leftWidth, b-leftLRange, centerY);
                int rightLRange = (b-t - rightHeight) / 2;
                // The right side starts at the root's right edge, and its nodes grow rightward
                // from there.
                layoutRightSide(tree, leftWidth + headView.getMeasuredWidth(), rightLRange, r, b-rightLRange, centerY);
            }else{
                View headView = childViews.get(tree.getcId());
                headView.layout(0, 0, headView.getMeasuredWidth(), headView.getMeasuredHeight());
            }
        }
    }

    /**
     * @param sparkModel 节点数据
     * @param l          容器布局时父控件距左边的距离
     * @param t          容器布局时父控件距顶部的距离
     * @param r          容器布局时父控件距右边的距离
     * @param b          容器布局时父控件距底部的距离
     * @param centerY    当前节点的连线应布局的中线
     */
    private void layoutLeftSide(SparkModel sparkModel, int l, int t, int r, int b, int centerY) {
        // Children are stacked top to bottom in bands whose heights come from childSizes. Each
        // child is right-aligned columnSpace short of r and centered in its band, then its own
        // subtree is laid out further left, using the child's left edge as the new r.
        if (sparkModel.getChildren() != null && sparkModel.getChildren().size() > 0) {
            if (sparkModel.isExpanded()) {
                for (int i = 0; i < sparkModel.getChildren().size(); i++) {
                    // Only side 1 children are placed here, matching the side filter in
                    // calculateSideHeight, so childSizes holds a band height for each of them.
                    if (sparkModel.getChildren().get(i).getSide() == 1) {
                        ChildSize height = childSizes.get(sparkModel.getChildren().get(i).getcId());
                        View childR = childViews.get(sparkModel.getChildren().get(i).getcId());
                        childR.layout(r - columnSpace - childR.getMeasuredWidth(), t +
                                        height.getHeight() / 2 - childR.getMeasuredHeight() / 2,
                                r - columnSpace, t + height.getHeight() / 2 + childR.getMeasuredHeight() / 2);

                        DrawGeometryView lineView = childLineViews.get(sparkModel.getChildren().get(i).getcId());
                        // The connector strip is columnSpace wide, between the child's right edge
                        // and r, and spans vertically from the lower to the higher of centerY and
                        // the child's center. For example, a band at t=100 with height 80 puts the
                        // child's center at 140; with centerY 200 the strip covers 140 to 200.
                        int min = Math.min(centerY, t + height.getHeight() / 2);
                        int max = Math.max(centerY, t + height.getHeight() / 2);
                        // A gap of at most maxLineWidth uses the straight form, with a strip as
                        // tall as the child view and centered on min, so a nearly level connector
                        // still has room to draw.
                        if (Math.abs(max - min) <= maxLineWidth) {
                            lineView.setAttribute(sparkModel.getChildren().get(i).getLineColor(), sparkModel.getChildren().get(i).getLevel(), true, 0, 0, columnSpace, childR.getMeasuredHeight());
                            lineView.layout(r - columnSpace, min - childR.getMeasuredHeight() / 2, r, min + childR.getMeasuredHeight() / 2);
                        } else {
                            // Larger gaps choose one of two attribute sets, depending on whether
                            // the child's center lies below the parent's centerY.
                            if (centerY < t + height.getHeight() / 2) {
                                lineView.setAttribute(sparkModel.getChildren().get(i).getLineColor(), sparkModel.getChildren().get(i).getLevel(), false, columnSpace, 0, 0, max - min);
                            } else {
                                lineView.setAttribute(sparkModel.getChildren().get(i).getLineColor(), sparkModel.getChildren().get(i).getLevel(), false, columnSpace, max - min, 0, 0);
                            }
                            lineView.layout(r - columnSpace, min, r, max);
                        }

                        layoutLeftSide(sparkModel.getChildren().get(i), l, t, r - columnSpace - childR.getMeasuredWidth(), b, t + height.getHeight() / 2);
                        // t moves down by the full band height, so the next left sibling starts
                        // directly below this child's subtree.
                        t = t + height.getHeight();
                    }
                }
            } else {
                // For a collapsed node, every child is marked collapsed and its view and connector
                // are hidden regardless of side, and nothing below it is laid out.
                for (int i = 0; i < sparkModel.getChildren().size(); i++) {
                    sparkModel.getChildren().get(i).setExpanded(false);
                    childViews.get(sparkModel.getChildren().get(i).getcId()).setVisibility(GONE);
                    childLineViews.get(sparkModel.getChildren().get(i).getcId()).setVisibility(GONE);
                }
            }
        }
    }

    /**
     * @param sparkModel 节点数据
     * @param l          容器布局时父控件距左边的距离
     * @param t          容器布局时父控件距顶部的距离
     * @param r          容器布局时父控件距右边的距离
     * @param b          容器布局时父控件距底部的距离
     * @param centerY    当前节点的连线应布局的中线
     */
    private void layoutRightSide(SparkModel sparkModel, int l, int t, int r, int b, int centerY) {
        // Mirror of layoutLeftSide for side 0. Each child starts columnSpace right of l, its
        // connector fills the strip between l and the child's left edge, and its subtree is laid
        // out from the child's right edge.
        if (sparkModel.getChildren() != null && sparkModel.getChildren().size() > 0) {
            if (sparkModel.isExpanded()) {
                for (int i = 0; i < sparkModel.getChildren().size(); i++) {
                    if (sparkModel.getChildren().get(i).getSide() == 0) {
                        ChildSize height = childSizes.get(sparkModel.getChildren().get(i).getcId());
                        View childR = childViews.get(sparkModel.getChildren().get(i).getcId());
                        childR.layout(l + columnSpace, t + height.getHeight() / 2 -
                                        childR.getMeasuredHeight() / 2, l + columnSpace + childR.getMeasuredWidth(),
                                t + height.getHeight() / 2 + childR.getMeasuredHeight() / 2);

                        DrawGeometryView lineView = childLineViews.get(sparkModel.getChildren().get(i).getcId());
                        int min = Math.min(centerY, t + height.getHeight() / 2);
                        int max = Math.max(centerY, t + height.getHeight() / 2);
                        if (Math.abs(max - min) <= maxLineWidth) {
                            lineView.setAttribute(sparkModel.getChildren().get(i).getLineColor(), sparkModel.getChildren().get(i).getLevel(), true, 0, 0, columnSpace, childR.getMeasuredHeight());
                            lineView.layout(l, min - childR.getMeasuredHeight() / 2, l + columnSpace, min + childR.getMeasuredHeight() / 2);
                        } else {
                            if (centerY < t + height.getHeight() / 2) {
                                lineView.setAttribute(sparkModel.getChildren().get(i).getLineColor(), sparkModel.getChildren().get(i).getLevel(), false, 0, 0, columnSpace, max - min);
                            } else {
                                lineView.setAttribute(sparkModel.getChildren().get(i).getLineColor(), sparkModel.getChildren().get(i).getLevel(), false, 0, max - min, columnSpace, 0);
                            }
                            lineView.layout(l, min, l + columnSpace, max);
                        }

                        // The child's center becomes the next level's centerY, so the
                        // grandchildren's connectors meet this child's middle.
                        layoutRightSide(sparkModel.getChildren().get(i), l + columnSpace + childR.getMeasuredWidth(), t, r, b, t + height.getHeight() / 2);
                        t = t + height.getHeight();
                    }
                }
            } else {
                for (int i = 0; i < sparkModel.getChildren().size(); i++) {
                    sparkModel.getChildren().get(i).setExpanded(false);
                    childViews.get(sparkModel.getChildren().get(i).getcId()).setVisibility(GONE);
                    childLineViews.get(sparkModel.getChildren().get(i).getcId()).setVisibility(GONE);
                }
            }
        }
    }


    /**
     * 计算父控件左边或右边待布局的所有view所占的宽度
     *
     * @param side 左边还是右边
     */
    private int calculateSideWidth(SparkModel sparkModel, int side) {
        // Returns the widest branch on one side, each branch counting columnSpace plus its node
        // width plus its own widest same-side sub-branch; a child 80 wide whose widest sub-branch
        // is 60+50 gives 60+80+110 = 250.
        int allchildHeight = 0;
        if (sparkModel.getChildren() == null || sparkModel.getChildren().size() == 0)
            return allchildHeight;
        if (!sparkModel.isExpanded()) {
            return allchildHeight;
        }
        for (int i = 0; i < sparkModel.getChildren().size(); i++) {
            // The same side value is tested at every depth, so a descendant counts only if it
            // carries the same side as its level-1 ancestor.
            if (sparkModel.getChildren().get(i).getSide() == side) {
                int childWidth = childViews.get(sparkModel.getChildren().get(i).getcId()).getMeasuredWidth();
                int allChild = columnSpace + childWidth + calculateSideWidth(sparkModel.getChildren().get(i), side);
                putChildWidth(sparkModel.getChildren().get(i).getcId(), allChild);
                allchildHeight = Math.max(allchildHeight, allChild);
            }
        }
        return allchildHeight;
    }

    /**
     * 存储一个节点的宽度总和
     *
     * @param id    节点的id
     * @param width 节点的宽度总和
     */
    private void putChildWidth(String id, int width) {
        // Width and height for an id share one ChildSize: whichever of putChildWidth and
        // putChildHeight runs first creates it, and the other updates it.
        if (childSizes.containsKey(id)) {
            childSizes.get(id).setWidth(width);
        } else {
            ChildSize childSize = new ChildSize();
            childSize.setWidth(width);
            childSizes.put(id, childSize);
        }
    }

    /**
     * 存储一个节点的高度总和
     *
     * @param id     节点的id
     * @param height 节点的高度总和
     */
    private void putChildHeight(String id, int height) {
        if (childSizes.containsKey(id)) {
            childSizes.get(id).setHeight(height);
        } else {
            ChildSize childSize = new ChildSize();
            childSize.setHeight(height);
            childSizes.put(id, childSize);
        }
    }

    /**
     * 计算父控件左边或右边待布局的所有view所占的高度
     *
     * @param sparkModel 节点数据
     * @param side       左边还是右边
     */
    private int calculateSideHeight(SparkModel sparkModel, int side) {
        int allchildHeight = 0;
        if (sparkModel.getChildren() == null || sparkModel.getChildren().size() == 0)
            return allchildHeight;
        if (!sparkModel.isExpanded()) {
            return allchildHeight;
        }
        for (int i = 0; i < sparkModel.getChildren().size(); i++) {
            if (sparkModel.getChildren().get(i).getSide() == side) {
                // A child's band is the larger of its own height plus rowSpace and the summed
                // bands of its same-side children; a 40-high node with two 30-high leaf children
                // gets max(70, 60+60) = 120.
                int childHeight = childViews.get(sparkModel.getChildren().get(i).getcId()).getMeasuredHeight() + rowSpace;
                int sunHeight = calculateSideHeight(sparkModel.getChildren().get(i), side);
                allchildHeight += Math.max(childHeight, sunHeight);
                putChildHeight(sparkModel.getChildren().get(i).getcId(), Math.max(childHeight, sunHeight));
            }
        }
        return allchildHeight;
    }

    /**
     * 计算体控件及所有子控件的宽度总和
     */
    private int getChildAllWidth(SparkModel sparkModel, int widthMeasureSpec, int heightMeasureSpec) {
        int childWidth = 0;
        // Every non-root node adds columnSpace for its connector strip; the root adds none.
        if (sparkModel.getLevel() != 0) {
            childWidth += columnSpace;
        }
        View child = childViews.get(sparkModel.getcId());
        if (child == null) {
            return childWidth;
        }
        // Each node view is measured here, so the measured sizes read in onLayout come from this
        // recursion.
        measureChild(child, widthMeasureSpec, heightMeasureSpec);
        childWidth += child.getMeasuredWidth();
        if (sparkModel.getChildren() == null || sparkModel.getChildren().size() == 0)
            return childWidth;
        if (!sparkModel.isExpanded()) {
            return childWidth;
        }

        int leftChildWidth = 0;
        int rightChildWidth = 0;
        for (int i = 0; i < sparkModel.getChildren().size(); i++) {
            if (sparkModel.getChildren().get(i).getSide() == 1) {
                int tmp = getChildAllWidth(sparkModel.getChildren().get(i), widthMeasureSpec, heightMeasureSpec);
                if (tmp > leftChildWidth)
                    leftChildWidth = tmp;
            } else if (sparkModel.getChildren().get(i).getSide() == 0) {
                int tmp = getChildAllWidth(sparkModel.getChildren().get(i), widthMeasureSpec, heightMeasureSpec);
                if (tmp > rightChildWidth)
                    rightChildWidth = tmp;
            }
        }
        // The widest left and widest right branches are added to the node's own width, since they
        // sit on opposite sides of it.
        childWidth = childWidth + leftChildWidth + rightChildWidth;
        return childWidth;
    }

    /**
     * 计算体控件及所有子控件的高度总和
     */
    private int getChildAllHeight(SparkModel sparkModel, int widthMeasureSpec, int heightMeasureSpec) {
        // Each node contributes its height plus rowSpace, and its total is the larger of that and
        // its left or right child sum. For example, a root 40 high gives 70; left children
        // returning 50 and 60 sum to 110, so the root reports 110.
        int childHeight = rowSpace;
        View child = childViews.get(sparkModel.getcId());
        if (child == null) {
            return childHeight;
        }
        measureChild(child, widthMeasureSpec, heightMeasureSpec);
        childHeight += child.getMeasuredHeight();
        if (sparkModel.getChildren() == null || sparkModel.getChildren().size() == 0)
            return childHeight;
        if (!sparkModel.isExpanded()) {
            return childHeight;
        }

        int leftChildHeight = 0;
        int rightChildHeight = 0;
        for (int i = 0; i < sparkModel.getChildren().size(); i++) {
            if (sparkModel.getChildren().get(i).getSide() == 1) {
                int tmp = getChildAllHeight(sparkModel.getChildren().get(i), widthMeasureSpec, heightMeasureSpec);
                leftChildHeight += tmp;
            } else if (sparkModel.getChildren().get(i).getSide() == 0) {
                int tmp = getChildAllHeight(sparkModel.getChildren().get(i), widthMeasureSpec, heightMeasureSpec);
                rightChildHeight += tmp;
            }
        }
        childHeight = Math.max(childHeight, Math.max(leftChildHeight, rightChildHeight));
        return childHeight;
    }

    /**
     * 填充节点
     */
    private void fillItem(View child, final SparkModel sparkModel) {
        TextView textView = (TextView) child.findViewById(R.id.tv_content);
        // Only levels 0, 1 and 2 get an explicit size, background and color; deeper nodes keep
        // what the naotu_node layout defines. setTextSize with one argument uses sp units.
        if (sparkModel.getLevel() == 0) {
            textView.setTextSize(30);
            textView.setBackgroundResource(R.drawable.shape_naotu_1);
            textView.setTextColor(getResources().getColor(R.color.white));
        } else if (sparkModel.getLevel() == 1) {
            textView.setTextSize(22);
            textView.setBackgroundResource(R.drawable.shape_naotu_2);
            textView.setTextColor(getResources().getColor(R.color.main_stroke_black));
        } else if (sparkModel.getLevel() == 2) {
            textView.setTextSize(14);
            textView.setBackgroundResource(R.drawable.shape_naotu_3);
            textView.setTextColor(getResources().getColor(R.color.main_stroke_black));
        }
        textView.setText(sparkModel.getContent());
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping a collapsed node expands it, and tapping an expanded one collapses it
                // together with its whole subtree.
                if (!sparkModel.isExpanded()) {
                    if (showType == ShowType.normal) {
                        toggleVisible(sparkModel, !sparkModel.isExpanded());
                    } else {
                        // In single mode, opening a level-1 node first collapses every other
                        // expanded level-1 node on the same side, so only the tapped branch stays
                        // open on that side; deeper nodes open without affecting their siblings.
                        if (sparkModel.getLevel() == 1) {
                            for (int i = 0; i < tree.getChildren().size(); i++) {
                                if (!tree.getChildren().get(i).getcId().equals(sparkModel.getcId()) && tree.getChildren().get(i).getSide() == sparkModel.getSide() && tree.getChildren().get(i).isExpanded()) {
                                    toggleVisible(tree.getChildren().get(i), false);
                                }
                            }
                        }
                        toggleVisible(sparkModel, !sparkModel.isExpanded());
                    }
                } else {
                    toggleVisible(sparkModel, !sparkModel.isExpanded());
                }
            }
        });
    }

    /**
     * 递归设置节点的可见性
     */
    private void toggleVisible(SparkModel sparkModel, boolean visible) {
        // A leaf node returns before its expanded flag changes, so tapping a leaf has no effect.
        if (sparkModel.getChildren() == null || sparkModel.getChildren().size() == 0)
            return;
        sparkModel.setExpanded(visible);
        for (int i = 0; i < sparkModel.getChildren().size(); i++) {
            childViews.get(sparkModel.getChildren().get(i).getcId()).setVisibility(visible ? VISIBLE : GONE);
            childLineViews.get(sparkModel.getChildren().get(i).getcId()).setVisibility(visible ? VISIBLE : GONE);
            // Showing reveals only the direct children, with a fade-in, while hiding recurses so
            // that descendants are hidden and marked collapsed too. For example, collapsing A
            // while its child B is open also closes B, so reopening A shows B closed.
            if (visible) {
                showAnimation(childViews.get(sparkModel.getChildren().get(i).getcId()));
                showAnimation(childLineViews.get(sparkModel.getChildren().get(i).getcId()));
            }
            if (!visible) {
                toggleVisible(sparkModel.getChildren().get(i), visible);
            }
        }
    }

    @Override
    public void setData(SparkModel sparkModel) {
        // All node and connector views are discarded and rebuilt for the new tree, and the root is
        // forced to level 0 so that styling and the connector rule start from it.
        childViews.clear();
        childLineViews.clear();
        this.removeAllViews();
        this.tree = sparkModel;
        if (tree != null) {
            tree.setLevel(0);
            initView(tree);
        }
        addChild2Root();
    }

    @Override
    public void setShowType(ShowType showType) {
        this.showType = showType;
        // Switching mode collapses every level-1 branch, so the new mode starts from a closed map.
        if (tree != null) {
            hideChildren();
        }
    }

    @Override
    public void hideChildren() {
        // Expects tree to be set: setShowType checks for null before calling, and direct callers
        // must do the same. Only level-1 nodes are toggled here, and toggleVisible's recursion
        // closes their subtrees.
        if (tree.getChildren()!=null && tree.getChildren().size()>0){
            for (int i=0; i<tree.getChildren().size();i++){
                if (tree.getChildren().get(i).isExpanded()){
                    toggleVisible(tree.getChildren().get(i),false);
                }
            }
        }
    }

    public void setMindMapClickListener(MindMapClickListener mindMapClickListener) {
        this.mindMapClickListener = mindMapClickListener;
    }

    /**
     * 设置渐显动画
     */
    private void showAnimation(View view) {
        // Fades from fully transparent to opaque over 500 ms; it is started on both the node and
        // its connector so they appear together.
        Animation animation = new AlphaAnimation(0, 1);
        animation.setDuration(500);
        view.startAnimation(animation);
    }

    interface MindMapClickListener {
        /**
         * 子节点被选取之后的回调
         */
        void onChose(SparkModel sparkModel);

        void onIconClick(SparkModel sparkModel);
    }
}
