/*
 * Reads and writes three do-not-disturb switches as booleans in the shared spUtils store from
 * MyApplication: the master switch, sound and vibration. Each switch defaults to false when unset.
 */
package com.peldenix.parents.account;

import com.peldenix.parents.MyApplication;

/**
 * 应用系统设置工具类
 */
public class AppSettingUtils {

    /**
     * 系统勿扰开关
     */
    public static final String PREF_DISTURB = "disturb";

    /**
     * The boolean cast unboxes the stored Object, so a value saved under this key as another type
     * throws ClassCastException.
     */
    public static final boolean getDisturb() {
        return (boolean) MyApplication.getInstance().spUtils.getValue(PREF_DISTURB,
                false);
    }

    public static final void setDisturb(boolean value) {

        MyApplication.getInstance().spUtils.setValue(PREF_DISTURB, value);

    }

    /**
     * 系统勿扰:声音开关
     */
    public static final String PREF_DISTURB_SOUND = "disturb_sound";

    public static final boolean getDisturbSound() {
        return (boolean) MyApplication.getInstance().spUtils.getValue(PREF_DISTURB_SOUND,
                false);
    }

    public static final void setDisturbSound(boolean value) {
        MyApplication.getInstance().spUtils.setValue(PREF_DISTURB_SOUND, value);

    }

    /**
     * 系统勿扰:震动开关
     */
    public static final String PREF_DISTURB_SHAKE = "disturb_shake";

    public static final boolean getDisturbShake() {
        return (boolean) MyApplication.getInstance().spUtils.getValue(PREF_DISTURB_SHAKE,
                false);
    }

    /**
     * These writes go to the same store that AccountUtils.signOut clears.
     */
    public static final void setDisturbShake(boolean value) {
        MyApplication.getInstance().spUtils.setValue(PREF_DISTURB_SHAKE, value);
    }



}
