/*
 * One saved account of the local account file (AccountFileIOUtil): name, password, package and
 * the Unix time it was saved. User is the name and password handed back to the login page.
 */
package com.brivovex.sdk.union.account;

public class StoreUserInfo {

    private String userName;
    private String pswd;
    private String pkgName;
    private Long time;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPswd() {
        return pswd;
    }

    public void setPswd(String pswd) {
        this.pswd = pswd;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public static class User {

        private String user_name;
        private String password;

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }
}
