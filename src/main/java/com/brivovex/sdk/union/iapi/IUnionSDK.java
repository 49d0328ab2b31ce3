/*
 * The union SDK's app key, pay sign and channel.
 */
package com.brivovex.sdk.union.iapi;

public interface IUnionSDK {

    String getAppKey();

    String getPaySign();

    String getChannelId();
}
