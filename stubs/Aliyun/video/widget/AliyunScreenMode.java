// Stand-in for the Aliyun player widget's AliyunScreenMode.
package Aliyun.video.widget;

public enum AliyunScreenMode {
    Small
}
