/*
 * Builds one working session over the database. For each of the five entity types it copies the
 * master's DAO configuration, gives the copy an identity scope of the requested type, creates the
 * DAO around that copy and registers it under its entity class. Configs and DAOs are made once in
 * the constructor and kept for the session's lifetime, so the getters hand back the same instances
 * each time. clear empties every identity scope at once.
 */
package com.renberia.app.greendao;

import com.renberia.app.dao.entity.FateLoveDaoEntity;
import com.renberia.app.dao.entity.PhysicalPowerDaoEntity;
import com.renberia.app.dao.entity.RoleCardDaoEntity;
import com.renberia.app.dao.entity.VirtualImageDaoEntity;
import com.renberia.app.dao.entity.WorkBackGroundAudioDaoEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession
{

    /**
     * Per-session copies; each one owns this session's identity scope for its table.
     */
    private final DaoConfig fateLoveDaoEntityDaoConfig;
    private final DaoConfig physicalPowerDaoEntityDaoConfig;
    private final DaoConfig roleCardDaoEntityDaoConfig;
    private final DaoConfig virtualImageDaoEntityDaoConfig;
    private final DaoConfig workBackGroundAudioDaoEntityDaoConfig;
    private final FateLoveDaoEntityDao fateLoveDaoEntityDao;
    private final PhysicalPowerDaoEntityDao physicalPowerDaoEntityDao;
    private final RoleCardDaoEntityDao roleCardDaoEntityDao;
    private final VirtualImageDaoEntityDao virtualImageDaoEntityDao;
    private final WorkBackGroundAudioDaoEntityDao workBackGroundAudioDaoEntityDao;

    public DaoSession(Database database, IdentityScopeType identityScopeType, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap)
    {
        super(database);
        // Cloning first keeps the scope private: two sessions from one DaoMaster start from the
        // same map entry but never share cached entities. Throws NullPointerException if the class
        // was not registered in DaoMaster.
        this.fateLoveDaoEntityDaoConfig = daoConfigMap.get(FateLoveDaoEntityDao.class).clone();
        this.fateLoveDaoEntityDaoConfig.initIdentityScope(identityScopeType);
        this.physicalPowerDaoEntityDaoConfig = daoConfigMap.get(PhysicalPowerDaoEntityDao.class).clone();
        this.physicalPowerDaoEntityDaoConfig.initIdentityScope(identityScopeType);
        this.roleCardDaoEntityDaoConfig = daoConfigMap.get(RoleCardDaoEntityDao.class).clone();
        this.roleCardDaoEntityDaoConfig.initIdentityScope(identityScopeType);
        this.virtualImageDaoEntityDaoConfig = daoConfigMap.get(VirtualImageDaoEntityDao.class).clone();
        this.virtualImageDaoEntityDaoConfig.initIdentityScope(identityScopeType);
        this.workBackGroundAudioDaoEntityDaoConfig = daoConfigMap.get(WorkBackGroundAudioDaoEntityDao.class).clone();
        this.workBackGroundAudioDaoEntityDaoConfig.initIdentityScope(identityScopeType);
        // The DAOs are built only after every config has its scope initialised, so each DAO is
        // created around a config whose scope is already set.
        this.fateLoveDaoEntityDao = new FateLoveDaoEntityDao(this.fateLoveDaoEntityDaoConfig, this);
        this.physicalPowerDaoEntityDao = new PhysicalPowerDaoEntityDao(this.physicalPowerDaoEntityDaoConfig, this);
        this.roleCardDaoEntityDao = new RoleCardDaoEntityDao(this.roleCardDaoEntityDaoConfig, this);
        this.virtualImageDaoEntityDao = new VirtualImageDaoEntityDao(this.virtualImageDaoEntityDaoConfig, this);
        this.workBackGroundAudioDaoEntityDao = new WorkBackGroundAudioDaoEntityDao(this.workBackGroundAudioDaoEntityDaoConfig, this);
        // Maps each entity class to its DAO so session-level calls given an entity object or class
        // reach the right table.
        registerDao(FateLoveDaoEntity.class, this.fateLoveDaoEntityDao);
        registerDao(PhysicalPowerDaoEntity.class, this.physicalPowerDaoEntityDao);
        registerDao(RoleCardDaoEntity.class, this.roleCardDaoEntityDao);
        registerDao(VirtualImageDaoEntity.class, this.virtualImageDaoEntityDao);
        registerDao(WorkBackGroundAudioDaoEntity.class, this.workBackGroundAudioDaoEntityDao);
    }

    /**
     * Empties the identity scopes only; rows in the database stay as they are, and later loads
     * build fresh entity objects instead of returning cached ones.
     */
    public void clear()
    {
        this.fateLoveDaoEntityDaoConfig.clearIdentityScope();
        this.physicalPowerDaoEntityDaoConfig.clearIdentityScope();
        this.roleCardDaoEntityDaoConfig.clearIdentityScope();
        this.virtualImageDaoEntityDaoConfig.clearIdentityScope();
        this.workBackGroundAudioDaoEntityDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the instance made in the constructor; every call yields the same DAO.
     */
    public FateLoveDaoEntityDao getFateLoveDaoEntityDao()
    {
        return this.fateLoveDaoEntityDao;
    }

    public PhysicalPowerDaoEntityDao getPhysicalPowerDaoEntityDao()
    {
        return this.physicalPowerDaoEntityDao;
    }

    public RoleCardDaoEntityDao getRoleCardDaoEntityDao()
    {
        return this.roleCardDaoEntityDao;
    }

    public VirtualImageDaoEntityDao getVirtualImageDaoEntityDao()
    {
        return this.virtualImageDaoEntityDao;
    }

    public WorkBackGroundAudioDaoEntityDao getWorkBackGroundAudioDaoEntityDao()
    {
        return this.workBackGroundAudioDaoEntityDao;
    }
}
