/*
 * Creates the AccountDao for one database and registers it with greenDAO's session under
 * Account.class, so generic session calls for Account are routed to it. The shared config is
 * cloned before its identity scope is set, so each session keeps its own cache of loaded Accounts.
 */
package com.sp.sdk.dao;

import com.sp.sdk.entity.Account;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig accountDaoConfig;

    private final AccountDao accountDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // daoConfigMap must hold an entry for AccountDao; otherwise get returns null and the clone
        // call fails.
        accountDaoConfig = daoConfigMap.get(AccountDao.class).clone();
        accountDaoConfig.initIdentityScope(type);

        accountDao = new AccountDao(accountDaoConfig, this);

        registerDao(Account.class, accountDao);
    }

    public AccountDao getAccountDao() {
        return accountDao;
    }
}
