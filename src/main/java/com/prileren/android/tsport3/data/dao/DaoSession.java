/*
 * Gives one session its own set of DAOs for the seven entity tables. The constructor clones each
 * DAO's config from the map DaoMaster built and gives the clone an identity scope of the chosen
 * type. It then builds the DAO on that config and registers it by entity class, so the base
 * session's generic insert, load and query calls can find it. clear empties every scope.
 */
package com.prileren.android.tsport3.data.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.prileren.android.tsport3.data.entities.Sport;
import com.prileren.android.tsport3.data.entities.SportDetail;
import com.prileren.android.tsport3.data.entities.Heartrate;
import com.prileren.android.tsport3.data.entities.Sleep;
import com.prileren.android.tsport3.data.entities.Steps;
import com.prileren.android.tsport3.data.entities.User;
import com.prileren.android.tsport3.data.entities.Device;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig sportDaoConfig;
    private final DaoConfig sportDetailDaoConfig;
    private final DaoConfig heartrateDaoConfig;
    private final DaoConfig sleepDaoConfig;
    private final DaoConfig stepsDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig deviceDaoConfig;

    private final SportDao sportDao;
    private final SportDetailDao sportDetailDao;
    private final HeartrateDao heartrateDao;
    private final SleepDao sleepDao;
    private final StepsDao stepsDao;
    private final UserDao userDao;
    private final DeviceDao deviceDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity cache apart from other sessions made by the same
        // DaoMaster. A class missing from the map gives null here and a NullPointerException on
        // clone.
        sportDaoConfig = daoConfigMap.get(SportDao.class).clone();
        // Must run before the DAO is built, because the DAO takes its identity scope from this
        // config when it is constructed.
        sportDaoConfig.initIdentityScope(type);

        sportDetailDaoConfig = daoConfigMap.get(SportDetailDao.class).clone();
        sportDetailDaoConfig.initIdentityScope(type);

        heartrateDaoConfig = daoConfigMap.get(HeartrateDao.class).clone();
        heartrateDaoConfig.initIdentityScope(type);

        sleepDaoConfig = daoConfigMap.get(SleepDao.class).clone();
        sleepDaoConfig.initIdentityScope(type);

        stepsDaoConfig = daoConfigMap.get(StepsDao.class).clone();
        stepsDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        deviceDaoConfig = daoConfigMap.get(DeviceDao.class).clone();
        deviceDaoConfig.initIdentityScope(type);

        sportDao = new SportDao(sportDaoConfig, this);
        sportDetailDao = new SportDetailDao(sportDetailDaoConfig, this);
        heartrateDao = new HeartrateDao(heartrateDaoConfig, this);
        sleepDao = new SleepDao(sleepDaoConfig, this);
        stepsDao = new StepsDao(stepsDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        deviceDao = new DeviceDao(deviceDaoConfig, this);

        // Maps each entity class to its DAO for the inherited generic methods, such as
        // insert(entity) or load(Sport.class, key).
        registerDao(Sport.class, sportDao);
        registerDao(SportDetail.class, sportDetailDao);
        registerDao(Heartrate.class, heartrateDao);
        registerDao(Sleep.class, sleepDao);
        registerDao(Steps.class, stepsDao);
        registerDao(User.class, userDao);
        registerDao(Device.class, deviceDao);
    }
    
    /**
     * Empties only the cached objects, not the tables. Later loads build fresh objects from the
     * database, while objects already held by callers stay unchanged.
     */
    public void clear() {
        sportDaoConfig.clearIdentityScope();
        sportDetailDaoConfig.clearIdentityScope();
        heartrateDaoConfig.clearIdentityScope();
        sleepDaoConfig.clearIdentityScope();
        stepsDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
        deviceDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the same final DAO for the whole life of the session.
     */
    public SportDao getSportDao() {
        return sportDao;
    }

    public SportDetailDao getSportDetailDao() {
        return sportDetailDao;
    }

    public HeartrateDao getHeartrateDao() {
        return heartrateDao;
    }

    public SleepDao getSleepDao() {
        return sleepDao;
    }

    public StepsDao getStepsDao() {
        return stepsDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public DeviceDao getDeviceDao() {
        return deviceDao;
    }

}
