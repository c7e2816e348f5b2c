/*
 * Mutable holder for the role data that BaseChannel.setGameRoleInfo passes to
 * TTServerHelper.uploadGameRoleInfo. Every field is a String that stays null until its setter
 * runs, and nothing here checks, trims or converts a value.
 */
package com.tt19.fuse.modle;

/**
 * Role information of the game, reported to the fuse server.
 */
public class GameRoleInfo {

    /**
     * id and roleId are separate fields; setting one leaves the other as it was.
     */
    private String id;
    private String roleId;
    private String roleName;
    /**
     * Level, balance, vip and power are text like the rest, so a level of 30 is set as "30".
     */
    private String roleLevel;
    /**
     * The accessors keep this spelling: getZoneiId and setZoneiId.
     */
    private String zoneiId;
    private String zoneName;
    private String balance;
    private String vip;
    private String partyName;
    private String extra;
    /**
     * Stored as given; no time format is enforced here.
     */
    private String roleCreateTime;
    private String gameRoleGender;
    private String gameRolePower;
    /**
     * partyRoleId, partyId and partyName are independent, with no check that they agree.
     */
    private String partyRoleId;
    private String partyId;
    private String partyRoleName;
    private String professionId;
    private String profession;
    private String chapter;
    /**
     * A single String; any list encoding is whatever the caller puts in.
     */
    private String friendList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getZoneiId() {
        return zoneiId;
    }

    public void setZoneiId(String zoneiId) {
        this.zoneiId = zoneiId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getGameRoleGender() {
        return gameRoleGender;
    }

    public void setGameRoleGender(String gameRoleGender) {
        this.gameRoleGender = gameRoleGender;
    }

    public String getGameRolePower() {
        return gameRolePower;
    }

    public void setGameRolePower(String gameRolePower) {
        this.gameRolePower = gameRolePower;
    }

    public void setPartyRoleId(String partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public void setFriendList(String friendList) {
        this.friendList = friendList;
    }
}
