/*
 * Adds nothing to BaseInfo; both constructors pass their arguments straight to BaseInfo's matching
 * constructors.
 */
package com.alrirex.activity.app.model;

public class GroupInfo extends BaseInfo {

    public GroupInfo() {
        super();
    }

    public GroupInfo(String text, String groupId) {
        super(text, groupId);
    }

}
