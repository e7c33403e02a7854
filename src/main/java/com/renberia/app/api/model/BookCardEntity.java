/*
 * Carries the data for one role card: an id, a sex code, a name, a chat value, several card,
 * reward and portrait image strings, greeting lines, a book name, a position index and an unlock
 * state. Every member is a bare field accessor with no checks or conversion. Only some fields have
 * setters, so the others can't be changed through this class.
 */
package com.renberia.app.api.model;

public class BookCardEntity {
    private int id;
    private int sex;
    /**
     * Getter only. Like the greeting lines, the reward and portrait-0 images, index and the three
     * big-image fields, it keeps its Java default (false, null or 0) unless the field is written
     * directly.
     */
    private boolean true_love;
    private String chat_bot;
    private String name;
    private String role_card_1;
    private String role_card_100;
    private String role_card_reward_100;
    private String role_portrait;
    private String bookName;
    /**
     * Stored as a plain int, so values other than 0 and 1 are not rejected here.
     */
    private int unlockedState; // 卡片是否已解锁 0: 未解锁 1:已解锁

    private String role_welcome_speech_1;
    private String role_welcome_speech_2;
    private String role_boyfriend_declaration_1;

    private String role_portrait_0;
    private String role_card_0;
    private String role_card_reward_1;
    /**
     * Read-only through this class; 0 until the field is filled directly.
     */
    private int index;

    private String yinvrole_card_1_big;
    private String yinvrole_card_100_big;

    private String yinvrole_card_0_big;

    public int getUnlockedState() {
        return unlockedState;
    }

    public String getRole_boyfriend_declaration_1() {
        return role_boyfriend_declaration_1;
    }

    public String getRole_welcome_speech_1() {
        return role_welcome_speech_1;
    }

    public String getRole_welcome_speech_2() {
        return role_welcome_speech_2;
    }

    public String getBookName() {
        return bookName;
    }

    /**
     * This is the only way code can change the unlock state. It accepts any int, including values
     * outside the 0/1 pair noted on the field.
     */
    public void setUnlockedState(int unlockedState) {
        this.unlockedState = unlockedState;
    }

    public String getRole_card_reward_100() {
        return role_card_reward_100;
    }

    public String getRole_card_reward_1() {
        return role_card_reward_1;
    }

    public String getRole_card_0() {
        return role_card_0;
    }

    public String getRole_portrait_0() {
        return role_portrait_0;
    }

    public String getChat_bot() {
        return chat_bot;
    }

    /**
     * Boolean getter named isTrue_love. There is no matching setter.
     */
    public boolean isTrue_love() {
        return true_love;
    }

    public int getId() {
        return id;
    }

    public int getSex() {
        return sex;
    }

    public String getName() {
        return name;
    }

    public String getRole_card_1() {
        return role_card_1;
    }

    public String getRole_card_100() {
        return role_card_100;
    }

    public String getRole_portrait() {
        return role_portrait;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setChat_bot(String chat_bot) {
        this.chat_bot = chat_bot;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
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

    public void setRole_portrait(String role_portrait) {
        this.role_portrait = role_portrait;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getIndex() {
        return index;
    }

    public String getYinvrole_card_100_big() {
        return yinvrole_card_100_big;
    }

    public String getYinvrole_card_1_big() {
        return yinvrole_card_1_big;
    }

    public String getYinvrole_card_0_big() {
        return yinvrole_card_0_big;
    }
}
