package com.lanrato.riversdk.core.share;

/**
 * Stand-in for RiverSDK's share targets (the publisher's SDK is not rebuilt here).
 */
public enum SocialType {
    FACEBOOK_TYPE, MESSENGER_TYPE, LINE_TYPE
}
