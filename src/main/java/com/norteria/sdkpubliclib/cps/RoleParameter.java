/*
 * Holds one game role's account, server and progress details, all as strings, for the role events
 * in the CPS and SDK interfaces. create copies them from a key/value map whose snake_case keys
 * differ from the field names, e.g. "role_id" into roleid and "server_created_at" into
 * serverCreatedTime. The other methods are plain getters and setters. The public fields can also
 * be written directly, which skips the setters.
 */
package com.norteria.sdkpubliclib.cps;

import java.util.HashMap;

public class RoleParameter {

    /**
     * uID and user_id are separate values, filled from the "uid" and "user_id" keys respectively.
     */
    public String uID;
    public String appkey;
    public String roleid;
    public String rolename;
    public String serverid;
    public String servername;
    /**
     * Kept as a string here, while roleUpgradeEvent in the interfaces takes the level separately
     * as an int.
     */
    public String level;
    public String guild;
    /**
     * The "0" default holds only for objects built with new; create always calls setMoney, so a
     * map without "money" leaves this null.
     */
    public String money = "0"; //角色货币余额
    public String accessToken;
    private String user_id;
    /**
     * create never fills this field; only setJh_channel sets it.
     */
    private String jh_channel;
    private String vip_level;
    /**
     * Filled from the "server_created_at" key and stored as given, with no parsing or format
     * check.
     */
    private String serverCreatedTime;
    private String turn_level;

    /**
     * 角色信息类的构造方法
     */
    public static RoleParameter create(HashMap<String, String> param) {
        // A missing key sets that field to null, because HashMap.get returns null for it. A null
        // map throws NullPointerException at the first get.
        RoleParameter roleParameter = new RoleParameter();
        roleParameter.setuID(param.get("uid"));
        roleParameter.setUser_id(param.get("user_id"));
        roleParameter.setAppkey(param.get("appkey"));
        roleParameter.setRoleid(param.get("role_id"));
        roleParameter.setRolename(param.get("role_name"));
        roleParameter.setServerid(param.get("server_id"));
        roleParameter.setServername(param.get("server_name"));
        roleParameter.setLevel(param.get("level"));
        roleParameter.setGuild(param.get("guild"));
        roleParameter.setMoney(param.get("money"));
        roleParameter.setAccessToken(param.get("access_token"));
        roleParameter.setVip_level(param.get("vip_level"));
        roleParameter.setServerCreatedTime(param.get("server_created_at"));
        roleParameter.setTurn_level(param.get("turn_level"));
        return roleParameter;
    }

    public String getuID() {
        return uID;
    }

    public void setuID(String uID) {
        this.uID = uID;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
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

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getServername() {
        return servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getGuild() {
        return guild;
    }

    public void setGuild(String guild) {
        this.guild = guild;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }


    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getJh_channel() {
        return jh_channel;
    }

    public void setJh_channel(String jh_channel) {
        this.jh_channel = jh_channel;
    }

    public String getVip_level() {
        return vip_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public String getServerCreatedTime() {
        return serverCreatedTime;
    }

    public void setServerCreatedTime(String serverCreatedTime) {
        this.serverCreatedTime = serverCreatedTime;
    }

    public String getTurn_level() {
        return turn_level;
    }

    public void setTurn_level(String turn_level) {
        this.turn_level = turn_level;
    }
}
