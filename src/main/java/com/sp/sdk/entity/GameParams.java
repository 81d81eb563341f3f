package com.sp.sdk.entity;

import com.sp.channel.entity.XGameParams;

/**
 * SDK 游戏参数, 即渠道层的 XGameParams
 */
public class GameParams extends XGameParams {
}
