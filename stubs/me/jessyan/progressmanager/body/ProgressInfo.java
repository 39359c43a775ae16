// Stand-in for ProgressManager's ProgressInfo: bytes moved so far out of the content length.
package me.jessyan.progressmanager.body;

public class ProgressInfo {
    private final long currentBytes;
    private final long contentLength;

    public ProgressInfo(long currentBytes, long contentLength) {
        this.currentBytes = currentBytes;
        this.contentLength = contentLength;
    }

    public int getPercent() {
        return contentLength <= 0 ? 0 : (int) (currentBytes * 100 / contentLength);
    }
}
