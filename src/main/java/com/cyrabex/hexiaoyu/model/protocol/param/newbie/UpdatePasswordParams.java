/*
 * Holds a new password and its confirmation copy; the constructor does not compare them.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.newbie;

public class UpdatePasswordParams {

    private String newPassword;
    private String surePassword;

    public UpdatePasswordParams(String newPassword, String surePassword) {
        this.newPassword = newPassword;
        this.surePassword = surePassword;
    }
}
