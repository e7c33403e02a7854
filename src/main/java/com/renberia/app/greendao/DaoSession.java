package com.renberia.app.greendao;

import com.renberia.app.dao.entity.FateLoveDaoEntity;
import com.renberia.app.dao.entity.PhysicalPowerDaoEntity;
import com.renberia.app.dao.entity.RoleCardDaoEntity;
import com.renberia.app.dao.entity.VirtualImageDaoEntity;
import com.renberia.app.dao.entity.WorkBackGroundAudioDaoEntity;

import java.util.Map;

import q.b.a.c;
import q.b.a.o.d;
import q.b.a.p.a;

public class DaoSession extends c
{

    /**
     * Each config is a clone, so setting the identity scope or clearing the cache here leaves the
     * master's shared configs untouched.
     */
    private final a fateLoveDaoEntityDaoConfig;
    private final a physicalPowerDaoEntityDaoConfig;
    private final a roleCardDaoEntityDaoConfig;
    private final a virtualImageDaoEntityDaoConfig;
    private final a workBackGroundAudioDaoEntityDaoConfig;
    private final FateLoveDaoEntityDao fateLoveDaoEntityDao;
    private final PhysicalPowerDaoEntityDao physicalPowerDaoEntityDao;
    private final RoleCardDaoEntityDao roleCardDaoEntityDao;
    private final VirtualImageDaoEntityDao virtualImageDaoEntityDao;
    private final WorkBackGroundAudioDaoEntityDao workBackGroundAudioDaoEntityDao;

    /**
     * A DAO class missing from daoConfigMap makes get return null and the clone call throw.
     */
    public DaoSession(q.b.a.m.a database, d identityScopeType, Map<Class<? extends q.b.a.a<?, ?>>, a> daoConfigMap)
    {
        super(database);
        // The clone must come before the scope is set and before the DAO is built, since each DAO
        // is created from its configured copy.
        this.fateLoveDaoEntityDaoConfig = daoConfigMap.get(FateLoveDaoEntityDao.class).clone();
        this.fateLoveDaoEntityDaoConfig.d(identityScopeType);
        this.physicalPowerDaoEntityDaoConfig = daoConfigMap.get(PhysicalPowerDaoEntityDao.class).clone();
        this.physicalPowerDaoEntityDaoConfig.d(identityScopeType);
        this.roleCardDaoEntityDaoConfig = daoConfigMap.get(RoleCardDaoEntityDao.class).clone();
        this.roleCardDaoEntityDaoConfig.d(identityScopeType);
        this.virtualImageDaoEntityDaoConfig = daoConfigMap.get(VirtualImageDaoEntityDao.class).clone();
        this.virtualImageDaoEntityDaoConfig.d(identityScopeType);
        this.workBackGroundAudioDaoEntityDaoConfig = daoConfigMap.get(WorkBackGroundAudioDaoEntityDao.class).clone();
        this.workBackGroundAudioDaoEntityDaoConfig.d(identityScopeType);
        this.fateLoveDaoEntityDao = new FateLoveDaoEntityDao(this.fateLoveDaoEntityDaoConfig, this);
        this.physicalPowerDaoEntityDao = new PhysicalPowerDaoEntityDao(this.physicalPowerDaoEntityDaoConfig, this);
        this.roleCardDaoEntityDao = new RoleCardDaoEntityDao(this.roleCardDaoEntityDaoConfig, this);
        this.virtualImageDaoEntityDao = new VirtualImageDaoEntityDao(this.virtualImageDaoEntityDaoConfig, this);
        this.workBackGroundAudioDaoEntityDao = new WorkBackGroundAudioDaoEntityDao(this.workBackGroundAudioDaoEntityDaoConfig, this);
        // Registers each DAO under its entity class so the base session can route calls made with
        // an entity to the right DAO.
        registerDao(FateLoveDaoEntity.class, this.fateLoveDaoEntityDao);
        registerDao(PhysicalPowerDaoEntity.class, this.physicalPowerDaoEntityDao);
        registerDao(RoleCardDaoEntity.class, this.roleCardDaoEntityDao);
        registerDao(VirtualImageDaoEntity.class, this.virtualImageDaoEntityDao);
        registerDao(WorkBackGroundAudioDaoEntity.class, this.workBackGroundAudioDaoEntityDao);
    }

    /**
     * Empties only the cached entities held by this session's configs; database rows are
     * untouched.
     */
    public void clear()
    {
        this.fateLoveDaoEntityDaoConfig.a();
        this.physicalPowerDaoEntityDaoConfig.a();
        this.roleCardDaoEntityDaoConfig.a();
        this.virtualImageDaoEntityDaoConfig.a();
        this.workBackGroundAudioDaoEntityDaoConfig.a();
    }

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
