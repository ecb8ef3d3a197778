// Stand-in for the Gensee SDK's room member.
package com.gensee.entity;

public class UserInfo {

    private long id;
    private String name;
    private boolean host;
    private boolean panelist;

    public UserInfo(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean IsHost() {
        return host;
    }

    public boolean IsPanelist() {
        return panelist;
    }

    public void copyUser(UserInfo other) {
        id = other.id;
        name = other.name;
        host = other.host;
        panelist = other.panelist;
    }
}
