// Stand-in for the Luban image compression library (top.zibin.luban, not served by the registry):
// the filter callers pass, written from this app's callers.
package top.zibin.luban;

public interface CompressionPredicate {

    /** Whether the file at path should be compressed; false hands it back unchanged. */
    boolean apply(String path);
}
