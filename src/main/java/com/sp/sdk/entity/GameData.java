package com.sp.sdk.entity;

import com.sp.channel.entity.XGameData;

/**
 * SDK 角色数据, 即渠道层的 XGameData
 */
public class GameData extends XGameData {
}
