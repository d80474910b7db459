/*
 * Stand-in for ShareSDK's Platform (cn.sharesdk.framework): the social platform a share went to.
 * The app only receives it in PlatformActionListener callbacks.
 */
package cn.sharesdk.framework;

public abstract class Platform {
}
