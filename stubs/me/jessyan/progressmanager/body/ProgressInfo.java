// Stand-in for ProgressManager's ProgressInfo (never produced by the stand-ins).
package me.jessyan.progressmanager.body;

public abstract class ProgressInfo {

    public abstract int getPercent();
}
