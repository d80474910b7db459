/*
 * An EaseUser subtype built only from a username, adding no state of its own.
 */
package com.peldenix.parents.domain;

import com.easemob.easeui.domain.EaseUser;

public class RobotUser extends EaseUser {

    public RobotUser(String username) {
        super(username);
    }

}
