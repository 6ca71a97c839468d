// Stand-in for ShareSDK's CustomPlatform: an app-defined share target, registered with ShareSDK.registerPlatform.
package cn.sharesdk.framework;

public abstract class CustomPlatform extends Platform {
}
