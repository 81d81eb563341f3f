/*
 * Unit tests for CommonUtil username and password checks, the local login-account store,
 * SDKManagerUtils.getChannel, and ButtonUtil's repeat-click guard, run against the Robolectric
 * application. The account test depends on save order and timestamps. Deleting only sets status 0,
 * while the "effective" and "last login" queries see only rows that are still active.
 */
package com.sp.sdk.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.sp.TestSupport;
import com.sp.sdk.entity.Account;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 格式校验的边界、账号库查询与删除、按钮防连点 */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @After
    public void after() {
        TestSupport.finishBackgroundWork();
    }

    @Test
    public void formatBoundaries() {
        // Usernames allow 4 to 20 characters: "abc" (3) fails, the 20-character name passes, the
        // 21-character name fails, and '-' is rejected.
        assertFalse(CommonUtil.isUserNameCorrect("abc"));
        assertTrue(CommonUtil.isUserNameCorrect("ab_4"));
        assertTrue(CommonUtil.isUserNameCorrect("a2345678901234567890"));
        assertFalse(CommonUtil.isUserNameCorrect("a23456789012345678901"));
        assertFalse(CommonUtil.isUserNameCorrect("ab-cd"));
        // Passwords need at least 6 characters, and non-ASCII characters are rejected.
        assertFalse(CommonUtil.isPasswordCorrect("12345"));
        assertTrue(CommonUtil.isPasswordCorrect("123456"));
        assertFalse(CommonUtil.isPasswordCorrect("密码123456"));
        assertTrue(CommonUtil.checkFormat(ctx, "abcd", "123456"));
        // 找回密码的用户名可到 50 位
        String name30 = "a23456789012345678901234567890";
        // A 30-character name passes the modify-password check but would fail isUserNameCorrect. A
        // 60-character name fails and shows the same username toast.
        assertTrue(CommonUtil.checkModifyPasswordFormat(ctx, name30, "123456", "123456"));
        assertFalse(CommonUtil.checkModifyPasswordFormat(ctx, name30 + name30, "123456", "123456"));
        assertEquals("用户名4-20位字母 数字 下划线", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountStoreKeepsDeletedRowsAndQueriesEffectiveOnes() throws Exception {
        // Explicit rows: t5_old with game 1001 and time 1000, and t5_other with game 2002 and time
        // 2000.
        CommonUtil.saveLoginAccount(new Account("t5_old", "pw1", 1, null, 1001, 1000));
        CommonUtil.saveLoginAccount(new Account("t5_other", "pw2", 1, null, 2002, 2000));
        CommonUtil.saveLoginAccount(ctx, "t5_new", "pw3");
        // The 5 ms wait makes t5_ch's save strictly later than t5_new's, which the last-login
        // assertion depends on.
        Thread.sleep(5);
        CommonUtil.saveLoginAccount(ctx, "t5_ch", "", 1001); // SPGameController 传游戏 id: 仍为有效的本游戏账号
        assertEquals(1001, CommonUtil.getLoginAccount("t5_ch").getGameId());
        assertEquals("t5_ch", CommonUtil.getLastLoginAccount().getUserName());

        // Deleting returns the row, now with status 0.
        assertEquals(0, CommonUtil.deleteLoginAccount("t5_ch").getStatus());
        CommonUtil.deleteLoginAccount("t5_new");
        assertEquals(4, CommonUtil.getAllAccount().size()); // 删除只改状态
        // Game 1001 has t5_old, t5_new and t5_ch, deleted or not.
        assertEquals(3, CommonUtil.getGameAllAccount(1001).size());
        assertEquals(2, CommonUtil.getAllEffectiveAccount().size());
        // With both newer rows deleted, t5_other (time 2000) beats t5_old (time 1000), even though
        // they belong to different games.
        assertEquals("t5_other", CommonUtil.getLastLoginAccount().getUserName());
        assertEquals("t5_old", CommonUtil.getEffectiveAccount(1001).get(0).getUserName());
        // Deleting an unknown user returns null instead of creating a row.
        assertNull(CommonUtil.deleteLoginAccount("t5_none"));

        CommonUtil.saveLoginAccount(ctx, "t5_new", "pw4"); // 再次登录即恢复
        assertEquals("pw4", CommonUtil.getLastLoginAccount().getPassword());
        // Game 1001 now has t5_old and the restored t5_new.
        assertEquals(2, CommonUtil.getEffectiveAccount(1001).size());
    }

    @Test
    public void channelFromMetaDataOrDefault() {
        // "sp" comes from the test manifest meta-data.
        assertEquals("sp", SDKManagerUtils.getChannel(ctx));
        // Clears the metaData of the installed package info, so getChannel has nothing to read.
        shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).applicationInfo.metaData = null;
        assertEquals("qr1024", SDKManagerUtils.getChannel(ctx)); // 宿主未声明 meta-data
    }

    @Test
    public void fastRepeatedClicksOfOneButtonAreIgnored() {
        // The first click on id 11 is not a repeat, and the immediate second one is. Id 12 does
        // not count, and it resets the guard, so 11 right after it passes again.
        assertFalse(ButtonUtil.isFastDoubleClick(11));
        assertTrue(ButtonUtil.isFastDoubleClick(11));
        assertFalse(ButtonUtil.isFastDoubleClick(12)); // 别的按钮不算连点
        assertFalse(ButtonUtil.isFastDoubleClick(11));
    }
}
