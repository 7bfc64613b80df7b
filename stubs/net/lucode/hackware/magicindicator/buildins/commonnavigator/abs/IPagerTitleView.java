// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served by the registry),
// written from this app's callers: a tab title that follows the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * As the pager moves, a title becoming the current one hears onEnter with a rising enterPercent
 * (1 = fully current) and one giving way hears onLeave with a rising leavePercent (1 = fully
 * left). onSelected and onDeselected come when the pager settles on a new page.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
