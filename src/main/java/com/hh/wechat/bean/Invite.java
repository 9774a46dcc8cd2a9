/*
 * Collects user ids, department ids and tag ids, and toString renders them as a JSON object with
 * user, party and tag arrays. An array is written only when its list is non-empty. A comma goes
 * before an array only when an earlier array was written, so the object never starts with a comma
 * or doubles one. Lists start empty and can be appended to or replaced.
 */
package com.hh.wechat.bean;

import java.util.ArrayList;
import java.util.List;

public class Invite {

    private List<String>  userIds = new ArrayList<String>();
    private List<Integer> depIds  = new ArrayList<Integer>();
    private List<Integer> tagIds  = new ArrayList<Integer>();

    public List<String> getUserIds() {
        return userIds;
    }

    /**
     * The replacement must be non-null, because toString calls size() on it, and it must be
     * modifiable if addUserId is used afterwards.
     */
    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }

    public void addUserId(String userId) {
        this.userIds.add(userId);
    }

    public List<Integer> getDepIds() {
        return depIds;
    }

    public void setDepIds(List<Integer> depIds) {
        this.depIds = depIds;
    }

    public void addDepId(int depId) {
        this.depIds.add(depId);
    }

    public List<Integer> getTagIds() {
        return tagIds;
    }

    public void setTagIds(List<Integer> tagIds) {
        this.tagIds = tagIds;
    }

    public void addTagId(int tagId) {
        this.tagIds.add(tagId);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");

        // Example: no users, two departments and one tag give {party...,tag...}. party is written
        // without a comma because user was skipped, and tag gets a comma because party was
        // written.
        if (userIds.size() > 0) {
            setArrayValue(sb, "user", BeanUtil.getJsonArrayValue(userIds), false);
        }
        if (userIds.size() > 0) {
            if (depIds.size() > 0) {
                setArrayValue(sb, "party", BeanUtil.getJsonArrayValue(depIds), true);
            }
        } else {
            if (depIds.size() > 0) {
                setArrayValue(sb, "party", BeanUtil.getJsonArrayValue(depIds), false);
            }
        }
        if (userIds.size() > 0 || depIds.size() > 0) {
            if (tagIds.size() > 0) {
                setArrayValue(sb, "tag", BeanUtil.getJsonArrayValue(tagIds), true);
            }
        } else {
            if (tagIds.size() > 0) {
                setArrayValue(sb, "tag", BeanUtil.getJsonArrayValue(tagIds), false);
            }
        }
        // With all three lists empty the result is {}.
        sb.append("}");
        return sb.toString();
    }

    private void setArrayValue(StringBuilder sb, String name, String arrayValue, boolean comma) {
        if (comma) {
            sb.append(",");
        }
        sb.append(BeanUtil.toString(name)).append(":");
        sb.append(arrayValue);
    }
}
