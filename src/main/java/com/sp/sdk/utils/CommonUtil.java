/*
 * Static helpers for the SDK: an account store kept in a local database, input format checks that
 * toast their errors, and screen and app info. Accounts are keyed by user name, and every query
 * sorts by login time, newest first, so "last" and list results follow recency. Deleting only sets
 * status 0, which the effective-account queries exclude. Saving stamps the current game id, taken
 * from SPGameSDK or, before init, from plugin_config.properties in assets.
 */
package com.sp.sdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.sp.channel.ChannelApplication;
import com.sp.channel.utils.XCommUtil;
import com.sp.sdk.core.SPGameSDK;
import com.sp.sdk.dao.AccountDao;
import com.sp.sdk.dao.DaoMaster;
import com.sp.sdk.dao.DaoSession;
import com.sp.sdk.entity.Account;
import com.sp.sdk.entity.GameParams;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;
import java.util.Map;

/**
 * SDK 通用工具: 本地账号库、格式校验、提示、屏幕信息
 */
public class CommonUtil {
    private static final String USER_MSG = "用户名4-20位字母 数字 下划线";
    private static final String PWD_MSG = "密码6-20位字母 数字 下划线";

    private static DaoSession sDaoSession;
    private static Context sDbContext;

    /** 账号库 (sp_accounts.db), 首次使用时在应用上下文上打开 */
    public static synchronized DaoSession getDaoSession() {
        Context app = ChannelApplication.getInstance();
        // Reopens when the application instance differs from the one used before, so the session
        // follows the current application context.
        if (sDaoSession == null || sDbContext != app) {
            sDbContext = app;
            // IdentityScopeType.None means each load builds a new object rather than returning a
            // cached one.
            sDaoSession = new DaoMaster(new DaoMaster.DevOpenHelper(app, "sp_accounts.db").getWritableDb())
                    .newSession(IdentityScopeType.None);
        }
        return sDaoSession;
    }

    private static QueryBuilder<Account> query() {
        // Every list helper builds on this, so results come back most recent first.
        return getDaoSession().getAccountDao().queryBuilder().orderDesc(AccountDao.Properties.LoginTime);
    }

    public static List<Account> getAllAccount() {
        return query().list();
    }

    public static List<Account> getGameAllAccount(int gameId) {
        return query().where(AccountDao.Properties.GameId.eq(gameId)).list();
    }

    /** 有效账号: status 不为 0 (未删除) */
    public static List<Account> getAllEffectiveAccount() {
        return query().where(AccountDao.Properties.Status.notEq(0)).list();
    }

    public static List<Account> getEffectiveAccount(int gameId) {
        return query().where(AccountDao.Properties.Status.notEq(0), AccountDao.Properties.GameId.eq(gameId)).list();
    }

    public static Account getLastEffectiveAccount() {
        // limit(1) on the newest-first order gives the most recent non-deleted account, or null
        // when there is none.
        List<Account> list = query().where(AccountDao.Properties.Status.notEq(0)).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /** 最近登录的账号 (已删除的不再回填) */
    public static Account getLastLoginAccount() {
        return getLastEffectiveAccount();
    }

    public static Account getLoginAccount(String userName) {
        // The user name is the primary key used by load(); a null name returns null without a
        // query.
        return userName == null ? null : getDaoSession().getAccountDao().load(userName);
    }

    public static void saveLoginAccount(Context context, String userName, String password) {
        saveLoginAccount(context, userName, password, 1);
    }

    /**
     * 保存登录账号并记为本游戏最近登录.
     * 第四个参数: SPLogin 传账号原有状态, SPGameController 传游戏id; 两者不为 0 时都表示有效账号,
     * 账号所属游戏始终记为当前游戏 (与 SPGameController 传入的 game_id 相同).
     */
    public static void saveLoginAccount(Context context, String userName, String password, int status) {
        // Null or empty names are skipped, so no row is written.
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        Account account = getLoginAccount(userName);
        if (account == null) {
            account = new Account();
            account.setUserName(userName);
            account.setType(""); // 未注册/未认证 (ModifyPasswordDialog 读 getType())
        }
        account.setPassword(password);
        // Any non-zero value, such as a game id of 1001, is stored as 1; only 0 keeps the account
        // marked deleted.
        account.setStatus(status == 0 ? 0 : 1);
        account.setGameId(currentGameId());
        // Refreshing the login time moves this account to the front of every query.
        account.setLoginTime(System.currentTimeMillis());
        saveLoginAccount(account);
    }

    public static void saveLoginAccount(Account account) {
        // insertOrReplace overwrites the row with the same user name, so saving an existing
        // account updates it.
        getDaoSession().getAccountDao().insertOrReplace(account);
    }

    /** 删除账号: 保留记录, 状态置 0 */
    public static Account deleteLoginAccount(String userName) {
        Account account = getLoginAccount(userName);
        if (account != null) {
            account.setStatus(0);
            saveLoginAccount(account);
        }
        return account;
    }

    private static int currentGameId() {
        GameParams params = SPGameSDK.defaultSDK().getGameParams();
        // Before init, the id comes from the asset properties file.
        String gameId = params != null ? params.getGameId()
                : getAssetPropConfig(ChannelApplication.getInstance(), "plugin_config.properties").get("game_id");
        try {
            // Whitespace is trimmed, so " 1001 " gives 1001; a null or non-numeric id falls into
            // the catch and gives 0.
            return Integer.parseInt(gameId.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isUserNameCorrect(String userName) {
        // matches() requires the whole string to fit: "ab_1" passes, while "ab-1" or a
        // 21-character name fails.
        return userName != null && userName.matches("[A-Za-z0-9_]{4,20}");
    }

    /** 找回密码时的用户名: 4-50位字母 数字 下划线 */
    public static boolean isUserNameCorrect50(String userName) {
        return userName != null && userName.matches("[A-Za-z0-9_]{4,50}");
    }

    public static boolean isPasswordCorrect(String password) {
        return password != null && password.matches("[A-Za-z0-9_]{6,20}");
    }

    /** 注册校验, 不合格时提示并返回 false */
    public static boolean checkFormat(Context context, String userName, String password) {
        if (!isUserNameCorrect(userName)) {
            showMessage(context, USER_MSG);
            return false;
        }
        if (!isPasswordCorrect(password)) {
            showMessage(context, PWD_MSG);
            return false;
        }
        return true;
    }

    public static boolean checkPasswordSameFormat(Context context, String password, String confirmPassword) {
        if (!isPasswordCorrect(password)) {
            showMessage(context, PWD_MSG);
            return false;
        }
        // password is non-null here because isPasswordCorrect rejected null; a null
        // confirmPassword simply fails equals.
        if (!password.equals(confirmPassword)) {
            showMessage(context, "两次输入的密码不一致");
            return false;
        }
        return true;
    }

    public static boolean checkModifyPasswordFormat(Context context, String userName, String password, String confirmPassword) {
        // The name is checked first, then the password pair; the first failing check shows its
        // message and stops.
        if (!isUserNameCorrect50(userName)) {
            showMessage(context, USER_MSG);
            return false;
        }
        return checkPasswordSameFormat(context, password, confirmPassword);
    }

    public static void showMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getWidthMetrics(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getHeightMetrics(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return getWidthMetrics(context);
    }

    public static int getScreenHeight(Context context) {
        return getHeightMetrics(context);
    }

    public static int getScreenDirection(Context context) {
        // Returns the Configuration orientation constant from the current resources.
        return context.getResources().getConfiguration().orientation;
    }

    public static int dip2px(Context context, float dp) {
        // Rounds to the nearest pixel by adding 0.5 before truncating: 3 dp at density 2.5 gives
        // 7.5 + 0.5 = 8.0, so 8 px.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static Map<String, String> getAssetPropConfig(Context context, String file) {
        return XCommUtil.getAssetPropConfig(context, file);
    }
}
