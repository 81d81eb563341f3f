package com.sp.sdk.utils;

/**
 * SDK 管理工具, 即 SDKManagerUtils (getMetaValues 等)
 */
public class SDKManager extends SDKManagerUtils {
}
