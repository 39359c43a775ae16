// Stand-in for the Aliyun player widget's PlayParameter.
package Aliyun.video.widget;

public class PlayParameter {

    public static String PLAY_PARAM_REGION = "cn-shanghai";
}
