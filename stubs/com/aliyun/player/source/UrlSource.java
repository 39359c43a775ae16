// Stand-in for the Aliyun player's UrlSource (created by the app but never used).
package com.aliyun.player.source;

public class UrlSource {
}
