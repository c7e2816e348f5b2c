/*
 * Mutable holder for one payment. Every field is a String that stays null until set, and nothing
 * here checks it. BaseChannel.pay hands the whole object to TTServerHelper.paySdkServer. After
 * that order succeeds, it reads cp_order_id, amount and callbackinfo from the object for
 * sendGoods.
 */
package com.tt19.fuse.modle;

/**
 * One payment as the game describes it.
 */
public class FusePayParams {

    private String ext;
    private String roleid;
    private String rolename;
    private String rolelevel;
    private String zoneid;
    private String zoneName;
    private String balance;
    /**
     * Passed unchanged to sendGoods, together with the two order ids.
     */
    private String callbackinfo;
    private String callbackurl;
    /**
     * Kept as text, e.g. "6.00" stays "6.00"; nothing here parses or rounds it.
     */
    private String amount;
    /**
     * Also a String; nothing here relates it to amount or balance.
     */
    private String count;
    /**
     * The game's own order id, sent next to the fuse server's order_id in sendGoods.
     */
    private String cp_order_id;
    private String describe;
    private String pname;
    private String viplevel;
    private String partyname;
    private String product_id;

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getRolelevel() {
        return rolelevel;
    }

    public void setRolelevel(String rolelevel) {
        this.rolelevel = rolelevel;
    }

    public String getZoneid() {
        return zoneid;
    }

    public void setZoneid(String zoneid) {
        this.zoneid = zoneid;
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

    public String getCallbackinfo() {
        return callbackinfo;
    }

    public void setCallbackinfo(String callbackinfo) {
        this.callbackinfo = callbackinfo;
    }

    public String getCallbackurl() {
        return callbackurl;
    }

    public void setCallbackurl(String callbackurl) {
        this.callbackurl = callbackurl;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCp_order_id() {
        return cp_order_id;
    }

    public void setCp_order_id(String cp_order_id) {
        this.cp_order_id = cp_order_id;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public void setViplevel(String viplevel) {
        this.viplevel = viplevel;
    }

    public void setPartyname(String partyname) {
        this.partyname = partyname;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }
}
