/*
 * Stand-in for Luban's compression listener (top.zibin:Luban), which is not served. The stand-in
 * Luban calls it on the main thread.
 */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    /** Before compression starts. */
    void onStart();

    /** The compressed file (or the original file when it was left as it was). */
    void onSuccess(File file);

    void onError(Throwable e);
}
