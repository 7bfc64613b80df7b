// Stand-in for the Doodle library (cn.hzw.doodle, not served by the registry): the pen type of an
// item, written from this app's callers.
package cn.hzw.doodle.core;

/**
 * Marks what kind of item a pen makes. The app keys its pen size map by it.
 */
public interface IDoodlePen {
}
