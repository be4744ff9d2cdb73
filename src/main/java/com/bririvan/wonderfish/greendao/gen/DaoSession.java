/*
 * Builds one DAO for each of the eight entities from the configs DaoMaster registered. For each
 * entity it clones the shared config, gives the clone an identity scope of the requested type,
 * creates the DAO over it, and registers the DAO under its entity class so generic session calls
 * can find it. The getters return those same DAOs. Each session therefore keeps its own object
 * caches, while all sessions write to the same Database.
 */
package com.bririvan.wonderfish.greendao.gen;

import com.bririvan.wonderfish.greendao.bean.BgCacheInfo;
import com.bririvan.wonderfish.greendao.bean.HammerCacheInfo;
import com.bririvan.wonderfish.greendao.bean.KemuDataInfo;
import com.bririvan.wonderfish.greendao.bean.KemuInfo;
import com.bririvan.wonderfish.greendao.bean.MusicCacheInfo;
import com.bririvan.wonderfish.greendao.bean.MuyuCacheInfo;
import com.bririvan.wonderfish.greendao.bean.NewGongdeInfo;
import com.bririvan.wonderfish.greendao.bean.SoundCacheInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per entity; each DAO works on a copy of the master's config with its own identity
 * scope.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Session-owned clones of the master's configs; each clone holds its DAO's identity scope, so
     * objects cached in one session are not shared with another.
     */
    private final DaoConfig newGongdeInfoDaoConfig;
    private final DaoConfig soundCacheInfoDaoConfig;
    private final DaoConfig muyuCacheInfoDaoConfig;
    private final DaoConfig bgCacheInfoDaoConfig;
    private final DaoConfig hammerCacheInfoDaoConfig;
    private final DaoConfig musicCacheInfoDaoConfig;
    private final DaoConfig kemuInfoDaoConfig;
    private final DaoConfig kemuDataInfoDaoConfig;

    private final NewGongdeInfoDao newGongdeInfoDao;
    private final SoundCacheInfoDao soundCacheInfoDao;
    private final MuyuCacheInfoDao muyuCacheInfoDao;
    private final BgCacheInfoDao bgCacheInfoDao;
    private final HammerCacheInfoDao hammerCacheInfoDao;
    private final MusicCacheInfoDao musicCacheInfoDao;
    private final KemuInfoDao kemuInfoDao;
    private final KemuDataInfoDao kemuDataInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone is needed because the master's map is shared by all sessions; initialising the
        // scope on the original would give every session one common cache. A DAO class missing
        // from the map makes get return null and this line throw.
        newGongdeInfoDaoConfig = daoConfigMap.get(NewGongdeInfoDao.class).clone();
        // With IdentityScopeType.None no cache is kept, so each load builds a fresh object. With
        // Session, loads of the same key return one instance.
        newGongdeInfoDaoConfig.initIdentityScope(type);

        soundCacheInfoDaoConfig = daoConfigMap.get(SoundCacheInfoDao.class).clone();
        soundCacheInfoDaoConfig.initIdentityScope(type);

        muyuCacheInfoDaoConfig = daoConfigMap.get(MuyuCacheInfoDao.class).clone();
        muyuCacheInfoDaoConfig.initIdentityScope(type);

        bgCacheInfoDaoConfig = daoConfigMap.get(BgCacheInfoDao.class).clone();
        bgCacheInfoDaoConfig.initIdentityScope(type);

        hammerCacheInfoDaoConfig = daoConfigMap.get(HammerCacheInfoDao.class).clone();
        hammerCacheInfoDaoConfig.initIdentityScope(type);

        musicCacheInfoDaoConfig = daoConfigMap.get(MusicCacheInfoDao.class).clone();
        musicCacheInfoDaoConfig.initIdentityScope(type);

        kemuInfoDaoConfig = daoConfigMap.get(KemuInfoDao.class).clone();
        kemuInfoDaoConfig.initIdentityScope(type);

        kemuDataInfoDaoConfig = daoConfigMap.get(KemuDataInfoDao.class).clone();
        kemuDataInfoDaoConfig.initIdentityScope(type);

        // DAOs are built only after all configs are ready, and each receives this session through
        // its two-argument constructor.
        newGongdeInfoDao = new NewGongdeInfoDao(newGongdeInfoDaoConfig, this);
        soundCacheInfoDao = new SoundCacheInfoDao(soundCacheInfoDaoConfig, this);
        muyuCacheInfoDao = new MuyuCacheInfoDao(muyuCacheInfoDaoConfig, this);
        bgCacheInfoDao = new BgCacheInfoDao(bgCacheInfoDaoConfig, this);
        hammerCacheInfoDao = new HammerCacheInfoDao(hammerCacheInfoDaoConfig, this);
        musicCacheInfoDao = new MusicCacheInfoDao(musicCacheInfoDaoConfig, this);
        kemuInfoDao = new KemuInfoDao(kemuInfoDaoConfig, this);
        kemuDataInfoDao = new KemuDataInfoDao(kemuDataInfoDaoConfig, this);

        // Registering by entity class lets AbstractDaoSession choose the right DAO for calls such
        // as insert(entity) or load(Class, key). An entity not registered here cannot be used
        // through those calls.
        registerDao(NewGongdeInfo.class, newGongdeInfoDao);
        registerDao(SoundCacheInfo.class, soundCacheInfoDao);
        registerDao(MuyuCacheInfo.class, muyuCacheInfoDao);
        registerDao(BgCacheInfo.class, bgCacheInfoDao);
        registerDao(HammerCacheInfo.class, hammerCacheInfoDao);
        registerDao(MusicCacheInfo.class, musicCacheInfoDao);
        registerDao(KemuInfo.class, kemuInfoDao);
        registerDao(KemuDataInfo.class, kemuDataInfoDao);
    }

    /**
     * Returns the same DAO on every call, so all callers of this session share its identity cache.
     */
    public NewGongdeInfoDao getNewGongdeInfoDao() {
        return newGongdeInfoDao;
    }

    public SoundCacheInfoDao getSoundCacheInfoDao() {
        return soundCacheInfoDao;
    }

    public MuyuCacheInfoDao getMuyuCacheInfoDao() {
        return muyuCacheInfoDao;
    }

    public BgCacheInfoDao getBgCacheInfoDao() {
        return bgCacheInfoDao;
    }

    public HammerCacheInfoDao getHammerCacheInfoDao() {
        return hammerCacheInfoDao;
    }

    public MusicCacheInfoDao getMusicCacheInfoDao() {
        return musicCacheInfoDao;
    }

    public KemuInfoDao getKemuInfoDao() {
        return kemuInfoDao;
    }

    public KemuDataInfoDao getKemuDataInfoDao() {
        return kemuDataInfoDao;
    }

}
