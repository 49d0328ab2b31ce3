/*
 * One role report from the game: its type (1 server page, 2 role page, 3 role created, 4 enter
 * game, 5 level up) and the role's details. toMap gives them under the keys the union SDK reads.
 */
package com.prinodor.lssuedsdk.bean.params;

import java.util.HashMap;

/**
 * Holds no checks: every field starts at Java's default (null for text, 0 for numbers) until its
 * setter runs, and toMap reads the fields as they are at the time of the call.
 */
public class GameRoleParams {
    private int reportType;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String roleUnionName;
    private String serverId;
    private String serverName;
    private String roleVipLevel;
    private long roleCreateTime;
    private long roleUpLevelTime;
    private int roleBalance;
    private String serverCreatedTime;

    /**
     * Builds a new map on each call, so changing the returned map leaves this object unchanged.
     */
    public HashMap<String, String> toMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        // Numbers go in as decimal text: for example, reportType 4 gives "4", and a roleBalance
        // that was never set gives "0" under money.
        map.put("report_type", String.valueOf(reportType));
        // Unset string fields go in as null values under their keys, which HashMap accepts.
        map.put("role_id", roleId);
        map.put("role_name", roleName);
        map.put("level", roleLevel);
        map.put("server_id", serverId);
        map.put("server_name", serverName);
        // The guild key carries roleUnionName.
        map.put("guild", roleUnionName);
        map.put("vip_level", roleVipLevel);
        map.put("money", String.valueOf(roleBalance));
        map.put("server_created_at", serverCreatedTime);
        return map;
    }

    public int getReportType() {
        return reportType;
    }

    /**
     * The value is not checked for range; toMap passes any int on as text.
     */
    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleUnionName(String roleUnionName) {
        this.roleUnionName = roleUnionName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleUpLevelTime(long roleUpLevelTime) {
        this.roleUpLevelTime = roleUpLevelTime;
    }

    public void setRoleBalance(int roleBalance) {
        this.roleBalance = roleBalance;
    }

    public void setServerCreatedTime(String serverCreatedTime) {
        this.serverCreatedTime = serverCreatedTime;
    }
}
