/*
 * Abstract subclass that adds nothing to the channel application base it extends.
 */
package com.prinodor.lssuedsdk.ann.application;

public abstract class ChannelApplication extends com.fx.hzwx.application.ChannelApplication {
}
