/*
 * Holds one role card for a user as a flat set of fields. Keys and numeric state (row id, uid,
 * role_id, index, sexId, role_status, true_love) sit beside display text and image references,
 * which are kept as separate level-0, level-1 and level-100 strings. Nothing here derives one
 * field from another or picks a variant by level, so callers must read the slot they need. Data
 * enters through the 23-argument constructor, or the no-arg constructor followed by setters, and
 * toString dumps all of it.
 */
package com.renberia.app.dao.entity;

/**
 * 角色卡数据
 */
public class RoleCardDaoEntity {
    /**
     * Boxed Long so it can be null while the card has no stored row yet; role_id below is a
     * separate int and is not this key.
     */
    private Long id;//数据库id
    private String uid;//用户id
    private int role_id;//角色id
    /**
     * Primitive, so a card whose order was never set reads 0.
     */
    private int index;//角色列表顺序
    private int sexId;//性别
    /**
     * An int with no checks; any value set is kept as given, and it reads 0 when never set.
     */
    private int role_status;//角色状态
    private String chat_bot;//用于聊天的bot
    private String name;//名字
    private String bookName;//小说名
    /**
     * role_portrait and role_portrait_0 are independent; setting one never updates the other.
     */
    private String role_portrait;//正面图像
    private String role_portrait_0;//0级时的正面图像
    /**
     * The three level cards are stored side by side; nothing here keeps them in step or falls back
     * from one level to another when a slot is null.
     */
    private String role_card_0;//0级时角色卡
    private String role_card_1;//1级时角色卡
    private String role_card_100;//100级时角色卡
    /**
     * Defaults to false when not set; read it through getTrue_love.
     */
    private boolean true_love;//是否选择了真爱
    private String yinvrole_card_0_big;//0级时隐藏角色卡
    private String yinvrole_card_1_big;//1级时隐藏角色卡
    private String yinvrole_card_100_big;//100级时隐藏角色卡
    /**
     * This and the four fields after it have no inline note; like every String here they stay null
     * until a setter or the full constructor fills them.
     */
    private String role_card_reward_1;
    private String role_card_reward_100;
    /**
     * The welcome lines are two fixed slots, not a list, so a third line would need a new field, a
     * getter and setter pair and a constructor argument.
     */
    private String role_welcome_speech_1;
    private String role_welcome_speech_2;
    private String role_boyfriend_declaration_1;

    @Override
    public String toString() {
        // Prints every field in declaration order; Strings are wrapped in single quotes and print
        // as 'null' when unset, while id, the ints and true_love print bare, e.g. id=null,
        // index=0, true_love=false on a fresh object.
        return "RoleCardDaoEntity{" +
                "id=" + id +
                ", uid='" + uid + '\'' +
                ", role_id=" + role_id +
                ", index=" + index +
                ", sexId=" + sexId +
                ", role_status=" + role_status +
                ", chat_bot='" + chat_bot + '\'' +
                ", name='" + name + '\'' +
                ", bookName='" + bookName + '\'' +
                ", role_portrait='" + role_portrait + '\'' +
                ", role_portrait_0='" + role_portrait_0 + '\'' +
                ", role_card_0='" + role_card_0 + '\'' +
                ", role_card_1='" + role_card_1 + '\'' +
                ", role_card_100='" + role_card_100 + '\'' +
                ", true_love=" + true_love +
                ", yinvrole_card_0_big='" + yinvrole_card_0_big + '\'' +
                ", yinvrole_card_1_big='" + yinvrole_card_1_big + '\'' +
                ", yinvrole_card_100_big='" + yinvrole_card_100_big + '\'' +
                ", role_card_reward_1='" + role_card_reward_1 + '\'' +
                ", role_card_reward_100='" + role_card_reward_100 + '\'' +
                ", role_welcome_speech_1='" + role_welcome_speech_1 + '\'' +
                ", role_welcome_speech_2='" + role_welcome_speech_2 + '\'' +
                ", role_boyfriend_declaration_1='" + role_boyfriend_declaration_1 + '\'' +
                '}';
    }

    public String getBookName() {
        return bookName;
    }

    public String getChat_bot() {
        return chat_bot;
    }

    public Long getId() {
        return this.id;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return this.name;
    }

    public String getRole_boyfriend_declaration_1() {
        return role_boyfriend_declaration_1;
    }

    public String getRole_card_0() {
        return role_card_0;
    }

    public String getRole_card_1() {
        return role_card_1;
    }

    public String getRole_card_100() {
        return role_card_100;
    }

    public String getRole_card_reward_1() {
        return role_card_reward_1;
    }

    public String getRole_card_reward_100() {
        return role_card_reward_100;
    }

    public int getRole_id() {
        return this.role_id;
    }

    public String getRole_portrait() {
        return role_portrait;
    }

    public String getRole_portrait_0() {
        return role_portrait_0;
    }

    public int getRole_status() {
        return role_status;
    }

    public String getRole_welcome_speech_1() {
        return role_welcome_speech_1;
    }

    public String getRole_welcome_speech_2() {
        return role_welcome_speech_2;
    }

    public int getSexId() {
        return this.sexId;
    }

    /**
     * Uses the get prefix for a boolean, so code looking up this property must use getTrue_love
     * rather than isTrue_love.
     */
    public boolean getTrue_love() {
        return true_love;
    }

    public String getUid() {
        return this.uid;
    }

    public String getYinvrole_card_0_big() {
        return yinvrole_card_0_big;
    }

    public String getYinvrole_card_100_big() {
        return yinvrole_card_100_big;
    }

    public String getYinvrole_card_1_big() {
        return yinvrole_card_1_big;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setChat_bot(String chat_bot) {
        this.chat_bot = chat_bot;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRole_boyfriend_declaration_1(String role_boyfriend_declaration_1) {
        this.role_boyfriend_declaration_1 = role_boyfriend_declaration_1;
    }

    public void setRole_card_0(String role_card_0) {
        this.role_card_0 = role_card_0;
    }

    public void setRole_card_1(String role_card_1) {
        this.role_card_1 = role_card_1;
    }

    public void setRole_card_100(String role_card_100) {
        this.role_card_100 = role_card_100;
    }

    public void setRole_card_reward_1(String role_card_reward_1) {
        this.role_card_reward_1 = role_card_reward_1;
    }

    public void setRole_card_reward_100(String role_card_reward_100) {
        this.role_card_reward_100 = role_card_reward_100;
    }

    public void setRole_id(int role_id) {
        this.role_id = role_id;
    }

    public void setRole_portrait(String role_portrait) {
        this.role_portrait = role_portrait;
    }

    public void setRole_portrait_0(String role_portrait_0) {
        this.role_portrait_0 = role_portrait_0;
    }

    public void setRole_status(int role_status) {
        this.role_status = role_status;
    }

    public void setRole_welcome_speech_1(String role_welcome_speech_1) {
        this.role_welcome_speech_1 = role_welcome_speech_1;
    }

    /**
     * Stores into role_welcome_speech_2 even though the parameter is named _welcome_speech_2.
     */
    public void setRole_welcome_speech_2(String _welcome_speech_2) {
        this.role_welcome_speech_2 = _welcome_speech_2;
    }

    public void setSexId(int sexId) {
        this.sexId = sexId;
    }

    public void setTrue_love(boolean true_love) {
        this.true_love = true_love;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setYinvrole_card_0_big(String yinvrole_card_0_big) {
        this.yinvrole_card_0_big = yinvrole_card_0_big;
    }

    public void setYinvrole_card_100_big(String yinvrole_card_100_big) {
        this.yinvrole_card_100_big = yinvrole_card_100_big;
    }

    public void setYinvrole_card_1_big(String yinvrole_card_1_big) {
        this.yinvrole_card_1_big = yinvrole_card_1_big;
    }

    /**
     * Takes all 23 fields in exactly their declaration order and assigns each unchanged; many
     * neighbouring parameters are Strings, so two swapped arguments, such as role_card_1 and
     * role_card_100, still compile and land in the wrong fields.
     */
    public RoleCardDaoEntity(Long id, String uid, int role_id, int index, int sexId, int role_status, String chat_bot,
                             String name, String bookName, String role_portrait, String role_portrait_0, String role_card_0,
                             String role_card_1, String role_card_100, boolean true_love, String yinvrole_card_0_big, String yinvrole_card_1_big,
                             String yinvrole_card_100_big, String role_card_reward_1, String role_card_reward_100, String role_welcome_speech_1,
                             String role_welcome_speech_2, String role_boyfriend_declaration_1) {
        this.id = id;
        this.uid = uid;
        this.role_id = role_id;
        this.index = index;
        this.sexId = sexId;
        this.role_status = role_status;
        this.chat_bot = chat_bot;
        this.name = name;
        this.bookName = bookName;
        this.role_portrait = role_portrait;
        this.role_portrait_0 = role_portrait_0;
        this.role_card_0 = role_card_0;
        this.role_card_1 = role_card_1;
        this.role_card_100 = role_card_100;
        this.true_love = true_love;
        this.yinvrole_card_0_big = yinvrole_card_0_big;
        this.yinvrole_card_1_big = yinvrole_card_1_big;
        this.yinvrole_card_100_big = yinvrole_card_100_big;
        this.role_card_reward_1 = role_card_reward_1;
        this.role_card_reward_100 = role_card_reward_100;
        this.role_welcome_speech_1 = role_welcome_speech_1;
        this.role_welcome_speech_2 = role_welcome_speech_2;
        this.role_boyfriend_declaration_1 = role_boyfriend_declaration_1;
    }

    /**
     * Leaves every String null, the ints 0 and true_love false, so a card built this way must be
     * filled through the setters.
     */
    public RoleCardDaoEntity() {
    }
}
