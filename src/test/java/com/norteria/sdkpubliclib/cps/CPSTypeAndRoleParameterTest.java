/*
 * Checks two lookups. PayType.get matches an enum name exactly and returns Other for anything
 * else, including null. RoleParameter.create copies values from snake_case map keys into its
 * getters.
 */
package com.norteria.sdkpubliclib.cps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;

import org.junit.Test;

public class CPSTypeAndRoleParameterTest {

    @Test
    public void payTypeMatchesExactNameElseOther() {
        assertEquals(CPSType.PayType.Bank, CPSType.PayType.get("Bank"));
        // "bank" differs from "Bank" only in case and still falls to Other, so the match is
        // case-sensitive.
        assertEquals(CPSType.PayType.Other, CPSType.PayType.get("bank"));
        assertEquals(CPSType.PayType.Other, CPSType.PayType.get(null));
    }

    @Test
    public void roleParameterCreateMapsSnakeCaseKeys() {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", "u1");
        map.put("user_id", "id1");
        map.put("role_id", "r1");
        map.put("role_name", "Hero");
        map.put("server_id", "s1");
        map.put("level", "10");
        // The creation time stays the raw string given; no number conversion happens.
        map.put("server_created_at", "1700000000");
        RoleParameter role = RoleParameter.create(map);
        assertEquals("u1", role.getuID());
        assertEquals("id1", role.getUser_id());
        assertEquals("r1", role.getRoleid());
        assertEquals("Hero", role.getRolename());
        assertEquals("s1", role.getServerid());
        assertEquals("10", role.getLevel());
        assertEquals("1700000000", role.getServerCreatedTime());
        // money and jh_channel have no key in the map, so they stay null rather than empty.
        assertNull(role.getMoney());
        assertNull(role.getJh_channel());
    }
}
