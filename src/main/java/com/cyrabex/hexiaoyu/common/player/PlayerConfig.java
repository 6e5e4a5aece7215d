package com.cyrabex.hexiaoyu.common.player;

/**
 * The player choices of the settings screen: double speed is handed to MediaPlayerManager, the
 * chosen player type (system or Exo) is kept here.
 */
public class PlayerConfig {

    public static final int PLAYER_SYSTEM = 0;
    public static final int PLAYER_EXO = 1;

    private static PlayerConfig instance;

    private int playerType = PLAYER_SYSTEM;

    public static PlayerConfig getInstance() {
        if (instance == null) {
            instance = new PlayerConfig();
        }
        return instance;
    }

    public void setDoubleSpeed(boolean doubleSpeed) {
        MediaPlayerManager.getInstance().setDoubleSpeed(doubleSpeed);
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }
}
