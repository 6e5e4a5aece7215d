/*
 * Registry of the game's audio players keyed by request id, held by one shared instance with every
 * method synchronized. Registering a different player under a used id stops the one it replaces,
 * and releaseAll stops every player and empties the map.
 */
package com.cyrabex.hexiaoyu.manager.player;

import com.cyrabex.hexiaoyu.helper.cc.AudioPlayerHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 游戏的音频播放器, 按请求id登记
 */
public class PlayerManager {
    private static final PlayerManager instance = new PlayerManager();

    private final Map<String, AudioPlayerHelper> players = new HashMap<>();

    public static PlayerManager getInstance() {
        return instance;
    }

    public synchronized void putPlayer(String id, AudioPlayerHelper player) {
        AudioPlayerHelper old = players.put(id, player);
        // Registering the same player again under its own id does not stop it.
        if (old != null && old != player) {
            old.stop();
            players.put(id, player);
        }
    }

    public synchronized AudioPlayerHelper getPlayer(String id) {
        return players.get(id);
    }

    public synchronized void removePlayer(String id) {
        // Only removes the entry; the player itself is not stopped here.
        players.remove(id);
    }

    public synchronized void releaseAll() {
        // Iterates over a copy of the values, so changes to the map during a stop do not affect
        // the loop.
        for (AudioPlayerHelper player : new ArrayList<>(players.values())) {
            player.stop();
        }
        players.clear();
    }
}
