/*
 * Keeps the local role card table in step with two sources: the bundled rolecard.json asset, read
 * when init runs, and a cloud card list passed to updateNetConfig. Both compare incoming cards
 * with stored rows by role id, using a map keyed by getRole_id. The asset path only adds cards
 * that are missing, while the cloud path also rewrites the fields of cards already stored. init
 * must run before the other methods, because it sets the static dao and query builder and then
 * seeds from the asset.
 */
package com.renberia.app.dao.action;

import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.tool.json.JsonConverter;
import com.blankj.utilcode.util.Utils;
import com.renberia.app.App;
import com.renberia.app.api.model.BookCardEntity;
import com.renberia.app.dao.entity.RoleCardDaoEntity;
import com.renberia.app.greendao.RoleCardDaoEntityDao;
import com.renberia.app.utils.AssetsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;

public class RoleCardDaoAction {
    /**
     * Public and static, so other code can reach the DAO directly; it stays null until init runs.
     */
    public static RoleCardDaoEntityDao dao;
    public static QueryBuilder<RoleCardDaoEntity> queryBuilder;

    private static final RoleCardDaoAction instance = new RoleCardDaoAction();

    public static RoleCardDaoAction getInstance() {
        return instance;
    }

    /**
     * Adds a row for each asset card whose id is not yet stored and leaves stored rows untouched,
     * so running it a second time with the same asset adds nothing. Ids repeated inside the asset
     * are never put into compare, so each copy would be inserted.
     */
    public void fistSaveLocalData() {
        List<BookCardEntity> list = JsonConverter.fromJsonArray(
                AssetsUtils.loadJsonFromAsset(Utils.getApp(), "rolecard.json"),
                BookCardEntity.class
        );
        List<RoleCardDaoEntity> local = queryAllData();
        Map<Integer, RoleCardDaoEntity> compare = new HashMap<>();
        // If two stored rows share a role id, the later one wins in the map; either way the id
        // counts as present.
        for (RoleCardDaoEntity d : local) {
            compare.put(d.getRole_id(), d);
        }
        List<RoleCardDaoEntity> inserts = new ArrayList<>();
        for (BookCardEntity b : list) {
            if (compare.containsKey(b.getId()))
                continue;
            RoleCardDaoEntity entity = new RoleCardDaoEntity();
            // New rows carry the current user's id and take their starting status from the card's
            // unlockedState; no chat_bot value is copied from the asset.
            entity.setUid(QiWuService.getInstance().getCurrentUserId());
            entity.setRole_status(b.getUnlockedState());
            entity.setRole_id(b.getId());
            entity.setName(b.getName());
            entity.setBookName(b.getBookName());
            entity.setSexId(b.getSex());
            entity.setIndex(b.getIndex());
            entity.setRole_portrait_0(b.getRole_portrait_0());
            entity.setRole_portrait(b.getRole_portrait());
            entity.setRole_card_0(b.getRole_card_0());
            entity.setRole_card_1(b.getRole_card_1());
            entity.setRole_card_100(b.getRole_card_100());

            entity.setYinvrole_card_0_big(b.getYinvrole_card_0_big());
            entity.setYinvrole_card_1_big(b.getYinvrole_card_1_big());
            entity.setYinvrole_card_100_big(b.getYinvrole_card_100_big());

            entity.setTrue_love(b.isTrue_love());

            entity.setRole_card_reward_1(b.getRole_card_reward_1());
            entity.setRole_card_reward_100(b.getRole_card_reward_100());

            entity.setRole_welcome_speech_1(b.getRole_welcome_speech_1());
            entity.setRole_welcome_speech_2(b.getRole_welcome_speech_2());
            entity.setRole_boyfriend_declaration_1(b.getRole_boyfriend_declaration_1());
            inserts.add(entity);
        }
        // insertInTx writes the batch in one transaction, and the guard skips the call when every
        // asset card is already stored.
        if (inserts.size() > 0) {
            dao.insertInTx(inserts);
        }

    }

    public void init() {
        dao = App.getDaoSession().getRoleCardDaoEntityDao();
        queryBuilder = dao.queryBuilder();
        // Seeding runs right after the DAO is set, so once init returns each card id in the asset
        // has a row.
        fistSaveLocalData();
    }

    public List<RoleCardDaoEntity> queryAllData() {
        return queryBuilder.list();
    }

    public void updateEntity(RoleCardDaoEntity entity) {
        dao.update(entity);
    }

    /**
     * Merges the cloud list into the table and returns every row it touched: updated rows first,
     * then new ones, each group in cloud order. Stored rows whose ids are absent from the cloud
     * list are kept and are not returned.
     */
    public List<RoleCardDaoEntity> updateNetConfig(List<BookCardEntity> cloudList) {
        List<RoleCardDaoEntity> localList = queryAllData();
        Map<Integer, RoleCardDaoEntity> compare = new HashMap<>();
        for (RoleCardDaoEntity d : localList) {
            compare.put(d.getRole_id(), d);
        }
        List<RoleCardDaoEntity> inserts = new ArrayList<>();
        List<RoleCardDaoEntity> updates = new ArrayList<>();
        for (BookCardEntity n : cloudList) {
            // Ids repeated in the cloud list are not added to compare, so a new id listed twice
            // gives two inserted rows, and a stored id listed twice is put into updates twice.
            if (compare.containsKey(n.getId())) {
                // This local variable shadows the static dao field only inside the loop; the batch
                // writes below use the field again.
                RoleCardDaoEntity dao = compare.get(n.getId());
                dao.setName(n.getName());
                dao.setChat_bot(n.getChat_bot());
                dao.setBookName(n.getBookName());
                dao.setSexId(n.getSex());
                dao.setIndex(n.getIndex());
                // Status only rises: a stored 2 with a cloud unlockedState of 1 stays 2, while a
                // cloud 3 raises it to 3, so the cloud never lowers a local unlock.
                if (dao.getRole_status() < n.getUnlockedState()) {
                    dao.setRole_status(n.getUnlockedState());
                }
                dao.setRole_portrait_0(n.getRole_portrait_0());
                dao.setRole_portrait(n.getRole_portrait());
                dao.setRole_card_0(n.getRole_card_0());
                dao.setRole_card_1(n.getRole_card_1());
                dao.setRole_card_100(n.getRole_card_100());

                dao.setYinvrole_card_0_big(n.getYinvrole_card_0_big());
                dao.setYinvrole_card_1_big(n.getYinvrole_card_1_big());
                dao.setYinvrole_card_100_big(n.getYinvrole_card_100_big());

                dao.setTrue_love(n.isTrue_love());
                dao.setRole_card_reward_1(n.getRole_card_reward_1());
                dao.setRole_card_reward_100(n.getRole_card_reward_100());

                dao.setRole_welcome_speech_1(n.getRole_welcome_speech_1());
                dao.setRole_welcome_speech_2(n.getRole_welcome_speech_2());
                dao.setRole_boyfriend_declaration_1(n.getRole_boyfriend_declaration_1());
                updates.add(dao);
            } else {
                RoleCardDaoEntity dao = new RoleCardDaoEntity();
                dao.setUid(QiWuService.getInstance().getCurrentUserId());
                dao.setChat_bot(n.getChat_bot());
                dao.setRole_id(n.getId());
                dao.setName(n.getName());
                dao.setBookName(n.getBookName());
                dao.setSexId(n.getSex());
                dao.setIndex(n.getIndex());
                dao.setRole_status(n.getUnlockedState());
                dao.setRole_portrait_0(n.getRole_portrait_0());
                dao.setRole_portrait(n.getRole_portrait());
                dao.setRole_card_0(n.getRole_card_0());
                dao.setRole_card_1(n.getRole_card_1());
                dao.setRole_card_100(n.getRole_card_100());

                dao.setYinvrole_card_0_big(n.getYinvrole_card_0_big());
                dao.setYinvrole_card_1_big(n.getYinvrole_card_1_big());
                dao.setYinvrole_card_100_big(n.getYinvrole_card_100_big());

                dao.setTrue_love(n.isTrue_love());
                dao.setRole_card_reward_1(n.getRole_card_reward_1());
                dao.setRole_card_reward_100(n.getRole_card_reward_100());

                dao.setRole_welcome_speech_1(n.getRole_welcome_speech_1());
                dao.setRole_welcome_speech_2(n.getRole_welcome_speech_2());
                dao.setRole_boyfriend_declaration_1(n.getRole_boyfriend_declaration_1());
                inserts.add(dao);
            }
        }
        // Updates are written before inserts, each group as one transaction, and an empty group
        // skips its call.
        if (updates.size() > 0) {
            dao.updateInTx(updates);
        }
        if (inserts.size() > 0) {
            dao.insertInTx(inserts);
        }
        List<RoleCardDaoEntity> result = new ArrayList<>();
        result.addAll(updates);
        result.addAll(inserts);
        return result;
    }
}
